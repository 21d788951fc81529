/*
 * The presenter loads the station list using only a token; the view receives the list of
 * StationListBean through onDetailListLoader.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.StationListBean;

import java.util.List;

public interface StationListContract {
    interface View extends BaseContract.View{

        void onDetailListLoader(List<StationListBean> stationListBeans);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getStationList(String token);
    }
}
