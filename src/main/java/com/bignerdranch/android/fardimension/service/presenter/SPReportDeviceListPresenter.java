/*
 * Requests the report device list through AccountHelper and posts one view call to the UI thread
 * while a view is attached. Empty and failed results are reported through the contract's own
 * onSpReportDeviceListIsEmpty and onSpReportDeviceListIsError rather than showEmpty and showError.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.service.entity.bean.SpReportDeviceBean;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPReportDeviceContract;

import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

//报表设备列表
public class SPReportDeviceListPresenter extends BasePresenter<SPReportDeviceContract.View>
        implements SPReportDeviceContract.Presenter,
        DataSource.Callback<List<SpReportDeviceBean>>
{
    /**
     * Requests the report device list filtered by stationId and deviceType.
     */
    @Override
    public void getSpReportDeviceList(String token, String stationId, String deviceType)
    {
        // This object receives the result in onDataLoaded or onDataNotAvailable.
        AccountHelper.deviceReportList(token, stationId, deviceType, this);
    }

    @Override
    public void onDataLoaded(final List<SpReportDeviceBean> spReportDeviceBeans)
    {
        // Null and empty lists both end in onSpReportDeviceListIsEmpty.
        if(spReportDeviceBeans==null||spReportDeviceBeans.size()==0){
            if(isAttach()){
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        getView().onSpReportDeviceListIsEmpty();
                    }
                });
            }
        }else{
            if(isAttach()){
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        // A non-empty list is forwarded as received.
                        getView().onSpReportDeviceListLoader(spReportDeviceBeans);
                    }
                });
            }
        }
    }

    /**
     * The failure text is passed to the view unchanged.
     */
    @Override
    public void onDataNotAvailable(final String strRes)
    {
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call()
                {
                    getView().onSpReportDeviceListIsError(strRes);
                }
            });
        }
    }
}
