/*
 * Binds the browser_web view into BrowserRouteActivity.browserWeb and clears it on unbind. The
 * lookup throws if the layout lacks the view, and a second unbind throws because target is already
 * null.
 */
package com.ixrovo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class BrowserRouteActivity_ViewBinding implements Unbinder {
  private BrowserRouteActivity target;

  @UiThread
  public BrowserRouteActivity_ViewBinding(BrowserRouteActivity target, View source) {
    this.target = target;

    target.browserWeb = Utils.findRequiredViewAsType(source, R.id.browser_web, "field 'browserWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserRouteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.browserWeb = null;
  }
}
