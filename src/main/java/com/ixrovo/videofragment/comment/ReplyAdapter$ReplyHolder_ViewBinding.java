/*
 * Binds a ReplyHolder's reply text view from its item view on construction and clears the
 * reference on unbind. ButterKnife's Utils.findRequiredViewAsType fails with the quoted field name
 * in its message if the id is missing or the view is not a TextView.
 */
package com.ixrovo.videofragment.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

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
    // Unbinding works once only: target is nulled before the field is cleared, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reply_content = null;
  }
}
