/*
 * Shows a pull-to-refresh list of devices with two readings each, and expands a clicked row into a
 * web-page chart fed by three presenters. The list presenter fills the adapter. A row click points
 * mLineCharts at that row's chart, registers the AndroidtoJs bridge and requests today's curve;
 * that callback loads the page and stores the result in mSpCurveTphyCurrentValueBean. Later
 * callbacks draw on the same page through evaluateJavascript and use the stored result as a
 * baseline, so today's curve should arrive before a chosen-date or recent-days request. The page
 * calls back through the bridge to open the date picker or switch ranges.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SPEnvironmentalTPHYDataBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveDeviceDescMsgBean;
import com.bignerdranch.android.fardimension.service.entity.bean.SpCurveTphyValueBean;
import com.bignerdranch.android.fardimension.service.entity.model.DateModel;
import com.bignerdranch.android.fardimension.service.interfaces.SPCurveTphyValueContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPCurveTphyValueThreeContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalTPHYListContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPCurveTphyValuePresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPCurveTphyValueThreePresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPEnvironmentalTPHYListPresenter;
import com.bignerdranch.android.fardimension.ui.fragment.DateYearPickerFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SPEnvironmentalTPHYActivity extends AppBarActivity
        implements SPEnvironmentalTPHYListContract.View
        , SPCurveTphyValueContract.View
        , SPCurveTphyValueThreeContract.View {

    /**
     * Assigned in createSuccessView; onSpEnvironmentalTPHYListLoader passes each loaded list to
     * it.
     */
    private RecyclerAdapter<SPEnvironmentalTPHYDataBean> mAdapter;
    private SmartPullableLayout mRefreshContainer;
    private SPEnvironmentalTPHYListPresenter mSpEnvironmentalTPHYListPresenter;
    private SPCurveTphyValuePresenter mSpCurveTphyValuePresenter;
    private SPCurveTphyValueThreePresenter mSPCurveTphyValueThreePresenter;
    private RecyclerView mRvContainer;
    private UILoader mUiLoader;
    /**
     * Chart of the most recently clicked row. Every later bridge call, date-picker choice and
     * onDeviceCurveDescMsgLoader draws on this one view.
     */
    private EChartView mLineCharts;
    /**
     * Today's curve for the expanded row, kept so the chosen-date and recent-days callbacks can
     * draw it as the first of two lines. Until the current-day callback has run, Gson serializes
     * it as null.
     */
    private SpCurveTphyValueBean mSpCurveTphyCurrentValueBean;
    private DateYearPickerFragment mDateYearPickerFragment;
    /**
     * Bean of the last expanded row; the date picker and the bridge methods build their requests
     * from its ids and space id.
     */
    private SPEnvironmentalTPHYDataBean mSpEnvironmentalTPHYDataBean;

    /**
     * isVisible records whether the row at oldClickPosition is expanded. It is reset whenever that
     * row is rebound (a list reload, or the row scrolled back in), because binding collapses it.
     */
    private boolean isVisible = false;
    /**
     * Adapter position of the last clicked row, -1 until the first click. onItemClick uses it to
     * choose between toggling the same row and switching rows.
     */
    private int oldClickPosition = -1;

    /**
     * No extras are passed; the token and station id are read from Account when each request is
     * sent.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, SPEnvironmentalTPHYActivity.class));
    }

    @Override
    protected void addPresenters() {
        // One presenter per contract: the list, the single-day curves, and the one nearlySevenTime
        // calls. Each is registered with the base class through addToPresenters.
        mSpEnvironmentalTPHYListPresenter = new SPEnvironmentalTPHYListPresenter();
        mSpCurveTphyValuePresenter = new SPCurveTphyValuePresenter();
        mSPCurveTphyValueThreePresenter = new SPCurveTphyValueThreePresenter();

        addToPresenters(mSpEnvironmentalTPHYListPresenter);
        addToPresenters(mSpCurveTphyValuePresenter);
        addToPresenters(mSPCurveTphyValueThreePresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        // A retry reloads the list and every rebound row starts collapsed, so the expanded flag is
        // cleared before the loading state is shown and the request is repeated.
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                isVisible = false;
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                mSpEnvironmentalTPHYListPresenter.getSpEnvironmentalTPHYList(Account.getToken(),
                        Account.getStationId(), "环境温湿度");
            }
        });

        // The picker and its listener are created once here. The listener reads mLineCharts and
        // mSpEnvironmentalTPHYDataBean only when a date is chosen.
        initDatePickerFragment();
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("环境温湿度");
    }

    @Override
    protected void initData() {
        super.initData();
        // Guarded because mUiLoader comes from initWidget; the list request is sent whether or not
        // the loader exists.
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        }
        mSpEnvironmentalTPHYListPresenter.getSpEnvironmentalTPHYList(Account.getToken(),
                Account.getStationId(), "环境温湿度");
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        // This root becomes the loader's success view, holding the refresh layout and the list.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_smart_refresh_view
                , container, false);

        mRefreshContainer = root.findViewById(R.id.refresh_container);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                // A pull-down reload rebinds all rows collapsed, so the flag is cleared to match.
                // setRefreshWidget gives the presenter the layout and the current time before the
                // request.
                isVisible = false;
                mSpEnvironmentalTPHYListPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
                mSpEnvironmentalTPHYListPresenter.getSpEnvironmentalTPHYList(Account.getToken(),
                        Account.getStationId(), "环境温湿度");
            }
        });

        mRvContainer = root.findViewById(R.id.rv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mRvContainer.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // With no item animator, notifyItemChanged on the previously expanded row rebinds it
        // without the default change animation.
        mRvContainer.setItemAnimator(null);
        mRvContainer.setAdapter(mAdapter = new RecyclerAdapter<SPEnvironmentalTPHYDataBean>() {
            @Override
            protected int getItemViewType(int position, SPEnvironmentalTPHYDataBean spEnvironmentalTPHYDataBean) {
                // The layout id doubles as the view type; every row uses the same one.
                return R.layout.item_sp_environmental_tphy_header_copy_copy;
            }

            @Override
            protected ViewHolder<SPEnvironmentalTPHYDataBean> onCreateViewHolder(View root, int viewType) {
                return new SPEnvironmentalTPHYActivity.ViewHolder(root);
            }
        });
        mAdapter.setListener(new RecyclerAdapter.AdapterListenerImpl<SPEnvironmentalTPHYDataBean>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, SPEnvironmentalTPHYDataBean spEnvironmentalTPHYDataBean) {
                super.onItemClick(holder, spEnvironmentalTPHYDataBean);
                // The views are looked up from the clicked row on each click, so mLineCharts
                // always follows the latest click.
                int position = holder.getAdapterPosition();
                ImageView imArrowRight = holder.itemView.findViewById(R.id.im_arrow_right);
                FrameLayout flContainer = holder.itemView.findViewById(R.id.fl_container);
                mLineCharts = holder.itemView.findViewById(R.id.lineChart);

                // Makes AndroidtoJs reachable from the page script under the name test.
                mLineCharts.addJavascriptInterface(new AndroidtoJs(), "test");

                // No previous click, or the same row again, toggles that row. A different row
                // collapses the old one by rebinding it and always expands the new one. Example:
                // click row 2 (expands), row 2 again (collapses), then row 5, which rebinds row 2
                // and expands row 5.
                if(oldClickPosition == -1 || oldClickPosition == position){
                    if(isVisible){
                        // Collapse: the arrow turns back from 90 to 0 degrees and the chart panel
                        // is hidden.
                        setRotateWidget(imArrowRight,90f,0);
                        flContainer.setVisibility(View.GONE);
                        isVisible = false;
                    }else{
                        // Expand: clear the chart, request today's curve for this row, and keep
                        // the row's bean for later bridge calls, then show the panel with the
                        // arrow at 90 degrees.
                        setNull(mLineCharts);
                        requestCurveData(spEnvironmentalTPHYDataBean,mLineCharts,currentYearDate, SPCurveTphyValuePresenter.CURRENT_TIME);
                        mSpEnvironmentalTPHYDataBean = spEnvironmentalTPHYDataBean;
                        setRotateWidget(imArrowRight,0,90f);
                        flContainer.setVisibility(View.VISIBLE);
                        isVisible = true;
                    }
                }else{
                    // Rebinding the old row runs onBind, which hides its panel and resets its
                    // arrow.
                    mAdapter.notifyItemChanged(oldClickPosition);
                    setNull(mLineCharts);
                    requestCurveData(spEnvironmentalTPHYDataBean,mLineCharts,currentYearDate, SPCurveTphyValuePresenter.CURRENT_TIME);
                    mSpEnvironmentalTPHYDataBean = spEnvironmentalTPHYDataBean;
                    setRotateWidget(imArrowRight,0,90f);
                    flContainer.setVisibility(View.VISIBLE);
                    isVisible = true;
                }
                // Recorded last, so the checks above always compare against the previous click.
                oldClickPosition = position;
            }
        });

        return root;
    }

    @Override
    public void onSpEnvironmentalTPHYListLoader(List<SPEnvironmentalTPHYDataBean> result) {
        if (mUiLoader != null) {
            // The success state is set before the list reaches the adapter.
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }
        mAdapter.replace(result);
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // Errors are shown as the loader's network-error screen after the base handling.
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // An empty result switches the loader to its empty screen.
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    /**
     * Non-static so that onBind can read and reset the activity's oldClickPosition and isVisible
     * and call setRotateWidget.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SPEnvironmentalTPHYDataBean> {
        @BindView(R.id.tv_device_name)
        TextView mTvDeviceName;
        @BindView(R.id.im_arrow_right)
        ImageView mImArrowRight;
        @BindView(R.id.tv_tmp_value)
        TextView mTvTmpValue;
        @BindView(R.id.tv_hdy_value)
        TextView mTvHdyValue;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.fl_container)
        FrameLayout mFlContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(final SPEnvironmentalTPHYDataBean bean, int position) {
            mTvDeviceName.setText(bean.getIedName());
            // Both readings are shown as String.valueOf of the bean's values.
            mTvTmpValue.setText(String.valueOf(bean.getValue()));
            mTvHdyValue.setText(String.valueOf(bean.getValue_humidity()));
            mTvTime.setText(bean.getUpdateDT());
            // Every bind starts collapsed, with the panel hidden and the arrow at 0 degrees.
            mFlContainer.setVisibility(View.GONE);
            setRotateWidget(mImArrowRight,0,0);
            // When the rebound row is the one recorded as clicked, its flag is cleared so the next
            // click on it expands instead of collapsing.
            if (position == oldClickPosition) {
                isVisible = false;
            }
        }
    }

    // 请求温度、湿度曲线数据，type：0 当天，1 选择日期，2 近几天
    private void requestCurveData(SPEnvironmentalTPHYDataBean bean, EChartView lineCharts, String date, int type) {
        // Calls through this overload pass isClick true, so a NEARLY_TIME result from here is
        // drawn as a two-line comparison.
        requestCurveData(bean,lineCharts,date,type,true);
    }

    private void requestCurveData(SPEnvironmentalTPHYDataBean bean, EChartView lineCharts, String date, int type,boolean isClick) {
        // The presenter is told the target chart, type and date before the request, because its
        // success callbacks hand them back. The ids are joined as "id,id_humidity"; for example,
        // 12 and 34 give "12,34".
        mSpCurveTphyValuePresenter.setNeedChangeView(lineCharts,type,date);
        mSpCurveTphyValuePresenter.getSpCurveValue(Account.getToken(), Account.getStationId(),
                bean.getId() +
                        "," + bean.getId_humidity()
                , date,isClick);
    }

    @Override
    public void onSpCurveValueCurrentLoaderSuccess(SpCurveTphyValueBean result,EChartView lineCharts,String date) {
        Gson gson = new Gson();
        String beanJson = gson.toJson(result);
        // Keeps the text after the first dash, so a yyyy-MM-dd date becomes MM-dd. With no dash,
        // indexOf gives -1 and the whole string is kept.
        String newDate = date.substring(date.indexOf("-")+1,date.length());
        // Only this callback reloads the page. The client is set right after, so the draw calls
        // wait for onPageFinished, when the page's functions exist.
        lineCharts.loadUrl("file:///android_asset/web/html/sp_curve_tphy_chart_copy.html");
        lineCharts.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bean and the date are embedded as Gson JSON literals, and refreshLine is
                // queued after the line is built.
                lineCharts.evaluateJavascript("javascript:createlineFirst('line'," + beanJson
                        + "," + gson.toJson(newDate) + ");"
                        , new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                lineCharts.evaluateJavascript("javascript:refreshLine();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        // Stored for the comparison callbacks as soon as the response arrives, before the page
        // finishes loading.
        mSpCurveTphyCurrentValueBean = result;
    }

    @Override
    public void onSpCurveValueChooseLoaderSuccess(SpCurveTphyValueBean result, EChartView lineCharts, String date) {
        Gson gson = new Gson();
        String beanSelect = gson.toJson(result);
        String newDate = date.substring(date.indexOf("-")+1,date.length());

        // Today's stored result is the first line and the selected day the second, labelled
        // currentDayDate and the MM-dd of the chosen date.
        String beanCurrent = gson.toJson(mSpCurveTphyCurrentValueBean);
        // Posted to the chart's UI thread and drawn on the page already loaded, without reloading
        // it.
        lineCharts.post(new Runnable() {
            @Override
            public void run() {
                //两条双折线图
                lineCharts.evaluateJavascript("javascript:createTowLine('line'," + beanCurrent
                                + "," + beanSelect + "," + gson.toJson(currentDayDate)
                                + "," + gson.toJson(newDate)
                                + ");"
                        , new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                lineCharts.evaluateJavascript("javascript:refreshLine();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    @Override
    public void onSpCurveValueNearlyLoaderSuccess(SpCurveTphyValueBean result, EChartView lineCharts, String date,
                                                  boolean isClick) {
        Gson gson = new Gson();
        // isClick true (the one-day-back request from nearlyThreeTime, or any request through the
        // four-argument overload) draws today against this day. false (the two-days-back request)
        // draws this day alone.
        if(isClick){
            String beanJson = gson.toJson(result);
            String currentJson = gson.toJson(mSpCurveTphyCurrentValueBean);
            String newDate = date.substring(date.indexOf("-")+1,date.length());
            lineCharts.evaluateJavascript("javascript:createTowLine('line'," + currentJson
                            + "," + beanJson + "," + gson.toJson(currentDayDate)
                            + "," + gson.toJson(newDate)
                            + ");"
                    , new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }else{
            String newDate = date.substring(date.indexOf("-")+1,date.length());
            lineCharts.evaluateJavascript("javascript:createline('line'," + gson.toJson(result)
                            + "," + gson.toJson(newDate) + ");"
                    , new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
        // Runs after either branch so the page redraws.
        lineCharts.evaluateJavascript("javascript:refreshLine();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onDeviceCurveDescMsgLoader(SpCurveDeviceDescMsgBean result, boolean isClick) {
        Gson gson = new Gson();
        String resultBean = gson.toJson(result);
        // The first request from nearlySevenTime (isClick true) calls the first page function with
        // index 0. The second (false) calls the other with index 1. The fixed string and the index
        // go in as JSON literals.
        if(isClick){
            mLineCharts.evaluateJavascript("javascript:createNearlyThreeData1('line',"
                            + resultBean + "," + gson.toJson("湿度") + "," + gson.toJson(0)
                            + ");"
                    , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
        }else{
            mLineCharts.evaluateJavascript("javascript:createNearlyThreeData2('line',"
                            + resultBean + "," + gson.toJson("温度") + "," + gson.toJson(1)
                            + ");"
                    , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
        }
        // Draws on mLineCharts rather than a chart handed back by the presenter, so it follows the
        // last clicked row.
        mLineCharts.evaluateJavascript("javascript:refreshLine();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    private void setRotateWidget(ImageView imArrowRight, float startDegree, float endDegree) {
        // Animates the view's rotation property from start to end over 200 ms. Equal start and end
        // values, as in onBind, simply set that angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imArrowRight
                , "rotation", startDegree, endDegree);
        animator.setDuration(200);
        animator.start();
    }

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat df = new SimpleDateFormat("MM-dd");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These initializers run when the activity instance is created, so the date and both strings
     * stay fixed for its lifetime. MM-dd labels today in two-line charts; yyyy-MM-dd is the
     * request date.
     */
    Date mCurrentDate = new Date();
    String currentDayDate = df.format(mCurrentDate);
    String currentYearDate = yearFormat.format(mCurrentDate);

    private void initDatePickerFragment() {
        mDateYearPickerFragment = DateYearPickerFragment.newInstance();
        mDateYearPickerFragment.setOnDateDialogListener(new DateYearPickerFragment.OnDateDialogListener() {
            @Override
            public void onDateDialogClick(String time) {
                // The chosen time is written into the page inside single quotes. The picker is
                // dismissed only in the callback, once that script has run.
                mLineCharts.evaluateJavascript("javascript:setTime('" + time + "');",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                mDateYearPickerFragment.dismiss();
                            }
                        });
                // Clears the chart before the CHOOSE_TIME request, whose callback draws today
                // against the chosen day.
                mLineCharts.evaluateJavascript("javascript:isNull();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                requestCurveData(mSpEnvironmentalTPHYDataBean,mLineCharts,time,SPCurveTphyValuePresenter.CHOOSE_TIME);
            }
        });
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void selectTime(String time) {
            // For that exact fixed string the picker is preset to the day before mCurrentDate; any
            // other value goes to the picker unchanged.
            if(time.contentEquals("请选择时间")){
                Date date = getDate(1);
                mDateYearPickerFragment.setDate(date);
            }else{
                mDateYearPickerFragment.setDate(time);
            }
            // Shown under the tag START_TIME; the choice returns through onDateDialogClick.
            mDateYearPickerFragment.show(getSupportFragmentManager(), "START_TIME");
        }

        @JavascriptInterface
        public void currentTime() {
            // Requests today's curve again for the current row; the current-day callback reloads
            // the page.
            requestCurveData(mSpEnvironmentalTPHYDataBean,mLineCharts,currentYearDate, SPCurveTphyValuePresenter.CURRENT_TIME);
        }

        @JavascriptInterface
        public void nearlyThreeTime() {
            setNull(mLineCharts);

            // The loop runs for i = 1 and 2, one and two days before mCurrentDate. Only the first
            // is flagged isClick, so it is drawn against today and the second is drawn alone.
            for (int i = 1; i < 3; i++) {
                Date summaryDate = getDate(i);
                String date = yearFormat.format(summaryDate);
                if(i == 1){
                    requestCurveData(mSpEnvironmentalTPHYDataBean,mLineCharts,date, SPCurveTphyValuePresenter.NEARLY_TIME,true);
                }else{
                    requestCurveData(mSpEnvironmentalTPHYDataBean,mLineCharts,date, SPCurveTphyValuePresenter.NEARLY_TIME,false);
                }
            }
        }

        @JavascriptInterface
        public void nearlySevenTime() {
            setNull(mLineCharts);
            Date summaryDate = getDate(2);
            String date = yearFormat.format(summaryDate);
            // The range runs from two days before mCurrentDate at 00:00:00 to mCurrentDate at
            // 23:59:59, three calendar days in all.
            DateModel dateModel = new DateModel(date+ " 00:00:00",currentYearDate+ " 23:59:59");
            // Two requests for the same range and space id, differing only in the category string.
            // The isClick flag tells onDeviceCurveDescMsgLoader which page function to call.
            mSPCurveTphyValueThreePresenter.getDeviceCurveDescMsg(Account.getToken(), Account.getStationId(),
                    mSpEnvironmentalTPHYDataBean.getSpaceId(), "环境湿度", dateModel,true);
            mSPCurveTphyValueThreePresenter.getDeviceCurveDescMsg(Account.getToken(), Account.getStationId(),
                    mSpEnvironmentalTPHYDataBean.getSpaceId(), "环境温度", dateModel,false);
        }
    }

    private void setNull(EChartView lineCharts){
        // Posted so the script reaches the chart on its UI thread, whichever thread calls setNull.
        lineCharts.post(new Runnable() {
            @Override
            public void run() {
                lineCharts.evaluateJavascript("javascript:isNull();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    /**
     * Counts back from mCurrentDate, the creation-time date, not the present moment. DAY_OF_YEAR
     * arithmetic rolls over months and years, so one day back from the first of a month gives the
     * last day of the month before.
     */
    private Date getDate(int days) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(mCurrentDate);
        nowTime.add(Calendar.DAY_OF_YEAR, -days);
        return nowTime.getTime();
    }
}
