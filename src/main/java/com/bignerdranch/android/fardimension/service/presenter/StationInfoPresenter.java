/*
 * Requests a station's description and passes it to the view on the UI thread. On failure, it
 * passes the failure text to the view's error method.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.StationInfoBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.StationInfoContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class StationInfoPresenter extends BasePresenter<StationInfoContract.View>
        implements StationInfoContract.Presenter, DataSource.Callback<StationInfoBean> {
    @Override
    public void getStationInfo(String token,String stationId) {
        AccountHelper.stationDescInfo(token,stationId,this);
    }

    @Override
    public void onDataLoaded(final StationInfoBean stationInfoBean) {
        // A null bean causes no view call at all, so the view receives neither data nor an error.
        if(stationInfoBean != null && isAttach()){
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // Attachment is checked only before posting, not again inside the action.
                    getView().onStationInfoLoader(stationInfoBean);
                }
            });
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        if(isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getView().getStationInfoError(strRes);
                }
            });
        }
    }
}
