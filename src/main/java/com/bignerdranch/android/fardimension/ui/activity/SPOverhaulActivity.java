/*
 * Hosts a two-page view pager under a tab indicator, with the task fragment on page 0 and the
 * history fragment on page 1. createSuccessView builds the page. Tapping a tab moves the pager
 * without animation, and ViewPagerHelper keeps the indicator in step when the pager is swiped. The
 * loader is set to success as soon as the widgets are set up, because this screen loads nothing
 * itself and registers no presenter.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.app.PresenterFragment;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.ui.adapter.IndicatorAdapter;
import com.bignerdranch.android.fardimension.ui.adapter.MainContentAdapter;
import com.bignerdranch.android.fardimension.ui.fragment.SPHistoryFragment;
import com.bignerdranch.android.fardimension.ui.fragment.SPTaskFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SPOverhaulActivity extends AppBarActivity {

    private ViewPager mContentPager;

    private IndicatorAdapter mIndicatorAdapter;
    private List<PresenterFragment> mPresenterFragments;

    private UILoader mUiLoader;
    private ImageView imSearch;

    public static void show(Context context) {
        context.startActivity(new Intent(context, SPOverhaulActivity.class));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        // No other code in this class updates the loader, so this is the only status it is given.
        mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);

    }

    @Override
    protected void initImageRightWidget(ImageView imSearch) {
        super.initImageRightWidget(imSearch);
        // Keeps the right-hand image view in a field. Its press handler below only defers to the
        // base class.
        this.imSearch = imSearch;
        imSearch.setImageResource(R.drawable.ic_select_all);
    }

    @Override
    public void onRightPressedListener() {
        super.onRightPressedListener();
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("运维检修");

    }

    /**
     * Left empty because this activity drives no presenter of its own.
     */
    @Override
    protected void addPresenters() {

    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        View root = LayoutInflater.from(this).inflate(R.layout.layout_sp_overhaul_activity, container, false);
        // ViewPager指示器
        MagicIndicator magicIndicator = root.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        mIndicatorAdapter = new IndicatorAdapter(this);
        mIndicatorAdapter.setOnIndicatorTapClickListener(new IndicatorAdapter.OnIndicatorTapClickListener() {
            @Override
            public void onTabClick(int index) {
                if (mContentPager != null) {
                    // Passing false switches pages without the slide animation. The null check
                    // guards against a tap arriving before the pager field is assigned further
                    // down.
                    mContentPager.setCurrentItem(index, false);
                }
            }
        });
        commonNavigator.setAdapter(mIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        mContentPager = root.findViewById(R.id.content_pager);
        // The fragment list must exist before the content adapter is built from it. Its order
        // fixes page 0 as the task fragment and page 1 as the history fragment.
        initFragment();
        MainContentAdapter contentAdapter = new MainContentAdapter(getSupportFragmentManager(), mPresenterFragments);
        mContentPager.setAdapter(contentAdapter);
        mContentPager.addOnPageChangeListener(new ViewPageChangeListener());
        // Binding lets pager swipes move the indicator, which completes the two-way link with the
        // tab-tap listener above.
        ViewPagerHelper.bind(magicIndicator, mContentPager);

        return root;
    }

    private void initFragment() {
        mPresenterFragments = new ArrayList<>();
        mPresenterFragments.add(new SPTaskFragment());
        mPresenterFragments.add(new SPHistoryFragment());
    }

    /**
     * All three page callbacks are empty, so registering this listener changes no behaviour.
     */
    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
