/*
 * The presenter loads all alert messages using only a token. The view gets them as one
 * SpStationAllAlertMsgBean rather than a list.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAllAlertMsgBean;

public interface SPStationAllAlertMsgContract {
    interface View extends BaseContract.View{
        void onSpStationAllAlertMsgLoader(SpStationAllAlertMsgBean spStationAllAlertMsgBean);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpStationAllAlertMsg(String token);
    }
}
