/*
 * Connects SPDiagramActivity to the views of its layout. The one-argument constructor searches the
 * window's decor view; the other looks up each required view by id, stores it in the activity's
 * fields and wires the back icon's click to onBackListener. unbind reverses all of this once, and
 * a second call throws.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;

public class SPDiagramActivity_ViewBinding implements Unbinder {
  private SPDiagramActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewImBack;

  @UiThread
  public SPDiagramActivity_ViewBinding(SPDiagramActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SPDiagramActivity_ViewBinding(final SPDiagramActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mImSearch = Utils.findRequiredViewAsType(source, R.id.im_search, "field 'mImSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.im_back, "field 'mImBack' and method 'onBackListener'");
    target.mImBack = Utils.castView(view, R.id.im_back, "field 'mImBack'", ImageView.class);
    viewImBack = view;
    // The debouncing listener drops clicks that arrive before the main thread has run its
    // re-enable step, then calls the activity's back handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackListener();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mWvWidget = Utils.findRequiredViewAsType(source, R.id.wv_widget, "field 'mWvWidget'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPDiagramActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the view references; mWvWidget becomes null here too, which the
    // activity's onDestroy checks for.
    target.mTxtTitle = null;
    target.mImSearch = null;
    target.mImBack = null;
    target.mProgressBar = null;
    target.mAppbar = null;
    target.mWvWidget = null;

    viewImBack.setOnClickListener(null);
    viewImBack = null;
  }
}
