/*
 * The presenter loads all devices of a station; the view gets the list, or a dedicated empty or
 * error callback, alongside the base view states.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpAllDeviceBean;

import java.util.List;

public interface SPDeviceListContract {
    interface View extends BaseContract.View{
        void onSpDeviceListLoader(List<SpAllDeviceBean> spDeviceList);
        void onSpDeviceListIsEmpty();
        void onSpDeviceListIsError(String error);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpDeviceList(String token, String stationId);
    }
}
