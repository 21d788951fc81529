/*
 * Shows a station's alert events as a list with a header row and pull-to-refresh, plus a confirm
 * button on each row and a confirm-all button in the app bar. Two presenters drive the screen: one
 * loads the alert list with the account token, and the other confirms alerts by index. Each
 * successful confirm triggers a fresh list load. The loaded list is kept in a field so confirm-all
 * can read it, and an empty result clears it. A UILoader shows the loading, success, empty or
 * network-error state, and its retry button reloads the list.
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
import com.bignerdranch.android.fardimension.common.utils.CreateNotification;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpStationAllAlertMsgBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAlertMsgConfirmContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPStationAllAlertMsgContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPStationAlertMsgConfirmPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPStationAllAlertMsgPresenter;

import java.util.List;

public class SPAllAlertActivity extends AppBarActivity implements SPStationAllAlertMsgContract.View, SPStationAlertMsgConfirmContract.View {

    private SPStationAllAlertMsgPresenter mSPStationAllAlertMsgPresenter;
    private UILoader mUiLoader;
    private SmartPullableLayout mRefreshContainer;

    private RecyclerView mRvContainer;
    private RecyclerAdapter<SpStationAllAlertMsgBean.HisEvtDtosBean> mAdapter;

    private List<SpStationAllAlertMsgBean.HisEvtDtosBean> mSpStationAlertMsgBeans;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private SPStationAlertMsgConfirmPresenter mSpStationAlertMsgConfirmPresenter;

    /**
     * Starts the activity with no extras, so everything it shows comes from the account and a
     * network load.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, SPAllAlertActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        // Each presenter is kept in a field for direct calls and is also registered with the base
        // class through addToPresenters.
        mSPStationAllAlertMsgPresenter = new SPStationAllAlertMsgPresenter();
        mSpStationAlertMsgConfirmPresenter = new SPStationAlertMsgConfirmPresenter();

        addToPresenters(mSPStationAllAlertMsgPresenter);
        addToPresenters(mSpStationAlertMsgConfirmPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        // Retry shows the loading state again and repeats the same list request that initData
        // makes.
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                mSPStationAllAlertMsgPresenter.getSpStationAllAlertMsg(Account.getToken());
            }
        });
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("告警事件");
    }

    @Override
    protected void initImageRightWidget(ImageView imgRight) {
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.ic_alert_confirm_all);
        imgRight.setColorFilter(Color.parseColor("#1afa29"));
    }

    @Override
    public void onRightPressedListener() {
        // Nothing is sent when no list has been loaded or the last load came back empty, since
        // there would be no indexes to confirm.
        if(mSpStationAlertMsgBeans == null || mSpStationAlertMsgBeans.size() == 0){
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Joins every row's index with commas and no trailing comma, so indexes 3, 7 and 9 give
        // "3,7,9".
        for (int i = 0; i <mSpStationAlertMsgBeans.size() ; i++) {
            String index = String.valueOf(mSpStationAlertMsgBeans.get(i).getIndex());
            if(i == (mSpStationAlertMsgBeans.size() - 1)){
                builder.append(index);
            }else{
                builder.append(index).append(",");
            }
        }

        String confirmIds = builder.toString();
        // ALL is set on the confirm presenter just before the request, and a single-row click sets
        // SINGLE, so the flag always matches whichever button fired last.
        mSpStationAlertMsgConfirmPresenter.setFlags("ALL");
        mSpStationAlertMsgConfirmPresenter.getSpStationAlertMsgConfirm(Account.getToken(),Account.getStationId(),confirmIds);

    }

    @Override
    protected void initData() {
        super.initData();
        // The loader may be null here, so the status update is guarded, but the list request is
        // sent either way.
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        }
        mSPStationAllAlertMsgPresenter.getSpStationAllAlertMsg(Account.getToken());
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        // Builds the view the loader shows on success: a header layout added through
        // HeaderAndFooterWrapper above rows from the inner RecyclerAdapter, which uses one item
        // layout and this activity's ViewHolder.
        View header = LayoutInflater.from(container.getContext()).inflate(R.layout.header_station_alert_lay,container,false);
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_smart_refresh_view,container,false);

        mRefreshContainer = root.findViewById(R.id.refresh_container);
        mRvContainer = root.findViewById(R.id.rv_container);

        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                mSPStationAllAlertMsgPresenter.getSpStationAllAlertMsg(Account.getToken());
                // Pull-down reloads the list and passes the refresh layout and the current time to
                // the presenter.
                mSPStationAllAlertMsgPresenter.setRefreshWidget(mRefreshContainer,System.currentTimeMillis());
            }
        });
        mAdapter = new RecyclerAdapter<SpStationAllAlertMsgBean.HisEvtDtosBean>() {
            @Override
            protected int getItemViewType(int position, SpStationAllAlertMsgBean.HisEvtDtosBean spStationAlertMsgBean) {
                return R.layout.item_sp_station_alert_msg;
            }

            @Override
            protected RecyclerAdapter.ViewHolder<SpStationAllAlertMsgBean.HisEvtDtosBean> onCreateViewHolder(View root, int viewType) {
                return new SPAllAlertActivity.ViewHolder(root);
            }
        };

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(header);

        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mRvContainer.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The RecyclerView gets the wrapper, not mAdapter, so the header stays on top. New data
        // goes into mAdapter and is then pushed through the wrapper.
        mRvContainer.setAdapter(mHeaderAndFooterWrapper);

        return root;
    }

    @Override
    public void onSpStationAllAlertMsgLoader(SpStationAllAlertMsgBean spStationAlertMsgBean) {
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }

        // The loaded list is kept so confirm-all can read indexes from it. It is then put into the
        // inner adapter and the wrapper is refreshed, because the RecyclerView only sees the
        // wrapper.
        mSpStationAlertMsgBeans = spStationAlertMsgBean.getHisEvtDtos();
        mAdapter.replace(mSpStationAlertMsgBeans,false);
        mHeaderAndFooterWrapper.setInnerAdapterRefresh(mAdapter);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
        // With no alerts left, the list confirm-all reads is dropped, a count of 0 is broadcast and
        // the notification is removed, so all three agree with the empty list.
        mSpStationAlertMsgBeans = null;
        Intent intent = new Intent("com.njnjdq.servicecallback.content.alert");
        intent.putExtra("ALERT_NUM", 0);//告警数量
        sendBroadcast(intent);
        CreateNotification.removeNotification(this);
    }

    @Override
    public void showError(String message) {
        // Errors are logged and shown as a network-error state, and the list from the last
        // successful load stays in mSpStationAlertMsgBeans.
        super.showError(message);
        LogUtil.e(message);
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
        }
    }

    @Override
    public void onSpStationAlertMsgConfirmLoader(String s) {
        // A successful confirm, single or all, reloads the whole list instead of removing rows
        // locally, so the rows shown always come from the next load.
        mSPStationAllAlertMsgPresenter.getSpStationAllAlertMsg(Account.getToken());
    }

    @Override
    public void onSpStationAlertMsgConfirmError(String s) {
        // On failure only a short toast is shown, and the list and its stored data stay unchanged.
        Toast.makeText(this,"确认失败",Toast.LENGTH_SHORT).show();
    }

    /**
     * Set to the row whose confirm button was last pressed.
     */
    private SpStationAllAlertMsgBean.HisEvtDtosBean mCurrentClickData;

    /**
     * Row holder for one alert, whose views and click handler are bound by the binding class in
     * this package.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpStationAllAlertMsgBean.HisEvtDtosBean> {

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

        @Override
        protected void onBind(SpStationAllAlertMsgBean.HisEvtDtosBean spStationAlertMsgBean, int position) {
            // The serial number is the position plus one, so the first row shows 1.
            mTvAlertSerialNumber.setText(String.valueOf(position+1));
            mTvDeviceName.setText(spStationAlertMsgBean.getName());
            mTvAlertDesc.setText(spStationAlertMsgBean.getDesc());
            mTvAlertTime.setText(spStationAlertMsgBean.getUpdatedt());
        }

        @OnClick(R.id.btn_alert_submit)
        void onAlertSubmitClick() {
            // mData is the item last bound to this row, so the request confirms that one alert's
            // index with the SINGLE flag.
            mCurrentClickData = mData;
            mSpStationAlertMsgConfirmPresenter.setFlags("SINGLE");
            mSpStationAlertMsgConfirmPresenter.getSpStationAlertMsgConfirm(Account.getToken(),Account.getStationId(),String.valueOf(mData.getIndex()));
        }
    }
}
