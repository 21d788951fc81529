/*
 * ButterKnife view binding for SPCurveActivity.ViewHolder. The constructor looks up the three row
 * TextViews in the item view by id and stores them in the holder's fields. unbind() sets those
 * fields back to null.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPCurveActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPCurveActivity.ViewHolder target;

  @UiThread
  public SPCurveActivity$ViewHolder_ViewBinding(SPCurveActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is not a TextView.
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPCurveActivity.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpdateTime = null;
    target.mTvStatus = null;
    target.mTvRemark = null;
  }
}
