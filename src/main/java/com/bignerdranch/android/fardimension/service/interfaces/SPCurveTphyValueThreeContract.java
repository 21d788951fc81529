/*
 * The presenter loads a device's curve description for a station, int device id, device type and
 * DateModel range. isLoaderFirst is passed through to the view alongside the resulting
 * SpCurveDeviceDescMsgBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceDescMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;

public interface SPCurveTphyValueThreeContract {
    interface View extends BaseContract.View{
        void onDeviceCurveDescMsgLoader(SpCurveDeviceDescMsgBean  bean, boolean isLoaderFirst);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getDeviceCurveDescMsg(String token, String stationId, int deviceId, String deviceType, DateModel dateModel, boolean isLoaderFirst);
    }
}
