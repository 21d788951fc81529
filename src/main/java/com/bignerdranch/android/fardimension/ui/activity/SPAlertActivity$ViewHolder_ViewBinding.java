/*
 * Links the views of one alert row in SPAlertActivity.ViewHolder to its fields and sends clicks on
 * the row's submit button to onAlertSubmitClick. The row's root view is passed in by the holder.
 * unbind clears the fields and the listener, and throws if it is called twice.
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

public class SPAlertActivity$ViewHolder_ViewBinding implements Unbinder {
  private SPAlertActivity.ViewHolder target;

  private View view2131296305;

  @UiThread
  public SPAlertActivity$ViewHolder_ViewBinding(final SPAlertActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvAlertSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_alert_serial_number, "field 'mTvAlertSerialNumber'", TextView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mTvAlertDesc = Utils.findRequiredViewAsType(source, R.id.tv_alert_desc, "field 'mTvAlertDesc'", TextView.class);
    target.mTvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alert_time, "field 'mTvAlertTime'", TextView.class);
    // The button is found by id inside this row only, so each row's listener confirms that row's
    // own alert.
    view = Utils.findRequiredView(source, R.id.btn_alert_submit, "method 'onAlertSubmitClick'");
    view2131296305 = view;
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
    SPAlertActivity.ViewHolder target = this.target;
    // After the first unbind target is null, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAlertSerialNumber = null;
    target.mTvDeviceName = null;
    target.mTvAlertDesc = null;
    target.mTvAlertTime = null;

    // The listener captured the holder, so it is removed before the button reference is dropped.
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
