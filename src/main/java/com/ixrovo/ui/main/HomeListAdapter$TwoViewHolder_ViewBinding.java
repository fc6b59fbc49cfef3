/*
 * Stores the eight views of a two-photo news row in a TwoViewHolder and clears them on unbind.
 * These are two photos, four text views, the dislike button and the avatar. ButterKnife.bind in
 * the holder constructor finds this class by its _ViewBinding name.
 */
package com.ixrovo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class HomeListAdapter$TwoViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.TwoViewHolder target;

  /**
   * Every view is required: a missing id or a view of another class throws, and the quoted field
   * name appears in the message.
   */
  @UiThread
  public HomeListAdapter$TwoViewHolder_ViewBinding(HomeListAdapter.TwoViewHolder target, View source) {
    this.target = target;

    target.news_photo1 = Utils.findRequiredViewAsType(source, R.id.news_photo1, "field 'news_photo1'", ImageView.class);
    target.news_photo2 = Utils.findRequiredViewAsType(source, R.id.news_photo2, "field 'news_photo2'", ImageView.class);
    target.news_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_title'", TextView.class);
    target.news_from = Utils.findRequiredViewAsType(source, R.id.news_from, "field 'news_from'", TextView.class);
    target.news_like = Utils.findRequiredViewAsType(source, R.id.news_like, "field 'news_like'", TextView.class);
    target.news_time = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'news_time'", TextView.class);
    target.dislike_btn = Utils.findRequiredViewAsType(source, R.id.dislike_btn, "field 'dislike_btn'", ImageView.class);
    target.news_head = Utils.findRequiredViewAsType(source, R.id.news_head, "field 'news_head'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once; nulling target first means a repeat call reaches the throw instead of
    // clearing fields that are already null.
    HomeListAdapter.TwoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_photo1 = null;
    target.news_photo2 = null;
    target.news_title = null;
    target.news_from = null;
    target.news_like = null;
    target.news_time = null;
    target.dislike_btn = null;
    target.news_head = null;
  }
}
