/*
 * Fetches the maintenance subtasks that have a given status and passes them to the attached view.
 * getSpTaskStatusMsgList sends the token, station, user and status to AccountHelper, with this
 * presenter as the callback. onDataLoaded posts either the empty state or the list.
 * onDataNotAvailable posts the error text. Each view call runs on the UI thread and only while a
 * view is attached.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskStatusMsgListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 功能：运维子任务状态列表
 */
public class SPTaskStatusMsgListPresenter extends BasePresenter<SPTaskStatusMsgListContract.View>
        implements SPTaskStatusMsgListContract.Presenter,
        DataSource.Callback<List<SpTaskMsgBean>> {

    /**
     * There is no refresh widget, so neither callback has a pull indicator to stop. status is
     * forwarded as a string with the station and user.
     */
    @Override
    public void getSpTaskStatusMsgList(String token, String stationId, String userId, String status) {
        AccountHelper.spTaskStatusMsgList(token, stationId, userId, status, this);
    }

    @Override
    public void onDataLoaded(final List<SpTaskMsgBean> spTaskMsgBeans) {
        // Only null counts as empty. An empty list is passed to taskStatusMsgListSuccess.
        if (spTaskMsgBeans == null) {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().showEmpty();
                    }
                });
            }
        } else {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // The list is passed on as the data source delivered it.
                        getView().taskStatusMsgListSuccess(spTaskMsgBeans);
                    }
                });
            }
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        // Attachment is checked inside the posted action, when it runs on the UI thread, and the
        // view call is then posted again.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (isAttach()) {
                    Run.onUiAsync(new Action() {
                        @Override
                        public void call() {
                            // The error text from the data source is shown unchanged.
                            getView().showError(strRes);
                        }
                    });

                }
            }
        });
    }

}
