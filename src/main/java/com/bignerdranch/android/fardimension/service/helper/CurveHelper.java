/*
 * Sends Retrofit requests for curve data through Network.remote() and hands each result to a
 * DataSource.CallbackCurve through one private adapter. Each request method builds a call,
 * enqueues it asynchronously, and wraps the caller's callback together with an isLoaderFirst flag
 * and an extra string, which come back unchanged on success. A response counts as success only
 * when its body is non-null and its code is 1; other responses and transport failures end in
 * onDataNotAvailable. Each request gets its own adapter instance, so no state is shared between
 * requests.
 */
package com.bignerdranch.android.fardimension.service.helper;

import com.bignerdranch.android.fardimension.common.utils.NetworkUtils;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.BaseRspBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveTphyValueBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentListBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.net.Network;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurveHelper {

    /**
     * 遥测量线
     */
    public static void deviceTPHYCurveMsg(String token, final String stationId,
                                          String deviceId, final String date,
                                          final boolean isLoaderFirst, final DataSource.CallbackCurve<SpCurveTphyValueBean> loaderCallback) {
        // The query covers one whole day: a date D becomes the range D 00:00:00 to D 23:59:59, so
        // date must carry no time part. The same date string is passed back as params, so the
        // receiver gets the day the data belongs to.
        Network.remote().spTPHYEchartsMsg(token, stationId,
                deviceId, new DateModel(date + " 00:00:00",
                        date + " 23:59:59"))
                .enqueue(new BaseRspCallback<>(loaderCallback, isLoaderFirst,date));
    }

    /**
     * 设备信息
     */
    public static void deviceCurveDescMsg(String token, final String stationId,
                                          int deviceId, String deviceType, DateModel dateModel,
                                          final boolean isLoaderFirst, final DataSource.CallbackCurve<SpCurveDeviceMsgBean> loaderCallback) {
        // The range comes straight from the caller's DateModel, and params is null, so
        // onDataLoaded receives null as its third argument.
        Network.remote().spDeviceCurveMsg(token, stationId,
                deviceId, deviceType, dateModel)
                .enqueue(new BaseRspCallback<>(loaderCallback, isLoaderFirst, null));
    }

    /**
     * 综合曲线
     */
    public static void environmentList(final String token, final String stationId, String deviceType, final DataSource.CallbackCurve<List<SpEnvironmentListBean>> loaderCallback) {
        // Always reports isLoaderFirst as true and passes the device type back as params.
        Network.remote().spEnvironmentList(token, stationId, deviceType)
                .enqueue(new BaseRspCallback<>(loaderCallback, true, deviceType));
    }

    private static class BaseRspCallback<T> implements Callback<BaseRspBean<T>> {

        private DataSource.CallbackCurve<T> mCallback;
        private boolean isLoaderFirst;
        private String params; //额外的参数(比如说日期类型)

        public BaseRspCallback(final DataSource.CallbackCurve<T> callback, boolean isLoaderFirst, final String params) {
            mCallback = callback;
            this.isLoaderFirst = isLoaderFirst;
            this.params = params;
        }

        @Override
        public void onResponse(final Call<BaseRspBean<T>> call,
                               final Response<BaseRspBean<T>> response) {
            final BaseRspBean<T> rspBean = response.body();
            // Retrofit leaves body() null for non-2xx responses, so HTTP errors also land in the
            // else branch, which reports a fixed message instead of the server's.
            if (rspBean != null && rspBean.getCode() == 1) {
                final T originData = rspBean.getData();
                if (mCallback != null) {
                    mCallback.onDataLoaded(originData, isLoaderFirst, params);
                }
            } else {
                mCallback.onDataNotAvailable("请求失败");
            }
        }

        @Override
        public void onFailure(final Call<BaseRspBean<T>> call, Throwable t) {
            //错误
            boolean netWorkAvailable = NetworkUtils.isNetWorkAvailable(Factory.app());
            // With a connection available the exception's own message is reported; without one, a
            // fixed network-error text replaces it.
            mCallback.onDataNotAvailable(netWorkAvailable ? t.getMessage() : "网络异常");
        }
    }
}
