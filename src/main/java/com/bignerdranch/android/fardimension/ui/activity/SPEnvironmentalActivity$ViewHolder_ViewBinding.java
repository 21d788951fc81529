/*
 * Looks up the three views of one SPEnvironmentalActivity grid tile by resource ID and stores them
 * in the holder's fields, failing at once if a view is missing or has the wrong type. unbind
 * detaches the holder and nulls those fields. It can run only once, because a second call finds
 * target already null and throws IllegalStateException.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPEnvironmentalActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPEnvironmentalActivity.ViewHolder target;

  @UiThread
  public SPEnvironmentalActivity$ViewHolder_ViewBinding(SPEnvironmentalActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvEnvironment = Utils.findRequiredViewAsType(source, R.id.tv_environment, "field 'mTvEnvironment'", TextView.class);
    target.mIvEnvironment = Utils.findRequiredViewAsType(source, R.id.iv_environment, "field 'mIvEnvironment'", ImageView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPEnvironmentalActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEnvironment = null;
    target.mIvEnvironment = null;
    target.mTvNum = null;
  }
}
