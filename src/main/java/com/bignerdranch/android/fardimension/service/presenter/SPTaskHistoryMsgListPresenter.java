/*
 * Loads the history list of maintenance tasks and passes it to the attached view.
 * getSpTaskHistoryMsgList forwards the token, station and user to AccountHelper, with this
 * presenter as the callback. onDataLoaded and onDataNotAvailable each stop the optional
 * pull-to-refresh widget, measuring elapsed time from the value set in setRefreshWidget. They then
 * post the list, the empty state or the error text to the UI thread.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpHistoryDetailMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskHistoryMsgListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 功能：运维任务历史列表的MVP
 */
public class SPTaskHistoryMsgListPresenter extends BasePresenter<SPTaskHistoryMsgListContract.View>
        implements SPTaskHistoryMsgListContract.Presenter,
        DataSource.Callback<List<SpHistoryDetailMsgBean>> {
    /**
     * Optional: while it is null, the callbacks have no pull indicator to stop.
     */
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in epoch milliseconds, subtracted from the time of the reply.
     */
    private long timeMillis;

    /**
     * Stores the widget and its start time for the next reply. A later call replaces both.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    /**
     * stationId and userId stay strings and are forwarded unchanged with token.
     */
    @Override
    public void getSpTaskHistoryMsgList(String token, String stationId, String userId) {
        AccountHelper.spTaskHistoryMsgList(token, stationId, userId, this);
    }

    @Override
    public void onDataLoaded(final List<SpHistoryDetailMsgBean> spHistoryDetailMsgBeans) {
        if (refreshWidget != null) {
            // For example, a start of 2000 and a reply at 2600 give 600.
            long time = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(time);
        }
        // Only null counts as empty here. An empty list still goes to taskHistoryMsgListSuccess.
        if (spHistoryDetailMsgBeans == null) {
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
                        getView().taskHistoryMsgListSuccess(spHistoryDetailMsgBeans);
                    }
                });
            }
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        if (refreshWidget != null) {
            long time = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(time);
        }
        // Posts an action that checks attachment on the UI thread and then posts the view call
        // again.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // Attachment is checked when the outer action runs, not when the error arrives.
                if (isAttach()) {
                    Run.onUiAsync(new Action() {
                        @Override
                        public void call() {
                            getView().showError(strRes);
                        }
                    });

                }
            }
        });
    }

}
