package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveTphyValueBean;

/**
 * Three success callbacks, each passing the chart to draw into. Only the first carries the date
 * and isLoaderFirst; the other two carry an equipment id.
 */
public interface SPCurveTphyValueContract {
    interface View extends BaseContract.View{
        void onSpCurveValueNearlyLoaderSuccess(SpCurveTphyValueBean  data, EChartView mChart, String date,boolean isLoaderFirst);
        void onSpCurveValueCurrentLoaderSuccess(SpCurveTphyValueBean spCurveTphyValueBean, EChartView mChat, String equipmentId);

        void onSpCurveValueChooseLoaderSuccess(SpCurveTphyValueBean spCurveTphyValueBean, EChartView mChat, String equipmentId);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void getSpCurveValue(String token, String stationId, String equipmentId, String flag,boolean isLoaderFirst);
    }
}
