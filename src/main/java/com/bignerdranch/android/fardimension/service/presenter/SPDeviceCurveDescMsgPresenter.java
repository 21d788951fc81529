package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceDescMsgBean;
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


    private SmartPullableLayout refreshWidget;
    // 刷新开始的时间
    private long timeMillis;


    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis) {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }


    /**
     * 传递过去所有需要的请求参数
     *
     * @param deviceId     获取数据的设备编号
     * @param fixBeginTime 获取数据的开始时间
     * @param startRecord  0
     * @param dStatus      获取当前设备的状态
     * @param model        日期
     */
    @Override
    public void getDeviceCurveDescMsg(String deviceId, String fixBeginTime, int startRecord, String dStatus, DateModel model) {
        AccountHelper.deviceCurveDescMsg(deviceId, fixBeginTime, startRecord, dStatus, model, this);
    }

    @Override
    public void onDataLoaded(final SpCurveDeviceMsgBean spCurveDeviceMsgBean) {
        if (refreshWidget != null) {
            long elapsedTime = System.currentTimeMillis() - timeMillis;
            refreshWidget.stopPullBehavior(elapsedTime);
        }
        // 先判断数据对象是否有数据
        if (spCurveDeviceMsgBean == null || spCurveDeviceMsgBean.getListMap() == null || spCurveDeviceMsgBean.getListMap().size() == 0 || spCurveDeviceMsgBean.getListMap().get(0) == null
                || ((SpCurveDeviceDescMsgBean) spCurveDeviceMsgBean.getListMap().get(0)).getData() == null || ((SpCurveDeviceDescMsgBean) spCurveDeviceMsgBean.getListMap().get(0)).getData().size() == 0) {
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
                        getView().onDeviceCurveDescMsgLoader((SpCurveDeviceDescMsgBean) spCurveDeviceMsgBean.getListMap().get(0));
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
