/*
 * Shows the alert events of the current station and lets the user confirm one alert or all of
 * them. The first load, the retry button and the pull-down gesture all ask
 * SPStationAlertMsgPresenter for alerts using the saved token and station id. Results arrive in
 * onSpStationAlertMsgLoader, which stores the list and refreshes the adapter inside a header
 * wrapper. Before each confirm request, SPStationAlertMsgConfirmPresenter is given the flag
 * "SINGLE" or "ALL", and onSpStationAlertMsgConfirmLoader receives that flag to decide whether to
 * remove one item or clear the list. UILoader shows the loading, success, empty or network-error
 * state.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAlertMsgBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAlertMsgConfirmContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAlertMsgContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPStationAlertMsgConfirmPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPStationAlertMsgPresenter;

import java.util.List;

public class SPAlertActivity extends AppBarActivity implements SPStationAlertMsgContract.View, SPStationAlertMsgConfirmContract.View {
    private RecyclerView mRvContainer;
    private SmartPullableLayout mRefreshContainer;
    private RecyclerAdapter<SpStationAlertMsgBean> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private SPStationAlertMsgPresenter mSpStationAlertMsgPresenter;
    private SPStationAlertMsgConfirmPresenter mSpStationAlertMsgConfirmPresenter;
    /**
     * The adapter receives this same list, and confirmation results change it in place before the
     * adapter is given it again.
     */
    private List<SpStationAlertMsgBean> mSpStationAlertMsgBeans;
    /**
     * Set by a row's submit click, and removed from the list when a SINGLE confirmation succeeds.
     */
    private SpStationAlertMsgBean mCurrentClickData;
    private UILoader mUiLoader;

    public static void show(Context context) {
        context.startActivity(new Intent(context, SPAlertActivity.class));
    }

    @Override
    protected void addPresenters() {
        mSpStationAlertMsgPresenter = new SPStationAlertMsgPresenter();
        mSpStationAlertMsgConfirmPresenter = new SPStationAlertMsgConfirmPresenter();
        addToPresenters(mSpStationAlertMsgPresenter);
        addToPresenters(mSpStationAlertMsgConfirmPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        // Retry shows the loading state again and repeats the same request as initData.
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                mSpStationAlertMsgPresenter.getSpStationAlertMsg(Account.getToken(), Account.getStationId());
            }
        });
    }

    @Override
    protected void initTxtTitleWidget(TextView titleView) {
        titleView.setText("告警事件");
    }

    @Override
    protected void initImageRightWidget(ImageView imageRight) {
        imageRight.setVisibility(View.VISIBLE);
        imageRight.setImageResource(R.drawable.ic_alert_confirm_all);
        imageRight.setColorFilter(Color.parseColor("#1afa29"));
    }

    @Override
    public void onRightPressedListener() {
        // When the list is null or empty, no confirm-all request is sent.
        if (mSpStationAlertMsgBeans != null && mSpStationAlertMsgBeans.size() != 0) {
            StringBuilder builder = new StringBuilder();
            // The indices are joined with commas and no trailing comma; indices 3, 7 and 9 give
            // "3,7,9".
            for (int i = 0; i < mSpStationAlertMsgBeans.size(); i++) {
                String index = String.valueOf(mSpStationAlertMsgBeans.get(i).getIndex());
                if (i == mSpStationAlertMsgBeans.size() - 1) {
                    builder.append(index);
                } else {
                    builder.append(index);
                    builder.append(",");
                }
            }
            String need_confirm_ids = builder.toString();
            // The flag is set before the request, because the callback relies on it to tell "ALL"
            // from "SINGLE".
            mSpStationAlertMsgConfirmPresenter.setFlags("ALL");
            mSpStationAlertMsgConfirmPresenter.getSpStationAlertMsgConfirm(Account.getToken(), Account.getStationId(), need_confirm_ids);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // mUiLoader is set in initWidget; the null check covers an initData call that runs before
        // it.
        if (mUiLoader != null)
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        mSpStationAlertMsgPresenter.getSpStationAlertMsg(Account.getToken(), Account.getStationId());

    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        // The header is inflated separately and added through the wrapper, so it scrolls with the
        // list but is not part of the adapter's data.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.header_station_alert_lay, container, false);
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_smart_refresh_view, container, false);
        mRefreshContainer = rootView.findViewById(R.id.refresh_container);
        mRvContainer = rootView.findViewById(R.id.rv_container);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                mSpStationAlertMsgPresenter.getSpStationAlertMsg(Account.getToken(), Account.getStationId());
                mSpStationAlertMsgPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());

            }
        });

        // Every item uses the same row layout, and that layout id also serves as its view type.
        mAdapter = new RecyclerAdapter<SpStationAlertMsgBean>() {
            @Override
            protected int getItemViewType(int position, SpStationAlertMsgBean o) {
                return R.layout.item_sp_station_alert_msg;
            }

            @Override
            protected ViewHolder<SpStationAlertMsgBean> onCreateViewHolder(View root, int viewType) {
                return new SPAlertActivity.ViewHolder(root);
            }
        };
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(view);
        mRvContainer.setLayoutManager(new LinearLayoutManager(SPAlertActivity.this));
        mRvContainer.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContainer.setAdapter(mHeaderAndFooterWrapper);
        return rootView;
    }

    @Override
    public void onSpStationAlertMsgLoader(List<SpStationAlertMsgBean> alertMsgList) {
        if (mUiLoader != null)
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        mSpStationAlertMsgBeans = alertMsgList;
        // The wrapper is given the adapter again after replace so that it redraws the header
        // together with the new rows.
        mAdapter.replace(mSpStationAlertMsgBeans, false);
        mHeaderAndFooterWrapper.setInnerAdapterRefresh(mAdapter);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mUiLoader != null)
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        // A reload that finds no alerts leaves nothing for confirm-all to send.
        if (mSpStationAlertMsgBeans != null)
            mSpStationAlertMsgBeans.clear();
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        if (mUiLoader != null)
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
    }

    @Override
    public void onSpStationAlertMsgConfirmLoader(String flags) {
        //单个确认
        if (flags.equals("SINGLE")) mSpStationAlertMsgBeans.remove(mCurrentClickData);
            //全部确认
        else mSpStationAlertMsgBeans.clear();
        // The changed list is pushed back to the adapter and the wrapper, just as after a load.
        mAdapter.replace(mSpStationAlertMsgBeans, false);
        mHeaderAndFooterWrapper.setInnerAdapterRefresh(mAdapter);
    }

    @Override
    public void onSpStationAlertMsgConfirmError(String message) {
        // A fixed message is shown and the server's message is not used; the list is left as it
        // was.
        Toast.makeText(this, "确认失败", Toast.LENGTH_SHORT).show();

    }


    /**
     * The holder is an inner class, so its click can reach the activity's confirm presenter and
     * mCurrentClickData.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpStationAlertMsgBean> {
        @BindView(R.id.tv_alert_serial_number)
        TextView mTvAlertSerialNumber;
        @BindView(R.id.tv_device_name)
        TextView mTvDeviceName;
        @BindView(R.id.tv_alert_desc)
        TextView mTvAlertDesc;
        @BindView(R.id.tv_alert_time)
        TextView mTvAlertTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The serial number comes from the position in the adapter, not from the alert's index, so
         * the first row shows "1" and the numbers shift after a removal.
         */
        @Override
        protected void onBind(SpStationAlertMsgBean alertMsgBean, int position) {
            // TODO: 未确认的数据背景变深色
            mTvAlertSerialNumber.setText(String.valueOf(position + 1));
            mTvDeviceName.setText(alertMsgBean.getName());
            mTvAlertDesc.setText(alertMsgBean.getDesc());
            mTvAlertTime.setText(alertMsgBean.getUpdatedt());

        }

        @OnClick(R.id.btn_alert_submit)
        void onAlertSubmitClick() {
            // The clicked item is stored so that the SINGLE callback can remove exactly this
            // alert; only its index is sent to the server.
            mCurrentClickData = mData;
            mSpStationAlertMsgConfirmPresenter.setFlags("SINGLE");
            mSpStationAlertMsgConfirmPresenter
                    .getSpStationAlertMsgConfirm(
                            Account.getToken(),
                            Account.getStationId(),
                            String.valueOf(mData.getIndex()));
        }
    }
}
