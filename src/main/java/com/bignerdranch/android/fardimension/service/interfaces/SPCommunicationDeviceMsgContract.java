package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpCommunicationDeviceMsgBean;

import java.util.List;

/**
 * Device messages are fetched per station and int device id; the view receives the whole list at once.
 */
public interface SPCommunicationDeviceMsgContract {
    interface View extends BaseContract.View{
        void onSpCommunicationDeviceMsgLoader(List<SpCommunicationDeviceMsgBean> list);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpCommunicationDeviceMsg(String token, String stationId, int deviceId);
    }
}
