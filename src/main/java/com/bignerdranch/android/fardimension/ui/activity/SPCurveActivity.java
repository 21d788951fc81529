/*
 * Screen that publishes a curve chart for one device of the current station. The user picks a
 * curve type, then a device from a list that the device-list presenter loads, then a start time
 * and an end time. The app-bar search button appears only when all four choices are valid.
 * Pressing it sends the token, station id, device id, type string and a second-precision DateModel
 * to the curve presenter. The result is turned into JSON and drawn by JavaScript in a local HTML
 * page inside the chart WebView. Much of the state is read back from TextView labels, so
 * placeholder and error texts act as flags across methods.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.listener.MyClickListener;
import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceDescMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpReportMsgBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.interfaces.SPCurveDeviceContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPDeviceCurveDescMsgContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPCurveDeviceListPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPDeviceCurveDescMsgPresenter;
import com.bignerdranch.android.fardimension.ui.fragment.DateTimePickerFragment;
import com.bignerdranch.android.fardimension.ui.fragment.DeviceDialogFragment;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both presenter view contracts; their callbacks, the dialog listeners and the retry
 * listener all share the selection fields below.
 */
public class SPCurveActivity extends AppBarActivity implements SPCurveDeviceContract.View, SPDeviceCurveDescMsgContract.View, View.OnClickListener {
    private TextView mTvDeviceType;
    private TextView mTvDeviceName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private ImageView mImSearch;
    private RecyclerView mRvContainer;
    private SmartPullableLayout mRefreshContainer;

    private EChartView mSpCurveChart;

    private UILoader mUiLoader;
    private DeviceDialogFragment mDeviceTypeDialogFragment;
    /**
     * The position picked in the type dialog indexes this array, and the chosen string is sent as
     * the curve type. The labels in onDeviceCurveDescMsgLoader must match these entries exactly,
     * or no unit is shown.
     */
    private String[] mDeviceTypeList = new String[]{"电压曲线", "电流曲线", "环境温度", "环境湿度"};
    private DeviceDialogFragment mDeviceChooseDialogFragment;

    private DateTimePickerFragment mStartDateTimePickerFragment;
    private DateTimePickerFragment mEndDateTimePickerFragment;

    private SPCurveDeviceListPresenter mSPCurveDeviceListPresenter;
    private SPDeviceCurveDescMsgPresenter mSpDeviceCurveDescMsgPresenter;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private RecyclerAdapter<SpReportMsgBean.ReportListMapBean.DataBean> mAdapter;

    /**
     * Positions last picked in the device and type dialogs. Both stay -1 until a pick, and every
     * curve request indexes mDeviceId and mDeviceTypeList with them.
     */
    private int mOldDeviceNameIndex = -1;
    private int mOldDeviceTypeIndex = -1;
    private String mOldDeviceName;
    private String mOldDeviceType = null;
    private String mOldStartTime;
    private String mOldEndTime;
    /**
     * Station device ids in the same order as the names given to the device dialog, so a dialog
     * position maps to an id. The list is replaced on every device-list load.
     */
    private List<Integer> mDeviceId;
    /**
     * Request window last sent to the curve presenter, rebuilt from the two time labels before
     * each request.
     */
    private DateModel mDateModel;
    /**
     * Cached result of the last isTimeRangeValid() call. It is refreshed only when a start or end
     * time is picked.
     */
    private boolean isTimeRangeValid;

