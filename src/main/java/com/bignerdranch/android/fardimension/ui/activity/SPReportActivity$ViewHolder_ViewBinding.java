/*
 * Binds the three text views of a report row holder to the views with matching ids in the row's
 * root view, and clears them again on unbind.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPReportActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPReportActivity.ViewHolder target;

  @UiThread
  public SPReportActivity$ViewHolder_ViewBinding(SPReportActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the given source view by id and casts the result to TextView; the
    // quoted field name is used only in the failure message.
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPReportActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpdateTime = null;
    target.mTvStatus = null;
    target.mTvRemark = null;
  }
}
