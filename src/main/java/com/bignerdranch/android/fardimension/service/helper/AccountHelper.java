/*
 * Wraps each remote endpoint in a static method that starts one asynchronous Retrofit call on the
 * service from Network.remote() and returns at once. Every response body is a BaseRspBean
 * envelope, and the private BaseRspCallback unwraps it. A code of 1 hands the data field to the
 * caller's onDataLoaded. Any other code, a missing body or a transport failure ends in
 * onDataNotAvailable with a message. No state is shared between calls: each request gets its own
 * callback object, and the token is passed through unchanged.
 */
package com.bignerdranch.android.fardimension.service.helper;

import com.bignerdranch.android.fardimension.common.utils.NetworkUtils;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.BaseRspBean;
import com.bignerdranch.android.fardimension.service.entity.bean.AccountInfoBean;
import com.bignerdranch.android.fardimension.service.entity.bean.LoginBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalFloodDataBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalTPHYDataBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpAllDeviceBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCommunicationDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveTphyValueBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentDeviceListBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentListBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpHealthBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpHistoryDetailMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpMonitorBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpReportDeviceBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpReportMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAlertMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAllAlertMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTelemeterDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.StationAppPerBean;
import com.bignerdranch.android.fardimension.service.entity.bean.StationInfoBean;
import com.bignerdranch.android.fardimension.service.entity.bean.StationListBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.net.Network;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountHelper {


    /**
     * 基础请求
     *
     * @param token    传递Token值
     * @param callback
     */
    public static void loadAccountInfo(String token,
                                       final DataSource.Callback<AccountInfoBean> callback) {
        // Sends only the token. The result is a single AccountInfoBean rather than a list.
        Network.remote().accountInfo(token)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 登录
     */
    public static void login(String username,
                             String password,
                             final DataSource.Callback<LoginBean> callback) {
        // Sends the username and password as given, with no token, and the caller receives a
        // LoginBean.
        Network.remote().accountLogin(username, password)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 站点列表
     */
    public static void stationListInfo(String token,
                                       final DataSource.Callback<List<StationListBean>> callback) {
        // Takes no station id; the result is a list of StationListBean entries.
        Network.remote().stationListInfo(token)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 站点详情
     */
    public static void stationDescInfo(String token, String stationId,
                                       final DataSource.Callback<StationInfoBean> callback) {
        // The station id is sent as a String, and the result is a single StationInfoBean.
        Network.remote().stationDescInfo(token, stationId)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 页面权限
     */
    public static void stationAppPerInfo(String token, String stationId,
                                         final DataSource.Callback<List<StationAppPerBean>> callback) {
        // Returns a list of StationAppPerBean records for the given station, not a single record.
        Network.remote().stationAppPerInfo(token, stationId)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 注销
     */
    public static void destroyAccount(String token,
                                      final DataSource.Callback<String> callback) {
        // The data field is read as a String, and success still depends on the envelope code being
        // 1.
        Network.remote().destroyAccount(token)
                .enqueue(new BaseRspCallback<>(callback));
    }


    /**
     * 设备列表
     */
    public static void deviceList(String token, String station_id,
                                  final DataSource.Callback<List<SpAllDeviceBean>> callback) {
        // Lists the SpAllDeviceBean entries for one station.
        Network.remote().spDeviceList(token, station_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 遥测数据
     */
    public static void deviceTelemeterMsg(String token, String station_id, int device_id,
                                          final DataSource.Callback<List<SpTelemeterDeviceMsgBean>> callback) {
        // Here device_id is an int while station_id stays a String, the same pairing the other
        // per-device calls use.
        Network.remote().spDeviceTelemeterMsg(token, station_id, device_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 遥信数据
     */
    public static void deviceCommunicationMsg(String token, String station_id, int device_id,
                                              final DataSource.Callback<List<SpCommunicationDeviceMsgBean>> callback) {
        // Takes the same arguments as deviceTelemeterMsg but calls a different endpoint and yields
        // SpCommunicationDeviceMsgBean entries.
        Network.remote().spDeviceCommunicationMsg(token, station_id, device_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 站内告警事件
     */
    public static void stationAlertMsg(String token, String station_id,
                                       final DataSource.Callback<List<SpStationAlertMsgBean>> callback) {
        // Returns the alert list for one station, in contrast to stationAllAlertMsg, which takes
        // no station id.
        Network.remote().spStationAlertMsg(token, station_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * Takes only the token and yields one SpStationAllAlertMsgBean instead of a list. Each event
     * inside it carries its own stationId.
     */
    public static void stationAllAlertMsg(String token,
                                          final DataSource.Callback<SpStationAllAlertMsgBean> callback) {
        Network.remote().spStationAllAlertMsg(token)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 站内告警事件确认
     */
    public static void stationAlertMsgConfirm(String token, String station_id, String evtId,
                                              final DataSource.Callback<String> callback) {
        // The event id is sent as a String, so an Object evtId taken from an alert bean must be
        // converted first. The reply data is read as a String.
        Network.remote().spStationAlertMsgConfirm(token, station_id, evtId)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 报表设备列表
     */
    public static void deviceReportList(String token, String station_id, String device_type,
                                        final DataSource.Callback<List<SpReportDeviceBean>> callback) {
        // Filters the station's devices by the device_type String.
        Network.remote().spDeviceReportList(token, station_id, device_type)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 某一报表详情
     */
    public static void deviceReportMsg(String token, String station_id, int device_id, String device_type,
                                       DateModel model,
                                       final DataSource.Callback<SpReportMsgBean> callback) {
        // station_id and device_type are both Strings, so swapping them still compiles and only
        // fails on the server.
        Network.remote().spDeviceReportMsg(token, station_id, device_id, device_type, model)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 曲线设备列表
     */
    public static void deviceCurveList(String token, String station_id, String device_type,
                                       final DataSource.Callback<List<SpCurveDeviceBean>> callback) {
        // Takes the same arguments as deviceReportList but lists curve devices as
        // SpCurveDeviceBean entries.
        Network.remote().spDeviceCurveList(token, station_id, device_type)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 某一曲线详情
     */
    public static void deviceCurveDescMsg(String token, String station_id, int device_id, String device_type,
                                          DateModel model,
                                          final DataSource.Callback<SpCurveDeviceMsgBean> callback) {
        // Uses the same argument order as deviceReportMsg: station_id, device_id, device_type, then
        // the date range in model.
        Network.remote().spDeviceCurveMsg(token, station_id, device_id, device_type, model)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 环境设备列表
     */
    public static void environmentDeviceList(String token, String station_id,
                                             final DataSource.Callback<List<SpEnvironmentDeviceListBean>> callback) {
        // Lists the environment devices for one station, with no type filter.
        Network.remote().spEnvironmentDeviceList(token, station_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 环境监测详情-TPHY
     */
    public static void environmentTPHYList(String token, String station_id, String device_type,
                                           final DataSource.Callback<List<SPEnvironmentalTPHYDataBean>> callback) {
        // environmentTPHYList and environmentFloodList take identical arguments; only the endpoint
        // and the element type of the result differ.
        Network.remote().spEnvironmentTPHYList(token, station_id, device_type)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 环境监测详情-Flood
     */
    public static void environmentFloodList(String token, String station_id, String device_type,
                                            final DataSource.Callback<List<SPEnvironmentalFloodDataBean>> callback) {
        // The Flood counterpart of environmentTPHYList.
        Network.remote().spEnvironmentFloodList(token, station_id, device_type)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 某一曲线详情
     */
    public static void deviceTPHYCurveMsg(String token, String station_id, String tableId,
                                          DateModel model,
                                          final DataSource.Callback<SpCurveTphyValueBean> callback) {
        // Identifies the curve by tableId instead of device_id and device_type, and returns a single TPHY
        // value bean.
        Network.remote().spTPHYEchartsMsg(token, station_id, tableId, model)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 环境监测详情-报表
     */
    public static void environmentList(String token, String station_id, String device_type,
                                       final DataSource.Callback<List<SpEnvironmentListBean>> callback) {
        // Takes the same arguments as the TPHY and Flood lists and yields SpEnvironmentListBean
        // entries.
        Network.remote().spEnvironmentList(token, station_id, device_type)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 站综合评估
     */
    public static void spHealthStationMsgList(String token, String station_id,
                                              final DataSource.Callback<List<SpHealthBean>> callback) {
        // Yields the SpHealthBean entries for one station.
        Network.remote().spHealthStationMsgList(token, station_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 任务列表
     */
    public static void spTaskMsgList(String token, String station_id, String user_id,
                                     final DataSource.Callback<List<SpTaskMsgBean>> callback) {
        // user_id is passed as a String alongside the station id.
        Network.remote().spTaskMsgList(token, station_id, user_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 按状态的任务列表
     */
    public static void spTaskStatusMsgList(String token, String station_id, String user_id, String status,
                                           final DataSource.Callback<List<SpTaskMsgBean>> callback) {
        // Adds a status String to the spTaskMsgList arguments; the result type is the same
        // SpTaskMsgBean list.
        Network.remote().spTaskStatusMsgList(token, station_id, user_id, status)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 任务提交
     */
    public static void spTaskSubmit(String token, String station_id, String user_id,
                                    RequestBody file,
                                    final DataSource.Callback<List<SpTaskMsgBean>> callback) {
        // Sends the RequestBody built by the caller as the file. The reply is decoded as a list of
        // SpTaskMsgBean, the same type the task lists use.
        Network.remote().spTaskSubmit(token, station_id, user_id, file)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 历史任务
     */
    public static void spTaskHistoryMsgList(String token, String station_id, String user_id,
                                            final DataSource.Callback<List<SpHistoryDetailMsgBean>> callback) {
        // Takes the same arguments as spTaskMsgList and yields SpHistoryDetailMsgBean entries.
        Network.remote().spTaskHistoryMsgList(token, station_id, user_id)
                .enqueue(new BaseRspCallback<>(callback));
    }

    /**
     * 视频监控
     */
    public static void spMonitorMsgList(String token, String station_id,
                                        final DataSource.Callback<List<SpMonitorBean>> callback) {
        // Yields the SpMonitorBean entries for one station.
        Network.remote().spMonitorMsgList(token, station_id)
                .enqueue(new BaseRspCallback<>(callback));
    }


    /**
     * 自定义的写一个所以请求的基类回执
     *
     * @param <RspModel>
     */
    private static class BaseRspCallback<RspModel>
            implements Callback<BaseRspBean<RspModel>> {

        /**
         * The caller's callback. Each request creates its own BaseRspCallback, so one instance
         * serves exactly one call.
         */
        private DataSource.Callback<RspModel> mCallback;

        public BaseRspCallback(DataSource.Callback<RspModel> callback) {
            this.mCallback = callback;
        }

        /**
         * Retrofit calls this for every HTTP response, including error statuses. For those, body()
         * is null and the else branch reports failure.
         */
        @Override
        public void onResponse(Call<BaseRspBean<RspModel>> call, Response<BaseRspBean<RspModel>> response) {
            BaseRspBean<RspModel> rspBean = response.body();

            // Success needs both a decoded body and a code of 1. Code 0, code 2 or a null body all
            // take the failure branch with the same fixed message.
            if (rspBean != null && rspBean.getCode() == 1) {
                // May itself be null when the envelope carries no data, and is then passed on as
                // null.
                RspModel data = rspBean.getData();
                if (mCallback != null) {
                    mCallback.onDataLoaded(data);
                }
            } else {
                mCallback.onDataNotAvailable("请求失败");
            }

        }

        /**
         * Called when the request cannot complete, for example on a timeout or a decoding error.
         */
        @Override
        public void onFailure(Call<BaseRspBean<RspModel>> call, Throwable t) {
            boolean isNetWorkAvailable = NetworkUtils.isNetWorkAvailable(Factory.app());
            // When the network is available, the throwable's message is forwarded, which may be
            // null. Otherwise the fixed network error text replaces it.
            String msg = isNetWorkAvailable ? t.getMessage() : "网络异常";
            mCallback.onDataNotAvailable(msg);
        }
    }
}
