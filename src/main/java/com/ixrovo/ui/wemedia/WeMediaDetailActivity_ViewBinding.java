/*
 * Looks up six views of WeMediaDetailActivity's layout in the source view and writes them into the
 * activity's fields. On unbind it sets the same fields back to null.
 */
package com.ixrovo.ui.wemedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

/**
 * Binds the back button, list, title and follow buttons on creation and clears them on unbind;
 * unbind may run only once.
 */
public class WeMediaDetailActivity_ViewBinding implements Unbinder {
  private WeMediaDetailActivity target;

  @UiThread
  public WeMediaDetailActivity_ViewBinding(WeMediaDetailActivity target, View source) {
    // Kept so unbind knows which activity's fields to clear; null afterwards marks the bindings as
    // gone.
    this.target = target;

    // Each lookup throws an exception naming the field (the quoted text) when the id is missing
    // from source or the view has a different type.
    target.wemediamain_back = Utils.findRequiredViewAsType(source, R.id.wemediamain_back, "field 'wemediamain_back'", ImageView.class);
    target.wemediadetaillist = Utils.findRequiredViewAsType(source, R.id.wemediadetaillist, "field 'wemediadetaillist'", RecyclerView.class);
    target.subname = Utils.findRequiredViewAsType(source, R.id.subname, "field 'subname'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.subbutton, "field 'sub'", TextView.class);
    target.unsub = Utils.findRequiredViewAsType(source, R.id.unsubbutton, "field 'unsub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaDetailActivity target = this.target;
    // A second unbind finds target already null and throws, rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wemediamain_back = null;
    target.wemediadetaillist = null;
    target.subname = null;
    target.topbar = null;
    target.sub = null;
    target.unsub = null;
  }
}
