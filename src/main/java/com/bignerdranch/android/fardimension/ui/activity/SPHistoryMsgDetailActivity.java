/*
 * Shows one SP task history record passed in as a JSON extra. initArgs parses it with Gson, the
 * title comes from the record's name, and initData flattens the description, work cards, answer
 * and picture paths into strings. Those strings are escaped and passed to a local HTML page in a
 * WebView through three JavaScript calls once the page finishes loading. A progress bar tracks the
 * loading. Back steps through WebView history before finishing, and onDestroy blanks and destroys
 * the WebView. mWebView is assigned only in createSuccessView, so initData relies on the success
 * view already existing.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.service.entity.bean.SpHistoryDetailMsgBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * title：SP作业任务详情
 * describe：基于{@link AppBarActivity}作业任务详情
 */
public class SPHistoryMsgDetailActivity extends AppBarActivity {

    /**
     * The raw JSON extra and the bean parsed from it; every later step reads the bean.
     */
    private String mTaskMsgDetailTxt;
    private SpHistoryDetailMsgBean mSpHistoryDetailMsgBean;
    private UILoader mUiLoader;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * The key must match the one read in initArgs.
     */
    public static void show(Context context, String taskMsgTxt) {
        Intent intent = new Intent(context, SPHistoryMsgDetailActivity.class);
        intent.putExtra("TASK_MSG_DETAIL_TXT", taskMsgTxt);
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        mTaskMsgDetailTxt = bundle.getString("TASK_MSG_DETAIL_TXT");
        mSpHistoryDetailMsgBean = new Gson().fromJson(mTaskMsgDetailTxt,
                SpHistoryDetailMsgBean.class);
        LogUtil.e(mSpHistoryDetailMsgBean.toString());
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        // All data is already in the intent, so the loader goes straight to the success view.
        mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
    }

    @Override
    protected void initTxtTitleWidget(TextView txtMainTitle) {
        super.initTxtTitleWidget(txtMainTitle);
        txtMainTitle.setText(mSpHistoryDetailMsgBean.getName());
    }

    @Override
    protected void initData() {
        super.initData();

        String desc = mSpHistoryDetailMsgBean.getDesc();

        // An empty description is replaced by a placeholder text ("no description").
        if (desc.equals("")) {
            desc = "暂无描述";
        }

        // Joins the first entry of each work card with "@", puts "," after the last one, then
        // appends workanswer. Cards [["A"],["B"]] with answer "ok" give "A@B,ok"; with no cards
        // the result is just the answer.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSpHistoryDetailMsgBean.getWorkcardList().size(); i++) {
            if (i != mSpHistoryDetailMsgBean.getWorkcardList().size() - 1) {
                builder.append(mSpHistoryDetailMsgBean.getWorkcardList().get(i).get(0));
                builder.append("@");
            } else {
                builder.append(mSpHistoryDetailMsgBean.getWorkcardList().get(i).get(0));
                builder.append(",");
            }
        }

        final StringBuilder taskBuilder = builder.append(mSpHistoryDetailMsgBean.getWorkanswer());

        List<String> picPathList = mSpHistoryDetailMsgBean.getPicPathList();

        StringBuilder imgBuilder = new StringBuilder();
        // Each picture becomes API_URL + "plate" + path, comma separated with no trailing comma.
        // Paths "/a.jpg" and "/b.jpg" give two such URLs joined by one comma.
        for (int i = 0; i < picPathList.size(); i++) {
            if (i != picPathList.size() - 1) {
                imgBuilder.append(Common.Constance.API_URL);
                imgBuilder.append("plate");
                imgBuilder.append(picPathList.get(i));
                imgBuilder.append(",");
            } else {
                imgBuilder.append(Common.Constance.API_URL);
                imgBuilder.append("plate");
                imgBuilder.append(picPathList.get(i));
            }
        }

        if (!picPathList.isEmpty()) {
            LogUtil.e("img == " + picPathList.get(0));
        }

        final String finalDesc = desc;
        // Backslashes in the stored paths become forward slashes, as URLs need.
        final String imagePaths = imgBuilder.toString().replace("\\", "/");

        LogUtil.e("imgSrc == " + imagePaths);

        // Deferred to the view's message queue on the UI thread rather than run during initData.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("file:///android_asset/web/html/sp_task_history.html");

                mWebView.setWebViewClient(new WebViewClient() {
                    @SuppressLint("JavascriptInterface")
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Nickname, user name, station name and description are joined by commas
                        // into one argument. The whole string is escaped so it stays inside the
                        // single-quoted literal.
                        mWebView.loadUrl("javascript:getMessageId('"
                                + escapeJs(mSpHistoryDetailMsgBean.getNickname()
                                + "," + mSpHistoryDetailMsgBean.getUserName()
                                + "," + mSpHistoryDetailMsgBean.getStationName()
                                + "," + finalDesc)
                                + "')");
                        mWebView.loadUrl("javascript:getTaskImage('" + escapeJs(imagePaths) + "')");
                        mWebView.loadUrl("javascript:getTableTask('" + escapeJs(taskBuilder.toString()) + "')");
                    }
                });

                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // At 100 the bar is hidden; below that it is shown with the current value.
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });
            }
        });

    }

    /**
     * 转义文本，使其可安全放入单引号包围的 JavaScript 字符串
     */
    private static String escapeJs(String text) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example, it's becomes it\'s, and a line break becomes \n.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        View lay = LayoutInflater.from(container.getContext()).inflate(
                R.layout.layout_sp_history_msg_detail_activity,
                container, false);

        mWebView = lay.findViewById(R.id.web_view);
        mProgressBar = lay.findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits the page to the screen width; pinch zoom is on,
        // but the on-screen zoom buttons are hidden.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        return lay;
    }

    /**
     * 返回键：网页可后退时先让网页后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, back goes back inside the page and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared, then the WebView is detached from its
            // parent before destroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same rule as onKeyDown: leave the screen only when the page has no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

}
