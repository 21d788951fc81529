package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpTelemeterDeviceMsgBean;

import java.util.List;

/**
 * Mirrors the communication device contract: station and int device id in, device message list out.
 */
public interface SPTelemeterDeviceMsgContract {
    interface View extends BaseContract.View{
        void onSpTelemeterDeviceMsgLoader(List<SpTelemeterDeviceMsgBean>  list);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpTelemeterDeviceMsg(String token, String stationId, int deviceId);
    }
}
