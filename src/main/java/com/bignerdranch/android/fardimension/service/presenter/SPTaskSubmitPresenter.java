/*
 * Submits the state of a maintenance subtask and reports the reply to the attached view.
 * getSpTaskSubmit forwards the token, station, user and a prepared OkHttp RequestBody to
 * AccountHelper, with this presenter as the callback. onDataLoaded posts either the empty state or
 * the returned task list. onDataNotAvailable posts the error text. Each view call runs on the UI
 * thread after an attachment check.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskSubmitContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

import okhttp3.RequestBody;

/**
 * 功能：运维子任务提交状态
 */
public class SPTaskSubmitPresenter extends BasePresenter<SPTaskSubmitContract.View>
        implements SPTaskSubmitContract.Presenter,
        DataSource.Callback<List<SpTaskMsgBean>> {

    /**
     * The request body is forwarded as is with the station and user. The reply is a task
     * list, not a status flag.
     */
    @Override
    public void getSpTaskSubmit(String token, String stationId, String userId, RequestBody body) {
        // The caller builds the body. This presenter does not inspect or change it.
        AccountHelper.spTaskSubmit(token, stationId, userId, body, this);
    }

    @Override
    public void onDataLoaded(final List<SpTaskMsgBean> spTaskMsgBeans) {
        // Only a null reply counts as empty. An empty list still counts as a successful submit.
        if (spTaskMsgBeans == null) {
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
                        // The returned task list is handed over as received.
                        getView().taskSubmitSuccess(spTaskMsgBeans);
                    }
                });
            }
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        // The attachment check runs inside the posted action, and the view call is then posted
        // again.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (isAttach()) {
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
