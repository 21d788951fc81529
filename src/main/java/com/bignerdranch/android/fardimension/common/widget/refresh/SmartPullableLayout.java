package com.bignerdranch.android.fardimension.common.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a list: pulling down calls onPullDown, and stopPullBehavior hides the
 * indicator. It may be called from any thread.
 */
public class SmartPullableLayout extends SwipeRefreshLayout {
    /**
     * The indicator shows at least this long, so a fast answer does not make it flicker.
     */
    private static final long MIN_PULL_TIME = 500;

    public SmartPullableLayout(Context context) {
        this(context, null);
    }

    public SmartPullableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(final OnPullListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullDown();
            }
        });
    }

    public void stopPullBehavior() {
        stopPullBehavior(MIN_PULL_TIME);
    }

    /**
     * @param elapsedTime how long the refresh has run, in milliseconds
     */
    public void stopPullBehavior(long elapsedTime) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, Math.max(0, MIN_PULL_TIME - elapsedTime));
    }

    public interface OnPullListener {
        void onPullDown();
    }

    public static class OnPullListenerImpl implements OnPullListener {
        @Override
        public void onPullDown() {
        }
    }
}
