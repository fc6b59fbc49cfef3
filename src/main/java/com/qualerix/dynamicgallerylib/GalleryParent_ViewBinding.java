/*
 * Looks up the pager, the position label and the save button of a GalleryParent by resource id and
 * expected class, and stores them in its fields. Each required lookup throws if a view is missing
 * or has another type. unbind clears all three fields.
 */
package com.qualerix.dynamicgallerylib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.dynamicgallerylib.frame.SusSlideViewPager;

public class GalleryParent_ViewBinding implements Unbinder {
  private GalleryParent target;

  @UiThread
  public GalleryParent_ViewBinding(GalleryParent target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", SusSlideViewPager.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryParent target = this.target;
    // Clearing the target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.text = null;
    target.save = null;
  }
}
