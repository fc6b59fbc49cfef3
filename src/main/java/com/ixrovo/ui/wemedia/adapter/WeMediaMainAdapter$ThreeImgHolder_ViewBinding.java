/*
 * Connects a ThreeImgHolder to its header, its text views and three image views, and releases
 * them. The constructor looks up seven ids under source and writes the cast views into the
 * holder's fields. unbind later nulls the same seven fields.
 */
package com.ixrovo.ui.wemedia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class WeMediaMainAdapter$ThreeImgHolder_ViewBinding implements Unbinder {
  private WeMediaMainAdapter.ThreeImgHolder target;

  @UiThread
  public WeMediaMainAdapter$ThreeImgHolder_ViewBinding(WeMediaMainAdapter.ThreeImgHolder target,
      View source) {
    this.target = target;

    target.newsheader = Utils.findRequiredViewAsType(source, R.id.news_header, "field 'newsheader'", RelativeLayout.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
    target.mNewsFrom = Utils.findRequiredViewAsType(source, R.id.news_from, "field 'mNewsFrom'", TextView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
    // imgf, imgs and imgt receive the first, second and third picture in
    // WeMediaMainAdapter.bindHolder, which reads indexes 0, 1 and 2 of the image array.
    target.imgf = Utils.findRequiredViewAsType(source, R.id.imgf, "field 'imgf'", ImageView.class);
    target.imgs = Utils.findRequiredViewAsType(source, R.id.imgs, "field 'imgs'", ImageView.class);
    target.imgt = Utils.findRequiredViewAsType(source, R.id.imgt, "field 'imgt'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaMainAdapter.ThreeImgHolder target = this.target;
    // A second unbind call finds target null and throws, so each binding is released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsheader = null;
    target.mNewsTitle = null;
    target.mNewsFrom = null;
    target.mNewsTime = null;
    target.imgf = null;
    target.imgs = null;
    target.imgt = null;
  }
}
