/*
 * Declares the server's REST endpoints as a Retrofit interface, which Network.remote() turns into
 * a proxy; each method returns a Call that the caller must execute or enqueue. Most paths carry
 * the session token and station id as path segments, and most responses are wrapped in BaseRspBean
 * with the payload as its type argument, while changePassword returns a raw String. Form-encoded
 * methods send @Field values, and @Body parameters go through the Gson converter registered in
 * Network. Some paths are shared: getHisWorkCard is sent with no body, with a "data" field or with
 * a raw RequestBody.
 */
package com.bignerdranch.android.fardimension.service.net;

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

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 网络请求的发起的dispatchReceiver
 */

public interface RemoteService {
    // 用户登录
    @FormUrlEncoded
    @POST("user/login")
    Call<BaseRspBean<LoginBean>> accountLogin(@Field("username") String userName, @Field("password") String passWord);

    /**
     * 用户拥有的电站列表
     * @param token
     * @return
     */
    @GET("user/getStationInfo/{token}")
    Call<BaseRspBean<List<StationListBean>>> stationListInfo(@Path("token") String token);

    /**
     * 已登录电站具体信息
     * @param token
     * @param stationId
     * @return
     */
    @GET("user/getOwnerInfo/{token}/{stationId}")
    Call<BaseRspBean<StationInfoBean>> stationDescInfo(@Path("token") String token, @Path("stationId") String stationId);

    /**
     * 电站相关资料 --> 电站拥有的视频列表
     * @param token
     * @param stationId
     * @return
     */
    @GET("video/getReviseVideo/{token}/{stationId}")
    Call<BaseRspBean<List<SpMonitorBean>>> spMonitorMsgList(@Path("token") String token, @Path("stationId") String stationId);

    //============================================================================
    // 以下为移动端我的页面接口
    /**
     * 我的页面，用户相关信息
     * @param token
     * @return
     */
    @GET("user/getUserOwnerInfo/{token}")
    Call<BaseRspBean<AccountInfoBean>> accountInfo(@Path("token") String token);

    /**
     * 我的模块--> 电站拥有的功能界面目录
     * @param token
     * @return
     */
    @GET("user/powerList/{token}/{stationId}")
    Call<BaseRspBean<List<StationAppPerBean>>> stationAppPerInfo(@Path("token") String token, @Path("stationId") String stationId);

    // --------以下为修改账户相关接口
    /**
     * 账号密码修改 --> 更新用户信息
     * @param token
     * @param userName 用户名
     * @param password 原始密码
     * @param newPassword 新密码
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo/{token}")
    Call<String> changePassword(@Path("token") String token, @Field("userName") String userName,
                                       @Field("password") String password, @Field("newPassword") String newPassword);

    /**
     * 退出当前账号 --> 删除用户信息
     * @param token
     * @return
     */
    @GET("user/removeUserInfo/{token}")
    Call<BaseRspBean<String>> destroyAccount(@Path("token") String token);

    //============================================================================
    // 以下为移动端功能页面 --> 生产自动化接口
    // 故障录波界面--> 申请主机端录波数据结果查询
    @FormUrlEncoded
    @POST("ied/atStationGetEsList/{token}")
    Call<BaseRspBean<String>> esStationList(@Path("token") String token, @Field("stationId") String stationId);

    // 功能界面--> 设备巡检--> 解析设备Id,调用该接口
    @GET("ied/getIedInfo/{token}/{stationId}")
    Call<BaseRspBean<List<SpAllDeviceBean>>> spDeviceList(@Path("token") String token, @Path("stationId") String stationId);

    // 设备巡检--> 遥测值模块接口 --> AC-BUS-Line-DC
    @GET("ied/getIedAnaInfo/{token}/{stationId}/{deviceId}")
    Call<BaseRspBean<List<SpTelemeterDeviceMsgBean>>> spDeviceTelemeterMsg(@Path("token") String token, @Path("stationId") String stationId, @Path("deviceId") int deviceId);

    // 遥测值模块下的具体接口
    @POST("ied/atStationGetEsList/{token}/{stationId}")
    Call<BaseRspBean<List<SpEnvironmentDeviceListBean>>> spEnvironmentDeviceList(@Path("token") String token,
                                                                          @Path("stationId") String stationId);

    @GET("ied/atStationIdAndTypeGetAnaData/{token}/{stationId}/{params}")
    Call<BaseRspBean<List<SpEnvironmentListBean>>> spEnvironmentList(@Path("token") String token, @Path("stationId") String stationId, @Path("params") String params);

    // 设备巡检--> 环境量模块接口 --> TPHY-Flood 1--> 响应值--> 数字值
    @GET("ied/getSensorTypeInfoDgt/{token}/{stationId}/{params}")
    Call<BaseRspBean<List<SPEnvironmentalFloodDataBean>>> spEnvironmentFloodList(@Path("token") String token, @Path("stationId") String stationId, @Path("params") String params);

