/*
 * The presenter starts a health load for a station by token; the view receives the resulting list
 * of SpHealthBean.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

import com.bignerdranch.android.fardimension.service.entity.bean.SpHealthBean;

import java.util.List;

public interface SPHealthAssessmentContract {
    interface View extends BaseContract.View{
        void onSpHealthLoaderSuccess(List<SpHealthBean> spHealthBeanList);
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void onSpHealthLoader(String token, String stationId);
    }
}