    /**
     * Starts this screen with no extras, so every choice begins at its placeholder.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, SPCurveActivity.class));
    }

    /**
     * Creates the two presenters and registers them with the base activity. The device-list
     * presenter answers through onSpCurveDeviceList*, and the curve presenter answers through
     * onDeviceCurveDescMsgLoader.
     */
    @Override
    protected void addPresenters() {
        mSPCurveDeviceListPresenter = new SPCurveDeviceListPresenter();
        mSpDeviceCurveDescMsgPresenter = new SPDeviceCurveDescMsgPresenter();

        addToPresenters(mSPCurveDeviceListPresenter);
        addToPresenters(mSpDeviceCurveDescMsgPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Inflated with attachToRoot false so the layout params come from the frame layout, while
        // the view is added by hand below.
        View lay_report_container = LayoutInflater.from(this).
                inflate(R.layout.layout_sp_report_and_curve, getFrameLayout(), false);
        // A freshly inflated view normally has no parent; the removal only guards addView, which
        // throws for a view that already has one.
        ViewParent parent = lay_report_container.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(lay_report_container);
        }
        getFrameLayout().addView(lay_report_container);

        // The views must be found before the dialogs are built, because the dialog listeners call
        // setTextToTv, which reads mTvDeviceName.
        initFindViewById(lay_report_container);
        initSingleChooseDialogFragment();

        FrameLayout fl_container = lay_report_container.findViewById(R.id.lay_fl_container);
        // mUiLoader stays null until this point, which is why later callers check it before
        // updating the status.
        mUiLoader = getUiLoader(fl_container);

        //覆盖UILoader默认实现类的监听
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                // The time labels hold minute precision, so seconds are appended to cover whole
                // minutes. A start of HH:mm becomes HH:mm:00 and an end becomes HH:mm:59, which
                // makes the end minute inclusive.
                mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00",
                        mTvEndTime.getText().toString().trim() + ":59");
                // Needs mDeviceId to be loaded and both dialog indexes to be set already, as for a
                // search press.
                mSpDeviceCurveDescMsgPresenter.getDeviceCurveDescMsg(Account.getToken(), Account.getStationId(),
                        mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
            }

