/*
 * The station list for the logged-in token. initData registers the token receiver, starts
 * JWebSocketClientService, and requests the list with the loader in LOADING. A pull-down sends the
 * same request through the refresh widget instead. The presenter answers with onDetailListLoader,
 * showEmpty or showError. Picking a row copies its fields into Account, which StationInfoActivity
 * then reads. onDestroy unregisters the receiver that initData registered, so the two calls have
 * to stay paired.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.StationListBean;
import com.bignerdranch.android.fardimension.service.interfaces.StationListContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.StationListPresenter;
import com.bignerdranch.android.fardimension.service.socket.JWebSocketClientService;

import java.util.List;

/**
 * The stations the account may see, with pull to refresh and the loader's empty and error states.
 * Picking one stores it and opens its functions. While it lives, the push service's report of a
 * refused token clears the saved login and opens the login screen in its place.
 */
public class StationListActivity extends AppBarActivity implements StationListContract.View {
    private StationListPresenter mStationListPresenter;
    private UILoader mUiLoader;
    private SmartPullableLayout mRefreshContainer;
    private RecyclerAdapter<StationListBean> mAdapter;
    /**
     * onReceive runs on the main thread. It resets Account first, then toLogin clears the task,
     * this activity included.
     */
    private final BroadcastReceiver mTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Account.refresh(null, null);
            SPUserManagerActivity.toLogin(StationListActivity.this);
        }
    };

    public static void show(Context context) {
        context.startActivity(new Intent(context, StationListActivity.class));
    }

    @Override
    protected void addPresenters() {
        mStationListPresenter = new StationListPresenter();
        addToPresenters(mStationListPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                loadStations();
            }
        });
    }

    @Override
    protected void initImageLeftWidget(ImageView imageLeft) {
        imageLeft.setVisibility(View.GONE);
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("电站列表");
    }

    @Override
    protected void initImageRightWidget(ImageView imageRight) {
        imageRight.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only a broadcast with exactly this action reaches mTokenReceiver.
        IntentFilter filter = new IntentFilter("com.njnjdq.servicecallback.content.token");
        // The registerReceiver overload that takes a flag is used only from API 33 on.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the receiver, so
        // another app cannot trigger the logout.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mTokenReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mTokenReceiver, filter);
        }
        // The receiver is registered before the service starts, so a token report sent as soon as
        // the service comes up is not missed.
        startService(new Intent(this, JWebSocketClientService.class));
        loadStations();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops a late broadcast from calling toLogin on a
        // destroyed activity and avoids leaking the receiver.
        unregisterReceiver(mTokenReceiver);
        super.onDestroy();
    }

    /**
     * Used for the first load and for retry. It sets LOADING before requesting so that the status
     * views replace the list while the request runs.
     */
    private void loadStations() {
        mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        mStationListPresenter.getStationList(Account.getToken());
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_smart_refresh_view, container, false);
        mRefreshContainer = rootView.findViewById(R.id.refresh_container);
        RecyclerView rvContainer = rootView.findViewById(R.id.rv_container);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                // A pull-down skips the LOADING status and gives the presenter the refresh layout
                // together with the current time in milliseconds.
                mStationListPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
                mStationListPresenter.getStationList(Account.getToken());
            }
        });
        mAdapter = new RecyclerAdapter<StationListBean>() {
            @Override
            protected int getItemViewType(int position, StationListBean bean) {
                return R.layout.item_station_list;
            }

            @Override
            protected ViewHolder<StationListBean> onCreateViewHolder(View root, int viewType) {
                return new StationListActivity.ViewHolder(root);
            }
        };
        mAdapter.setListener(new RecyclerAdapter.AdapterListenerImpl<StationListBean>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, StationListBean bean) {
                super.onItemClick(holder, bean);
                // All four fields are stored before the next screen opens, because
                // StationInfoActivity reads the station id and name from Account in its own setup.
                Account.saveToStationIdAndRemark(bean.getStationId(), bean.getRemark(), bean.getStationName(), bean.getScore());
                StationInfoActivity.show(StationListActivity.this);
            }
        });
        rvContainer.setLayoutManager(new LinearLayoutManager(this));
        rvContainer.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvContainer.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onDetailListLoader(List<StationListBean> stationListBeans) {
        // An empty reply shows EMPTY without calling replace, so the adapter keeps the rows from
        // any earlier load.
        if (stationListBeans.isEmpty()) {
            showEmpty();
            return;
        }
        mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        mAdapter.replace(stationListBeans);
    }

    @Override
    public void showEmpty() {
        mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
    }

    @Override
    public void showError(String message) {
        // The message is dropped; every failure shows NETWORK_ERROR, whose retry calls
        // loadStations.
        mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
    }

    class ViewHolder extends RecyclerAdapter.ViewHolder<StationListBean> {
        private final TextView mTvStationName;
        private final TextView mTvStationRemark;

        ViewHolder(View itemView) {
            super(itemView);
            mTvStationName = itemView.findViewById(R.id.tv_station_name);
            mTvStationRemark = itemView.findViewById(R.id.tv_station_remark);
        }

        @Override
        protected void onBind(StationListBean bean, int position) {
            // A row with a null remark shows empty text in that field.
            mTvStationName.setText(bean.getStationName());
            mTvStationRemark.setText(bean.getRemark());
        }
    }
}
