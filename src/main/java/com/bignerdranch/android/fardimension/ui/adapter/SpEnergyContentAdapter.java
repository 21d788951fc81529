package com.bignerdranch.android.fardimension.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bignerdranch.android.fardimension.common.app.PresenterFragment;

import java.util.List;

/**
 * The energy screen's pages: one per fragment of the given list, in its order.
 */
public class SpEnergyContentAdapter extends FragmentPagerAdapter {

    private final List<PresenterFragment> mFragments;

    public SpEnergyContentAdapter(FragmentManager fragmentManager, List<PresenterFragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
