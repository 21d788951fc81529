/*
 * The presenter submits a task as an OkHttp RequestBody for a station and user. The success
 * callback receives a list of SpTaskMsgBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;

import java.util.List;

import okhttp3.RequestBody;

public interface SPTaskSubmitContract {
    interface View extends BaseContract.View{
        void taskSubmitSuccess(List<SpTaskMsgBean> spTaskMsgBeans);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpTaskSubmit(String token, String stationId, String userId, RequestBody requestBody);
    }
}
