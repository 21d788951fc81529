/*
 * The presenter requests report messages for one device of a given type over a DateModel range.
 * The view receives only the inner data list nested in SpReportMsgBean's ReportListMapBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpReportMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;

import java.util.List;

public interface SPDeviceReportMsgContract {
    interface View extends BaseContract.View{
        void onDeviceReportMsgLoader(List<SpReportMsgBean.ReportListMapBean.DataBean> data);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getDeviceReportMsg(String token, String stationId, int deviceId, String deviceType, DateModel dateModel);
    }
}
