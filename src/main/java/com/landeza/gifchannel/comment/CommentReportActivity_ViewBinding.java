/*
 * Wires the four annotated fields of CommentReportActivity to views in its layout and clears them
 * again on unbind. Each lookup is required and type-checked, so a missing id or a wrong view class
 * fails at bind time.
 */
package com.landeza.gifchannel.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class CommentReportActivity_ViewBinding implements Unbinder {
  private CommentReportActivity target;

  @UiThread
  public CommentReportActivity_ViewBinding(CommentReportActivity target, View source) {
    this.target = target;

    // Field and id names differ here: back is read from iv_back and title from tv_title.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'submit'", TextView.class);
    target.reportGroup = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'reportGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReportActivity target = this.target;
    // unbind runs only once; clearing target marks the binding as spent, so a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.submit = null;
    target.reportGroup = null;
  }
}
