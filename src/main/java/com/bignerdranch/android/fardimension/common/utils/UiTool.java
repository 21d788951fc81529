/*
 * Reads the screen width in pixels from the activity's default display.
 */
package com.bignerdranch.android.fardimension.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕相关
 */
public class UiTool {

    /**
     * @return the screen width in pixels
     */
    public static int getScreenWidth(Activity activity) {
        // getMetrics fills this object in place, so it starts empty.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
