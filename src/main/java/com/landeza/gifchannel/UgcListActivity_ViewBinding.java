/*
 * Generated view binding for UgcListActivity. It finds the back button, title, icon image and icon
 * frame by id in the source view and assigns them to the activity's fields. Each lookup throws if
 * the view is absent or of a different type. unbind nulls all four fields.
 */
package com.landeza.gifchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UgcListActivity_ViewBinding implements Unbinder {
  private UgcListActivity target;

  @UiThread
  public UgcListActivity_ViewBinding(UgcListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.flIcon = Utils.findRequiredViewAsType(source, R.id.fl_icon, "field 'flIcon'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcListActivity target = this.target;
    // Guards against a second unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.flIcon = null;
  }
}
