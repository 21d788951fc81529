/*
 * Fetches the alert events of one station and hands the result to the attached view on the UI
 * thread. getSpStationAlertMsg passes the token and station id to AccountHelper, with this
 * presenter as the callback, so the reply returns through onDataLoaded or onDataNotAvailable. Both
 * callbacks first stop the pull-to-refresh widget, if setRefreshWidget gave one, and then post an
 * empty, list or error result to the view.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAlertMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAlertMsgContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 功能：站点告警事件MVP
 */
public class SPStationAlertMsgPresenter extends BasePresenter<SPStationAlertMsgContract.View>
        implements SPStationAlertMsgContract.Presenter,
        DataSource.Callback<List<SpStationAlertMsgBean>> {

    /**
     * Optional: while it is null, neither callback has a pull indicator to stop.
     */
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in epoch milliseconds, subtracted from the current time when a reply arrives.
     */
    private long timeMillis;

    /**
     * Stores the widget and its start time for the next reply. A later call replaces both values.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    @Override
    public void getSpStationAlertMsg(String token, String stationId) {
        // The result comes back through onDataLoaded or onDataNotAvailable on this presenter.
        AccountHelper.stationAlertMsg(token, stationId, this);
    }

    @Override
    public void onDataLoaded(final List<SpStationAlertMsgBean> spStationAlertMsgBeans) {
        if (refreshWidget != null) {
            // Elapsed time since timeMillis. For example, a start of 1000 and a reply at 1800 pass
            // 800 to the widget.
            long time = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(time);
        }
        // Null and empty lists both count as empty, so onSpStationAlertMsgLoader only receives a
        // list with at least one entry.
        if (spStationAlertMsgBeans == null || spStationAlertMsgBeans.size() == 0) {
            if (isAttach()) {
                // The callback thread is not set here, so the view call is posted through
                // Run.onUiAsync.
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
                        getView().onSpStationAlertMsgLoader(spStationAlertMsgBeans);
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
        // The error text from the data source goes to the view unchanged.
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getView().showError(strRes);
                }
            });

        }
    }

}
