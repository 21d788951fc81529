/*
 * Checks a password-change form and, if it passes, sends it through ChangeHelper. The reply comes
 * back through the CallbackCurve methods. changePassword shows the loading state and then checks,
 * in order, that no field is empty, the password length and that both entries match. A failed
 * check shows a toast and calls putError. The two callbacks post to the UI thread and hand the
 * view either the username and password or an error text.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import android.text.TextUtils;

import com.bignerdranch.android.fardimension.common.app.BaseApplication;
import com.bignerdranch.android.fardimension.service.helper.ChangeHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPUserManagerContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class SPUserManagerPresenter extends BasePresenter<SPUserManagerContract.View>
        implements SPUserManagerContract.Presenter, DataSource.CallbackCurve<String>{

    @Override
    public void changePassword(String token, String username, String oldPassword, String newPassword, String confirmPassword) {
        // The loading state is shown before any check, so each failed check below follows up
        // through putError.
        if (isAttach()){
            getView().showLoading();
        }
        // username and all three password fields must be non-empty. token is not checked here.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)&&!TextUtils.isEmpty(confirmPassword)) {
            // This rejects only when both the new password and the confirmation are shorter than 4
            // characters. For example, "abc" and "abcd" pass here and are then stopped by the
            // equality check.
            if (newPassword.length() < 4 && confirmPassword.length() < 4) {
                BaseApplication.showToast("密码的长度需要在3位以上");
                putError();
            } else if (!newPassword.equals(confirmPassword)) {
                BaseApplication.showToast("两次密码输入不一致");
                putError();
            } else {
                // This is the only branch that does not call putError. The view hears back through
                // onDataLoaded or onDataNotAvailable.
                ChangeHelper.changePassword(token,username, oldPassword, newPassword,this);
            }
        } else {
            BaseApplication.showToast("输入框不能为空");
            putError();
        }
    }

    /**
     * Reports a failed input check by switching the view to its empty state. It does nothing when
     * no view is attached.
     */
    private void putError() {
        if (isAttach()) {
            getView().showEmpty();
        }
    }

    @Override
    public void onDataLoaded(final String username, boolean isLoaderFirst, final String password) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (isAttach()){
                    getView().changePasswordSuccess(username, password);
                }
            }
        });
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // The attachment check runs on the UI thread, just before the view is used.
                if (isAttach()){
                    String response = strRes;
                    // Only these two texts are translated. Any other text is shown as it is.
                    if (strRes.equals("请求失败")) {
                        response = "修改失败，请检查用户名和密码";
                    } else if (strRes.equals("网络异常")) {
                        response = "请检查是否连接网络";
                    }
                    getView().showError(response);
                }
            }
        });
    }
}
