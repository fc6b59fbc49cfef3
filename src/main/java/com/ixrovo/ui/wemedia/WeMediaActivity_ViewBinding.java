/*
 * Looks up the back ImageView and the RecyclerView in the source view and assigns them to
 * WeMediaActivity's wemedia_back and wemedialist fields. Unbind nulls both fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.ixrovo.ui.wemedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class WeMediaActivity_ViewBinding implements Unbinder {
  private WeMediaActivity target;

  @UiThread
  public WeMediaActivity_ViewBinding(WeMediaActivity target, View source) {
    this.target = target;

    // Butter Knife throws here, naming the field, if the id is missing or the view has another
    // type.
    target.wemedia_back = Utils.findRequiredViewAsType(source, R.id.wemedia_back, "field 'wemedia_back'", ImageView.class);
    target.wemedialist = Utils.findRequiredViewAsType(source, R.id.wemedialist, "field 'wemedialist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wemedia_back = null;
    target.wemedialist = null;
  }
}
