/*
 * Binds the six annotated views of SPEnvironmentalTPHYActivity.ViewHolder. The constructor looks
 * each view up in the row's root view by resource id, checks its type, and stores it in the
 * holder's field. unbind clears those fields, and it can succeed only once per binding.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPEnvironmentalTPHYActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that unbind knows which holder's fields to clear.
   */
  private SPEnvironmentalTPHYActivity.ViewHolder target;

  @UiThread
  public SPEnvironmentalTPHYActivity$ViewHolder_ViewBinding(SPEnvironmentalTPHYActivity.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description, if the id is missing or the
    // view has another type. A layout without any one of these ids therefore fails when the row is
    // bound.
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mImArrowRight = Utils.findRequiredViewAsType(source, R.id.im_arrow_right, "field 'mImArrowRight'", ImageView.class);
    target.mTvTmpValue = Utils.findRequiredViewAsType(source, R.id.tv_tmp_value, "field 'mTvTmpValue'", TextView.class);
    target.mTvHdyValue = Utils.findRequiredViewAsType(source, R.id.tv_hdy_value, "field 'mTvHdyValue'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPEnvironmentalTPHYActivity.ViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceName = null;
    target.mImArrowRight = null;
    target.mTvTmpValue = null;
    target.mTvHdyValue = null;
    target.mTvTime = null;
    target.mFlContainer = null;
  }
}
