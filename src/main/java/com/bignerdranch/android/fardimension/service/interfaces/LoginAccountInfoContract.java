/*
 * The presenter fetches account info by token; the view receives an AccountInfoBean and inherits
 * the loading, error and empty states from the base view.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.AccountInfoBean;

public interface LoginAccountInfoContract {
    interface View extends BaseContract.View{
        void loaderAccountInfo(AccountInfoBean accountInfoBean);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getAccountInfo(String token);
    }
}
