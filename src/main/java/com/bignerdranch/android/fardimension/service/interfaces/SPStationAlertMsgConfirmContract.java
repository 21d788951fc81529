/*
 * The presenter confirms an alert by token, unit and id. Success reports a station id, and failure
 * reports a code string.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

public interface SPStationAlertMsgConfirmContract {
    interface View extends BaseContract.View{
        void onSpStationAlertMsgConfirmLoader(String stationId);
        void onSpStationAlertMsgConfirmError(String code);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpStationAlertMsgConfirm(String token, String unit, String id);
    }
}
