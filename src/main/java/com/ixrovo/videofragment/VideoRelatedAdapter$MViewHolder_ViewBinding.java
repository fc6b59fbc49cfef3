/*
 * Looks up the six child views of a related-video row by resource id and stores them in the
 * holder's fields, then clears them on unbind. The constructor fills the fields once. unbind may
 * run only once: a second call finds the target already cleared and throws.
 */
package com.ixrovo.videofragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class VideoRelatedAdapter$MViewHolder_ViewBinding implements Unbinder {
  private VideoRelatedAdapter.MViewHolder target;

  @UiThread
  public VideoRelatedAdapter$MViewHolder_ViewBinding(VideoRelatedAdapter.MViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or has the
    // wrong view type, so the layout and the holder must agree.
    target.iv_thub = Utils.findRequiredViewAsType(source, R.id.iv_thub, "field 'iv_thub'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration_related, "field 'tv_duration'", TextView.class);
    target.tv_domain = Utils.findRequiredViewAsType(source, R.id.tv_domain, "field 'tv_domain'", TextView.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tv_views'", TextView.class);
    target.ll_root = Utils.findRequiredView(source, R.id.ll_root, "field 'll_root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRelatedAdapter.MViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thub = null;
    target.tv_title = null;
    target.tv_duration = null;
    target.tv_domain = null;
    target.tv_views = null;
    target.ll_root = null;
  }
}
