/*
 * Loads the station list for a session key and posts the list, an empty state or an error to the
 * view on the UI thread. Before reporting, it stops an optional pull-to-refresh widget and passes
 * it the elapsed time since the recorded refresh start. Call setRefreshWidget before
 * getStationList so that time is measured from the current refresh.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.StationListBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.StationListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class StationListPresenter extends BasePresenter<StationListContract.View>
        implements StationListContract.Presenter, DataSource.Callback<List<StationListBean>> {

    /**
     * Wall-clock start of the current refresh in milliseconds, subtracted from the current time
     * when the load ends.
     */
    private long refreshStartTime;
    private SmartPullableLayout refreshWidget;

    /**
     * Both values persist across loads, so a later load without a new call measures from the old
     * start time.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long refreshStartTime) {
        this.refreshWidget = refreshWidget;
        this.refreshStartTime = refreshStartTime;
    }

    @Override
    public void getStationList(String sessionKey) {
        AccountHelper.stationListInfo(sessionKey,this);
    }

    @Override
    public void onDataLoaded(final List<StationListBean> stationListBeans) {
        // On success, the widget is stopped on whichever thread delivers the callback, not on a
        // posted UI action.
        if(refreshWidget != null) {
            long deltaTime = System.currentTimeMillis() - refreshStartTime;
            refreshWidget.stopPullBehavior(deltaTime);
        }
        // Only null counts as empty; an empty list still goes to onDetailListLoader.
        if(stationListBeans == null) {
            if(isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().showEmpty();
                    }
                });
            }
        }else {
            if(isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().onDetailListLoader(stationListBeans);
                    }
                });
            }
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        // On failure, the widget stop runs inside a UI-thread action, and the view error is then
        // posted a second time from there.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if(refreshWidget != null) {
                    long deltaTime = System.currentTimeMillis() - refreshStartTime;
                    refreshWidget.stopPullBehavior(deltaTime);
                }
                if(isAttach()) {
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
