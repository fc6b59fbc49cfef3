/*
 * Binds a ShowFragment's tab layout, tab parent row and pager by id, and nulls them again on
 * unbind. A missing id or a wrong view type makes the lookup throw. A second unbind also throws,
 * because the first one clears the stored fragment.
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

public class ShowFragment_ViewBinding implements Unbinder {
  private ShowFragment fragment;

  @UiThread
  public ShowFragment_ViewBinding(ShowFragment fragment, View source) {
    this.fragment = fragment;

    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    fragment.tabParent = Utils.findRequiredViewAsType(source, R.id.ll_tabParent, "field 'tabParent'", LinearLayout.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is nulled before its views, so any later call fails at the check.
    ShowFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.tabLayout = null;
    target.tabParent = null;
    target.viewPager = null;
  }
}
