/*
 * Binds the nine LangActivity view fields by looking up each id in the source view and casting it
 * to the declared type; Utils.findRequiredViewAsType fails when a required view is missing or of
 * the wrong type. unbind nulls the target and every field, so a second unbind throws
 * IllegalStateException.
 */
package com.ixrovo.ui.lang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class LangActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to detect a repeated
   * call.
   */
  private LangActivity target;

  @UiThread
  public LangActivity_ViewBinding(LangActivity target, View source) {
    this.target = target;

    target.mLangHint = Utils.findRequiredViewAsType(source, R.id.tv_lang_hint, "field 'mLangHint'", TextView.class);
    target.mLangGroup = Utils.findRequiredViewAsType(source, R.id.rg_lang, "field 'mLangGroup'", RadioGroup.class);
    target.mLangHI = Utils.findRequiredViewAsType(source, R.id.rb_hi, "field 'mLangHI'", RadioButton.class);
    target.mLangMR = Utils.findRequiredViewAsType(source, R.id.rb_mr, "field 'mLangMR'", RadioButton.class);
    target.mLangTA = Utils.findRequiredViewAsType(source, R.id.rb_ta, "field 'mLangTA'", RadioButton.class);
    target.mLangEN = Utils.findRequiredViewAsType(source, R.id.rb_en, "field 'mLangEN'", RadioButton.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStart'", TextView.class);
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
    target.mCheckboxPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mCheckboxPrivacy'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call fails even though the fields are
    // already null.
    this.target = null;

    target.mLangHint = null;
    target.mLangGroup = null;
    target.mLangHI = null;
    target.mLangMR = null;
    target.mLangTA = null;
    target.mLangEN = null;
    target.mStart = null;
    target.mPrivacy = null;
    target.mCheckboxPrivacy = null;
  }
}
