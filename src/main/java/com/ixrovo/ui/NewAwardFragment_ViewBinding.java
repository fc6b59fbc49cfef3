/*
 * Assigns NewAwardFragment's web view and two cover layouts from the inflated layout by id,
 * throwing if any is missing or has the wrong type. unbind nulls those fields and may run only
 * once.
 */
package com.ixrovo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

import wendu.dsbridge.DWebView;

public class NewAwardFragment_ViewBinding implements Unbinder {
  private NewAwardFragment target;

  @UiThread
  public NewAwardFragment_ViewBinding(NewAwardFragment target, View source) {
    this.target = target;

    target.myWeb = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'myWeb'", DWebView.class);
    target.cover_h5 = Utils.findRequiredViewAsType(source, R.id.cover_h5, "field 'cover_h5'", RelativeLayout.class);
    target.cover_h5_error = Utils.findRequiredViewAsType(source, R.id.cover_h5_error, "field 'cover_h5_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAwardFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here rather than nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWeb = null;
    target.cover_h5 = null;
    target.cover_h5_error = null;
  }
}
