/*
 * Feeds a MagicIndicator CommonNavigator with one title view per entry of the indicator_title
 * string array and a line indicator under the selected tab. The titles are read once in the
 * constructor, and getCount returns their number, so getTitleView is only asked for indexes inside
 * the array. Each title fades between black_alpha_112 and red_300 as it is selected. A tap on a
 * title passes its index to the OnIndicatorTapClickListener if one is set.
 */
package com.bignerdranch.android.fardimension.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bignerdranch.android.fardimension.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class IndicatorAdapter extends CommonNavigatorAdapter {

    private String[] mTitleArrays;

    /**
     * May stay null; taps are then ignored.
     */
    private OnIndicatorTapClickListener mOnIndicatorTapClickListener;

    public IndicatorAdapter(Context context) {
        mTitleArrays = context.getResources().getStringArray(R.array.indicator_title);
    }

    @Override
    public int getCount() {
        // An array that could not be read gives no tabs instead of a crash.
        return mTitleArrays != null ? mTitleArrays.length : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index is final and captured, so each title view reports its own tab.
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.black_alpha_112));
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.red_300));
        colorTransitionPagerTitleView.setText(mTitleArrays[index]);
        // The size is in scaled pixels, the TextView default unit.
        colorTransitionPagerTitleView.setTextSize(18);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the views exist still
                // receives taps.
                if (mOnIndicatorTapClickListener != null) {
                    mOnIndicatorTapClickListener.onTabClick(index);
                }
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_MATCH_EDGE makes the line as wide as the selected title view.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        // A single color applies to the line under every tab.
        linePagerIndicator.setColors(context.getResources().getColor(R.color.red_300));
        return linePagerIndicator;
    }

    public void setOnIndicatorTapClickListener(OnIndicatorTapClickListener onIndicatorTapClickListener) {
        this.mOnIndicatorTapClickListener = onIndicatorTapClickListener;
    }

    public interface OnIndicatorTapClickListener {
        void onTabClick(int index);
    }
}
