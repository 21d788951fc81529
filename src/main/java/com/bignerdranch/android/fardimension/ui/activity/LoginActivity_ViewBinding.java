/*
 * Links LoginActivity's view fields to views found by id under a root view and sends clicks on the
 * login button to LoginActivity.login. The constructor fills the fields and sets the listener.
 * unbind clears them again and may be called only once.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296432;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the window's decor view is used, so all views in the activity can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and names
    // the field in its message.
    target.mLoginImageView = Utils.findRequiredViewAsType(source, R.id.login_image_view, "field 'mLoginImageView'", ImageView.class);
    target.mLoginAdvertisingText = Utils.findRequiredViewAsType(source, R.id.login_advertising_text, "field 'mLoginAdvertisingText'", TextView.class);
    target.mLoginUserEdit = Utils.findRequiredViewAsType(source, R.id.login_user_edit, "field 'mLoginUserEdit'", EditText.class);
    target.mLoginPasswordEdit = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'mLoginPasswordEdit'", EditText.class);
    target.mPutIp = Utils.findRequiredViewAsType(source, R.id.put_ip, "field 'mPutIp'", TextView.class);
    target.mLoginGroup = Utils.findRequiredViewAsType(source, R.id.login_group, "field 'mLoginGroup'", LinearLayout.class);
    // The button is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'login'");
    view2131296432 = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, which keeps a
    // double tap from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginImageView = null;
    target.mLoginAdvertisingText = null;
    target.mLoginUserEdit = null;
    target.mLoginPasswordEdit = null;
    target.mPutIp = null;
    target.mLoginGroup = null;

    // Removing the listener releases the anonymous class and, through it, the captured activity.
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
  }
}
