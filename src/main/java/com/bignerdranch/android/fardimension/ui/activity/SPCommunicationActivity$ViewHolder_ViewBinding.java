/*
 * Wires one row holder of SPCommunicationActivity to its three required text views by id, and
 * clears them again on unbind. The binding keeps the holder only until unbind, so a second unbind
 * throws instead of touching a released holder.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPCommunicationActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPCommunicationActivity.ViewHolder target;

  @UiThread
  public SPCommunicationActivity$ViewHolder_ViewBinding(SPCommunicationActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the constructor
    // throw with the field name in the message.
    target.mTvTelemeterName = Utils.findRequiredViewAsType(source, R.id.tv_telemeter_name, "field 'mTvTelemeterName'", TextView.class);
    target.mTvTelemeterValue = Utils.findRequiredViewAsType(source, R.id.tv_telemeter_value, "field 'mTvTelemeterValue'", TextView.class);
    target.mTvTelemeterTime = Utils.findRequiredViewAsType(source, R.id.tv_telemeter_time, "field 'mTvTelemeterTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPCommunicationActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTelemeterName = null;
    target.mTvTelemeterValue = null;
    target.mTvTelemeterTime = null;
  }
}
