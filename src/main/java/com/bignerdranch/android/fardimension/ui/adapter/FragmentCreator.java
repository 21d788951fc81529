package com.bignerdranch.android.fardimension.ui.adapter;

import android.annotation.SuppressLint;

import com.bignerdranch.android.fardimension.common.app.LazyFragment;
import com.bignerdranch.android.fardimension.ui.fragment.SPHistoryFragment;
import com.bignerdranch.android.fardimension.ui.fragment.SPTaskFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one page fragment per tab index, creating it on first request and reusing it after
 * that. Each host keeps its own creator.
 */
public class FragmentCreator {


    private static final int INDEX_TASK = 0;
    private static final int INDEX_HISTORY = 1;


    public static final int PAGE_COUNT = 2;

    /**
     * The cache belongs to the creator, so a fragment lives no longer than the host that keeps the
     * creator and is never handed to a later host.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, LazyFragment> mCache = new HashMap<>();

    public LazyFragment getFragment(int index) {
        LazyFragment fragment = mCache.get(index);
        if (fragment != null) {
            return fragment;
        }
        switch (index) {
            case INDEX_TASK:
                fragment = new SPTaskFragment();
                break;
            case INDEX_HISTORY:
                fragment = new SPHistoryFragment();
                break;
            // Any index other than 0 or 1 yields null.
            default:
                break;
        }
        mCache.put(index, fragment);
        return fragment;
    }


}
