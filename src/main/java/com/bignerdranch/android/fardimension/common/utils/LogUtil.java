/*
 * Writes error-level log lines under one shared tag.
 */
package com.bignerdranch.android.fardimension.common.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    private static final String TAG = "fardimension";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
