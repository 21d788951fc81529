/*
 * The presenter loads station info for a token and a unit info string. The view gets either a
 * StationInfoBean or an error string through its own callback.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.StationInfoBean;

public interface StationInfoContract {
    interface View extends BaseContract.View{
        void onStationInfoLoader(StationInfoBean stationInfoBean);
        void getStationInfoError(String suggest);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getStationInfo(String token, String unitInfo);
    }
}