    // 设备巡检--> 环境量模块接口 --> TPHY-Flood 1--> 数据库数组--> 类型解析值
    @GET("ied/getSensorTypeInfo/{token}/{stationId}/{params}")
    Call<BaseRspBean<List<SPEnvironmentalTPHYDataBean>>> spEnvironmentTPHYList(@Path("token") String token, @Path("stationId") String stationId, @Path("params") String params);

    // 设备巡检--> 环境量模块接口 --> TPHY-Flood 1--> 数据库数组--> 类型解析值--> 曲线
    @POST("ied/getSensorTypecurve/{token}/{stationId}/{params}")
    Call<BaseRspBean<SpCurveTphyValueBean>> spTPHYEchartsMsg(@Path("token") String token, @Path("stationId") String stationId, @Path("params") String params, @Body DateModel dateModel);

    // 设备巡检--> 通信工况接口
    @GET("ied/getIedDgtInfo/{token}/{stationId}/{deviceId}")
    Call<BaseRspBean<List<SpCommunicationDeviceMsgBean>>> spDeviceCommunicationMsg(@Path("token") String token, @Path("stationId") String stationId, @Path("deviceId") int deviceId);

    // 设备巡检--> 曲线接口
    @POST("curve/getIedInfoType/{token}/{stationId}/{params}")
    Call<BaseRspBean<List<SpCurveDeviceBean>>> spDeviceCurveList(@Path("token") String token, @Path("stationId") String stationId, @Path("params") String params);

    // 设备巡检--> 曲线接口--> 获取波形数据库名称
    @POST("curve/getflowList/{token}/{stationId}/{deviceId}/{params}")
    Call<BaseRspBean<SpCurveDeviceMsgBean>> spDeviceCurveMsg(@Path("token") String token, @Path("stationId") String stationId, @Path("deviceId") int deviceId, @Path("params") String params, @Body DateModel dateModel);

    // 设备巡检--> 报告接口
    @POST("report/getIedInfoType/{token}/{stationId}/{params}")
    Call<BaseRspBean<List<SpReportDeviceBean>>> spDeviceReportList(@Path("token") String token, @Path("stationId") String stationId, @Path("params") String params);

    // 设备巡检--> 报告接口--> 获取报告详情
    @POST("report/getflowList/{token}/{stationId}/{deviceId}/{params}")
    Call<BaseRspBean<SpReportMsgBean>> spDeviceReportMsg(@Path("token") String token, @Path("stationId") String stationId, @Path("deviceId") int deviceId, @Path("params") String params, @Body DateModel dateModel);

    // 工作票接口
    @POST("devops/getHisWorkCard/{token}/{stationId}/{userId}")
    Call<BaseRspBean<List<SpTaskMsgBean>>> spTaskMsgList(@Path("token") String token, @Path("stationId") String stationId, @Path("userId") String userId);

    // 工作票接口--> 按类别获取任务
    @FormUrlEncoded
    @POST("devops/getHisWorkCard/{token}/{stationId}/{userId}")
    Call<BaseRspBean<List<SpTaskMsgBean>>> spTaskStatusMsgList(@Path("token") String token, @Path("stationId") String stationId, @Path("userId") String userId, @Field("data") String data);

    // 工作票接口-->获取任务详情
    @POST("devops/getHisWorkCardEvent/{token}/{stationId}/{userId}")
    Call<BaseRspBean<List<SpHistoryDetailMsgBean>>> spTaskHistoryMsgList(@Path("token") String token, @Path("stationId") String stationId, @Path("userId") String userId);

    // 工作票接口-->提交抄录信息
    @POST("devops/getHisWorkCard/{token}/{stationId}/{userId}")
    Call<BaseRspBean<List<SpTaskMsgBean>>> spTaskSubmit(@Path("token") String token, @Path("stationId") String stationId, @Path("userId") String userId, @Body RequestBody requestBody);

    // 功能界面--> 事件报警接口
    @POST("event/atStationIdsGetAlarmEvents/{token}")
    Call<BaseRspBean<SpStationAllAlertMsgBean>> spStationAllAlertMsg(@Path("token") String token);

    // 事件报警接口--> 单设备接口报警信息
    @POST("event/getHisEventKnowFlag/{token}/{stationId}")
    Call<BaseRspBean<List<SpStationAlertMsgBean>>> spStationAlertMsg(@Path("token") String token, @Path("stationId") String stationId);

    // 事件报警接口--> 单设备接口确定事件
    @POST("event/updateEvt/{token}/{stationId}/{index}")
    Call<BaseRspBean<String>> spStationAlertMsgConfirm(@Path("token") String token, @Path("stationId") String stationId, @Path("index") String index);

    // 功能界面--> 设备健康接口--> 获取电站下所有设备列表
    @GET("ied/getIedInfo/{token}/{stationId}")
    Call<BaseRspBean<List<SpHealthBean>>> spHealthStationMsgList(@Path("token") String token, @Path("stationId") String stationId);
}
