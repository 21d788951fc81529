/*
 * Loads detailed curve data for one device over a date model through AccountHelper. It shows the
 * first entry of the list map, an empty state or an error on the view. An optional pull-to-refresh
 * widget, set with its start time before the request, is stopped on every response using the
 * elapsed milliseconds. View calls run on the UI thread after an attachment check.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPDeviceCurveDescMsgContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 加载设备曲线详细信息
 */

public class SPDeviceCurveDescMsgPresenter extends BasePresenter<SPDeviceCurveDescMsgContract.View> implements SPDeviceCurveDescMsgContract.Presenter, DataSource.Callback<SpCurveDeviceMsgBean> {


    /**
     * Stays null unless setRefreshWidget was called; in that case both callbacks skip stopping a
     * refresh.
     */
    private SmartPullableLayout refreshWidget;
    // 刷新开始的时间
    private long timeMillis;


    /**
     * Stores the widget and the time the refresh began. Call this before getDeviceCurveDescMsg so
     * the elapsed time is measured correctly.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }


    /**
     * 传递过去所有需要的请求参数
     *
     * @param token        用户令牌
     * @param stationId    站点编号
     * @param deviceId     获取数据的设备编号
     * @param deviceType   设备类型
     * @param model        日期
     */
    @Override
    public void getDeviceCurveDescMsg(String token, String stationId, int deviceId, String deviceType, DateModel model) {
        // The presenter passes itself as the callback for this single-result request.
        AccountHelper.deviceCurveDescMsg(token, stationId, deviceId, deviceType, model, this);
    }

    @Override
    public void onDataLoaded(final SpCurveDeviceMsgBean spCurveDeviceMsgBean) {
        if (refreshWidget != null) {
            // For a start of 5000 ms and a response at 5300 ms, the widget receives 300. This
            // happens before the data checks, so it runs even when the result is empty.
            long elapsedTime = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(elapsedTime);
        }
        // 先判断数据对象是否有数据
        if (spCurveDeviceMsgBean == null || spCurveDeviceMsgBean.getListMap() == null || spCurveDeviceMsgBean.getListMap().size() == 0 || spCurveDeviceMsgBean.getListMap().get(0) == null
                || spCurveDeviceMsgBean.getListMap().get(0).getData() == null || spCurveDeviceMsgBean.getListMap().get(0).getData().size() == 0) {
            // A missing or empty value at any level, from the bean down to the first entry's data
            // list, leads to showEmpty. The checks short-circuit in order.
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
                        // Only the first list-map entry reaches the view.
                        getView().onDeviceCurveDescMsgLoader(spCurveDeviceMsgBean.getListMap().get(0));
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
        if (refreshWidget != null) {
            long elapsedTime = System.currentTimeMillis() - timeMillis;
            // Failures stop the refresh the same way successes do, so the widget never waits on an
            // error.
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
