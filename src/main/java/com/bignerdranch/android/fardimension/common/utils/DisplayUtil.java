/*
 * Turns dp lengths into pixels for the current screen density.
 */
package com.bignerdranch.android.fardimension.common.utils;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 makes the truncating cast round: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * density + 0.5f);
    }
}
