/*
 * Fetches curve values for a device and date through CurveHelper and routes the result to one of
 * three view callbacks, chosen by a flag. setNeedChangeView stores the chart and flag before a
 * request. The flag read when the response arrives decides whether the current, chosen or
 * nearly-time handler draws into that chart. View calls run on the UI thread after attachment
 * checks.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveTphyValueBean;
import com.bignerdranch.android.fardimension.service.helper.CurveHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.SPCurveTphyValueContract;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * 加载设备曲线数值
 */

public class SPCurveTphyValuePresenter extends BasePresenter<SPCurveTphyValueContract.View> implements SPCurveTphyValueContract.Presenter, DataSource.CallbackCurve<SpCurveTphyValueBean> {

    // 给定一个刷新标志
    public static final int CURRENT_TIME = 0;
    public static final int CHOOSE_TIME = 1;
    public static final int NEARLY_TIME = 2;
    public static final int CONTINUOUS_TIME = 3;


    /**
     * The chart is handed back to the view along with the data. Each setNeedChangeView call
     * overwrites it, so a later call made before a response arrives changes where the earlier
     * response is drawn.
     */
    private EChartView mLineCharts;
    // 0:代表当前时间，1：代表选择的时间，2：代表最近的时间
    private int mFlag;


    /**
     * Call this before getSpCurveValue, since onDataLoaded reads these fields only when the
     * response arrives.
     */
    public void setNeedChangeView(EChartView lineCharts, int flag, String date) {
        this.mLineCharts = lineCharts;
        this.mFlag = flag;
    }

    @Override
    public void getSpCurveValue(String token, String stationId, String deviceId, String date, boolean isLoader) {
        // The date and isLoader values are forwarded unchanged, with this presenter as the curve
        // callback.
        CurveHelper.deviceTPHYCurveMsg(token, stationId, deviceId, date, isLoader, this);
    }

    @Override
    public void onDataLoaded(final SpCurveTphyValueBean spCurveTphyValueBean, final boolean isLoaderFirst, final String date) {
        if (isAttach()) {
            // 运行在UI线程
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    if (isAttach()) {
                        // mFlag is read when the action runs on the UI thread; for example, flag 1
                        // calls the choose handler. Only the NEARLY_TIME branch also receives
                        // isLoaderFirst.
                        switch (mFlag) {
                            case CURRENT_TIME:
                                getView().onSpCurveValueCurrentLoaderSuccess(spCurveTphyValueBean, mLineCharts, date);
                                break;
                            case CHOOSE_TIME:
                                getView().onSpCurveValueChooseLoaderSuccess(spCurveTphyValueBean, mLineCharts, date);
                                break;
                            case NEARLY_TIME:
                                getView().onSpCurveValueNearlyLoaderSuccess(spCurveTphyValueBean, mLineCharts, date, isLoaderFirst);
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        if (isAttach()) {
            // 运行在UI线程
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    if (isAttach()) {
                        getView().showError(strRes);
                    }
                }
            });
        }
    }
}
