/*
 * Wires SettingActivity's views to its fields. The constructor finds each one by layout id in the
 * source view and assigns it, and unbind sets them all back to null. ButterKnife.bind in
 * SettingActivity.onCreate creates it, and onDestroy releases it.
 */
package com.ixrovo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class SettingActivity_ViewBinding implements Unbinder{
    private SettingActivity target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or its view is not of the
     * stated type. The quoted field name appears in that error message.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.settingPush = Utils.findRequiredViewAsType(source, R.id.setting_push, "field 'settingPush'", RelativeLayout.class);
        target.clearCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'clearCache'", RelativeLayout.class);
        target.checkVersion = Utils.findRequiredViewAsType(source, R.id.setting_check_version, "field 'checkVersion'", RelativeLayout.class);
        target.push = Utils.findRequiredViewAsType(source, R.id.toggle_push, "field 'push'", ToggleButton.class);
        target.pushHint = Utils.findRequiredViewAsType(source, R.id.push_hint, "field 'pushHint'", TextView.class);
        target.cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'cache'", TextView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
        target.logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'logout'", TextView.class);
        // mUpdateDot is a plain View, so findRequiredView is used without a type check.
        target.mUpdateDot = Utils.findRequiredView(source, R.id.view_update_dot, "field 'mUpdateDot'");
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.tvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
        target.settingLang = Utils.findRequiredViewAsType(source, R.id.setting_lang, "field 'settingLang'", RelativeLayout.class);
        // Every @BindView field in SettingActivity needs a matching assignment here and a matching
        // null in unbind.
        target.add18Push = Utils.findRequiredViewAsType(source,R.id.add_18_push,"field 'add18Push'",ToggleButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of running twice. Nulling the fields stops the destroyed activity from holding
        // its views.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.settingPush = null;
        target.clearCache = null;
        target.checkVersion = null;
        target.push = null;
        target.pushHint = null;
        target.cache = null;
        target.version = null;
        target.logout = null;
        target.mUpdateDot = null;
        target.tvPrivacy = null;
        target.tvLang = null;
        target.settingLang = null;
        target.add18Push = null;
    }
}
