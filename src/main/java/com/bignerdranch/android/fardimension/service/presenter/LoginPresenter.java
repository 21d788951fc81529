/*
 * Checks that account and password are present, sends the login through AccountHelper, and relays
 * the result to the attached view on the UI thread. Known failure strings are translated into
 * messages for the user.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.bean.LoginBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.LoginContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class LoginPresenter extends BasePresenter<LoginContract.View>
        implements LoginContract.Presenter, DataSource.Callback<LoginBean> {

    @Override
    public void login(String account, String password) {
        //首先判断账号和密码
        if (TextUtils.isEmpty(account)) {
            // An empty account stops here with a toast, so no request is sent. The password check
            // runs only after this one passes.
            Toast.makeText(Factory.app(),"用户名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(password)){
            Toast.makeText(Factory.app(),"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields are non-empty here, and this presenter receives the response through its two
        // callbacks.
        AccountHelper.login(account, password, this);
    }


    @Override
    public void onDataLoaded(final LoginBean loginBean) {
        //此时已经不是主线程了，所以需要放到主线程中
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // The view may have detached while the request was in flight, so it is checked on
                // the UI thread just before use.
                if (isAttach()) {
                    //登录成功，回调给View
                    getView().loginSuccess(loginBean);
                }
            }
        });

    }

    //将登陆失败的信息回调显示在View中
    @Override
    public void onDataNotAvailable(final String strRes) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (isAttach()) {
                    // Only the two known failure strings get a message. Any other text leaves
                    // errorMsg null, and null is passed to showError.
                    String errorMsg = null;
                    if (strRes.equals("请求失败")) {
                        errorMsg = "用户名或密码错误";
                    } else if (strRes.equals("网络异常")) {
                        errorMsg = "请检查是否连接网络";
                    }
                    getView().showError(errorMsg);
                }
            }
        });
    }
}
