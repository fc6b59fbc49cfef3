/*
 * Binds LangChooseActivity's toolbar views, radio group, four language buttons and done button.
 * Each id is looked up in source and the typed view is written into the activity's field; unbind
 * clears them again. findRequiredViewAsType throws with the quoted field name if an id is missing
 * or the view has another type.
 */
package com.ixrovo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class LangChooseActivity_ViewBinding implements Unbinder {
    private LangChooseActivity target;

    @UiThread
    public LangChooseActivity_ViewBinding(LangChooseActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        // The group is bound alongside its buttons because the activity listens on the group for
        // selection changes but checks and clears each button directly.
        target.mLangGroup = Utils.findRequiredViewAsType(source, R.id.rg_lang, "field 'mLangGroup'", RadioGroup.class);
        target.mLangHI = Utils.findRequiredViewAsType(source, R.id.rb_hi, "field 'mLangHI'", RadioButton.class);
        target.mLangMR = Utils.findRequiredViewAsType(source, R.id.rb_mr, "field 'mLangMR'", RadioButton.class);
        target.mLangTA = Utils.findRequiredViewAsType(source, R.id.rb_ta, "field 'mLangTA'", RadioButton.class);
        target.mLangEN = Utils.findRequiredViewAsType(source, R.id.rb_en, "field 'mLangEN'", RadioButton.class);
        target.mDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'mDone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LangChooseActivity target = this.target;
        // Nulling target before the fields makes a repeated unbind fail here instead of clearing
        // the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mLangGroup = null;
        target.mLangHI = null;
        target.mLangMR = null;
        target.mLangTA = null;
        target.mLangEN = null;
        target.mDone = null;
    }
}
