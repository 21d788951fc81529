/*
 * The presenter loads TPHY data for a station and a flag string; the view receives a list of
 * SPEnvironmentalTPHYDataBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalTPHYDataBean;

import java.util.List;

public interface SPEnvironmentalTPHYListContract {
    interface View extends BaseContract.View{
        void onSpEnvironmentalTPHYListLoader(List<SPEnvironmentalTPHYDataBean> data);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpEnvironmentalTPHYList(String token,String stationId,String flag);
    }
}
