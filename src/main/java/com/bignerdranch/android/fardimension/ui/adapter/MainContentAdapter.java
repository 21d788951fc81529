package com.bignerdranch.android.fardimension.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bignerdranch.android.fardimension.common.app.PresenterFragment;

import java.util.List;

/**
 * The pages of a tabbed screen: page i is fragment i of the list it is given.
 */
public class MainContentAdapter extends FragmentPagerAdapter {

    private List<PresenterFragment> mFragments;

    public MainContentAdapter(FragmentManager fm, List<PresenterFragment> fragments) {
        super(fm);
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
