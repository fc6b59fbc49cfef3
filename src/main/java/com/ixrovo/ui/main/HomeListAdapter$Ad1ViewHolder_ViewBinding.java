/*
 * Binds the two views of an Ad1ViewHolder row, the close icon and the ad view, by looking them up
 * by id in the inflated row; unbind drops both again.
 */
package com.ixrovo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivo.admob.mkitmoblib.MobViewOne;
import com.ixrovo.R;

public class HomeListAdapter$Ad1ViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.Ad1ViewHolder target;

  @UiThread
  public HomeListAdapter$Ad1ViewHolder_ViewBinding(HomeListAdapter.Ad1ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no ad_close view or if that view is not an ImageView; the quoted text
    // names the field in the error.
    target.ad_close = Utils.findRequiredViewAsType(source, R.id.ad_close, "field 'ad_close'", ImageView.class);
    target.mobViewOne = Utils.findRequiredViewAsType(source, R.id.item_mob1, "field 'mobViewOne'", MobViewOne.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.Ad1ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad_close = null;
    target.mobViewOne = null;
  }
}
