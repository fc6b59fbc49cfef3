/*
 * Binds the three views of InteractionWebActivity by id into its fields and clears them again on
 * unbind.
 */
package com.minedex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.R;

public class InteractionWebActivity_ViewBinding implements Unbinder {
  private InteractionWebActivity target;

  @UiThread
  public InteractionWebActivity_ViewBinding(InteractionWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has another type; the quoted field name goes into the message.
    target.ivIwsBack = Utils.findRequiredViewAsType(source, R.id.iv_iws_back, "field 'ivIwsBack'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.myProgress = Utils.findRequiredViewAsType(source, R.id.my_progress, "field 'myProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractionWebActivity target = this.target;
    // A second unbind throws, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIwsBack = null;
    target.webView = null;
    target.myProgress = null;
  }
}
