/*
 * Connects CommentReportActivity's four view fields to views looked up by id in source, and clears
 * them again on unbind.
 */
package com.ixrovo.videofragment.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class CommentReportActivity_ViewBinding implements Unbinder {
	private CommentReportActivity target;

	@UiThread
	public CommentReportActivity_ViewBinding(CommentReportActivity target,
											 View source) {
		this.target = target;

		// Throws when the id is missing or the view has another type, naming the field in the
		// message.
		target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
		target.submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'submit'", TextView.class);
		target.reportGroup = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'reportGroup'", RadioGroup.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentReportActivity target = this.target;
		// Works once only: a second call finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to the views.
		target.back = null;
		target.title = null;
		target.submit = null;
		target.reportGroup = null;
	}
}
