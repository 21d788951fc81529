/*
 * Connects SPTaskFragment's three view fields to views found by id under the given root, and sets
 * them back to null on unbind.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;

public class SPTaskFragment_ViewBinding implements Unbinder {
  private SPTaskFragment target;

  @UiThread
  public SPTaskFragment_ViewBinding(SPTaskFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRvContainer'", RecyclerView.class);
    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartPullableLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPTaskFragment target = this.target;
    // A second unbind throws rather than passing silently. The target reference is dropped first,
    // then the fields are nulled so the fragment stops holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContainer = null;
    target.mRefreshContainer = null;
    target.mWebView = null;
  }
}
