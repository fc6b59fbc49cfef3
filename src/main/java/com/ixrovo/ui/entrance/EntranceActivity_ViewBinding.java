/*
 * Fills the three @BindView fields of EntranceActivity from the given view tree when
 * ButterKnife.bind runs, and sets them back to null on unbind.
 */
package com.ixrovo.ui.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivo.admob.mkitmoblib.SplashMobView;
import com.ixrovo.R;

public class EntranceActivity_ViewBinding implements Unbinder {
  private EntranceActivity target;

  @UiThread
  public EntranceActivity_ViewBinding(EntranceActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from source, so the layout must contain all
    // three views.
    target.skip_text = Utils.findRequiredViewAsType(source, R.id.skip_text, "field 'skip_text'", TextView.class);
    target.ad_text = Utils.findRequiredViewAsType(source, R.id.ad_text, "field 'ad_text'", TextView.class);
    target.splashMobView = Utils.findRequiredViewAsType(source, R.id.mobview, "field 'splashMobView'", SplashMobView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntranceActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip_text = null;
    target.ad_text = null;
    target.splashMobView = null;
  }
}
