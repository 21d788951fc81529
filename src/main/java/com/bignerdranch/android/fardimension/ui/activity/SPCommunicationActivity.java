/*
 * Shows, for the current station, the remote-signal or telemetry readings of one device picked
 * from a dialog; an intent extra fixes which of the two. Start-up requests only the device list,
 * which fills the dialog. Picking a name stores its index, and loadDeviceMsg looks up the matching
 * id and asks the telemetry or signal presenter for readings. Either reading callback fills one
 * shared adapter, wrapped with a header, inside a pull-to-refresh view, while a UILoader switches
 * between loading, empty, error and success states. mOldIndex and mDeviceId are shared by the
 * dialog, retry and pull-down paths, so the device list must be loaded and a device picked before
 * any reading request.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.listener.MyClickListener;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpAllDeviceBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCommunicationDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTelemeterDeviceMsgBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPCommunicationDeviceMsgContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPDeviceListContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPTelemeterDeviceMsgContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPCommunicationDeviceMsgPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPDeviceListPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPTelemeterDeviceMsgPresenter;
import com.bignerdranch.android.fardimension.ui.fragment.DeviceDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: SPCommunicationActivity
 * @packageName: com.bignerdranch.android.fardimension.ui.activity
 * @description: 厂站通信检测
 */
