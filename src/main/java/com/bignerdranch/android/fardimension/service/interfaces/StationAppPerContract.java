/*
 * The presenter loads features for a token and a unit string; the view receives them as a list of
 * FeaturesModel.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.model.FeaturesModel;

import java.util.List;

public interface StationAppPerContract {
    interface View extends BaseContract.View{
        void onStationAppPerLoader(List<FeaturesModel> list);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getStationAppPer(String token, String unit);
    }
}
