/*
 * Creates the page fragment for a pager index on first request and returns the same instance on
 * later requests: index 0 gives a MonitoringFragment and index 1 an AnalysisFragment. PAGE_COUNT
 * gives the pager its page count and matches these two cases.
 */
package com.bignerdranch.android.fardimension.ui.adapter;

import android.annotation.SuppressLint;

import com.bignerdranch.android.fardimension.common.app.LazyFragment;
import com.bignerdranch.android.fardimension.ui.fragment.AnalysisFragment;
import com.bignerdranch.android.fardimension.ui.fragment.MonitoringFragment;

import java.util.HashMap;
import java.util.Map;

public class SpEnergyFragmentCreator {


    private static final int INDEX_MONITORING = 0;
    private static final int INDEX_ANALYSIS = 1;


    /**
     * Must match the two switch cases; a larger count would ask getFragment for an index it cannot
     * create.
     */
    public static final int PAGE_COUNT = 2;

    /**
     * The cache belongs to this creator, so a host that makes its own creator gets fresh fragments
     * that go with it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, LazyFragment> mCache = new HashMap<>();

    public LazyFragment getFragment(int index) {
        LazyFragment fragment = mCache.get(index);
        if (fragment != null) {
            return fragment;
        }
        switch (index) {
            case INDEX_MONITORING:
                fragment = new MonitoringFragment();
                break;
            case INDEX_ANALYSIS:
                fragment = new AnalysisFragment();
                break;
            default:
                break;
        }
        // An unknown index stores and returns null; because a null entry counts as a miss, each
        // later call runs the switch again.
        mCache.put(index, fragment);
        return fragment;
    }


}
