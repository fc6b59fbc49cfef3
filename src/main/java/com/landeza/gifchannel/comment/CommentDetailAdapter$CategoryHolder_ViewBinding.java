/*
 * Binds the one category TextView of a CommentDetailAdapter.CategoryHolder by id, and clears it in
 * unbind(). unbind() drops the holder reference first, so a second call throws
 * IllegalStateException.
 */
package com.landeza.gifchannel.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class CommentDetailAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private CommentDetailAdapter.CategoryHolder target;

  @UiThread
  public CommentDetailAdapter$CategoryHolder_ViewBinding(CommentDetailAdapter.CategoryHolder target, View source) {
    this.target = target;

    target.tv_comment_category = Utils.findRequiredViewAsType(source, R.id.tv_comment_category, "field 'tv_comment_category'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_comment_category = null;
  }
}
