/*
 * Binds NewEditUserInfoActivity's view fields from a root view and clears them on unbind. The
 * fields are the root layout, the back and save controls, the header avatar and "edit profile"
 * text, and six pairs, each a txt TextView shown inside an rl RelativeLayout row: name, age,
 * gender, Edu, Bind and Des. Every id must be present in the layout with the declared type, or
 * binding stops at the first failing lookup. unbind may run only once.
 */
package com.landeza.gifchannel.userhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class NewEditUserInfoActivity_ViewBinding implements Unbinder {
  private NewEditUserInfoActivity target;

  @UiThread
  public NewEditUserInfoActivity_ViewBinding(NewEditUserInfoActivity target, View source) {
    this.target = target;

    // Lookups run in field order, so an error names the first field whose id is absent or
    // mistyped, using the quoted description.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.iv_userinfo_head = Utils.findRequiredViewAsType(source, R.id.iv_userinfo_head, "field 'iv_userinfo_head'", ImageView.class);
    target.tv_edit_profile = Utils.findRequiredViewAsType(source, R.id.tv_edit_profile, "field 'tv_edit_profile'", TextView.class);
    target.rlUserEditAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_avatar, "field 'rlUserEditAvatar'", RelativeLayout.class);
    // From here the fields come in pairs, the row's value text followed by its clickable
    // RelativeLayout container; keep the pairs aligned if a row is added.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.rlUserEditName = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_name, "field 'rlUserEditName'", RelativeLayout.class);
    target.txtUserAge = Utils.findRequiredViewAsType(source, R.id.txt_user_age, "field 'txtUserAge'", TextView.class);
    target.rlUserEditAge = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_age, "field 'rlUserEditAge'", RelativeLayout.class);
    target.txtUserGender = Utils.findRequiredViewAsType(source, R.id.txt_user_gender, "field 'txtUserGender'", TextView.class);
    target.rlUserEditGender = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_gender, "field 'rlUserEditGender'", RelativeLayout.class);
    target.txtUserEdu = Utils.findRequiredViewAsType(source, R.id.txt_user_edu, "field 'txtUserEdu'", TextView.class);
    target.rlUserEditEdu = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_edu, "field 'rlUserEditEdu'", RelativeLayout.class);
    target.txtUserBind = Utils.findRequiredViewAsType(source, R.id.txt_user_bind, "field 'txtUserBind'", TextView.class);
    target.rlUserEditBind = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_bind, "field 'rlUserEditBind'", RelativeLayout.class);
    target.txtUserDes = Utils.findRequiredViewAsType(source, R.id.txt_user_des, "field 'txtUserDes'", TextView.class);
    target.rlUserEditDes = Utils.findRequiredViewAsType(source, R.id.rl_user_edit_des, "field 'rlUserEditDes'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewEditUserInfoActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added above must also be added
    // below, or it keeps its view after unbind.
    target.rl_root = null;
    target.iv_back = null;
    target.tv_save = null;
    target.iv_userinfo_head = null;
    target.tv_edit_profile = null;
    target.rlUserEditAvatar = null;
    target.txtUserName = null;
    target.rlUserEditName = null;
    target.txtUserAge = null;
    target.rlUserEditAge = null;
    target.txtUserGender = null;
    target.rlUserEditGender = null;
    target.txtUserEdu = null;
    target.rlUserEditEdu = null;
    target.txtUserBind = null;
    target.rlUserEditBind = null;
    target.txtUserDes = null;
    target.rlUserEditDes = null;
  }
}
