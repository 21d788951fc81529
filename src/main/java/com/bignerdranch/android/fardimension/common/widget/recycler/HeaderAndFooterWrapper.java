/*
 * Puts the header views first and the inner adapter's rows after them, shifting each inner
 * position by the header count. Headers get view types counted up from Integer.MIN_VALUE, so they
 * do not clash with inner types unless those lie just above that value.
 */
package com.bignerdranch.android.fardimension.common.widget.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of an inner adapter. The inner adapter's changes show after
 * setInnerAdapterRefresh.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

    private final List<View> mHeaderViews = new ArrayList<>();
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * Adding a header sends no notification, so a list already on screen shows it only after the
     * next refresh.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void setInnerAdapterRefresh(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            // Header 0 gets MIN_VALUE, header 1 gets MIN_VALUE + 1, and so on.
            return HEADER_TYPE_BASE + position;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For a positive inner type such as a layout id, the subtraction overflows to a negative
        // number and fails the range test. A negative inner type gives a large number and fails as
        // well.
        int header = viewType - HEADER_TYPE_BASE;
        if (header >= 0 && header < mHeaderViews.size()) {
            // The header's own View instance is wrapped, so each header must appear only once.
            return new RecyclerView.ViewHolder(mHeaderViews.get(header)) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding.
        if (position >= mHeaderViews.size()) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount();
    }
}
