/*
 * Requests detailed curve data for a device over a date model through CurveHelper and carries a
 * first-load flag through to the view. The response is reduced to the first entry of its list map,
 * or to null when that entry or its data is missing or empty. The result is delivered on the UI
 * thread together with the flag.
 */
package com.bignerdranch.android.fardimension.service.presenter;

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
     * @param token           用户令牌
     * @param stationId       站点编号
     * @param deviceId        获取数据的设备编号
     * @param deviceType      设备类型
     * @param model           日期
     * @param isFirstInstance 是否是第一次加载
     */
    @Override
    public void getDeviceCurveDescMsg(String token, String stationId, int deviceId, String deviceType, DateModel model, boolean isFirstInstance) {
        // All request values, including isFirstInstance, are passed on unchanged, with this
        // presenter as the callback.
        CurveHelper.deviceCurveDescMsg(token, stationId, deviceId, deviceType, model, isFirstInstance, this);
    }

    @Override
    public void onDataLoaded(final SpCurveDeviceMsgBean spCurveDeviceMsgBean, final boolean isLoaderFirst, String params) {
        // 先判断数据对象是否有数据
        if (spCurveDeviceMsgBean == null || spCurveDeviceMsgBean.getListMap() == null || spCurveDeviceMsgBean.getListMap().size() == 0 || spCurveDeviceMsgBean.getListMap().get(0) == null
                || spCurveDeviceMsgBean.getListMap().get(0).getData() == null || spCurveDeviceMsgBean.getListMap().get(0).getData().size() == 0) {
            // The checks run in order so that later ones never touch a null: bean, list map, its
            // size, first element, that element's data, then the data size. If any check fails,
            // null is sent to the view.
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // Empty results reuse the loader callback with null instead of a separate
                        // empty callback, so the view must handle null.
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
                        // Only element 0 of the list map is passed; any further entries are
                        // dropped.
                        getView().onDeviceCurveDescMsgLoader(spCurveDeviceMsgBean.getListMap().get(0), isLoaderFirst);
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
                    // The error text goes to the view as received, without translation.
                    getView().showError(strRes);
                }
            });
        }
    }


}
