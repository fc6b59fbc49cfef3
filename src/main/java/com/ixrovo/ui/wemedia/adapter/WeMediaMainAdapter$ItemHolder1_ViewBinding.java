/*
 * Connects an ItemHolder1 to the views of its row layout and later releases them. The constructor
 * looks up five views by id under the source view, casts each one to its field type and stores it
 * on the holder. unbind clears those fields and the stored holder, and may run only once per
 * binding.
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

public class WeMediaMainAdapter$ItemHolder1_ViewBinding implements Unbinder {
  private WeMediaMainAdapter.ItemHolder1 target;

  @UiThread
  public WeMediaMainAdapter$ItemHolder1_ViewBinding(WeMediaMainAdapter.ItemHolder1 target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent
    // under source or the view is of another class.
    target.news_parent = Utils.findRequiredViewAsType(source, R.id.news_parent, "field 'news_parent'", RelativeLayout.class);
    target.news_img = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'news_img'", ImageView.class);
    target.news_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_title'", TextView.class);
    target.news_views = Utils.findRequiredViewAsType(source, R.id.news_views, "field 'news_views'", TextView.class);
    target.news_time = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'news_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaMainAdapter.ItemHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_parent = null;
    target.news_img = null;
    target.news_title = null;
    target.news_views = null;
    target.news_time = null;
  }
}
