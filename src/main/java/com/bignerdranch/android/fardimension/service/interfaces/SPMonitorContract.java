package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpMonitorBean;

import java.util.List;

/**
 * Monitor data is requested by token and station; the result is a list.
 */
public interface SPMonitorContract {
    interface View extends BaseContract.View{
        void onSpMonitorLoaderSuccess(List<SpMonitorBean> spMonitorBeanList);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void onSpMonitorLoader(String token, String stationId);
    }
}
