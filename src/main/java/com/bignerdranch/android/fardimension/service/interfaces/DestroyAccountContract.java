/*
 * The presenter destroys the account for a token; the view receives either the account name or an
 * error message.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

public interface DestroyAccountContract {
    interface View extends BaseContract.View{
        void onDestroyAccount(String accountName);
        void onDestroyError(String errorMsg);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void destroyAccount(String token);
    }
}
