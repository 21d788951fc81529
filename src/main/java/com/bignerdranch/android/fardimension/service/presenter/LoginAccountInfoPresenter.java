/*
 * Loads account info for a token through AccountHelper. On success it builds an icon download URL
 * from the API base, the current token and the account id, downloads the image and stores the
 * result with the account description in Account. Failures are shown on the attached view.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.common.utils.GlideImageLoaderCopy;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.bean.AccountInfoBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.LoginAccountInfoContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class LoginAccountInfoPresenter extends BasePresenter<LoginAccountInfoContract.View>
        implements LoginAccountInfoContract.Presenter, DataSource.Callback<AccountInfoBean> {

    @Override
    public void getAccountInfo(String token) {
        AccountHelper.loadAccountInfo(token, this);
    }

    @Override
    public void onDataLoaded(AccountInfoBean accountInfoBean) {
        // A null bean is ignored: nothing is stored and the view gets no callback.
        if (accountInfoBean != null) {
            //拼接下载的Url
            String downLoadUrl = Common.Constance.API_URL + "file/downIcoFile/" + Account.getToken() + "/" + accountInfoBean.getId();
            // The download runs on the callback's own thread, not posted to the UI thread. Its
            // result goes to Account.accountMsg together with the description.
            Account.accountMsg(GlideImageLoaderCopy.downloadImageAtThread(Factory.app(), downLoadUrl,
                    accountInfoBean.getId()), accountInfoBean.getDesc());
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        // The error is posted to the UI thread without a prior attachment check, but the view is
        // checked when the action runs.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (isAttach()) {
                    getView().showError(strRes);
                }
            }
        });
    }
}
