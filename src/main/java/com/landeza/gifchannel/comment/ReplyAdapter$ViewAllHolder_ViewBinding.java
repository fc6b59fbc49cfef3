/*
 * Butter Knife binding for ReplyAdapter.ViewAllHolder: the constructor looks up tv_view_all in the
 * row and assigns it to the holder, throwing when the view is absent or not a TextView. unbind
 * clears the field and drops the target, and calling it again throws IllegalStateException.
 */
package com.landeza.gifchannel.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class ReplyAdapter$ViewAllHolder_ViewBinding implements Unbinder {
  private ReplyAdapter.ViewAllHolder target;

  @UiThread
  public ReplyAdapter$ViewAllHolder_ViewBinding(ReplyAdapter.ViewAllHolder target, View source) {
    this.target = target;

    target.tv_view_all = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tv_view_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyAdapter.ViewAllHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_view_all = null;
  }
}
