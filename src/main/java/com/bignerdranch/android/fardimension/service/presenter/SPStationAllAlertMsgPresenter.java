/*
 * Fetches every single alert for the device alert detail page and delivers the result to the
 * attached view on the UI thread. getSpStationAllAlertMsg sends only the token to AccountHelper
 * and registers this presenter as the callback. The reply arrives in onDataLoaded or
 * onDataNotAvailable. Each of them stops the optional pull-to-refresh widget first, using the
 * start time given to setRefreshWidget, and then posts the outcome.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAllAlertMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAllAlertMsgContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 功能：设备告警详细页，所有单条告警的MVP
 */
public class SPStationAllAlertMsgPresenter extends BasePresenter<SPStationAllAlertMsgContract.View>
        implements SPStationAllAlertMsgContract.Presenter,
        DataSource.Callback<SpStationAllAlertMsgBean> {

    /**
     * Optional: while it is null, the callbacks skip stopping the pull indicator.
     */
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in epoch milliseconds, used to compute how long the request took.
     */
    private long timeMillis;

    /**
     * Sets the widget and the start time read by the next callback. A later call overwrites both.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    @Override
    public void getSpStationAllAlertMsg(String token) {
        // No station id is sent. The request depends on the token alone.
        AccountHelper.stationAllAlertMsg(token, this);
    }

    @Override
    public void onDataLoaded(final SpStationAllAlertMsgBean spStationAllAlertMsgBean) {
        if (refreshWidget != null) {
            // For example, a start of 5000 and a reply at 5300 pass 300 to stopPullBehavior.
            long time = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(time);
        }
        // Empty means the bean is null, its getHisEvtDtos list is null, or that list has no
        // entries. The checks run left to right, so each one only runs once the previous one has
        // passed.
        if (spStationAllAlertMsgBean == null || spStationAllAlertMsgBean.getHisEvtDtos() == null || spStationAllAlertMsgBean.getHisEvtDtos().size() == 0) {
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
                        // The whole bean is handed over, not only the list that was checked.
                        getView().onSpStationAllAlertMsgLoader(spStationAllAlertMsgBean);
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
        // The error text is passed to the view as received.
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
