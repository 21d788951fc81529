/*
 * Attaches the ViewHolder of SPAllAlertActivity to its row layout. The constructor looks up four
 * required TextViews in the source view and assigns them to the holder's fields. It then wires the
 * submit button to call onAlertSubmitClick through a debouncing listener. unbind reverses this by
 * clearing the fields and removing the button listener, and it can run only once per binding.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPAllAlertActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPAllAlertActivity.ViewHolder target;

  private View viewAlertSubmit;

  @UiThread
  public SPAllAlertActivity$ViewHolder_ViewBinding(final SPAllAlertActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvAlertSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_alert_serial_number, "field 'mTvAlertSerialNumber'", TextView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mTvAlertDesc = Utils.findRequiredViewAsType(source, R.id.tv_alert_desc, "field 'mTvAlertDesc'", TextView.class);
    target.mTvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alert_time, "field 'mTvAlertTime'", TextView.class);
    // The button view is kept in a field so that unbind can remove its listener later, because the
    // holder has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_alert_submit, "method 'onAlertSubmitClick'");
    viewAlertSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SPAllAlertActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAlertSerialNumber = null;
    target.mTvDeviceName = null;
    target.mTvAlertDesc = null;
    target.mTvAlertTime = null;

    viewAlertSubmit.setOnClickListener(null);
    viewAlertSubmit = null;
  }
}
