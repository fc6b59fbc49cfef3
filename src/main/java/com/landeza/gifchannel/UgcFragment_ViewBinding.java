/*
 * Generated view binding for UgcFragment. It looks up the tab strip, tab row and pager by id in
 * the inflated view and assigns them to the fragment's fields. findRequiredViewAsType throws if a
 * view is missing or has another type. unbind clears the fields and may run only once.
 */
package com.landeza.gifchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class UgcFragment_ViewBinding implements Unbinder {
  private UgcFragment target;

  @UiThread
  public UgcFragment_ViewBinding(UgcFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.tabParent = Utils.findRequiredViewAsType(source, R.id.ll_tabParent, "field 'tabParent'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcFragment target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabParent = null;
    target.viewPager = null;
  }
}
