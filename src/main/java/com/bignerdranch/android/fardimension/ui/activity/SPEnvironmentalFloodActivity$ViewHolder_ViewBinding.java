/*
 * Looks up the three text views of one SPEnvironmentalFloodActivity row by resource ID and stores
 * them in the holder's fields, failing at once if a view is missing or has the wrong type. unbind
 * detaches the holder and nulls those fields. It can run only once, because a second call finds
 * target already null and throws IllegalStateException.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPEnvironmentalFloodActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPEnvironmentalFloodActivity.ViewHolder target;

  @UiThread
  public SPEnvironmentalFloodActivity$ViewHolder_ViewBinding(
      SPEnvironmentalFloodActivity.ViewHolder target, View source) {
    this.target = target;

    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mTvWaterValue = Utils.findRequiredViewAsType(source, R.id.tv_water_value, "field 'mTvWaterValue'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPEnvironmentalFloodActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceName = null;
    target.mTvWaterValue = null;
    target.mTvTime = null;
  }
}
