package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpReportDeviceBean;

import java.util.List;

/**
 * Report devices for a station and device type; the empty and error cases have their own view callbacks.
 */
public interface SPReportDeviceContract {
    interface View extends BaseContract.View{
        void onSpReportDeviceListLoader(List<SpReportDeviceBean> spReportDeviceBeans);
        void onSpReportDeviceListIsEmpty();
        void onSpReportDeviceListIsError(String error);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpReportDeviceList(String token, String stationId, String deviceType);
    }
}
