/*
 * Hands the request to AccountHelper with this object as the callback, and turns the outcome into
 * exactly one view call posted to the UI thread while a view is attached. Before that, both
 * callbacks stop the optional refresh widget, passing the milliseconds since the stored start
 * time.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalTPHYDataBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalTPHYListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * Loads the TPHY data list for a station and device type, then shows it, an empty
 * state or an error.
 */
public class SPEnvironmentalTPHYListPresenter extends BasePresenter<SPEnvironmentalTPHYListContract.View>
        implements
                   SPEnvironmentalTPHYListContract.Presenter,
                   DataSource.Callback<List<SPEnvironmentalTPHYDataBean>>
{
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in milliseconds; for example, set at 5000 with a reply at 5400, the widget gets
     * 400.
     */
    private long timeMillis;
    /**
     * Optional, and it only takes effect if called before the callback arrives.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis)
    {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    @Override
    public void getSpEnvironmentalTPHYList(String token,
                                           String stationId,
                                           String deviceType) {
        // The result comes back through onDataLoaded or onDataNotAvailable on this object.
        AccountHelper.environmentTPHYList(token, stationId, deviceType, this);
    }

    @Override
    public void onDataLoaded(final List<SPEnvironmentalTPHYDataBean> spEnvironmentalTPHYDataBeans)
    {
        if (refreshWidget != null) {
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        // Null and empty lists are treated alike and end in showEmpty.
        if (spEnvironmentalTPHYDataBeans != null && spEnvironmentalTPHYDataBeans.size() != 0) {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        getView().onSpEnvironmentalTPHYListLoader(spEnvironmentalTPHYDataBeans);
                    }
                });
            }
        } else {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        getView().showEmpty();
                    }
                });
            }
        }
    }

    /**
     * A failure stops the widget the same way, then passes the text to showError.
     */
    @Override public void onDataNotAvailable(final String strRes)
    {
        if (refreshWidget != null) {
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override public void call()
                {
                    getView().showError(strRes);
                }
            });
        }
    }
}