public class SPCommunicationActivity extends AppBarActivity implements
        SPDeviceListContract.View, SPCommunicationDeviceMsgContract.View, SPTelemeterDeviceMsgContract.View,
        View.OnClickListener {
    /** Intent extra: true shows the picked device's telemetry (遥测) instead of its remote signals (遥信). */
    public static final String KEY_IS_TELEMETER = "KEY_IS_TELEMETER";
    private DeviceDialogFragment mDeviceDialogFragment;
    private SPDeviceListPresenter mDeviceListPresenter;
    private SPCommunicationDeviceMsgPresenter mSpCommunicationDeviceMsgPresenter;
    private SPTelemeterDeviceMsgPresenter mSpTelemeterDeviceMsgPresenter;
    /**
     * Set once in initArgs; it selects the title and which presenter loadDeviceMsg calls.
     */
    private boolean isTelemeter;
    /**
     * True after the device list failed or came back empty. The next successful list load then
     * opens the dialog by itself and clears the loader status.
     */
    private boolean isShowByRefresh = false;
    /**
     * Device ids in the same order as the names handed to the dialog, so a dialog position doubles
     * as an index here.
     */
    private ArrayList<Integer> mDeviceId;
    /**
     * Position of the picked device in mDeviceId; -1 until the first pick.
     */
    private int mOldIndex = -1;
    private UILoader mUiLoader;
    private TextView mTvCommunication;
    private SmartPullableLayout mRefreshContainer;
    private RecyclerView mRvContainer;
    private RecyclerAdapter<SpCommunicationDeviceMsgBean> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * 跳转入口
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, SPCommunicationActivity.class));
    }

    /**
     * 遥测入口
     */
    public static void show(Context context, boolean isTelemeter) {
        context.startActivity(new Intent(context, SPCommunicationActivity.class).putExtra(KEY_IS_TELEMETER, isTelemeter));
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // A missing bundle or extra counts as false, so the one-argument show opens the
        // remote-signal view.
        isTelemeter = bundle != null && bundle.getBoolean(KEY_IS_TELEMETER);
        return super.initArgs(bundle);
    }

    @Override
    protected void addPresenters() {
        mDeviceListPresenter = new SPDeviceListPresenter();
        mSpCommunicationDeviceMsgPresenter = new SPCommunicationDeviceMsgPresenter();
        mSpTelemeterDeviceMsgPresenter = new SPTelemeterDeviceMsgPresenter();

        // All three are registered, though each screen uses only one of the two reading
        // presenters, chosen by isTelemeter.
        addToPresenters(mDeviceListPresenter);
        addToPresenters(mSpCommunicationDeviceMsgPresenter);
        addToPresenters(mSpTelemeterDeviceMsgPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Inflated with attachToRoot false so the frame layout's parameters shape it, then added
        // by hand. A view that already has a parent cannot be added again, hence the detach step.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_sp_communication, getFrameLayout(), false);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        getFrameLayout().addView(contentView);

        mDeviceDialogFragment = DeviceDialogFragment.newInstance();
        // The position is stored first because loadDeviceMsg reads it: choosing the second name
        // gives position 1, and loadDeviceMsg then requests mDeviceId.get(1). mTvCommunication is
        // assigned further down, which works because this only runs on a later pick.
        mDeviceDialogFragment.setOnDialogListener(new MyClickListener.OnDialogItemClickListener() {
            @Override
            public void onDialogClick(String value, int position) {
                mOldIndex = position;
                mTvCommunication.setText(String.format(getResources()
                        .getString(R.string.txt_device_name), value));
                mDeviceDialogFragment.dismiss();
                if (mUiLoader != null) {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                }

                loadDeviceMsg();
            }
        });

        mTvCommunication = contentView.findViewById(R.id.tv_communication);
        mTvCommunication.setOnClickListener(this);

        // The loader wraps the container view, and its retry callbacks decide what to reload.
        mUiLoader = getUiLoader(contentView.findViewById(R.id.lay_fl_container));
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                loadDeviceMsg();
            }

            @Override
            public void onRetryClickByReason(String reason) {
                super.onRetryClickByReason(reason);

                // These strings must match the reasons passed in onSpDeviceListIsEmpty and
                // onSpDeviceListIsError. Those two failures reload the device list itself; any
                // other reason reloads only the picked device's readings.
                if (reason.equals("设备列表为空") || reason.equals("设备列表加载出错")) {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                    mDeviceListPresenter.getSpDeviceList(Account.getToken(), Account.getStationId());
                } else {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                    loadDeviceMsg();
                }
            }
        });
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText(isTelemeter ? "遥测监测" : "遥信监测");
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the device list is requested at start; readings wait until a device is picked.
        mDeviceListPresenter.getSpDeviceList(Account.getToken(), Account.getStationId());
    }

    @Override
    public void onSpDeviceListLoader(List<SpAllDeviceBean> data) {
        // Re-enables the device selector, which the empty and error callbacks disable.
        mTvCommunication.setClickable(true);

        int size = data.size();
        String[] deviceName = new String[size];
        mDeviceId = new ArrayList<>();
        // Names and ids are filled in one pass so their indexes line up; an empty list leaves both
        // empty.
        for (int i = 0; i < size; i++) {
            deviceName[i] = data.get(i).getName();
            mDeviceId.add(data.get(i).getId());
        }

        mDeviceDialogFragment.setData(deviceName);
        // Only after an earlier empty or failed load does the dialog open unasked and the loader
        // reset to NONE, so the user can pick a device straight away.
        if (isShowByRefresh) {
            mDeviceDialogFragment.show(getSupportFragmentManager(), "DEVICE_LIST_DIALOG");
            isShowByRefresh = false;

            if (mUiLoader != null) {
                mUiLoader.updateStatus(UILoader.UIStatus.NONE);
            }
        }
    }

    @Override
    public void onSpDeviceListIsEmpty() {
        mTvCommunication.setClickable(false);
        isShowByRefresh = true;
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY, "设备列表为空");
        }
    }

    @Override
    public void onSpDeviceListIsError(String reason) {
        mTvCommunication.setClickable(false);
        isShowByRefresh = true;
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR, "设备列表加载出错");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_communication:
                // Uses the same tag as onSpDeviceListLoader when that method opens the dialog
                // itself.
                mDeviceDialogFragment.show(getSupportFragmentManager(), "DEVICE_LIST_DIALOG");
                break;
            default:
                break;
        }
    }

    @Override
    protected View createSuccessView(final ViewGroup container) {
        View refreshView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_smart_refresh_view, container, false);
        View headerView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.header_communication_lay, container, false);

        mRefreshContainer = refreshView.findViewById(R.id.refresh_container);
        mRvContainer = refreshView.findViewById(R.id.rv_container);

        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                // Pull-down reloads the current device's readings. It then hands the refresh
                // layout and the current time to both reading presenters, whichever mode is
                // active.
                loadDeviceMsg();
                mSpCommunicationDeviceMsgPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
                mSpTelemeterDeviceMsgPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
            }
        });

        mAdapter = new RecyclerAdapter<SpCommunicationDeviceMsgBean>() {
            @Override
            protected RecyclerAdapter.ViewHolder onCreateViewHolder(View view, int type) {
                // The view type is ignored, so every row uses this holder.
                return new SPCommunicationActivity.ViewHolder(view);
            }

            @Override
            protected int getItemViewType(int position, SpCommunicationDeviceMsgBean spCommunicationDeviceMsgBean) {
                // The layout id doubles as the view type, and every row uses the telemetry row
                // layout in both modes.
                return R.layout.item_sp_telemeter_device_msg;
            }
        };

        // The header is added through a wrapper, so the RecyclerView gets the wrapper and not
        // mAdapter directly.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(headerView);
        mRvContainer.setAdapter(mHeaderAndFooterWrapper);

        return refreshView;
    }

    @Override
    public void onSpCommunicationDeviceMsgLoader(List<SpCommunicationDeviceMsgBean> data) {
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }

        // Replaces the rows with the new data, then tells the wrapper to refresh from the inner
        // adapter.
        mAdapter.replace(data, false);
        mHeaderAndFooterWrapper.setInnerAdapterRefresh(mAdapter);
    }

    @Override
    public void onSpTelemeterDeviceMsgLoader(List<SpTelemeterDeviceMsgBean> data) {
        // This copy compiles only because telemetry beans are a subtype of the signal bean, which
        // lets both modes share one adapter and row holder.
        onSpCommunicationDeviceMsgLoader(new ArrayList<SpCommunicationDeviceMsgBean>(data));
    }

    /**
     * 加载所选设备的遥测或遥信数据
     */
    private void loadDeviceMsg() {
        // Requires a loaded device list and a picked device: mOldIndex must be a valid index into
        // mDeviceId.
        if (isTelemeter) {
            mSpTelemeterDeviceMsgPresenter.getSpTelemeterDeviceMsg(Account.getToken(),
                    Account.getStationId(), mDeviceId.get(mOldIndex));
        } else {
            mSpCommunicationDeviceMsgPresenter.getSpCommunicationDeviceMsg(Account.getToken(),
                    Account.getStationId(), mDeviceId.get(mOldIndex));
        }
    }

    @Override
    public void showEmpty() {
        // This override and showError mirror presenter empty and error reports into the UI loader,
        // with the error text passed along as the reason.
        super.showEmpty();
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    @Override
    public void showError(String str) {
        super.showError(str);
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR, str);
        }
    }

    /**
     * Row holder for one reading; its three views are set by the generated binding class.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpCommunicationDeviceMsgBean> {
        @BindView(R.id.tv_telemeter_name)
        TextView mTvTelemeterName;
        @BindView(R.id.tv_telemeter_value)
        TextView mTvTelemeterValue;
        @BindView(R.id.tv_telemeter_time)
        TextView mTvTelemeterTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(SpCommunicationDeviceMsgBean spCommunicationDeviceMsgBean, int i) {
            mTvTelemeterName.setText(spCommunicationDeviceMsgBean.getName());
            mTvTelemeterValue.setText(spCommunicationDeviceMsgBean.getValue());
            mTvTelemeterTime.setText(spCommunicationDeviceMsgBean.getRealDgtTime());

        }
    }
}
