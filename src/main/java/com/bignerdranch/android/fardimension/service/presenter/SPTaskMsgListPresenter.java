/*
 * Loads the list of maintenance tasks or subtasks and passes it to the attached view.
 * getSpTaskMsgList forwards the token, station and user to AccountHelper, with this presenter as
 * the callback. Both callbacks stop the optional pull-to-refresh widget, using the elapsed time
 * since the value given to setRefreshWidget. They then post the result or the error to the UI
 * thread.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskMsgListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 功能：运维任务/运维子任务列表的MVP
 */
public class SPTaskMsgListPresenter extends BasePresenter<SPTaskMsgListContract.View>
        implements SPTaskMsgListContract.Presenter,
        DataSource.Callback<List<SpTaskMsgBean>> {
    /**
     * Optional: while it is null, neither callback stops a pull indicator.
     */
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in epoch milliseconds for measuring how long the request took.
     */
    private long timeMillis;

    /**
     * Sets the widget and the start time used by the next callback. A later call replaces both.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    /**
     * stationId and userId stay strings and are forwarded unchanged with token.
     */
    @Override
    public void getSpTaskMsgList(String token, String stationId, String userId) {
        AccountHelper.spTaskMsgList(token, stationId, userId, this);
    }

    @Override
    public void onDataLoaded(final List<SpTaskMsgBean> spTaskMsgBeans) {
        if (refreshWidget != null) {
            // For example, a start of 10000 and a reply at 10450 pass 450 to the widget.
            long time = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(time);
        }
        // Null and empty lists both lead to showEmpty, so taskMsgListSuccess always receives at
        // least one entry.
        if (spTaskMsgBeans == null || spTaskMsgBeans.size() <= 0) {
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
                        getView().taskMsgListSuccess(spTaskMsgBeans);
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
        // The outer action checks attachment on the UI thread, and the view call is then posted
        // once more.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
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
