/*
 * Fetches which station features the account may use, turns the first returned bean into twelve
 * labelled feature tiles, reorders them by their status values and hands the list to the view. A
 * request shows the loading state, then the data-source callback ends in exactly one of the view's
 * empty, loaded or error states. Every view call is posted to the UI thread, and attachment is
 * checked both before posting and again inside the posted action.
 */
package com.bignerdranch.android.fardimension.service.presenter;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.service.entity.bean.StationAppPerBean;
import com.bignerdranch.android.fardimension.service.entity.model.FeaturesModel;
import com.bignerdranch.android.fardimension.service.helper.AccountHelper;
import com.bignerdranch.android.fardimension.service.interfaces.DataSource;
import com.bignerdranch.android.fardimension.service.interfaces.StationAppPerContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class StationAppPerPresenter extends BasePresenter<StationAppPerContract.View>
        implements StationAppPerContract.Presenter, DataSource.Callback<List<StationAppPerBean>>{

    @Override
    public void getStationAppPer(String token,String stationId) {
        if(isAttach()) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // The view can detach between posting and running the action, so attachment is
                    // checked again here.
                    if (isAttach()) {
                        getView().showLoading();
                    }
                }
            });
        }
        // The request is sent even when no view is attached; results come back through this
        // object's onDataLoaded or onDataNotAvailable.
        AccountHelper.stationAppPerInfo(token,stationId,this);
    }

    @Override
    public void onDataLoaded(List<StationAppPerBean> stationAppPerBeans) {
        // Only the first bean is read, so a null list, an empty list or a null first element all
        // count as empty.
        if(stationAppPerBeans == null || stationAppPerBeans.size() == 0 || stationAppPerBeans.get(0) == null){
            if(isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        if (isAttach()) {
                            getView().showEmpty();
                        }
                    }
                });
            }
        }else {

            StationAppPerBean stationAppPerBean = stationAppPerBeans.get(0);
            List<FeaturesModel> mModelList = new ArrayList<>();
            // Each tile pairs a fixed label and icon with the matching status from the bean; this
            // insertion order is the tie-break order after sorting.
            mModelList.add(new FeaturesModel("主接线图",R.drawable.ic_station_main_diagram,stationAppPerBean.getMainSvg()));
            mModelList.add(new FeaturesModel("遥测监测",R.drawable.ic_station_telemetry,stationAppPerBean.getRealYc()));
            mModelList.add(new FeaturesModel("遥信监测",R.drawable.ic_station_telesignalling,stationAppPerBean.getRealYx()));
            mModelList.add(new FeaturesModel("告警事件",R.drawable.ic_station_intelligent_alarm,stationAppPerBean.getWarnEvent()));
            mModelList.add(new FeaturesModel("报表统计",R.drawable.ic_station_report,stationAppPerBean.getTableCalc()));
            mModelList.add(new FeaturesModel("曲线发布",R.drawable.ic_station_curve,stationAppPerBean.getCureCalc()));
            mModelList.add(new FeaturesModel("运维检修",R.drawable.ic_station_operation_maintenance,stationAppPerBean.getLookRepair()));
            mModelList.add(new FeaturesModel("视频监控",R.drawable.ic_station_video_surveillance,stationAppPerBean.getVideoManger()));
            mModelList.add(new FeaturesModel("环境监测",R.drawable.ic_station_environmental_monitor,stationAppPerBean.getEnvironMonitor()));
            mModelList.add(new FeaturesModel("健康评估",R.drawable.ic_station_health_assessment,stationAppPerBean.getHealthEval()));
            mModelList.add(new FeaturesModel("能耗管理",R.drawable.ic_station_energy_management,stationAppPerBean.getPowerManager()));
            mModelList.add(new FeaturesModel("用户管理",R.drawable.ic_station_user_management,stationAppPerBean.getUserManager()));

            // Sorts ascending by status, which is compared as a float parsed from its text form.
            // Collections.sort is stable, so tiles with equal status keep the order they were
            // added in.
            Collections.sort(mModelList, new Comparator<FeaturesModel>() {
                @Override
                public int compare(FeaturesModel o1, FeaturesModel o2) {

                    if (Float.parseFloat(String.valueOf(o1.getStatus())) > Float.parseFloat(String.valueOf(o2.getStatus()))) {
                        return 1;
                    }else if (Float.parseFloat(String.valueOf(o1.getStatus()))<Float.parseFloat(String.valueOf(o2.getStatus()))) {
                        return -1;
                    }else {
                        return 0;
                    }

                }
            });

            // Declared final so the posted Action can capture it.
            final List<FeaturesModel> orderedModelList = new ArrayList<>();

            // Zero-status tiles are appended, while a nonzero status is read as a 1-based
            // position, clamped to the current size. For sorted statuses 0,0,1,2,3 (tiles A to E),
            // the list builds as [A], [A,B], [C,A,B], [C,D,A,B], [C,D,E,A,B]. Nonzero statuses
            // therefore lead and zeros go last. A nonzero status must be at least 1, since
            // status-1 becomes a list index.
            for (FeaturesModel featuresModel : mModelList) {
                if(featuresModel.getStatus() == 0) {
                    orderedModelList.add(featuresModel);
                }else {
                    orderedModelList.add(Math.min(featuresModel.getStatus()-1, orderedModelList.size()),featuresModel);
                }
            }

            if(isAttach()) {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        if (isAttach()) {
                            getView().onStationAppPerLoader(orderedModelList);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDataNotAvailable(final String strRes) {
        if(isAttach()) {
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
