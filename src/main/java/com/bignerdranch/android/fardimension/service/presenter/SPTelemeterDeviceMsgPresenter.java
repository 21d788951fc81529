/*
 * Fetches the operating parameters of one device at a station and delivers them to the attached
 * view. getSpTelemeterDeviceMsg forwards the token, station id and numeric device id to
 * AccountHelper, with this presenter as the callback. onDataLoaded and onDataNotAvailable both
 * stop the optional pull-to-refresh widget, using the elapsed time since the value given to
 * setRefreshWidget. They then post the empty state, the list or the error on the UI thread.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTelemeterDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPTelemeterDeviceMsgContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 功能：站点运行参数MVP
 */
public class SPTelemeterDeviceMsgPresenter extends BasePresenter<SPTelemeterDeviceMsgContract.View>
        implements SPTelemeterDeviceMsgContract.Presenter,
        DataSource.Callback<List<SpTelemeterDeviceMsgBean>> {

    /**
     * Optional: while it is null, the callbacks skip stopping the pull indicator.
     */
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in epoch milliseconds, subtracted from the time of the reply.
     */
    private long timeMillis;

    /**
     * Stores the widget and the start time for the next reply. A later call overwrites both.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }


    /**
     * deviceId is an int here and goes to deviceTelemeterMsg together with token and stationId.
     */
    @Override
    public void getSpTelemeterDeviceMsg(String token, String stationId, int deviceId) {
        // The reply comes back through onDataLoaded or onDataNotAvailable on this presenter.
        AccountHelper.deviceTelemeterMsg(token, stationId,deviceId,this);
    }

    @Override
    public void onDataLoaded(final List<SpTelemeterDeviceMsgBean> spTelemeterDeviceMsgBeans) {
        if (refreshWidget != null) {
            // For example, a start of 3000 and a reply at 3250 pass 250 to stopPullBehavior.
            long time = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(time);
        }
        // Null and empty lists both count as empty, so onSpTelemeterDeviceMsgLoader only sees a
        // list with at least one entry.
        if (spTelemeterDeviceMsgBeans == null || spTelemeterDeviceMsgBeans.size() == 0) {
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
                        getView().onSpTelemeterDeviceMsgLoader(spTelemeterDeviceMsgBeans);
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
        // The error text is forwarded unchanged.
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
