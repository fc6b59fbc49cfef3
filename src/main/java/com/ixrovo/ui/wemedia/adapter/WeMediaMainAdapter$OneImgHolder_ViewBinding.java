/*
 * Connects a OneImgHolder to the views of a news row and releases them again. The constructor
 * resolves five ids under source into the holder's fields. unbind clears its own reference to the
 * holder first and then nulls each field, so the views can be freed while the holder lives on.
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

public class WeMediaMainAdapter$OneImgHolder_ViewBinding implements Unbinder {
  private WeMediaMainAdapter.OneImgHolder target;

  @UiThread
  public WeMediaMainAdapter$OneImgHolder_ViewBinding(WeMediaMainAdapter.OneImgHolder target,
      View source) {
    this.target = target;

    // The id news_photo fills mNewsPhoto. A missing id, or a view of another class, throws
    // IllegalStateException with the quoted field name.
    target.mNewsPhoto = Utils.findRequiredViewAsType(source, R.id.news_photo, "field 'mNewsPhoto'", ImageView.class);
    target.newsheader = Utils.findRequiredViewAsType(source, R.id.news_header, "field 'newsheader'", RelativeLayout.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
    target.mNewsFrom = Utils.findRequiredViewAsType(source, R.id.news_from, "field 'mNewsFrom'", TextView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaMainAdapter.OneImgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsPhoto = null;
    target.newsheader = null;
    target.mNewsTitle = null;
    target.mNewsFrom = null;
    target.mNewsTime = null;
  }
}
