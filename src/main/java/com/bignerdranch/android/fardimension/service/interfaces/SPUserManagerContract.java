package com.bignerdranch.android.fardimension.service.interfaces;

public interface SPUserManagerContract {

    interface View extends BaseContract.View{
        //修改密码成功
        void changePasswordSuccess(String username, String password);
    }

    /**
     * A password change needs the user name, the old password and the new one twice.
     */
    interface Presenter extends BaseContract.Presenter<View>{
        void changePassword(String token, String username, String oldPassword,
                            String newPassword, String confirmPassword);
    }
}
