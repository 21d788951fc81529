/*
 * The presenter loads curve devices for a station, filtered by a flag string; the view has
 * separate callbacks for a loaded list, an empty result and an error message.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceBean;

import java.util.List;

public interface SPCurveDeviceContract {
    interface View extends BaseContract.View{
        void onSpCurveDeviceListLoader(List<SpCurveDeviceBean>  list);
        void onSpCurveDeviceListIsEmpty();
        void onSpCurveDeviceListIsError(String error);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpCurveDeviceList(String token, String stationId, String flag);
    }
}
