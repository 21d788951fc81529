/*
 * Requests the list of curve devices for a station and device type through AccountHelper. Empty,
 * loaded or failed results go to the view on the UI thread, each guarded by an attachment check
 * made before posting.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPCurveDeviceContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 用于加载曲线设备的列表
 */

public class SPCurveDeviceListPresenter extends BasePresenter<SPCurveDeviceContract.View> implements SPCurveDeviceContract.Presenter, DataSource.Callback<List<SpCurveDeviceBean>> {


    /**
     * @param token       用户令牌
     * @param stationId   站点编号
     * @param deviceType  设备类型
     */
    @Override
    public void getSpCurveDeviceList(String token, String stationId, String deviceType) {
        // The presenter itself is the callback, so the result arrives in onDataLoaded or
        // onDataNotAvailable.
        AccountHelper.deviceCurveList(token, stationId, deviceType, this);
    }

    @Override
    public void onDataLoaded(final List<SpCurveDeviceBean> spCurveDeviceBeans) {
        // 先判断数据对象是否有数据
        if (spCurveDeviceBeans == null || spCurveDeviceBeans.size() == 0) {
            // Null and empty lists both go to onSpCurveDeviceListIsEmpty rather than to the loader
            // callback.
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().onSpCurveDeviceListIsEmpty();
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
                        // The list is passed on as received, with no filtering.
                        getView().onSpCurveDeviceListLoader(spCurveDeviceBeans);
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
        // Failure text goes to the list-specific error callback, not to a generic showError.
        if (isAttach()) {
            // 运行在UI线程
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getView().onSpCurveDeviceListIsError(strRes);
                }
            });
        }
    }


}
