/*
 * Binds AppBarActivity's five view fields from a root view. It wires debounced clicks on the back
 * and search icons to onBackListener and onRightListener. unbind clears those fields and both
 * listeners.
 */
package com.bignerdranch.android.fardimension.common.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class AppBarActivity_ViewBinding implements Unbinder {
  private AppBarActivity target;

  private View imBackView;
  private View imSearchView;

  @UiThread
  public AppBarActivity_ViewBinding(AppBarActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppBarActivity_ViewBinding(final AppBarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.mLayContainer = Utils.findRequiredViewAsType(source, R.id.lay_container, "field 'mLayContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.im_back, "field 'mImBack' and method 'onBackListener'");
    target.mImBack = Utils.castView(view, R.id.im_back, "field 'mImBack'", ImageView.class);
    // Keeps the clickable view so unbind can remove its listener after the target field is nulled.
    imBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackListener();
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_search, "field 'mImSearch' and method 'onRightListener'");
    target.mImSearch = Utils.castView(view, R.id.im_search, "field 'mImSearch'", ImageView.class);
    imSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightListener();
      }
    });
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppBarActivity target = this.target;
    // A second unbind call finds target already null and throws, so bindings can only be cleared
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayContainer = null;
    target.mImBack = null;
    target.mTxtTitle = null;
    target.mImSearch = null;
    target.mAppbar = null;

    // Removes the click listeners so the views no longer hold anonymous listeners that reference
    // the activity.
    imBackView.setOnClickListener(null);
    imBackView = null;
    imSearchView.setOnClickListener(null);
    imSearchView = null;
  }
}
