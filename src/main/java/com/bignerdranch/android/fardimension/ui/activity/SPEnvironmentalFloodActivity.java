/*
 * Lists the station's water-immersion sensors, each with a present-or-absent reading and a
 * timestamp. initArgs loads the account remark. initData, the retry button and pull-down each
 * request the list for category "环境水浸" with the account token and station ID. The presenter's
 * callback replaces the adapter content and sets the loader to SUCCESS, while showEmpty and
 * showError switch it to EMPTY or NETWORK_ERROR. For each row, onBind uses the remark to decide
 * how the numeric value reads.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalFloodDataBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalFloodListContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPEnvironmentalFloodListPresenter;

import java.util.List;

public class SPEnvironmentalFloodActivity extends AppBarActivity implements SPEnvironmentalFloodListContract.View{
    private SmartPullableLayout mRefreshContainer;
    private RecyclerView mRvContainer;
    private RecyclerAdapter<SPEnvironmentalFloodDataBean> mAdapter;
    private SPEnvironmentalFloodListPresenter mSpEnvironmentalFloodListPresenter;
    private UILoader mUiLoader;


    public static void show(Context context) {
        context.startActivity(new Intent(context, SPEnvironmentalFloodActivity.class));
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Loads the remark that ViewHolder.onBind compares against, before the base class handles
        // the arguments.
        Account.loadRemark(this);
        return super.initArgs(bundle);
    }

    @Override
    protected void addPresenters() {
        mSpEnvironmentalFloodListPresenter = new SPEnvironmentalFloodListPresenter();
        addToPresenters(mSpEnvironmentalFloodListPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                // Same category string as the tile name in SPEnvironmentalActivity. All three
                // request paths here pass it unchanged.
                mSpEnvironmentalFloodListPresenter.getSpEnvironmentalFloodList(Account.getToken() , Account.getStationId() ,"环境水浸");
            }
        });
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("环境水浸");
    }

    @Override
    protected void initData() {
        super.initData();
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        }
        mSpEnvironmentalFloodListPresenter.getSpEnvironmentalFloodList(Account.getToken() , Account.getStationId() ,"环境水浸");
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_smart_refresh_view, container, false);

        mRefreshContainer = root.findViewById(R.id.refresh_container);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl(){

            @Override
            public void onPullDown() {
                super.onPullDown();
                mSpEnvironmentalFloodListPresenter.setRefreshWidget(mRefreshContainer , System.currentTimeMillis());
                mSpEnvironmentalFloodListPresenter.getSpEnvironmentalFloodList(Account.getToken() , Account.getStationId() ,"环境水浸");
            }
        });
        mRvContainer = root.findViewById(R.id.rv_container);
        // One row per sensor in a vertical list with dividers. The adapter below takes no
        // constructor argument, and no click handling is set up.
        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mRvContainer.addItemDecoration(new DividerItemDecoration(this , DividerItemDecoration.VERTICAL));
        mRvContainer.setAdapter(mAdapter = new RecyclerAdapter<SPEnvironmentalFloodDataBean>(){
            @Override
            protected RecyclerAdapter.ViewHolder<SPEnvironmentalFloodDataBean> onCreateViewHolder(View root, int viewType) {
                return new SPEnvironmentalFloodActivity.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, SPEnvironmentalFloodDataBean spEnvironmentalFloodDataBean) {
                return R.layout.item_sp_environmental_flood;
            }
        });

        return root;
    }

    @Override
    public void onSpEnvironmentalFloodListLoader(List<SPEnvironmentalFloodDataBean> list) {
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }
        mAdapter.replace(list);
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    /**
     * Row holder whose three text views are filled by
     * SPEnvironmentalFloodActivity$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SPEnvironmentalFloodDataBean>{

        @BindView(R.id.tv_device_name)
        TextView mTvDeviceName;

        @BindView(R.id.tv_water_value)
        TextView mTvWaterValue;

        @BindView(R.id.tv_time)
        TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(SPEnvironmentalFloodDataBean spEnvironmentalFloodDataBean, int position) {
            mTvDeviceName.setText(spEnvironmentalFloodDataBean.getIedName());
            if(Account.getRemark().equals("双点")){
                mTvWaterValue.setText(spEnvironmentalFloodDataBean.getValue() - 1 == 0 ? "无" : "有");
            }else{
                mTvWaterValue.setText(spEnvironmentalFloodDataBean.getValue() == 0 ? "无" : "有");

            }
            // The time string is shown exactly as the bean returns it.
            mTvTime.setText(spEnvironmentalFloodDataBean.getRealDgtTime());

        }
    }
}
