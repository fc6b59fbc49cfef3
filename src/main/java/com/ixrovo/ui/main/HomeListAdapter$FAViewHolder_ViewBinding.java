/*
 * Connects an FAViewHolder to its row by storing the container layout and the native ad view found
 * in it; unbind releases both and marks the binding as spent.
 */
package com.ixrovo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;
import com.qualerix.free.facebookadmoblib.facebookads.FacebookNativeAdsView;

public class HomeListAdapter$FAViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.FAViewHolder target;

  @UiThread
  public HomeListAdapter$FAViewHolder_ViewBinding(HomeListAdapter.FAViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is absent or
    // belongs to a different view type.
    target.base_ad = Utils.findRequiredViewAsType(source, R.id.base_ad_container, "field 'base_ad'", LinearLayout.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adsView'", FacebookNativeAdsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.FAViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.base_ad = null;
    target.adsView = null;
  }
}
