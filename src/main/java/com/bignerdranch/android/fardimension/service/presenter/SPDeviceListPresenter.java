/*
 * Requests a station's device list through AccountHelper and reports it to the view as loaded,
 * empty or failed. Each view call is posted to the UI thread after an attachment check.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpAllDeviceBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPDeviceListContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 用于加载设备的列表
 */

public class SPDeviceListPresenter extends BasePresenter<SPDeviceListContract.View> implements SPDeviceListContract.Presenter, DataSource.Callback<List<SpAllDeviceBean>> {


    @Override
    public void getSpDeviceList(String token, String stationId) {
        // The presenter is the callback for this request, answered by one of the two methods
        // below.
        AccountHelper.deviceList(token, stationId, this);
    }

    @Override
    public void onDataLoaded(final List<SpAllDeviceBean> spAllDeviceBeanList) {
        // 先判断数据对象是否有数据
        if (spAllDeviceBeanList == null || spAllDeviceBeanList.size() == 0) {
            // Null and zero-size lists both take the empty path and never reach
            // onSpDeviceListLoader.
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        getView().onSpDeviceListIsEmpty();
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
                        // The non-empty list is passed through as received.
                        getView().onSpDeviceListLoader(spAllDeviceBeanList);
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
        // If the view is already detached when the error arrives, nothing is posted and the
        // failure is dropped.
        if (isAttach()) {
            // 运行在UI线程
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getView().onSpDeviceListIsError(strRes);
                }
            });
        }
    }


}
