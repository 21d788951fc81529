/*
 * Shows a pull-to-refresh list of power monitoring entries with a header row above them.
 * initWidget wires the refresh layout, builds a single-layout adapter and wraps it in a
 * HeaderAndFooterWrapper carrying the inflated header. The wrapper, not the adapter, is set on the
 * RecyclerView. onFragmentLoad later fills the inner adapter with a fixed list and tells the
 * wrapper to refresh from it. Each row shows a 1-based index, a device name and a status, with one
 * status value drawn in red. No presenter is registered, and a pull-down only closes the refresh
 * indicator after a one-second wait.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.PresenterFragment;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.model.PowerMonitoringModel;

import java.util.ArrayList;
import java.util.List;

public class MonitoringFragment extends PresenterFragment{

    /**
     * Filled by MonitoringFragment_ViewBinding from R.id.rv_container. The field is not private so
     * that class can assign it.
     */
    @BindView(R.id.rv_container)
    RecyclerView mRvContainer;

    /**
     * Filled by MonitoringFragment_ViewBinding from R.id.refresh_container, before initWidget
     * attaches the pull listener.
     */
    @BindView(R.id.refresh_container)
    SmartPullableLayout mRefreshContainer;

    /**
     * Inner adapter that holds the rows. The RecyclerView is bound to mHeaderAndFooterWrapper,
     * which wraps it.
     */
    private RecyclerAdapter<PowerMonitoringModel> mAdapter;

    /**
     * Carries the header view together with mAdapter. Changes to mAdapter reach the list through
     * setInnerAdapterRefresh.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Rebuilt from scratch on every onFragmentLoad.
     */
    private List<PowerMonitoringModel> mBeanList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_smart_refresh_view;
    }

    /**
     * Left empty because this fragment registers no presenter.
     */
    @Override
    protected void addPresenters() {

    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl(){

            @Override
            public void onPullDown() {
                super.onPullDown();
                // The one-second wait is handed to Factory.runOnAsync rather than slept inside
                // onPullDown. If the sleep is interrupted, the trace is printed and
                // stopPullBehavior still runs.
                Factory.runOnAsync(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mRefreshContainer.stopPullBehavior();
                    }
                });
            }
        });
        mAdapter = new RecyclerAdapter<PowerMonitoringModel>() {
            @Override
            protected ViewHolder onCreateViewHolder(View root, int viewType) {
                return new MonitoringFragment.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, PowerMonitoringModel powerMonitoringModel) {
                return R.layout.item_sp_monitoring;
            }
        };
        // The header is inflated against root for its layout parameters but not attached (false),
        // because the wrapper places it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.header_monitoring_fragment_lay, (ViewGroup) root, false);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(inflate);
        mRvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContainer.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The wrapper is set instead of mAdapter, so the header shows above the rows.
        mRvContainer.setAdapter(mHeaderAndFooterWrapper);
    }

    @Override
    protected void onFragmentLoadStop() {
        LogUtil.e("--------onFragmentLoadStop--------");
    }

    @Override
    protected void onFragmentLoad() {
        LogUtil.e("--------onFragmentLoad--------");
        // Each load starts a new list of 33 fixed entries, which replaces whatever was shown.
        // Every status is either 正常 or 异常.
        mBeanList = new ArrayList<>();
        mBeanList.add(new PowerMonitoringModel("环十线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("环二线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("环四线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("012进线", "正常"));
        mBeanList.add(new PowerMonitoringModel("2号PT(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("环八线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("单晶II线", "正常"));
        mBeanList.add(new PowerMonitoringModel("环六线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("开企线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("环北线(待装)", "正常"));
        mBeanList.add(new PowerMonitoringModel("天鑫线(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("单晶IV线", "异常"));
        mBeanList.add(new PowerMonitoringModel("2号电容器(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("站变(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("晶澳线", "异常"));
        mBeanList.add(new PowerMonitoringModel("晶澳IV线", "异常"));
        mBeanList.add(new PowerMonitoringModel("晶澳III线", "异常"));
        mBeanList.add(new PowerMonitoringModel("单晶III线", "正常"));
        mBeanList.add(new PowerMonitoringModel("单晶I线", "异常"));
        mBeanList.add(new PowerMonitoringModel("松五线", "异常"));
        mBeanList.add(new PowerMonitoringModel("1号电容器(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("松四线", "异常"));
        mBeanList.add(new PowerMonitoringModel("011进线", "异常"));
        mBeanList.add(new PowerMonitoringModel("备用VII线(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("西农线(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("花都线", "异常"));
        mBeanList.add(new PowerMonitoringModel("1号PT(待装)", "异常"));
        mBeanList.add(new PowerMonitoringModel("母联", "异常"));
        mBeanList.add(new PowerMonitoringModel("站内消防设备", "异常"));
        mBeanList.add(new PowerMonitoringModel("小室管理设备", "异常"));
        mBeanList.add(new PowerMonitoringModel("aa", "异常"));
        mBeanList.add(new PowerMonitoringModel("bb", "异常"));
        mBeanList.add(new PowerMonitoringModel("cc", "异常"));
        // The second argument false is passed through to RecyclerAdapter.replace. The wrapper is
        // then refreshed from the inner adapter, since the list is bound to the wrapper.
        mAdapter.replace(mBeanList, false);
        mHeaderAndFooterWrapper.setInnerAdapterRefresh(mAdapter);
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder<PowerMonitoringModel>{

        private TextView tv_number;

        private TextView tv_device_name;

        private TextView tv_power_status;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_power_status = itemView.findViewById(R.id.tv_power_status);
        }

        @Override
        protected void onBind(PowerMonitoringModel powerMonitoringModel, int position) {
            // Adds 1 to the position passed to onBind, so position 0 shows "1".
            tv_number.setText(String.valueOf(position+1));
            tv_device_name.setText(powerMonitoringModel.getDeviceName());
            tv_power_status.setText(powerMonitoringModel.getPowerStatus());
            // Only the exact status 异常 turns red; any other value, such as 正常, is dark gray. Both
            // branches set a colour because holders are reused and would otherwise keep an earlier
            // row's red. getPowerStatus must not be null here.
            if (powerMonitoringModel.getPowerStatus().equals("异常")){
                tv_power_status.setTextColor(Color.RED);
            }else {
                tv_power_status.setTextColor(Color.DKGRAY);
            }
        }
    }
}
