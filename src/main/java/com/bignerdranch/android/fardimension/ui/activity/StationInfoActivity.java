/*
 * Two requests start from initData, both with the token and the station id that
 * StationListActivity stored in Account. The station info reply fills the three header texts
 * directly. The permission reply drives the UILoader status and fills the feature grid. mAdapter
 * is assigned only in createSuccessView, so the grid has to be built before onStationAppPerLoader
 * runs. A tap on a cell opens a screen chosen by the cell's label text.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.service.entity.bean.StationInfoBean;
import com.bignerdranch.android.fardimension.service.entity.model.FeaturesModel;
import com.bignerdranch.android.fardimension.service.interfaces.StationAppPerContract;
import com.bignerdranch.android.fardimension.service.interfaces.StationInfoContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.StationAppPerPresenter;
import com.bignerdranch.android.fardimension.service.presenter.StationInfoPresenter;

import java.util.List;

/**
 * The picked station: its info and the function grid that its permission row orders. Tapping a
 * function opens its screen.
 */
public class StationInfoActivity extends AppBarActivity implements StationInfoContract.View, StationAppPerContract.View {
    private StationInfoPresenter mStationInfoPresenter;
    private StationAppPerPresenter mStationAppPerPresenter;
    private UILoader mUiLoader;
    private TextView mTvStationName;
    private TextView mTvStationAddress;
    private TextView mTvStationVoltage;
    private RecyclerAdapter<FeaturesModel> mAdapter;

    public static void show(Context context) {
        context.startActivity(new Intent(context, StationInfoActivity.class));
    }

    @Override
    protected void addPresenters() {
        mStationInfoPresenter = new StationInfoPresenter();
        mStationAppPerPresenter = new StationAppPerPresenter();
        addToPresenters(mStationInfoPresenter);
        addToPresenters(mStationAppPerPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        View root = LayoutInflater.from(this).inflate(R.layout.activity_station_info, getFrameLayout(), false);
        getFrameLayout().addView(root);
        mTvStationName = root.findViewById(R.id.tv_station_name);
        mTvStationAddress = root.findViewById(R.id.tv_station_address);
        mTvStationVoltage = root.findViewById(R.id.tv_station_voltage);
        mUiLoader = getUiLoader(root.findViewById(R.id.lay_fl_container));
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                // A retry calls initData again, so both requests are sent again, including the
                // header request even if it had already succeeded.
                initData();
            }
        });
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        // The title comes from the station name that StationListActivity saved in Account when the
        // user picked the row.
        txtTitle.setText(Account.getStationName());
    }

    @Override
    protected void initImageRightWidget(ImageView imageRight) {
        imageRight.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The two replies come back independently, in either order. Only the permission reply
        // changes the loader status; a failed info request ends in a toast and leaves the grid
        // alone.
        mStationInfoPresenter.getStationInfo(Account.getToken(), Account.getStationId());
        mStationAppPerPresenter.getStationAppPer(Account.getToken(), Account.getStationId());
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        RecyclerView grid = new RecyclerView(this);
        // Three columns, so a list of 12 features lays out as 4 full rows and 11 features leave
        // one empty slot in the last row.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecyclerAdapter<FeaturesModel>() {
            @Override
            protected int getItemViewType(int position, FeaturesModel model) {
                return R.layout.item_station_feature;
            }

            @Override
            protected ViewHolder<FeaturesModel> onCreateViewHolder(View root, int viewType) {
                return new StationInfoActivity.ViewHolder(root);
            }
        };
        mAdapter.setListener(new RecyclerAdapter.AdapterListenerImpl<FeaturesModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, FeaturesModel model) {
                super.onItemClick(holder, model);
                // The action is picked from the label, not from the cell's position, so the order
                // the presenter gives the grid does not change where a tap leads.
                openFeature(model.getName());
            }
        });
        grid.setAdapter(mAdapter);
        return grid;
    }

    private void openFeature(String name) {
        // A label must match one case exactly, character for character, or the default case
        // ignores the tap. A null name throws NullPointerException, because Java's switch on a
        // String dereferences it.
        switch (name) {
            case "主接线图":
                SPDiagramActivity.show(this);
                break;
            case "遥测监测":
                // Telemetry and signalling open the same activity. Telemetry passes true;
                // signalling uses the one-argument show.
                SPCommunicationActivity.show(this, true);
                break;
            case "遥信监测":
                SPCommunicationActivity.show(this);
                break;
            case "告警事件":
                SPAlertActivity.show(this);
                break;
            case "报表统计":
                SPReportActivity.show(this);
                break;
            case "曲线发布":
                SPCurveActivity.show(this);
                break;
            case "运维检修":
                SPOverhaulActivity.show(this);
                break;
            case "视频监控":
                SPMonitorActivity.show(this);
                break;
            case "环境监测":
                SPEnvironmentalActivity.show(this);
                break;
            case "健康评估":
                SPHealthAssessmentActivity.show(this);
                break;
            case "能耗管理":
                SPEnergyManagementActivity.show(this);
                break;
            case "用户管理":
                SPUserManagerActivity.show(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStationInfoLoader(StationInfoBean stationInfoBean) {
        // Fields the server left out arrive as null, and setText(null) shows them as empty text.
        mTvStationName.setText(stationInfoBean.getStationName());
        mTvStationAddress.setText(stationInfoBean.getAddress());
        mTvStationVoltage.setText(stationInfoBean.getVoltageLevel());
    }

    @Override
    public void getStationInfoError(String suggest) {
        // Only a toast is shown here; the loader status is left as it is, so the grid's state is
        // unchanged.
        Toast.makeText(this, suggest, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStationAppPerLoader(List<FeaturesModel> list) {
        // The status is switched to SUCCESS before the list is replaced.
        mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        mAdapter.replace(list);
    }

    @Override
    public void showLoading() {
        mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
    }

    @Override
    public void showEmpty() {
        mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
    }

    @Override
    public void showError(String message) {
        // The message is dropped; every error shows the NETWORK_ERROR state, whose retry runs
        // initData.
        mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
    }

    /**
     * This is an inner class, so each holder keeps a reference to the activity.
     */
    class ViewHolder extends RecyclerAdapter.ViewHolder<FeaturesModel> {
        private final ImageView mImFeature;
        private final TextView mTvFeature;

        ViewHolder(View itemView) {
            super(itemView);
            mImFeature = itemView.findViewById(R.id.im_feature);
            mTvFeature = itemView.findViewById(R.id.tv_feature);
        }

        @Override
        protected void onBind(FeaturesModel model, int position) {
            // getIcon is a drawable resource id and is passed directly to setImageResource.
            mImFeature.setImageResource(model.getIcon());
            mTvFeature.setText(model.getName());
        }
    }
}
