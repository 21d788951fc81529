/*
 * Sends an account-destroy request with the token to AccountHelper and gets the outcome back as a
 * string callback. Success or error text is then relayed to the attached view on the UI thread.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.DestroyAccountContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 注销账号的实现类
 */

public class DestroyAccountPresenter extends BasePresenter<DestroyAccountContract.View> implements DestroyAccountContract.Presenter, DataSource.Callback<String> {

    @Override
    public void destroyAccount(String token) {
        // The presenter passes itself as the callback, so onDataLoaded or onDataNotAvailable below
        // answers this request.
        AccountHelper.destroyAccount(token, this);
    }

    @Override
    public void onDataLoaded(final String result) {
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // The view is checked again inside the posted action because it may detach
                    // between posting and running.
                    if (isAttach()) {
                        getView().onDestroyAccount(result);
                    }
                }
            });
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // The error path uses the same re-check before calling the view.
                    if (isAttach()) {
                        getView().onDestroyError(strRes);
                    }
                }
            });
        }
    }
}
