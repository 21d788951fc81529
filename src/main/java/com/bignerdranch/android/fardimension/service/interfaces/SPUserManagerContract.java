package com.bignerdranch.android.fardimension.service.interfaces;

public interface SPUserManagerContract {

    interface View extends BaseContract.View{
        //修改密码成功
        void changePasswordSuccess(String userMsg, String res);
    }

    /**
     * A password change needs the SMS code together with its verification code key.
     */
    interface Presenter extends BaseContract.Presenter<View>{
        void changePassword(String token, String userInfoId, String newPwd,
                            String smsCode, String verificationCodeKey);
    }
}
