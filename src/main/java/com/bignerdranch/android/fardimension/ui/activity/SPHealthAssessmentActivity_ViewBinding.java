/*
 * Binds SPHealthAssessmentActivity's ButterKnife fields and its back-icon click. The constructors
 * look up each required view in the source view, which defaults to the window's decor view, and
 * assign it to the activity. unbind clears those fields and the click listener. It may run once
 * per binding; a second call throws.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPHealthAssessmentActivity_ViewBinding implements Unbinder {
  private SPHealthAssessmentActivity target;

  private View imBackClickView;

  @UiThread
  public SPHealthAssessmentActivity_ViewBinding(SPHealthAssessmentActivity target) {
    // With no explicit source, views are searched in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SPHealthAssessmentActivity_ViewBinding(final SPHealthAssessmentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names both the field and the click
    // method that need it.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'mImBack' and method 'onBackListener'");
    target.mImBack = Utils.castView(view, R.id.im_back, "field 'mImBack'", ImageView.class);
    // Kept so unbind can remove the listener later.
    imBackClickView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onBackListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackListener();
      }
    });
    target.mTvLabelStationName = Utils.findRequiredViewAsType(source, R.id.tv_label_station_name, "field 'mTvLabelStationName'", TextView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mFlStationNameContainer = Utils.findRequiredViewAsType(source, R.id.fl_station_name_container, "field 'mFlStationNameContainer'", FrameLayout.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPHealthAssessmentActivity target = this.target;
    // target is nulled right after this check, which makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImBack = null;
    target.mTvLabelStationName = null;
    target.mTvStationName = null;
    target.mFlStationNameContainer = null;
    target.mFlContainer = null;

    // Drops the listener so the view no longer points back into the activity.
    imBackClickView.setOnClickListener(null);
    imBackClickView = null;
  }
}
