/*
 * Connects each view field of UserFragment to its view in the inflated layout, looked up by
 * resource id, and releases them again on unbind. The constructor assigns all fourteen fields.
 * findRequiredViewAsType raises an exception naming the field when a view is absent or of the
 * wrong class, while mUpdateDot is only checked for presence as a plain View. unbind nulls the
 * target reference first, so a second unbind throws, and then clears every field so the fragment
 * holds no view after release.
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

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null once unbind has run.
   */
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // The quoted field description is what the error message shows when a lookup fails.
    target.mWeMedia = Utils.findRequiredViewAsType(source, R.id.setting_we_media, "field 'mWeMedia'", RelativeLayout.class);
    target.mJoinWeMedia = Utils.findRequiredViewAsType(source, R.id.setting_join_media, "field 'mJoinWeMedia'", RelativeLayout.class);
    target.mSelectLang = Utils.findRequiredViewAsType(source, R.id.setting_lang, "field 'mSelectLang'", RelativeLayout.class);
    target.mClearCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'mClearCache'", RelativeLayout.class);
    target.mSettingPush = Utils.findRequiredViewAsType(source, R.id.setting_push, "field 'mSettingPush'", RelativeLayout.class);
    target.mCheckVersion = Utils.findRequiredViewAsType(source, R.id.setting_check_version, "field 'mCheckVersion'", RelativeLayout.class);
    target.mPush = Utils.findRequiredViewAsType(source, R.id.toggle_push, "field 'mPush'", ToggleButton.class);
    target.mPushHint = Utils.findRequiredViewAsType(source, R.id.push_hint, "field 'mPushHint'", TextView.class);
    target.mTxtLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'mTxtLang'", TextView.class);
    target.mTxtCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTxtCache'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", TextView.class);
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
    target.mUpdateDot = Utils.findRequiredView(source, R.id.view_update_dot, "field 'mUpdateDot'");
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeMedia = null;
    target.mJoinWeMedia = null;
    target.mSelectLang = null;
    target.mClearCache = null;
    target.mSettingPush = null;
    target.mCheckVersion = null;
    target.mPush = null;
    target.mPushHint = null;
    target.mTxtLang = null;
    target.mTxtCache = null;
    target.mVersion = null;
    target.mPrivacy = null;
    target.mUpdateDot = null;
    target.mLogo = null;
  }
}
