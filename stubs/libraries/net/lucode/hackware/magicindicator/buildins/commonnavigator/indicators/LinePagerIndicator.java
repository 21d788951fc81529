package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for the MagicIndicator tab strip library (not served by any registry): a line along the bottom
 * edge of the selected tab, as wide as the tab (MODE_MATCH_EDGE, tabs of equal width).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private int mMode;
    private int mPosition;
    private int mTotalCount;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        mPosition = position;
        mTotalCount = totalCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotalCount == 0 || mMode != MODE_MATCH_EDGE) {
            return;
        }
        float tabWidth = (float) getWidth() / mTotalCount;
        canvas.drawRect(tabWidth * mPosition, getHeight() - mLineHeight,
                tabWidth * (mPosition + 1), getHeight(), mPaint);
    }
}
