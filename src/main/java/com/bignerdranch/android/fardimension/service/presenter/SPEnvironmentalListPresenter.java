/*
 * Requests environment list data for a station and device type, with this object as the callback.
 * A non-empty list is forwarded together with the deviceType the callback returned. Every outcome
 * first stops the optional refresh widget, then posts one call to the UI thread while a view is
 * attached. That call is either a list with its deviceType, a no-data signal, or an error message.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentListBean;
import com.bignerdranch.android.fardimension.service.helper.CurveHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * Loads environment list data through CurveHelper, whose callback also carries isLoaderFirst and deviceType.
 */
public class SPEnvironmentalListPresenter extends BasePresenter<SPEnvironmentalListContract.View>
        implements SPEnvironmentalListContract.Presenter,
        DataSource.CallbackCurve<List<SpEnvironmentListBean>>
{
    private SmartPullableLayout refreshWidget;
    /**
     * Start time given with the widget; stopPullBehavior receives the elapsed milliseconds.
     */
    private long timeMillis;

    /**
     * Set this before getSpEnvironmentalList so the callbacks can stop the widget; if it is left
     * null, stopping is skipped.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis)
    {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    @Override
    public void getSpEnvironmentalList(String token, String stationId, String deviceType)
    {
        // CurveHelper, not AccountHelper, serves this request, and it answers through the
        // CallbackCurve form of onDataLoaded.
        CurveHelper.environmentList(token, stationId, deviceType, this);
    }

    @Override
    public void onDataLoaded(final List<SpEnvironmentListBean> spEnvironmentListBeans,
                             final boolean isLoaderFirst,
                             final String deviceType)
    {
        if (refreshWidget != null) {
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        // Only a non-empty list reaches the view, together with deviceType. A null or empty list goes
        // to onSpEnvironmentalListIsNull, which receives neither.
        if (spEnvironmentListBeans != null && spEnvironmentListBeans.size() != 0) {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        // deviceType is the value the callback passed back, not a stored field, so
                        // the view learns which type each list belongs to.
                        getView().onSpEnvironmentalListLoader(spEnvironmentListBeans, deviceType);
                    }
                });
            }
        } else {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        getView().onSpEnvironmentalListIsNull();
                    }
                });
            }
        }
    }

    /**
     * Errors go to onSpEnvironmentalListIsError instead of showError, with the text unchanged.
     */
    @Override
    public void onDataNotAvailable(final String strRes)
    {
        if (refreshWidget != null) {
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call()
                {
                    getView().onSpEnvironmentalListIsError(strRes);
                }
            });
        }
    }
}
