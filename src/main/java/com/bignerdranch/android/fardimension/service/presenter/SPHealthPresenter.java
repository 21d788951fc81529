/*
 * Requests the station health list through AccountHelper and forwards the outcome to the view: the
 * list when it has elements, the empty state otherwise, or the failure text. There is no refresh
 * widget here, so the callbacks only post one call to the UI thread while a view is attached.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpHealthBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPHealthAssessmentContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class SPHealthPresenter extends BasePresenter<SPHealthAssessmentContract.View>
        implements
                   SPHealthAssessmentContract.Presenter,
                   DataSource.Callback<List<SpHealthBean>>
{

    @Override
    public void onSpHealthLoader(String token, String stationId)
    {
        // This object is the callback, so the result arrives in onDataLoaded or onDataNotAvailable
        // below.
        AccountHelper.spHealthStationMsgList(token, stationId, this);
    }

    @Override
    public void onDataLoaded(final List<SpHealthBean> spHealthBeans)
    {
        // A size of zero or less counts as empty, as does null.
        if (spHealthBeans == null || spHealthBeans.size() <= 0) {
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
                        // The list reaches the view as received.
                        getView().onSpHealthLoaderSuccess(spHealthBeans);
                    }
                });
            }
        }
    }

    /**
     * The failure text goes to showError unchanged.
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
