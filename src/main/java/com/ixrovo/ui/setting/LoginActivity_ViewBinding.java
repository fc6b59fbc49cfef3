/*
 * Binds LoginActivity's annotated view fields. The constructor looks each one up by id in the
 * source view and casts it to the field's type, and unbind sets them back to null. It matches the
 * @BindView fields one for one, so a field added there needs a matching line in both methods here.
 */
package com.ixrovo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mBack'", ImageView.class);
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
        target.facebookLogin = Utils.findRequiredViewAsType(source, R.id.txt_fb_login, "field 'facebookLogin'", TextView.class);
        target.googleLogin = Utils.findRequiredViewAsType(source, R.id.txt_google_login, "field 'googleLogin'", TextView.class);
        target.phoneNumLogin = Utils.findRequiredViewAsType(source, R.id.txt_phone_login, "field 'phoneNumLogin'", TextView.class);
        target.mCheckboxPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mCheckboxPrivacy'", CheckBox.class);
        target.login_progress_rl = Utils.findRequiredViewAsType(source, R.id.login_progress_rl, "field 'login_progress_rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of silently doing nothing.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.iv_icon = null;
        target.mPrivacy = null;
        target.facebookLogin = null;
        target.googleLogin = null;
        target.phoneNumLogin = null;
        target.mCheckboxPrivacy = null;
        target.login_progress_rl = null;
    }
}
