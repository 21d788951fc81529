/*
 * The presenter loads environment lists by station and device flag. The loaded callback also
 * receives a type flag string, and empty and error results have their own callbacks.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentListBean;

import java.util.List;

public interface SPEnvironmentalListContract {
    interface View extends BaseContract.View{
        void onSpEnvironmentalListLoader(List<SpEnvironmentListBean> data, String typeFlag);
        void onSpEnvironmentalListIsNull();
        void onSpEnvironmentalListIsError(String error);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpEnvironmentalList(String token, String stationId, String deviceFlag);
    }
}
