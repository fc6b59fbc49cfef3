/*
 * Binds GameRulesActivity's five view fields to views found by id in the source view, and clears
 * them again. Each lookup finds the view by id and casts it to the requested class; the quoted
 * field name identifies the field in the error raised when a required view is missing or of the
 * wrong type. Unbinding nulls the saved target first, then every field.
 */
package com.minedex.ui.gamerules;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.R;

public class GameRulesActivity_ViewBinding implements Unbinder {
    private GameRulesActivity target;

    @UiThread
    public GameRulesActivity_ViewBinding(GameRulesActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", TextView.class);
        target.tvFaq = Utils.findRequiredViewAsType(source, R.id.tv_faq, "field 'tvFaq'", TextView.class);
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameRulesActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first stops the binding from holding the activity after unbind.
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.tvRules = null;
        target.tvFaq = null;
        target.tvFeedback = null;
    }
}
