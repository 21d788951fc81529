/*
 * Loads the communication message list for a station's device through AccountHelper and reports it
 * to the view as empty, loaded or error. An optional pull-to-refresh widget and its start time,
 * set through setRefreshWidget before the request, are used to stop the refresh animation when any
 * response arrives. View calls are posted to the UI thread.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCommunicationDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPCommunicationDeviceMsgContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 用于加载设备通讯信息列表
 */

public class SPCommunicationDeviceMsgPresenter extends BasePresenter<SPCommunicationDeviceMsgContract.View> implements SPCommunicationDeviceMsgContract.Presenter, DataSource.Callback<List<SpCommunicationDeviceMsgBean>> {

    /**
     * Stays null unless setRefreshWidget was called; both callbacks skip the stop step when it is
     * null.
     */
    private SmartPullableLayout refreshWidget;
     // 刷新开始的时间
    private long timeMillis;


    /**
     * Call this before getSpCommunicationDeviceMsg so the elapsed time is measured from the start
     * of the refresh.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    /**
     * 加载设备通讯信息列表
     *
     * @param token     用户令牌
     * @param stationId 站点编号
     * @param deviceId  设备编号
     */
    @Override
    public void getSpCommunicationDeviceMsg(String token, String stationId, int deviceId) {
        AccountHelper.deviceCommunicationMsg(token, stationId, deviceId, this);
    }


    @Override
    public void onDataLoaded(final List<SpCommunicationDeviceMsgBean> spCommunicationDeviceMsgBeans) {
        if (refreshWidget != null) {
            // Time since the refresh began: a start of 1000 ms and a response at 1800 ms gives
            // 800, which is handed to the widget's stop call. This runs on the callback thread,
            // before any UI post.
            long elapsedTime = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(elapsedTime);
        }
        // 先判断数据对象是否有数据
        if (spCommunicationDeviceMsgBeans == null || spCommunicationDeviceMsgBeans.size() == 0) {
            // A null list and a zero-size list are treated the same way and shown as empty.
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().showEmpty();
                    }
                });

            }
        } else {
            // 加载结果成功
            if (isAttach()) {
                // 运行在UI线程
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().onSpCommunicationDeviceMsgLoader(spCommunicationDeviceMsgBeans);
                    }
                });
            }
        }
    }


    /**
     * 网络请求失败，提示错误
     *
     * @param strRes
     */
    @Override
    public void onDataNotAvailable(final String strRes) {
        // Errors also stop the refresh, so the widget does not keep running after a failed
        // request.
        if(refreshWidget!=null) {
            long elapsedTime = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(elapsedTime);
        }
        if (isAttach()) {
            // 运行在UI线程
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getView().showError(strRes);
                }
            });
        }
    }


}
