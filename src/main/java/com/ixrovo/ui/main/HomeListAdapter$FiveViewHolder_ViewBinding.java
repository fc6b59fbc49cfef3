/*
 * Assigns the eleven views of a five-photo news row to a FiveViewHolder: four text views, five
 * photos, the dislike button and the avatar. ButterKnife.bind, called in the holder's constructor,
 * locates this class by the holder's class name plus _ViewBinding and runs the constructor; unbind
 * reverses it.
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

public class HomeListAdapter$FiveViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.FiveViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is required, so the row layout must hold all eleven
   * ids with matching view types, or construction stops with an exception naming the field.
   */
  @UiThread
  public HomeListAdapter$FiveViewHolder_ViewBinding(HomeListAdapter.FiveViewHolder target, View source) {
    this.target = target;

    target.news_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_title'", TextView.class);
    target.news_from = Utils.findRequiredViewAsType(source, R.id.news_from, "field 'news_from'", TextView.class);
    target.news_like = Utils.findRequiredViewAsType(source, R.id.news_like, "field 'news_like'", TextView.class);
    target.news_time = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'news_time'", TextView.class);
    target.news_photo1 = Utils.findRequiredViewAsType(source, R.id.news_photo1, "field 'news_photo1'", ImageView.class);
    target.news_photo2 = Utils.findRequiredViewAsType(source, R.id.news_photo2, "field 'news_photo2'", ImageView.class);
    target.news_photo3 = Utils.findRequiredViewAsType(source, R.id.news_photo3, "field 'news_photo3'", ImageView.class);
    target.news_photo4 = Utils.findRequiredViewAsType(source, R.id.news_photo4, "field 'news_photo4'", ImageView.class);
    target.news_photo5 = Utils.findRequiredViewAsType(source, R.id.news_photo5, "field 'news_photo5'", ImageView.class);
    target.dislike_btn = Utils.findRequiredViewAsType(source, R.id.dislike_btn, "field 'dislike_btn'", ImageView.class);
    target.news_head = Utils.findRequiredViewAsType(source, R.id.news_head, "field 'news_head'", ImageView.class);
  }

  /**
   * Unbind is single-use: target is cleared first so that a repeat call throws, then each holder
   * field is set to null. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.FiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_title = null;
    target.news_from = null;
    target.news_like = null;
    target.news_time = null;
    target.news_photo1 = null;
    target.news_photo2 = null;
    target.news_photo3 = null;
    target.news_photo4 = null;
    target.news_photo5 = null;
    target.dislike_btn = null;
    target.news_head = null;
  }
}
