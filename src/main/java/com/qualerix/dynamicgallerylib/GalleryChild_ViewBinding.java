/*
 * Looks up the four views that a GalleryChild needs inside a source view and stores them in the
 * child's fields. Each lookup uses a resource id and an expected class, and ButterKnife's required
 * lookup throws if the view is missing or has another type. unbind later clears all four fields.
 */
package com.qualerix.dynamicgallerylib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.dynamicgallerylib.chrisbanes.photoview.PhotoView;
import com.qualerix.dynamicgallerylib.frame.SusNestedScrollView;

import pl.droidsonroids.gif.GifImageView;

public class GalleryChild_ViewBinding implements Unbinder {
  private GalleryChild target;

  @UiThread
  public GalleryChild_ViewBinding(GalleryChild target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", PhotoView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'gifView'", GifImageView.class);
    target.nested_scrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nested_scrollview'", SusNestedScrollView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryChild target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.gifView = null;
    target.nested_scrollview = null;
    target.parent = null;
  }
}
