/*
 * Connects the two @BindView fields of MonitoringFragment to views in a layout. The constructor
 * looks up the RecyclerView and SmartPullableLayout by id and stores them on the fragment. unbind
 * clears both fields and can succeed only once.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;

public class MonitoringFragment_ViewBinding implements Unbinder {

    private MonitoringFragment target;

    @UiThread
    public MonitoringFragment_ViewBinding(MonitoringFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is of another type. The
        // quoted field name is used in that error.
        target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRvContainer'", RecyclerView.class);
        target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartPullableLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoringFragment target = this.target;
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContainer = null;
        target.mRefreshContainer = null;
    }
}
