/*
 * Butter Knife binding for ReplyAdapter.ReplyHolder: the constructor finds tv_reply_content in the
 * row view and stores it on the holder, and throws if that view is missing or has another type.
 * unbind nulls both the field and the target, so a second call throws IllegalStateException.
 */
package com.landeza.gifchannel.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class ReplyAdapter$ReplyHolder_ViewBinding implements Unbinder {
  private ReplyAdapter.ReplyHolder target;

  @UiThread
  public ReplyAdapter$ReplyHolder_ViewBinding(ReplyAdapter.ReplyHolder target, View source) {
    this.target = target;

    target.tv_reply_content = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tv_reply_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyAdapter.ReplyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reply_content = null;
  }
}
