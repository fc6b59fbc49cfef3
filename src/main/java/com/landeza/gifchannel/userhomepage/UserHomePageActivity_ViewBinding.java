/*
 * Binds UserHomePageActivity's eight view fields from a root view and releases them on unbind.
 * They are the root layout, the back button, the list, the network error and empty placeholders,
 * the upload success text, the loading spinner and the top nickname text. Each id must exist with
 * the declared widget type, and unbind may be called only once.
 */
package com.landeza.gifchannel.userhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class UserHomePageActivity_ViewBinding implements Unbinder {
  private UserHomePageActivity target;

  @UiThread
  public UserHomePageActivity_ViewBinding(UserHomePageActivity target, View source) {
    this.target = target;

    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    // The field name and its layout id differ in case (recyclerView and recyclerview), so look
    // both up by their exact spelling when editing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.network_error = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'network_error'", LinearLayout.class);
    target.user_homepage_empty = Utils.findRequiredViewAsType(source, R.id.user_homepage_empty, "field 'user_homepage_empty'", ImageView.class);
    target.tv_upload_success = Utils.findRequiredViewAsType(source, R.id.tv_upload_success, "field 'tv_upload_success'", TextView.class);
    target.progress_loading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progress_loading'", ProgressBar.class);
    target.tv_top_nickname = Utils.findRequiredViewAsType(source, R.id.tv_top_nickname, "field 'tv_top_nickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomePageActivity target = this.target;
    // target is set to null just after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled again, leaving the activity with no references to
    // the views.
    target.rl_root = null;
    target.mBack = null;
    target.recyclerView = null;
    target.network_error = null;
    target.user_homepage_empty = null;
    target.tv_upload_success = null;
    target.progress_loading = null;
    target.tv_top_nickname = null;
  }
}
