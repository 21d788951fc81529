package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpHistoryDetailMsgBean;

import java.util.List;

/**
 * Task history is keyed by station and user; the view receives a list.
 */
public interface SPTaskHistoryMsgListContract {
    interface View extends BaseContract.View{
        void taskHistoryMsgListSuccess(List<SpHistoryDetailMsgBean> spHistoryDetailMsgBeans);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpTaskHistoryMsgList(String token, String stationId, String userId);
    }
}
