/*
 * Loads a device's curve description for a station, int device id, device type and DateModel
 * range. The view receives one SpCurveDeviceDescMsgBean and no first-load flag.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceDescMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;

public interface SPDeviceCurveDescMsgContract {
    interface View extends BaseContract.View{
        void onDeviceCurveDescMsgLoader(SpCurveDeviceDescMsgBean  bean);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getDeviceCurveDescMsg(String token, String stationId, int deviceId, String deviceType, DateModel dateModel);
    }
}
