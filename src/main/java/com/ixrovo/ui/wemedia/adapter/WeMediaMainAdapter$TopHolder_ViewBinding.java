/*
 * Connects the header row's TopHolder to its avatar image and three text views, and releases them.
 * The constructor finds the four views by id under source. unbind drops the holder reference and
 * nulls each field.
 */
package com.ixrovo.ui.wemedia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class WeMediaMainAdapter$TopHolder_ViewBinding implements Unbinder {
  private WeMediaMainAdapter.TopHolder target;

  @UiThread
  public WeMediaMainAdapter$TopHolder_ViewBinding(WeMediaMainAdapter.TopHolder target,
      View source) {
    this.target = target;

    // The avatar lives under the id subheadimg but is stored in the field headimg. A missing id
    // throws IllegalStateException.
    target.headimg = Utils.findRequiredViewAsType(source, R.id.subheadimg, "field 'headimg'", ImageView.class);
    target.subname = Utils.findRequiredViewAsType(source, R.id.subname, "field 'subname'", TextView.class);
    target.subdescribe = Utils.findRequiredViewAsType(source, R.id.subdescribe, "field 'subdescribe'", TextView.class);
    target.follownum = Utils.findRequiredViewAsType(source, R.id.follownum, "field 'follownum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaMainAdapter.TopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call fails at the check above.
    this.target = null;

    target.headimg = null;
    target.subname = null;
    target.subdescribe = null;
    target.follownum = null;
  }
}
