/*
 * Fills the single category label of a CommentDetailAdapter.CategoryHolder from its row view and
 * releases it again. unbind can run only once: it nulls the target, and a second call throws
 * IllegalStateException.
 */
package com.ixrovo.videofragment.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class CommentDetailAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private CommentDetailAdapter.CategoryHolder target;

  @UiThread
  public CommentDetailAdapter$CategoryHolder_ViewBinding(CommentDetailAdapter.CategoryHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks tv_comment_category or it is not a TextView.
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
