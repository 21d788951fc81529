/*
 * Runs the report statistics screen: the user picks a device type from a fixed list, then taps the
 * device label, which asks the device-list presenter for devices of that type and opens a chooser
 * with the result. Start and end times come from two date-time pickers, and the title bar search
 * button is shown only when a type and a device are chosen and the time range checks out. Search,
 * loader retry and pull-down all build the same padded time range and ask the report presenter,
 * whose rows fill an adapter behind a header wrapper. The text of the device label doubles as
 * shared state: its prompt and failure strings are read by onClick, setTextToTv and the visibility
 * check. The stored dialog positions index mDeviceTypeList and mDeviceId when a report is
 * requested.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.listener.MyClickListener;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpReportDeviceBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpReportMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.interfaces.SPDeviceReportMsgContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPReportDeviceContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPDeviceReportMsgPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPReportDeviceListPresenter;
import com.bignerdranch.android.fardimension.ui.fragment.DateTimePickerFragment;
import com.bignerdranch.android.fardimension.ui.fragment.DeviceDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SPReportActivity extends AppBarActivity implements SPReportDeviceContract.View, SPDeviceReportMsgContract.View, View.OnClickListener {

    private DeviceDialogFragment mDeviceTypeDialogFragment;//初始化设备类型DeviceDialogFragment变量
    /**
     * Holds only one type; mOldDeviceTypeIndex indexes this array, and the chosen entry is sent as
     * the type in every report request.
     */
    private String[] mDeviceTypeList = {"环境水浸"};//构造设备类型
    /**
     * Only the type dialog updates it; setTextToTv compares a new pick against it and skips the
     * update when the type did not change.
     */
    private String mOldDeviceType;//上次的设备类型，用于比较
    private TextView mTvDeviceType;//初始化用来显示已选中设备类型的变量

    private String mOldDeviceName;//上次的设备名称，用于比较
    private DeviceDialogFragment mDeviceChooseDialogFragment; //初始化设备名称DeviceDialogFragment变量
    private TextView mTvDeviceName;

    private TextView mTvStartTime;
    private DateTimePickerFragment mStartDateTimePickerFragment;

    private String mOldStartTime;//记录UI页面起始时间
    private TextView mTvEndTime;
    private DateTimePickerFragment mEndDateTimePickerFragment;

    private String mOldEndTime;//记录UI页面的截止时间

    private ImageView mImSearch;//标题栏搜索按钮控件

    private DateModel mDateModel;//封装起始时间和截止时间数据，发送至后台请求数据

    /**
     * Device ids kept in the same order as the names last given to the device dialog; it is null
     * until the first device list arrives and is rebuilt on each load.
     */
    private List<Integer> mDeviceId;
    /**
     * Both indexes start at -1, meaning nothing has been picked yet, and are set from the dialog
     * positions.
     */
    private int mOldDeviceNameIndex = -1;
    private int mOldDeviceTypeIndex = -1;

    private RecyclerView mRvContainer;
    private SmartPullableLayout mRefreshContainer;
    private RecyclerAdapter<SpReportMsgBean.ReportListMapBean.DataBean> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private UILoader mUiLoader;//加载动画UILoader控件

    private SPReportDeviceListPresenter mSpReportDeviceListPresenter;
    private SPDeviceReportMsgPresenter mSpDeviceReportMsgPresenter;
    /**
     * Result of the last time check, recomputed only when a time is picked, so type and device
     * picks reuse it instead of parsing the times again and repeating the toast.
     */
    private boolean isTimeRangeValid;//判断两个时间控件是否正确显示为真或假

    /**
     * Starts this screen from any context, with no extras.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, SPReportActivity.class));
    }

    /**
     * One presenter loads the device list for a type and the other loads the report rows; both are
     * handed to the base activity through addToPresenters.
     */
    @Override
    protected void addPresenters() {
        mSpReportDeviceListPresenter = new SPReportDeviceListPresenter();//设备列表
        mSpDeviceReportMsgPresenter = new SPDeviceReportMsgPresenter();//报表统计
        addToPresenters(mSpReportDeviceListPresenter);
        addToPresenters(mSpDeviceReportMsgPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_sp_report_and_curve, getFrameLayout(), false);
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // The selectors and the loader area go into the base activity's frame layout.
        getFrameLayout().addView(mView);
        // Finds the four selector views and routes their clicks to onClick; the dialog callbacks
        // below write into these same views.
        initFindViewById(mView);
        initSingleChooseDialogFragment();//单选框
        FrameLayout mFlContainer = mView.findViewById(R.id.lay_fl_container);
        // The loader for the loading, empty, error and success states is placed in the inner frame
        // container of this layout.
        mUiLoader = getUiLoader(mFlContainer);
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);//加载中...
                // The time labels hold minute precision, so seconds are appended: a start ending
                // 08:00 is sent as 08:00:00 and an end ending 09:30 as 09:30:59, which makes the
                // end minute inclusive.
                mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00", mTvEndTime.getText().toString().trim() + ":59");
                // Needs a type and a device to have been picked, because both indexes start at -1
                // and are used directly here.
                mSpDeviceReportMsgPresenter.getDeviceReportMsg(Account.getToken(), Account.getStationId(), mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
            }

            @Override
            public void onRetryClickByReason(String reason) {
                super.onRetryClickByReason(reason);
                // The reason decides what is retried: the two device-list reasons set by
                // setTextToTv and the device-list callbacks reload the device list, and any other
                // reason reloads the report.
                if (reason.equals("设备列表为空") || reason.equals("设备列表加载出错")) {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);//加载中...
                    String type = mTvDeviceType.getText().toString().trim();
                    // The list is requested only when a real type is shown, not the placeholder
                    // label.
                    if (!type.contentEquals(getResources().getText(R.string.label_device_type)))
                        mSpReportDeviceListPresenter.getSpReportDeviceList(Account.getToken(), Account.getStationId(), type);
                } else {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                    mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00", mTvEndTime.getText().toString().trim() + ":59");
                    mSpDeviceReportMsgPresenter.getDeviceReportMsg(Account.getToken(), Account.getStationId(), mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initFindViewById(View rootView) {
        mTvDeviceType = rootView.findViewById(R.id.tv_device_type);
        mTvDeviceName = rootView.findViewById(R.id.tv_device_name);
        mTvStartTime = rootView.findViewById(R.id.tv_start_time);
        mTvEndTime = rootView.findViewById(R.id.tv_end_time);

        // All four selectors share this activity's onClick, which switches on the view id.
        mTvDeviceType.setOnClickListener(this);
        mTvDeviceName.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);

    }

    /**
     * 初始化单选框对话框
     */
    private void initSingleChooseDialogFragment() {
        // Each of the four dialogs is created once and reused; every callback stores the pick,
        // closes its dialog and refreshes the search button.
        mDeviceTypeDialogFragment = DeviceDialogFragment.newInstance();
        mDeviceTypeDialogFragment.setOnDialogListener(new MyClickListener.OnDialogItemClickListener() {
            @Override
            public void onDialogClick(String name, int position) {
                // The position indexes mDeviceTypeList for later report requests.
                mOldDeviceTypeIndex = position;
                // Passing mTvDeviceName resets the device label to the prompt when the type
                // changes, because the old device belongs to the previous type.
                SPReportActivity.this.setTextToTv(mOldDeviceType, mTvDeviceType, name, mTvDeviceName);//设备类型
                mOldDeviceType = name;
                SPReportActivity.this.mDeviceTypeDialogFragment.dismiss();
                // Uses the cached time result, so choosing a type does not parse the times again
                // or repeat the warning toast.
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

        mDeviceChooseDialogFragment = DeviceDialogFragment.newInstance();
        mDeviceChooseDialogFragment.setOnDialogListener(new MyClickListener.OnDialogItemClickListener() {
            @Override
            public void onDialogClick(String name, int position) {
                // The position indexes mDeviceId, which was filled in the same order as the names
                // given to this dialog.
                mOldDeviceNameIndex = position;
                SPReportActivity.this.setTextToTv(mOldDeviceName, mTvDeviceName, name, null);//设备名字
                SPReportActivity.this.mDeviceChooseDialogFragment.dismiss();
                //刷新搜索按钮是否可见状态
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

        mStartDateTimePickerFragment = DateTimePickerFragment.newInstance();
        mStartDateTimePickerFragment.setOnDateDialogListener(new DateTimePickerFragment.OnDateDialogListener() {
            @Override
            public void onDateDialogClick(String dateTime) {
                setTextToTv(mOldStartTime, mTvStartTime, dateTime, null);//起始时间
                mStartDateTimePickerFragment.dismiss();
                //刷新搜索按钮是否可见状态
                isTimeRangeValid = isTimeRangeValid();
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

        mEndDateTimePickerFragment = DateTimePickerFragment.newInstance();
        mEndDateTimePickerFragment.setOnDateDialogListener(new DateTimePickerFragment.OnDateDialogListener() {
            @Override
            public void onDateDialogClick(String dateTime) {
                setTextToTv(mOldEndTime, mTvEndTime, dateTime, null);//截止时间
                mEndDateTimePickerFragment.dismiss();
                //刷新搜索按钮是否可见状态
                isTimeRangeValid = isTimeRangeValid();
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * 设置起始时间、截止时间、设备类型、设备名称
     */
    private void setTextToTv(String oldText, TextView TV, String text, TextView toChooseDevice) {
        // Writes only when there is no previous value or the text differs from it. With oldText
        // null any pick is written; with oldText equal to text nothing happens, not even the
        // loader update below.
        if (TextUtils.isEmpty(oldText) || !(text.contentEquals(oldText))) {
            TV.setText(text);
            // A changed parent choice sends the dependent label back to its prompt text.
            if (toChooseDevice != null)
                toChooseDevice.setText("选择设备");

            // The loader state follows the device label. The two failure labels restore their
            // empty or error state with the reason text that onRetryClickByReason checks, and any
            // other label clears the loader.
            if (mUiLoader != null) {
                if (mTvDeviceName.getText().equals("暂无设备")) {
                    mUiLoader.updateStatus(UILoader.UIStatus.EMPTY, "设备列表为空");
                } else if (mTvDeviceName.getText().equals("加载失败")) {
                    mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR, "设备列表加载出错");
                } else {
                    mUiLoader.updateStatus(UILoader.UIStatus.NONE);
                }
            }

        }
    }

    /**
     * The time labels are expected in this minute-precision pattern; text that does not parse
     * makes the range check false.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 判断起始时间和截止时间的匹配情况
     */
    private boolean isTimeRangeValid() {
        String startDate = mTvStartTime.getText().toString().trim();
        String endDate = mTvEndTime.getText().toString().trim();
        // Empty text or a placeholder label counts as not chosen and returns false without
        // changing the colors.
        if (!(TextUtils.isEmpty(startDate)) && !(startDate.equals("起始时间")) && !(TextUtils.isEmpty(endDate)) && !(endDate.equals("截止时间"))) {
            Date startTime;
            Date endTime;
            try {
                startTime = dateFormat.parse(startDate);
                endTime = dateFormat.parse(endDate);
                //判断起止时间
                boolean timeCompareResult = startTime.compareTo(endTime) < 0;
                //起止时间比较结果
                if (!timeCompareResult) {
                    // Both labels turn red and a toast explains; a later valid pair restores the
                    // normal color in the else branch.
                    mTvStartTime.setTextColor(getResources().getColor(R.color.red_300));
                    mTvEndTime.setTextColor(getResources().getColor(R.color.red_300));
                    Toast.makeText(this, "开始时间大于或等于截止时间", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    mTvStartTime.setTextColor(getResources().getColor(R.color.black_alpha_112));
                    mTvEndTime.setTextColor(getResources().getColor(R.color.black_alpha_112));
                }
            } catch (ParseException e) {
                // An unparsable time counts as invalid, and the colors stay as they were.
                e.printStackTrace();
                return false;
            }
            //起止时间比较结果
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断标题栏搜索按钮是否可见
     */
    private boolean isVisibleSearchBtn() {
        // Same test as the one-argument overload, but it calls isTimeRangeValid again, which may
        // recolor the labels and show the toast.
        boolean emptyDevType = mTvDeviceType.getText().equals(getResources().getText(R.string.label_device_type));
        boolean notChooseDevice = mTvDeviceName.getText().equals(getResources().getText(R.string.label_choose_device));
        boolean emptyDevice = mTvDeviceName.getText().equals("暂无设备");
        boolean errorDevice = mTvDeviceName.getText().equals("加载失败");
        //进行时间控件判断
        boolean isTimeTrue = isTimeRangeValid();
        //返回值
        return isTimeTrue && !emptyDevType && !notChooseDevice && !emptyDevice && !errorDevice;
    }

    /**
     * Search is shown only when a type is chosen, the device label is neither the prompt nor one
     * of the two failure labels, and the passed time flag is true.
     */
    private boolean isVisibleSearchBtn(boolean isTimeRangeValid) {
        boolean emptyDevType = mTvDeviceType.getText().equals(getResources().getText(R.string.label_device_type));
        boolean notChooseDevice = mTvDeviceName.getText().equals(getResources().getText(R.string.label_choose_device));
        boolean emptyDevice = mTvDeviceName.getText().equals("暂无设备");
        boolean errorDevice = mTvDeviceName.getText().equals("加载失败");
        //进行时间控件判断
        boolean isTimeTrue = isTimeRangeValid;
        //返回值
        return isTimeTrue && !emptyDevType && !notChooseDevice && !emptyDevice && !errorDevice;
    }


    /**
     * 初始化标题栏标题
     */
    @Override
    protected void initTxtTitleWidget(TextView mTxtTitle) {
        mTxtTitle.setText("报表统计");
    }

    @Override
    protected void initImageRightWidget(ImageView mImRight) {
        // Keeps the title bar's right image as the search button; it stays hidden until a dialog
        // callback finds the picks complete.
        mImSearch = mImRight;
        mImRight.setImageResource(R.drawable.ic_search);
        mImRight.setVisibility(View.GONE);
    }

    @Override
    public void onRightPressedListener() {
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);//加载中...
        }
        // The search press uses the same padded time range and stored indexes as retry and
        // pull-down.
        mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00", mTvEndTime.getText().toString().trim() + ":59");
        mSpDeviceReportMsgPresenter.getDeviceReportMsg(Account.getToken(), Account.getStationId(), mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_type://设备类型
                // The type list is fixed, so the dialog gets the same array each time.
                mDeviceTypeDialogFragment.setData(mDeviceTypeList);
                mDeviceTypeDialogFragment.show(getSupportFragmentManager(), "DEVICE_TYPE");
                break;
            case R.id.tv_device_name:
                String mDeviceType = mTvDeviceType.getText().toString().trim();
                // A device list can be fetched only for a chosen type, so the placeholder label
                // stops here with a toast.
                if (mDeviceType.contentEquals(getResources().getText(R.string.label_device_type))) {
                    Toast.makeText(this, "请首先选择设备类型", Toast.LENGTH_SHORT).show();
                    break;
                }
                String mDeviceName = mTvDeviceName.getText().toString().trim();
                // With a failure label the tap does nothing; the loader's retry reloads the device
                // list instead.
                if (mDeviceName.contentEquals("暂无设备") || mDeviceName.contentEquals("加载失败")) {
                    break;
                }
                if (mUiLoader != null) {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                }
                // The device dialog opens only once the list arrives, in
                // onSpReportDeviceListLoader.
                mSpReportDeviceListPresenter.getSpReportDeviceList(Account.getToken(), Account.getStationId(), mDeviceType);
                break;
            case R.id.tv_start_time://开始时间
                String start_time = mTvStartTime.getText().toString().trim();
                //尚未选择时间时使用当前时间
                if (start_time.contentEquals(getResources().getText(R.string.label_start_time))) {
                    // The placeholder label means no time has been chosen yet, so the picker opens
                    // at the current time; otherwise it opens at the shown text.
                    mStartDateTimePickerFragment.setDate(new Date());
                } else {
                    mStartDateTimePickerFragment.setDate(start_time);
                }
                mStartDateTimePickerFragment.show(getSupportFragmentManager(), "START_TIME");
                break;
            case R.id.tv_end_time://截止时间
                String end_time = mTvEndTime.getText().toString().trim();
                //尚未选择时间时使用当前时间
                if (end_time.contentEquals(getResources().getText(R.string.label_end_time))) {
                    mEndDateTimePickerFragment.setDate(new Date());
                } else {
                    mEndDateTimePickerFragment.setDate(end_time);
                }
                mEndDateTimePickerFragment.show(getSupportFragmentManager(), "END_TIME");
                break;
        }
    }

    @Override
    public void onSpReportDeviceListLoader(List<SpReportDeviceBean> deviceList) {
        //加载设备列表
        String[] mDeviceList = new String[deviceList.size()];
        // Names and ids are copied in the same order, so one dialog position indexes both arrays.
        mDeviceId = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            mDeviceList[i] = deviceList.get(i).getName();
            mDeviceId.add(deviceList.get(i).getId());
        }
        mDeviceChooseDialogFragment.setData(mDeviceList);
        String selectDeviceNotFirst = mTvDeviceName.getText().toString().trim();
        // The dialog's reset is called while the label shows the prompt, which is the case on the
        // first pick or after a type change.
        if (selectDeviceNotFirst.equals("选择设备")) {
            mDeviceChooseDialogFragment.reset();
        }
        // This answers the LOADING set in onClick or in retry. Clearing it, and replacing a
        // failure label with the prompt, lets the search check and later taps work again.
        if (mUiLoader != null && mUiLoader.getCurrentStatus() == UILoader.UIStatus.LOADING) {
            mUiLoader.updateStatus(UILoader.UIStatus.NONE);
            if (selectDeviceNotFirst.equals("加载失败") || selectDeviceNotFirst.equals("暂无设备")) {
                mTvDeviceName.setText("选择设备");
            }
        }

        mDeviceChooseDialogFragment.show(getSupportFragmentManager(), "DEVICE_NAME");
    }

    @Override
    public void onSpReportDeviceListIsEmpty() {
        if (mUiLoader != null) {
            // Sets the same reason text that onRetryClickByReason matches, so a retry reloads the
            // device list.
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY, "设备列表为空");
        }
        // This exact string is read by onClick, setTextToTv and the search visibility check.
        mTvDeviceName.setText("暂无设备");
    }

    @Override
    public void onSpReportDeviceListIsError(String error) {
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR, "设备列表加载出错");
        }
        // Like the empty case, this label blocks the device tap and hides search until a retry
        // reloads the list.
        mTvDeviceName.setText("加载失败");
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        // Builds a pull-to-refresh list whose report rows sit under a fixed header view.
        View mView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_smart_refresh_view, container, false);
        View mHeaderView = LayoutInflater.from(container.getContext()).inflate(R.layout.header_sp_report_msg_lay, container, false);
        mRefreshContainer = mView.findViewById(R.id.refresh_container);
        mRvContainer = mView.findViewById(R.id.rv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                // Reloads the report for the current picks with the same padded time range, then
                // hands the refresh widget and the current time to the presenter.
                mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00", mTvEndTime.getText().toString().trim() + ":59");
                mSpDeviceReportMsgPresenter.getDeviceReportMsg(Account.getToken(), Account.getStationId(), mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
                mSpDeviceReportMsgPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
            }
        });
        // Every row uses the report item layout, and its id doubles as the single view type.
        mAdapter = new RecyclerAdapter<SpReportMsgBean.ReportListMapBean.DataBean>() {
            @Override
            protected RecyclerAdapter.ViewHolder<SpReportMsgBean.ReportListMapBean.DataBean> onCreateViewHolder(View root, int viewType) {
                return new SPReportActivity.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, SpReportMsgBean.ReportListMapBean.DataBean dataBean) {
                return R.layout.item_sp_report_msg;
            }
        };
        // The wrapper places the header as an extra item, so the RecyclerView gets the wrapper
        // rather than mAdapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
        mRvContainer.setAdapter(mHeaderAndFooterWrapper);
        return mView;
    }

    @Override
    public void onDeviceReportMsgLoader(List<SpReportMsgBean.ReportListMapBean.DataBean> msgList) {
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }
        // The new rows go into the inner adapter, then the wrapper is refreshed with it so the
        // list shows them under the header.
        mAdapter.replace(msgList, false);
        mHeaderAndFooterWrapper.setInnerAdapterRefresh(mAdapter);
    }

    @Override
    public void showEmpty() {
        // Report-level empty and error states carry no reason text, unlike the device-list states.
        super.showEmpty();
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
        }
    }

    /**
     * Row holder for one report entry; its three TextViews are bound by ids from the item layout.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpReportMsgBean.ReportListMapBean.DataBean> {
        @BindView(R.id.tv_update_time)
        TextView mTvUpdateTime;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.tv_remark)
        TextView mTvRemark;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(SpReportMsgBean.ReportListMapBean.DataBean dataBean, int position) {
            mTvUpdateTime.setText(dataBean.getUpdateDT());
            // An empty or null status or remark shows a fallback string instead of a blank cell.
            mTvStatus.setText(TextUtils.isEmpty(dataBean.getComstatus()) ? "无" : dataBean.getComstatus());
            mTvRemark.setText(TextUtils.isEmpty(dataBean.getRemark()) ? "无" : dataBean.getRemark());

        }
    }
}
