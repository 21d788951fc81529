/*
 * Confirms a station alert message through AccountHelper and reports the result to the view. A
 * success passes back the flags string stored by setFlags, and a failure passes the error text.
 * Each is posted to the UI thread only while a view is attached.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAlertMsgConfirmContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

//报警消息处理
public class SPStationAlertMsgConfirmPresenter extends BasePresenter<SPStationAlertMsgConfirmContract.View>
        implements
                   SPStationAlertMsgConfirmContract.Presenter,
                   DataSource.Callback<String>
{
    /**
     * Caller-supplied value echoed to the view on success; setFlags should come before
     * getSpStationAlertMsgConfirm.
     */
    private String mFlags;

    public void setFlags(String flags) {
        this.mFlags = flags;
    }

    @Override
    public void getSpStationAlertMsgConfirm(String token, String stationId, String index)
    {
        AccountHelper.stationAlertMsgConfirm(token, stationId, index, this);
    }

    @Override
    public void onDataLoaded(String data)
    {
        // The response string is not read. Success only relays mFlags, which is null if setFlags was
        // never called.
        if(isAttach()){
            Run.onUiAsync(new Action() {
                @Override
                public void call()
                {
                    // mFlags is read when the posted action runs on the UI thread, so a setFlags
                    // call made in between supplies the value that is delivered.
                    getView().onSpStationAlertMsgConfirmLoader(mFlags);
                }
            });
        }
    }

    /**
     * The failure text goes to onSpStationAlertMsgConfirmError unchanged.
     */
    @Override
    public void onDataNotAvailable(final String strRes)
    {
        if(isAttach()){
            Run.onUiAsync(new Action() {
                @Override
                public void call()
                {
                    getView().onSpStationAlertMsgConfirmError(strRes);
                }
            });
        }
    }
}