            @Override
            public void onRetryClickByReason(String reason) {
                super.onRetryClickByReason(reason);
                // These two reasons are the exact strings that setTextToTv and the device-list
                // callbacks pass to the UILoader. A retry from those states therefore reloads the
                // device list instead of the curve.
                if (reason.equals("设备列表为空") || reason.equals("设备列表加载出错")) {
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                    String deviceType = mTvDeviceType.getText().toString().trim();
                    // While the type label still shows its placeholder there is nothing to load
                    // for, and the loader is left in LOADING.
                    if (!deviceType.contentEquals(getResources().getText(R.string.label_device_type))) {
                        mSPCurveDeviceListPresenter.getSpCurveDeviceList(Account.getToken(), Account.getStationId(), deviceType);
                    }
                } else {
                    // Any other reason repeats the last curve request using the current time
                    // labels.
                    mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                    mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00",
                            mTvEndTime.getText().toString().trim() + ":59");
                    mSpDeviceCurveDescMsgPresenter.getDeviceCurveDescMsg(Account.getToken(), Account.getStationId(),
                            mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
                }
            }
        });
    }

    /**
     * Binds the four choice labels by hand and routes their clicks to onClick.
     */
    private void initFindViewById(View view) {
        mTvDeviceType = view.findViewById(R.id.tv_device_type);
        mTvDeviceName = view.findViewById(R.id.tv_device_name);
        mTvStartTime = view.findViewById(R.id.tv_start_time);
        mTvEndTime = view.findViewById(R.id.tv_end_time);

        mTvDeviceType.setOnClickListener(this);
        mTvDeviceName.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
    }

    /**
     * Builds the four dialogs once. Each listener stores the pick, updates its label, dismisses
     * the dialog and re-decides whether the search button shows.
     */
    private void initSingleChooseDialogFragment() {
        mDeviceTypeDialogFragment = DeviceDialogFragment.newInstance();
        mDeviceTypeDialogFragment.setOnDialogListener(new MyClickListener.OnDialogItemClickListener() {
            @Override
            public void onDialogClick(String itemText, int position) {
                // The index is stored even when the same type is picked again, because setTextToTv
                // then changes nothing.
                mOldDeviceTypeIndex = position;
                // Passing mTvDeviceName makes a changed type reset the device label to 选择设备, so a
                // device from the old type's list no longer shows as chosen.
                setTextToTv(mOldDeviceType, mTvDeviceType, itemText, mTvDeviceName);
                // Saved after the call so that the next pick is compared with this one.
                mOldDeviceType = itemText;
                mDeviceTypeDialogFragment.dismiss();
                // The cached time result is used here so the toast and recolouring in
                // isTimeRangeValid() are not repeated on every device pick.
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

        mDeviceChooseDialogFragment = DeviceDialogFragment.newInstance();
        mDeviceChooseDialogFragment.setOnDialogListener(new MyClickListener.OnDialogItemClickListener() {
            @Override
            public void onDialogClick(String itemText, int position) {
                // The position indexes mDeviceId, which onSpCurveDeviceListLoader filled in the
                // same order as the names.
                mOldDeviceNameIndex = position;
                setTextToTv(mOldDeviceName, mTvDeviceName, itemText, null);
                mDeviceChooseDialogFragment.dismiss();
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

        mStartDateTimePickerFragment = DateTimePickerFragment.newInstance();
        mStartDateTimePickerFragment.setOnDateDialogListener(new DateTimePickerFragment.OnDateDialogListener() {
            @Override
            public void onDateDialogClick(String dateText) {
                setTextToTv(mOldStartTime, mTvStartTime, dateText, null);
                mStartDateTimePickerFragment.dismiss();
                // The range is rechecked after each time pick, which may show the toast and turn
                // both labels red.
                isTimeRangeValid = isTimeRangeValid();
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });

        mEndDateTimePickerFragment = DateTimePickerFragment.newInstance();
        mEndDateTimePickerFragment.setOnDateDialogListener(new DateTimePickerFragment.OnDateDialogListener() {
            @Override
            public void onDateDialogClick(String dateText) {
                setTextToTv(mOldEndTime, mTvEndTime, dateText, null);
                mEndDateTimePickerFragment.dismiss();
                isTimeRangeValid = isTimeRangeValid();
                mImSearch.setVisibility(isVisibleSearchBtn(isTimeRangeValid) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Writes newText into the label only when oldText is empty or differs from it; for example, an
     * old 电压曲线 and a new 电压曲线 leave the label, the device label and the loader untouched. On a
     * change it can also reset a second label to the device placeholder. It then sets the UILoader
     * state from the device label: 暂无设备 gives EMPTY, 加载失败 gives NETWORK_ERROR, and anything else
     * gives NONE.
     */
    private void setTextToTv(String oldText, TextView currentTextView, String newText, TextView deviceName) {
        if (TextUtils.isEmpty(oldText) || !newText.contentEquals(oldText)) {
            //更新选项信息
            currentTextView.setText(newText);
            if (deviceName != null) deviceName.setText("选择设备");

            //更新状态
            if (mUiLoader != null) {
                // These texts are the ones written by onSpCurveDeviceListIsEmpty and
                // onSpCurveDeviceListIsError, and the reason strings match the checks in
                // onRetryClickByReason.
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
     * Minute-precision pattern used to parse the time labels; text it cannot parse makes
     * isTimeRangeValid return false.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Returns true only when both labels hold real times and the start is strictly before the end.
     * Equal times count as invalid, so a range needs at least one minute. A bad order turns both
     * labels red and shows a toast, and a good order restores the normal colour. Placeholders or
     * unparseable text return false with no colour change and no toast.
     */
    private boolean isTimeRangeValid() {
        String startTime = mTvStartTime.getText().toString().trim();
        String endTime = mTvEndTime.getText().toString().trim();
        // The placeholders 起始时间 and 截止时间 mean no time has been picked yet.
        if (!TextUtils.isEmpty(startTime) && !startTime.equals("起始时间")
                && !TextUtils.isEmpty(endTime) && !endTime.equals("截止时间")) {
            try {
                Date startDate = dateFormat.parse(startTime);
                Date endDate = dateFormat.parse(endTime);
                //compareTo和equals绝对值判相等,return 0;
                //compareTo绝对值判小于,return -1;
                //compareTo绝对值判大于,return 1;
                if (startDate.compareTo(endDate) >= 0) {
                    mTvStartTime.setTextColor(getResources().getColor(R.color.red_300));
                    mTvEndTime.setTextColor(getResources().getColor(R.color.red_300));
                    Toast.makeText(SPCurveActivity.this, "开始时间大于或等于截止时间", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    mTvStartTime.setTextColor(getResources().getColor(R.color.black_alpha_112));
                    mTvEndTime.setTextColor(getResources().getColor(R.color.black_alpha_112));
                }
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Applies the same test as the overload below, but recomputes the time range itself, so
     * calling it also repeats the toast and recolouring on a bad range.
     */
    private boolean isVisibleSearchBtn() {
        boolean emptyDevType = mTvDeviceType.getText().equals(getResources().getText(R.string.label_device_type));
        boolean notChooseDevice = mTvDeviceName.getText().equals(getResources().getText(R.string.label_choose_device));

        boolean emptyDevice = mTvDeviceName.getText().equals("暂无设备");
        boolean errorDevice = mTvDeviceName.getText().equals("加载失败");

        return isTimeRangeValid() && !emptyDevType && !notChooseDevice && !emptyDevice && !errorDevice;
    }

    /**
     * Search is offered only with a valid range, a picked type and a picked device, and only when
     * the device label is not the empty or failed text.
     */
    private boolean isVisibleSearchBtn(boolean isTimeRangeValid) {
        boolean emptyDevType = mTvDeviceType.getText().equals(getResources().getText(R.string.label_device_type));
        boolean notChooseDevice = mTvDeviceName.getText().equals(getResources().getText(R.string.label_choose_device));

        boolean emptyDevice = mTvDeviceName.getText().equals("暂无设备");
        boolean errorDevice = mTvDeviceName.getText().equals("加载失败");

        return isTimeRangeValid && !emptyDevType && !notChooseDevice && !emptyDevice && !errorDevice;
    }

    @Override
    protected void initTxtTitleWidget(TextView mTxtTitle) {
        mTxtTitle.setText("曲线发布");
    }

    /**
     * The app-bar right image becomes the search button. It starts hidden and is shown later by
     * the dialog listeners.
     */
    @Override
    protected void initImageRightWidget(ImageView mImSearch) {
        this.mImSearch = mImSearch;
        mImSearch.setImageResource(R.drawable.ic_search);
        mImSearch.setVisibility(View.GONE);
    }

    /**
     * true表示第一次调用，false表示点击了更新按钮，需要清空html中的全局变量
     */
    private boolean isFirstClickBtn = true;
    /**
     * 是否是第一次加载chart
     */
    private boolean isLoaderFirst = true;

    /**
     * Search button handler. It shows LOADING and, except on the first press, clears the page's
     * globals left from the previous chart. It then requests the curve for the chosen device id,
     * type string and time window.
     */
    @Override
    public void onRightPressedListener() {
        if (mUiLoader != null) mUiLoader.updateStatus(UILoader.UIStatus.LOADING);

        // On the first press no chart page has been loaded by a search yet, so there is nothing to
        // reset.
        if (isFirstClickBtn) {//第一次点击
            isFirstClickBtn = false;
        } else {//之后每次点击
            //清空全局变量
            mSpCurveChart.evaluateJavascript("javascript:resetNull();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {//不要删除这个方法，否则报错
                }
            });
        }

        mDateModel = new DateModel(mTvStartTime.getText().toString().trim() + ":00",
                mTvEndTime.getText().toString().trim() + ":59");
        // Relies on mDeviceId being loaded and both indexes being set, which holds whenever the
        // search button is visible.
        mSpDeviceCurveDescMsgPresenter.getDeviceCurveDescMsg(Account.getToken(), Account.getStationId(),
                mDeviceId.get(mOldDeviceNameIndex), mDeviceTypeList[mOldDeviceTypeIndex], mDateModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_type:
                /**
                 * DialogFragment 设置 数据 显示 dialog
                 */
                mDeviceTypeDialogFragment.setData(mDeviceTypeList);
                mDeviceTypeDialogFragment.show(getSupportFragmentManager(), "DEVICE_TYPE");
                break;
            // The device dialog is not opened here. The list is requested first, and
            // onSpCurveDeviceListLoader opens the dialog. When the label reads 暂无设备 or 加载失败 the
            // click does nothing, and the list is reloaded through the UILoader retry instead.
            case R.id.tv_device_name:
                String deviceType = mTvDeviceType.getText().toString().trim();
                String deviceName = mTvDeviceName.getText().toString().trim();
                if (deviceType.contentEquals(getResources().getText(R.string.label_device_type))) {
                    Toast.makeText(this, "请首先选择设备类型", Toast.LENGTH_SHORT).show();
                } else if (!deviceName.contentEquals("暂无设备") && !deviceName.contentEquals("加载失败")) {
                    if (mUiLoader != null) mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                    mSPCurveDeviceListPresenter.getSpCurveDeviceList(Account.getToken(), Account.getStationId(), deviceType);
                }
                break;
            // The picker opens at the current time while the label shows its placeholder, and
            // otherwise at the time already shown.
            case R.id.tv_start_time:
                String currentStartTime = mTvStartTime.getText().toString().trim();
                if (currentStartTime.contentEquals(getResources().getText(R.string.label_start_time))) {
                    mStartDateTimePickerFragment.setDate(new Date());
                } else {
                    mStartDateTimePickerFragment.setDate(currentStartTime);
                }
                mStartDateTimePickerFragment.show(getSupportFragmentManager(), "START_TIME");
                break;
            case R.id.tv_end_time:
                String currentEndTime = mTvEndTime.getText().toString().trim();
                if (currentEndTime.contentEquals(getResources().getText(R.string.label_end_time))) {
                    mEndDateTimePickerFragment.setDate(new Date());
                } else {
                    mEndDateTimePickerFragment.setDate(currentEndTime);
                }
                mEndDateTimePickerFragment.show(getSupportFragmentManager(), "END_TIME");
                break;
        }
    }

    /**
     * Rebuilds names and ids as parallel arrays, so dialog position i maps to mDeviceId index i.
     */
    @Override
    public void onSpCurveDeviceListLoader(List<SpCurveDeviceBean> spCurveDeviceBeans) {
        String[] deviceList = new String[spCurveDeviceBeans.size()];
        mDeviceId = new ArrayList<>();
        for (int i = 0; i < spCurveDeviceBeans.size(); i++) {
            deviceList[i] = spCurveDeviceBeans.get(i).getName();
            mDeviceId.add(spCurveDeviceBeans.get(i).getId());
        }
        mDeviceChooseDialogFragment.setData(deviceList);

        String deviceName = mTvDeviceName.getText().toString().trim();
        // The device label reads 选择设备 right after a type change, so the dialog is reset before it
        // opens on the new list.
        if (deviceName.equals("选择设备")) {
            mDeviceChooseDialogFragment.reset();
        }

        // A list that arrives while loading ends the loading state. A leftover empty or failed
        // label is put back to the placeholder so that the search rule and click handling work
        // again.
        if (mUiLoader != null && mUiLoader.getCurrentStatus() == UILoader.UIStatus.LOADING) {
            mUiLoader.updateStatus(UILoader.UIStatus.NONE);
            if (deviceName.equals("加载失败") || deviceName.equals("暂无设备")) {
                mTvDeviceName.setText("选择设备");
            }
        }
        // Opened on every successful load; this is how a click on the device label ends in the
        // dialog.
        mDeviceChooseDialogFragment.show(getSupportFragmentManager(), "DEVICE_NAME");
    }

    /**
     * The label text set here is what setTextToTv, onClick, isVisibleSearchBtn and
     * onSpCurveDeviceListLoader later test for.
     */
    @Override
    public void onSpCurveDeviceListIsEmpty() {
        if (mUiLoader != null) mUiLoader.updateStatus(UILoader.UIStatus.EMPTY, "设备列表为空");
        mTvDeviceName.setText("暂无设备");
    }

    /**
     * Same as the empty case, but with 加载失败 and the network-error state; the error text itself is
     * not shown.
     */
    @Override
    public void onSpCurveDeviceListIsError(String spCurveDeviceError) {
        if (mUiLoader != null)
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR, "设备列表加载出错");
        mTvDeviceName.setText("加载失败");
    }

    /**
     * The chart WebView is created here, so mSpCurveChart is null until this is called.
     */
    @Override
    protected View createSuccessView(ViewGroup container) {
        mSpCurveChart = new EChartView(this);
        return mSpCurveChart;
    }

    /**
     * Generic empty and error states carry no device-list reason text, unlike the device-list
     * callbacks.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();

        if (mUiLoader != null) mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
    }

    @Override
    public void showError(String error) {
        super.showError(error);

        if (mUiLoader != null) mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
    }

    /**
     * Turns the whole result into JSON, picks the unit text from the type label and passes both to
     * createChart in the page. The first call loads the HTML asset and draws only after
     * onPageFinished; later calls reuse the loaded page directly.
     */
    @Override
    public void onDeviceCurveDescMsgLoader(SpCurveDeviceDescMsgBean spCurveDeviceDescMsgBean) {
        //更新UILoader
        if (mUiLoader != null) mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        Gson gson = new Gson();
        // The JSON text is placed straight into the script as an object literal, so the page
        // receives the bean's Gson field names.
        String json = gson.toJson(spCurveDeviceDescMsgBean);

        // These labels must match the mDeviceTypeList entries; any other text gives an empty unit.
        if (mTvDeviceType.getText().equals("环境温度")) {
            sign = "℃";
        } else if (mTvDeviceType.getText().equals("环境湿度")) {
            sign = "%";
        } else if (mTvDeviceType.getText().equals("电压曲线")) {
            sign = "kV";
        } else if (mTvDeviceType.getText().equals("电流曲线")) {
            sign = "MA";
        } else {
            sign = "";
        }

        // createChart does not exist until the page has loaded, so the first draw waits for
        // onPageFinished.
        if (isLoaderFirst) {//第一次加载
            mSpCurveChart.loadUrl("file:///android_asset/web/html/sp_curve_chart.html");
            mSpCurveChart.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // sign is a field read when the page finishes loading, so a response that
                    // arrives before then changes the unit used.
                    mSpCurveChart.evaluateJavascript("javascript:createChart('line'," + json + ",'"+ sign +"');", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {//不要删除这个方法，否则报错
                        }
                    });
                }
            });

            isLoaderFirst = false;
        } else {
            mSpCurveChart.evaluateJavascript("javascript:createChart('line'," + json + ",'"+ sign +"');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {//不要删除这个方法，否则报错
                }
            });
        }
    }

    /**
     * Unit text for the current chart, set before each draw and read when the script string is
     * built.
     */
    private String sign = "";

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
        protected void onBind(SpReportMsgBean.ReportListMapBean.DataBean data, int position) {
            mTvUpdateTime.setText(data.getUpdateDT());
            // A null or empty status or remark is shown as 无.
            mTvStatus.setText(TextUtils.isEmpty(data.getComstatus()) ? "无" : data.getComstatus());
            mTvRemark.setText(TextUtils.isEmpty(data.getRemark()) ? "无" : data.getRemark());
        }
    }
}
