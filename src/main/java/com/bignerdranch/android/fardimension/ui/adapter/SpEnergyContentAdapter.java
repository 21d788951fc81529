package com.bignerdranch.android.fardimension.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.bignerdranch.android.fardimension.common.app.PresenterFragment;

import java.util.List;

/**
 * The energy screen's pages: one per fragment of the given list, in its order, as for any tabbed
 * screen.
 */
public class SpEnergyContentAdapter extends MainContentAdapter {

    public SpEnergyContentAdapter(FragmentManager fragmentManager, List<PresenterFragment> fragments) {
        super(fragmentManager, fragments);
    }
}
