/*
 * The presenter loads task messages for a station and a user id; the view receives a list of
 * SpTaskMsgBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;

import java.util.List;

public interface SPTaskMsgListContract {
    interface View extends BaseContract.View{
        void taskMsgListSuccess(List<SpTaskMsgBean> spTaskMsgBeans);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpTaskMsgList(String token, String stationId, String userId);
    }
}
