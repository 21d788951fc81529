/*
 * Keeps one child view per state inside a full-size FrameLayout and shows only the one that
 * matches the current status. The loading, empty and error views are made on the first switch,
 * which the constructor runs while the status is NONE, so all start hidden. The success view is
 * made only when SUCCESS is first set. updateStatus stores the status and reason, then reruns the
 * switch.
 */
package com.bignerdranch.android.fardimension.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of the states of a screen's content: loading, the success view that the screen
 * supplies, empty, network error, or nothing. A tap on the empty or error view asks for a retry,
 * with the reason given to updateStatus when there was one.
 */
public abstract class UILoader extends FrameLayout {

    public enum UIStatus {
        LOADING, SUCCESS, NETWORK_ERROR, EMPTY, NONE
    }

    private UIStatus mCurrentStatus = UIStatus.NONE;
    /**
     * Kept until the next updateStatus. Null selects the default empty or error text and the plain
     * retry callback.
     */
    private String mReason;
    private View mLoadingView;
    private View mSuccessView;
    private TextView mEmptyView;
    private TextView mErrorView;
    private OnRetryClickListener mOnRetryClickListener;

    public UILoader(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        switchUIByCurrentStatus();
    }

    public void updateStatus(UIStatus status) {
        // Clears any earlier reason, so the default texts come back.
        updateStatus(status, null);
    }

    public void updateStatus(UIStatus status, String reason) {
        mCurrentStatus = status;
        mReason = reason;
        switchUIByCurrentStatus();
    }

    public UIStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mOnRetryClickListener = listener;
    }

    private void switchUIByCurrentStatus() {
        if (mLoadingView == null) {
            mLoadingView = createLoadingView();
            addView(mLoadingView);
        }
        mLoadingView.setVisibility(mCurrentStatus == UIStatus.LOADING ? VISIBLE : GONE);

        // getSuccessView runs at most once; later SUCCESS states reuse the same view.
        if (mSuccessView == null && mCurrentStatus == UIStatus.SUCCESS) {
            mSuccessView = getSuccessView(this);
            addView(mSuccessView);
        }
        // Before the first SUCCESS there is no success view to hide.
        if (mSuccessView != null) {
            mSuccessView.setVisibility(mCurrentStatus == UIStatus.SUCCESS ? VISIBLE : GONE);
        }

        if (mEmptyView == null) {
            mEmptyView = createRetryView();
            addView(mEmptyView);
        }
        // A reason such as "timeout" shows as "timeout，点击重试"; without one, the fixed default text
        // shows.
        mEmptyView.setText(mReason != null ? mReason + "，点击重试" : "暂无数据，点击重试");
        mEmptyView.setVisibility(mCurrentStatus == UIStatus.EMPTY ? VISIBLE : GONE);

        if (mErrorView == null) {
            mErrorView = createRetryView();
            addView(mErrorView);
        }
        // The same reason feeds both retry views, but only the one for the current status is
        // visible.
        mErrorView.setText(mReason != null ? mReason + "，点击重试" : "网络错误，点击重试");
        mErrorView.setVisibility(mCurrentStatus == UIStatus.NETWORK_ERROR ? VISIBLE : GONE);
    }

    private View createLoadingView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("加载中...");
        layout.addView(text);
        return layout;
    }

    /**
     * Serves both the empty and the error view, so both follow the same tap rule.
     */
    private TextView createRetryView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (mOnRetryClickListener == null) {
                    return;
                }
                // The reason is read at tap time, so it is the one from the latest updateStatus.
                if (mReason != null) {
                    mOnRetryClickListener.onRetryClickByReason(mReason);
                } else {
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });
        return view;
    }

    /**
     * Called once, on the first SUCCESS. The returned view is added to this layout, so it must not
     * already have a parent; addView would refuse it.
     */
    protected abstract View getSuccessView(ViewGroup container);

    public interface OnRetryClickListener {
        void onRetryClick();

        void onRetryClickByReason(String reason);
    }

    /**
     * Does nothing by default; screens override the case they handle.
     */
    public static class OnRetryClickListenerImpl implements OnRetryClickListener {
        @Override
        public void onRetryClick() {
        }

        @Override
        public void onRetryClickByReason(String reason) {
        }
    }
}
