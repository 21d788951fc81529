/*
 * Shows the station's main wiring diagram as a web page in a WebView, with a progress bar that
 * tracks loading. The URL is built from a base constant, the account token and the station id.
 * initWidget sets the title and WebView settings, initData loads the page, and onDestroy tears the
 * WebView down.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.common.app.BaseActivity;
import com.bignerdranch.android.fardimension.service.persistence.Account;

/**
 * @className: SPDiagramActivity
 * @packageName: com.bignerdranch.android.fardimension.ui.activity
 * @description: 主接线图
 */
public class SPDiagramActivity extends BaseActivity {
    @BindView(R.id.wv_widget)
    WebView mWvWidget;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.im_search)
    ImageView mImSearch;
    @BindView(R.id.im_back)
    ImageView mImBack;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    /**
     * 跳转入口
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, SPDiagramActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_sp_diagram;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTxtTitle.setText("主接线图");
        initWebView();
    }

    /**
     * 初始化WebView的使用
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript is enabled, and pinch zoom is allowed through the built-in controls while the
        // on-screen zoom buttons stay hidden.
        WebSettings settings = mWvWidget.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true); //支持缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
    }

    @Override
    protected void initData() {
        super.initData();
        // The URL is the base constant followed by the token, a slash and the station id; for
        // example, token t1 and station 5 give the base followed by t1/5.
        String url = Common.Constance.SVG_URL + Account.getToken() + "/" + Account.getStationId();
        mWvWidget.loadUrl(url);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        mWvWidget.setWebViewClient(new WebViewClient());
        mWvWidget.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs up to 100. At 100 the bar is hidden, and any lower value, such as
                // 40, shows the bar at that level.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    @OnClick(R.id.im_back)
    void onBackListener() {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        if (mWvWidget != null) {
            // Blanks the page and clears history, then detaches the WebView from its parent before
            // destroying it. The field is then nulled.
            mWvWidget.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWvWidget.clearHistory();

            ViewGroup parent = (ViewGroup) mWvWidget.getParent();
            parent.removeView(mWvWidget);

            mWvWidget.destroy();
            mWvWidget = null;
        }
        super.onDestroy();
    }
}
