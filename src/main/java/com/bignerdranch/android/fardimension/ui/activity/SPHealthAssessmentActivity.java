/*
 * Shows a station's SP health scores as a chart page plus a list. A presenter loads the list with
 * the account token and station id, and the contract callbacks switch a UILoader between loading,
 * success, empty and network-error views. On success, each score is counted as high (60 or more)
 * or low. The chart page is reloaded, and once it finishes it receives two JavaScript calls: one
 * with the two counts and one with the account score. The same list then fills a RecyclerView.
 * mEchartView and mAdapter are assigned only in createSuccessView, so they stay null until the
 * UILoader has asked for its success view.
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
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.PresenterActivity;
import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.service.entity.bean.SpHealthBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPHealthAssessmentContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPHealthPresenter;

import java.util.List;

/**
 * title：SP健康评估
 */
public class SPHealthAssessmentActivity extends PresenterActivity
        implements SPHealthAssessmentContract.View {
    /**
     * Bound from layout_sp_health_activity by ButterKnife; the station-name row stays hidden until
     * a load succeeds.
     */
    @BindView(R.id.im_back) ImageView mImBack;
    @BindView(R.id.tv_label_station_name) TextView mTvLabelStationName;
    @BindView(R.id.tv_station_name) TextView mTvStationName;
    @BindView(R.id.fl_station_name_container) FrameLayout mFlStationNameContainer;
    @BindView(R.id.fl_container) FrameLayout mFlContainer;
    /**
     * Registered through addToPresenters; results of onSpHealthLoader come back through
     * onSpHealthLoaderSuccess, showEmpty or showError.
     */
    private SPHealthPresenter mSpHealthPresenter;

    private RecyclerAdapter<SpHealthBean> mAdapter;
    private UILoader mUiLoader;
    private EChartView mEchartView;

    /**
     * Running counts of high and low scores that the onPageFinished JavaScript call reads; scores
     * 75, 60 and 42 leave them at 2 and 1.
     */
    private int deviceHighNum = 0;
    private int deviceLowerNum = 0;

    public static void show(Context context) {
        context.startActivity(new Intent(context, SPHealthAssessmentActivity.class));
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Runs before super.initArgs so the Account values read in initWidget and in the chart
        // callback are loaded first.
        Account.loadScoreAndName(this);
        return super.initArgs(bundle);
    }

    @Override
    protected void addPresenters() {
        mSpHealthPresenter = new SPHealthPresenter();
        addToPresenters(mSpHealthPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTvStationName.setText(Account.getStationName());
        // The name is filled in now, but the row is shown only by onSpHealthLoaderSuccess.
        mFlStationNameContainer.setVisibility(View.GONE);
        mUiLoader = getUiLoader(mFlContainer);
        // Retry shows the loading state and repeats the same request as initData.
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                mSpHealthPresenter.onSpHealthLoader(Account.getToken(),
                        Account.getStationId());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load for the current station; the outcome arrives asynchronously through the view
        // callbacks.
        mSpHealthPresenter.onSpHealthLoader(Account.getToken(),
                Account.getStationId());
    }

    /**
     * Creates one UILoader, whose success view comes from createSuccessView, and adds it to
     * container. Later calls return the same instance and ignore their argument.
     */
    public UILoader getUiLoader(final FrameLayout container) {
        if (mUiLoader == null) {
            mUiLoader = new UILoader(this) {
                @Override
                protected View getSuccessView(ViewGroup container) {
                    return createSuccessView(container);
                }
            };

            // A View can have only one parent, and addView throws if it already has one, so any
            // old parent is detached first.
            if (mUiLoader.getParent() instanceof ViewGroup) {
                ((ViewGroup) mUiLoader.getParent()).removeView(mUiLoader);
            }
            container.addView(mUiLoader);
        }
        return mUiLoader;
    }

    private View createSuccessView(ViewGroup container) {
        // Inflated without attaching (attachToRoot false) and returned to the UILoader, which
        // places it.
        View lay = LayoutInflater.from(container.getContext()).inflate(R.layout.
                        layout_sp_health_activity_lay,
                container, false);
        RecyclerView recyclerView = lay.findViewById(R.id.rv_container);
        mEchartView = lay.findViewById(R.id.echart);
        mEchartView.loadUrl("file:///android_asset/web/html/sp_health_management.html");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        // There is one row type: the item layout id serves as the view type, and every row is
        // bound by the nested ViewHolder.
        recyclerView.setAdapter(mAdapter = new RecyclerAdapter<SpHealthBean>() {
            @Override
            protected ViewHolder<SpHealthBean> onCreateViewHolder(View root, int viewType) {
                return new SPHealthAssessmentActivity.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, SpHealthBean spHealthBean) {
                return R.layout.item_sp_health_msg_list;
            }
        });
        return lay;
    }

    @Override
    public void onSpHealthLoaderSuccess(List<SpHealthBean> spHealthBeanList) {
        mFlStationNameContainer.setVisibility(View.VISIBLE);

        for (SpHealthBean healthBean : spHealthBeanList
                ) {
            // The threshold is inclusive: a score of 60 counts as high and 59 as low.
            if (healthBean.getScore() >= 60) {
                deviceHighNum++;
            } else {
                deviceLowerNum++;
            }
        }

        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }
        // The page is reloaded so the drawing calls in onPageFinished run after its script
        // functions exist.
        mEchartView.loadUrl("file:///android_asset/web/html/sp_health_management.html");
        mEchartView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The counts are spliced in as numeric literals. The returned value is ignored.
                mEchartView.evaluateJavascript(
                        "javascript:createChart('line'," + deviceHighNum + "," + deviceLowerNum + ");",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });

                // The account score is passed as a quoted string, unlike the counts.
                mEchartView.evaluateJavascript(
                        "javascript:createPChart('" + Account.getScore() + "');",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
            }
        });
        // Replaces the list rows with the loaded beans.
        mAdapter.replace(spHealthBeanList);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Empty and error both hide the station row and switch the loader to the matching view.
        mFlStationNameContainer.setVisibility(View.GONE);
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        mFlStationNameContainer.setVisibility(View.GONE);
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
        }
    }

    @OnClick(R.id.im_back)
    void onBackListener() {
        onBackPressed();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_sp_health_activity;
    }

    /**
     * Inner holder that shows one bean's name and its score as text.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpHealthBean> {
        private TextView mTvDeviceName;
        private TextView mTvDeviceScore;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvDeviceName = itemView.findViewById(R.id.tv_device_name);
            mTvDeviceScore = itemView.findViewById(R.id.tv_score);
        }

        @Override
        protected void onBind(SpHealthBean spHealthBean, int position) {
            mTvDeviceName.setText(spHealthBean.getName());
            mTvDeviceScore.setText(String.valueOf(spHealthBean.getScore()));
        }
    }
}
