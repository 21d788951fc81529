/*
 * The presenter loads environmental devices for a station by token; the view receives them as a
 * list of EnvironmentModel.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.model.EnvironmentModel;

import java.util.List;

public interface SPEnvironmentalDeviceListContract {
    interface View extends BaseContract.View{
        void onSpEnvironmentalDeviceListLoader(List<EnvironmentModel> environmentModels);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpEnvironmentalDeviceList(String token, String stationId);
    }
}
