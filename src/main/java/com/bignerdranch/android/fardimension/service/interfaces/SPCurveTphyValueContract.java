/*
 * The presenter loads curve values for one station, equipment id and date. The view receives them
 * together with the EChartView to draw into.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveTphyValueBean;

/**
 * Three success callbacks, each passing the chart to draw into and the date. Only the first
 * carries isLoaderFirst.
 */
public interface SPCurveTphyValueContract {
    interface View extends BaseContract.View{
        void onSpCurveValueNearlyLoaderSuccess(SpCurveTphyValueBean  data, EChartView chart, String date,boolean isLoaderFirst);
        void onSpCurveValueCurrentLoaderSuccess(SpCurveTphyValueBean spCurveTphyValueBean, EChartView chart, String date);

        void onSpCurveValueChooseLoaderSuccess(SpCurveTphyValueBean spCurveTphyValueBean, EChartView chart, String date);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        /**
         * This takes a single date plus isLoaderFirst; which of the view's callbacks gets the
         * result is left to the presenter and is not fixed by this interface.
         */
        void getSpCurveValue(String token, String stationId, String equipmentId, String date,boolean isLoaderFirst);
    }
}
