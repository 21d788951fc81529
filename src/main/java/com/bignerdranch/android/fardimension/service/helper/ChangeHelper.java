/*
 * Sends a password change request and reports the outcome through a CallbackCurve. Unlike
 * AccountHelper's version, this BaseRspCallback reads the raw response body rather than a
 * BaseRspBean envelope. The body must be the text "1". On success the caller gets back the
 * username and new password it supplied, not data from the server.
 */
package com.bignerdranch.android.fardimension.service.helper;

import android.text.TextUtils;

import com.bignerdranch.android.fardimension.common.utils.NetworkUtils;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.net.Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeHelper {

    /**
     * 修改密码
     */
    public static void changePassword(String token, String userName, String password,
                                      String newPassword,
                                      final DataSource.CallbackCurve<String> callback) {
        // The username and new password are stored in the callback object so they can be handed
        // back after the server replies.
        Network.remote().changePassword(token, userName, password, newPassword)
                .enqueue(new BaseRspCallback<>(callback, userName, newPassword));
    }

    /**
     * 自定义的写一个所以请求的基类回执
     *
     * @param <RspModel>
     */
    private static class BaseRspCallback<RspModel>
            implements Callback<RspModel> {

        private DataSource.CallbackCurve<RspModel> mCallback;

        private String username;
        private String newPassword;

        public BaseRspCallback(DataSource.CallbackCurve<RspModel> callback, String username, String newPassword) {
            this.mCallback = callback;
            this.username = username;
            this.newPassword = newPassword;
        }

        @Override
        public void onResponse(Call<RspModel> call, Response<RspModel> response) {
            RspModel body = response.body();

            // The body is cast to CharSequence, so RspModel must be a text type such as String, as
            // it is for changePassword. A null or empty body makes the check false and goes to the
            // else branch.
            if (!TextUtils.isEmpty((CharSequence) body) && body.equals("1")) {
                if (mCallback != null) {
                    // username is cast to RspModel, which holds only when RspModel is String. true
                    // and newPassword fill the remaining CallbackCurve arguments.
                    mCallback.onDataLoaded((RspModel) username, true, newPassword);
                }
            } else {
                mCallback.onDataNotAvailable("请求失败");
            }

        }

        @Override
        public void onFailure(Call<RspModel> call, Throwable t) {
            boolean isNetWorkAvailable = NetworkUtils.isNetWorkAvailable(Factory.app());
            // Follows the same rule as AccountHelper: the throwable's message when the network is
            // up, and the fixed network error text otherwise.
            String msg = isNetWorkAvailable ? t.getMessage() : "网络异常";
            mCallback.onDataNotAvailable(msg);
        }
    }
}
