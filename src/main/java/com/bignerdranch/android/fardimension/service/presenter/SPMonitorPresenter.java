/*
 * Shows the view's loading state, then requests the station monitor list through AccountHelper.
 * The outcome is forwarded as the list when it has elements, showEmpty when it is null or empty,
 * or showError with the failure text. Result calls are posted to the UI thread and made only while
 * a view is attached.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpMonitorBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPMonitorContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class SPMonitorPresenter extends BasePresenter<SPMonitorContract.View>
        implements
        SPMonitorContract.Presenter,
        DataSource.Callback<List<SpMonitorBean>>
{

    @Override
    public void onSpMonitorLoader(String token, String stationId)
    {
        // showLoading runs directly on the calling thread before the request starts, unlike the
        // result calls, which go through Run.onUiAsync. With no view attached it is skipped, and
        // the request still goes out.
        if(isAttach()){
            getView().showLoading();
        }
        AccountHelper.spMonitorMsgList(token, stationId, this);
    }

    @Override
    public void onDataLoaded(final List<SpMonitorBean> spMonitorBeans)
    {
        // Null and empty lists both count as empty.
        if (spMonitorBeans == null || spMonitorBeans.size() <= 0) {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        getView().showEmpty();
                    }
                });
            }
        } else {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        getView().onSpMonitorLoaderSuccess(spMonitorBeans);
                    }
                });
            }
        }
    }

    /**
     * The failure text reaches showError unchanged.
     */
    @Override public void onDataNotAvailable(final String strRes)
    {
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call()
                {
                    getView().showError(strRes);
                }
            });
        }
    }
}
