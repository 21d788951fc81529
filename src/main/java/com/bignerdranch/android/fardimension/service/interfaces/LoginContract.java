/*
 * The presenter logs in with a user name and password; the view gets the LoginBean on success and
 * uses the base view states otherwise.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.LoginBean;

public interface LoginContract {
    interface View extends BaseContract.View{
        void loginSuccess(LoginBean loginBean);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void login(String username,String password);
    }
}
