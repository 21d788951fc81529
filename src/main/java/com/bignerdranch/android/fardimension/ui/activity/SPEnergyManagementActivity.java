/*
 * Shows energy management as two swipeable pages, a monitoring fragment and an analysis fragment,
 * under a tab indicator. initWidget puts the UI loader straight into SUCCESS, since this screen
 * fetches nothing itself. createSuccessView builds the indicator, pager and fragments. Tapping a
 * tab moves the pager, and ViewPagerHelper.bind keeps the indicator in step with swipes.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.app.PresenterFragment;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.ui.adapter.SpEnergyContentAdapter;
import com.bignerdranch.android.fardimension.ui.adapter.SpEnergyIndicatorAdapter;
import com.bignerdranch.android.fardimension.ui.fragment.AnalysisFragment;
import com.bignerdranch.android.fardimension.ui.fragment.MonitoringFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @className: SPEnergyManagementActivity
 * @packageName: com.bignerdranch.android.fardimension.ui.activity
 * @description: 厂站能耗管理
 */
public class SPEnergyManagementActivity extends AppBarActivity {
    private UILoader mUiLoader;
    private ViewPager mContentPager;
    private List<PresenterFragment> mPresenterFragments;
    private SpEnergyIndicatorAdapter mIndicatorAdapter;

    public static void show(Context context) {
        context.startActivity(new Intent(context, SPEnergyManagementActivity.class));
    }

    /**
     * Empty: this screen registers no presenters of its own.
     */
    @Override
    protected void addPresenters() {


    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mUiLoader = getUiLoader();
        mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("能耗管理");
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        // Reuses a layout named for overhaul screens; only the indicator and pager ids inside it
        // are used here.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_sp_overhaul_activity, container, false);

        MagicIndicator magicIndicator = contentView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true); // 自适应分页
        mIndicatorAdapter = new SpEnergyIndicatorAdapter(this);
        mIndicatorAdapter.setOnIndicatorTapClickListener(new SpEnergyIndicatorAdapter.OnIndicatorTapClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tabs switch pages without the sliding animation; for example, tapping the second
                // tab shows page 1 at once.
                if (mContentPager != null) {
                    mContentPager.setCurrentItem(index, false);
                }
            }
        });
        commonNavigator.setAdapter(mIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        mContentPager = contentView.findViewById(R.id.content_pager);

        // The list is filled before the pager adapter receives it, so the page order follows
        // initFragment: monitoring first, then analysis.
        mPresenterFragments = new ArrayList<>();
        initFragment();

        SpEnergyContentAdapter contentAdapter = new SpEnergyContentAdapter(getSupportFragmentManager(), mPresenterFragments);
        mContentPager.setAdapter(contentAdapter);

        //放在viewpager后面
        ViewPagerHelper.bind(magicIndicator, mContentPager);

        return contentView;
    }

    /**
     * 注册fragment
     */
    private void initFragment() {
        // The indicator adapter is never given this list, so its tabs are not derived from these
        // pages.
        mPresenterFragments.add(new MonitoringFragment());
        mPresenterFragments.add(new AnalysisFragment());
    }
}
