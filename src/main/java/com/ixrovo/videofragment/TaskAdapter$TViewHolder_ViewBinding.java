/*
 * Looks up the task row's icon, title and container views by id and stores them in the holder's
 * fields, and fails at once if a view is missing or has the wrong type. unbind clears those fields
 * and the stored target so the row's views are no longer referenced.
 */
package com.ixrovo.videofragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class TaskAdapter$TViewHolder_ViewBinding implements Unbinder {
  private TaskAdapter.TViewHolder target;

  @UiThread
  public TaskAdapter$TViewHolder_ViewBinding(TaskAdapter.TViewHolder target, View source) {
    this.target = target;

    target.iv_thub = Utils.findRequiredViewAsType(source, R.id.main_task_icon, "field 'iv_thub'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.main_task_txt, "field 'tv_title'", TextView.class);
    target.rl_lay = Utils.findRequiredViewAsType(source, R.id.main_tasl_rl, "field 'rl_lay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.TViewHolder target = this.target;
    // The first unbind sets target to null, so any later unbind call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thub = null;
    target.tv_title = null;
    target.rl_lay = null;
  }
}
