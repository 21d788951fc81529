/*
 * The presenter loads flood data for a station, filtered by a flag string; the view receives a
 * list of SPEnvironmentalFloodDataBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalFloodDataBean;

import java.util.List;

public interface SPEnvironmentalFloodListContract {
    interface View extends BaseContract.View{
        void onSpEnvironmentalFloodListLoader(List<SPEnvironmentalFloodDataBean> data);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpEnvironmentalFloodList(String token, String stationId, String flag);
    }
}
