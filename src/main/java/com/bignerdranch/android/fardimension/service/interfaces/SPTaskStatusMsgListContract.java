/*
 * Task messages for a station and user are filtered by a status value string. The results arrive
 * as the same SpTaskMsgBean list type used for plain task lists.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;

import java.util.List;

public interface SPTaskStatusMsgListContract {
    interface View extends BaseContract.View{
        void taskStatusMsgListSuccess(List<SpTaskMsgBean> spTaskMsgBeans);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpTaskStatusMsgList(String token, String stationId, String userId, String statusValue);
    }
}
