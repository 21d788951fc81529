/*
 * Requests a device report through AccountHelper, and the answer comes back through the
 * DataSource.Callback methods on this same object. A success without usable data ends in the
 * view's empty state, and a success with data hands the first listMap entry's data list to the
 * view. A failure hands its message to showError. Both callbacks first stop the optional
 * pull-to-refresh widget, then post the view call to the UI thread only while a view is attached.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpReportMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPDeviceReportMsgContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class SPDeviceReportMsgPresenter extends BasePresenter<SPDeviceReportMsgContract.View>
        implements
                   SPDeviceReportMsgContract.Presenter,
                   DataSource.Callback<SpReportMsgBean>
{
    private SmartPullableLayout refreshWidget;
    /**
     * Start time in milliseconds given with the widget; each callback passes
     * System.currentTimeMillis() minus this value to stopPullBehavior.
     */
    private long timeMillis;

    /**
     * Optional; call it before getDeviceReportMsg so the callbacks can stop this widget. Without
     * it refreshWidget stays null and the stop step is skipped.
     */
    public void setRefreshWidget(SmartPullableLayout refreshWidget, long timeMillis)
    {
        this.refreshWidget = refreshWidget;
        this.timeMillis = timeMillis;
    }

    @Override
    public void getDeviceReportMsg(String token,
                                   String stationId,
                                   int deviceId,
                                   String deviceType,
                                   DateModel dateModel)
    {
        AccountHelper.deviceReportMsg(token, stationId, deviceId, deviceType, dateModel, this);
    }

    @Override
    public void onDataLoaded(final SpReportMsgBean spReportMsgBean)
    {
        if (refreshWidget != null) {
            // Example: a timeMillis of 1000 and a callback at 1750 pass 750.
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        // Each test runs only if the earlier ones passed, so the chain never dereferences null. A
        // null bean, a null or empty listMap, a null first entry, or null or empty data all lead
        // to showEmpty.
        if (spReportMsgBean == null
            || spReportMsgBean.getListMap() == null
            || spReportMsgBean.getListMap()
                              .size() == 0
            || spReportMsgBean.getListMap()
                              .get(0) == null
            || spReportMsgBean.getListMap()
                              .get(0)
                              .getData() == null
            || spReportMsgBean.getListMap()
                              .get(0)
                              .getData()
                              .size() == 0) {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override public void call()
                    {
                        getView().showEmpty();
                    }
                });
            }
        } else {
            if (isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call()
                    {
                        // Only the first listMap entry is shown; any further entries are ignored.
                        getView().onDeviceReportMsgLoader(spReportMsgBean.getListMap()
                                                                         .get(0)
                                                                         .getData());
                    }
                });
            }
        }
    }

    /**
     * The widget is stopped the same way as on success, and the failure text goes straight to
     * showError.
     */
    @Override public void onDataNotAvailable(final String strRes)
    {
        if (refreshWidget != null) {
            refreshWidget.stopPullBehavior(System.currentTimeMillis() - timeMillis);
        }
        if (isAttach()) {
            Run.onUiAsync(new Action() {
                @Override public void call()
                {
                    getView().showError(strRes);
                }
            });
        }
    }
}
