package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceDescMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.helper.CurveHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPCurveTphyValueThreeContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 加载设备曲线详细信息
 */

public class SPCurveTphyValueThreePresenter extends BasePresenter<SPCurveTphyValueThreeContract.View> implements SPCurveTphyValueThreeContract.Presenter, DataSource.CallbackCurve<SpCurveDeviceMsgBean> {


    /**
     * 传递过去所有需要的请求参数
     *
     * @param deviceId        获取数据的设备编号
     * @param fixBeginTime    获取数据的开始时间
     * @param startRecord     0
     * @param dStatus         获取当前设备的状态
     * @param model           日期
     * @param isFirstInstance 是否是第一次加载
     */
    @Override
    public void getDeviceCurveDescMsg(String deviceId, String fixBeginTime, int startRecord, String dStatus, DateModel model, boolean isFirstInstance) {
        CurveHelper.deviceCurveDescMsg(deviceId, fixBeginTime, startRecord, dStatus, model, isFirstInstance, this);
    }

    @Override
    public void onDataLoaded(final SpCurveDeviceMsgBean spCurveDeviceMsgBean, final boolean isLoaderFirst, String deviceId) {
        // 先判断数据对象是否有数据
        if (spCurveDeviceMsgBean == null || spCurveDeviceMsgBean.getListMap() == null || spCurveDeviceMsgBean.getListMap().size() == 0 || spCurveDeviceMsgBean.getListMap().get(0) == null
                || ((SpCurveDeviceDescMsgBean) spCurveDeviceMsgBean.getListMap().get(0)).getData() == null || ((SpCurveDeviceDescMsgBean) spCurveDeviceMsgBean.getListMap().get(0)).getData().size() == 0) {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().onDeviceCurveDescMsgLoader(null, isLoaderFirst);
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
                        getView().onDeviceCurveDescMsgLoader((SpCurveDeviceDescMsgBean) spCurveDeviceMsgBean.getListMap().get(0), isLoaderFirst);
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
