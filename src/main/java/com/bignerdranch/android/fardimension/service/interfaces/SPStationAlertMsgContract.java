/*
 * The presenter loads station alert messages for a token and a unit info string; the view receives
 * a list of SpStationAlertMsgBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAlertMsgBean;

import java.util.List;

public interface SPStationAlertMsgContract {
    interface View extends BaseContract.View{
        void onSpStationAlertMsgLoader(List<SpStationAlertMsgBean> alertMsgList);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpStationAlertMsg(String token, String unitInfo);
    }
}
