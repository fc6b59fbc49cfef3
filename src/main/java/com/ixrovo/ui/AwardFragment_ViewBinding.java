/*
 * Binds the me_web view from the inflated layout into AwardFragment.webView and clears the field
 * on unbind. Because target is nulled before the field is cleared, a second unbind throws
 * IllegalStateException.
 */
package com.ixrovo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class AwardFragment_ViewBinding implements Unbinder {
  private AwardFragment target;

  @UiThread
  public AwardFragment_ViewBinding(AwardFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.me_web, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
