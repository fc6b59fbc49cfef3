/*
 * Wires up the views of JoinWeMediaActivity. The constructor looks up each required view in source
 * by id, checks its type and writes it straight into the activity's package-visible fields. unbind
 * later sets those fields back to null. The quoted field names go into the error thrown when a
 * view is missing or has the wrong type.
 */
package com.ixrovo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class JoinWeMediaActivity_ViewBinding implements Unbinder {
    private JoinWeMediaActivity target;

    @UiThread
    public JoinWeMediaActivity_ViewBinding(JoinWeMediaActivity target, View source) {
        this.target = target;

        // Every bound field is required, so a layout lacking any of these ids fails here, during
        // ButterKnife.bind in onCreate, rather than at first use.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mFacebook = Utils.findRequiredViewAsType(source, R.id.et_facebook, "field 'mFacebook'", EditText.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmail'", EditText.class);
        target.mWhatsapp = Utils.findRequiredViewAsType(source, R.id.et_whatsapp, "field 'mWhatsapp'", EditText.class);
        target.mInstagram = Utils.findRequiredViewAsType(source, R.id.et_instagram, "field 'mInstagram'", EditText.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSend'", TextView.class);
        target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
        target.mCheckboxPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mCheckboxPrivacy'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinWeMediaActivity target = this.target;
        // The target reference is cleared before the fields, so a second unbind call hits this
        // check and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mFacebook = null;
        target.mName = null;
        target.mEmail = null;
        target.mWhatsapp = null;
        target.mInstagram = null;
        target.mSend = null;
        target.mPrivacy = null;
        target.mCheckboxPrivacy = null;
    }
}
