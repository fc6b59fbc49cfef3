/*
 * Fills the view fields of a CommentDetailAdapter.AllCommentsHolder from one inflated comment row,
 * and clears them again. The constructor finds each of the eight views by id under source and
 * stores it in the matching holder field. Utils.findRequiredViewAsType fails if a view is missing
 * or has the wrong type. unbind is valid once per binding: it clears the stored target first, so a
 * second call throws.
 */
package com.ixrovo.videofragment.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.common.widget.comment.ExpandableTextView;
import com.ixrovo.R;

public class CommentDetailAdapter$AllCommentsHolder_ViewBinding implements Unbinder {
  /**
   * Keeps the holder reachable for unbind; null after unbind, which marks this binding as already
   * cleared.
   */
  private CommentDetailAdapter.AllCommentsHolder target;

  @UiThread
  public CommentDetailAdapter$AllCommentsHolder_ViewBinding(CommentDetailAdapter.AllCommentsHolder target,
      View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", ExpandableTextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.replies_view = Utils.findRequiredViewAsType(source, R.id.replies_view, "field 'replies_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailAdapter.AllCommentsHolder target = this.target;
    // A repeated unbind fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps the row's views alive after
    // unbind.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_like_count = null;
    target.tv_content = null;
    target.tv_time = null;
    target.tv_reply = null;
    target.tv_delete = null;
    target.replies_view = null;
  }
}
