/*
 * Binds a fragment's layout views to its fields and sends clicks on 23 of those views to the
 * fragment's single onClick method, then undoes all of it when unbind is called. The constructor
 * looks up each view in the given root view by resource id and assigns it to a fragment field. For
 * each clickable view it also keeps a private copy of the view and attaches a debouncing listener.
 * unbind clears the 36 fragment fields, removes each listener and drops the private copies, and it
 * may run only once per binding.
 */
package com.ixrovo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovo.R;

/**
 * Lives from construction until unbind; the fragment reference and the 23 saved views are its only
 * state, and unbind clears all of them.
 */
public class NewSecondMeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and treats null as proof that
   * bindings were already cleared.
   */
  private NewSecondMeFragment fragment;

  /**
   * This and the other View fields below hold only the views that got a click listener, so unbind
   * can still detach those listeners after the fragment's own fields have been set to null.
   */
  private View imgMeHeadSView;

  private View txtMeCodeSView;

  private View btnMeSettingView;

  private View btnMeQrView;

  private View tvToScanView;

  private View tvSaveCodeView;

  private View tvShareCodeView;

  private View btnToWdView;

  private View btnToRdView;

  private View btnToIcView;

  private View rlInviteFrView;

  private View btnShareWaView;

  private View btnShareFbView;

  private View btnShareSmView;

  private View btnShareMoView;

  private View rlMeMissionCenterView;

  private View rlMeFaqView;

  private View llMePostView;

  private View llMeClubView;

  private View btnCoinsView;

  private View btnBalanceView;

  private View btnInviteView;

  private View btnMeSettingSView;

  /**
   * Must run on the main thread with the inflated root view as source; each required lookup throws
   * IllegalStateException if its id is missing from the layout or the view is not of the expected
   * class, so every id used here must exist in that layout.
   */
  @UiThread
  public NewSecondMeFragment_ViewBinding(final NewSecondMeFragment fragment, View source) {
    this.fragment = fragment;

    // Reused as scratch space for each clickable view between its lookup, its cast and its
    // listener setup.
    View view;
    // Plain field binding: one call finds the view and casts it, and the quoted text only names
    // the field in the exception message when either step fails.
    fragment.btnMeLogin = Utils.findRequiredViewAsType(source, R.id.btn_me_login, "field 'btnMeLogin'", TextView.class);
    // Clickable views are found and cast in two steps because the uncast view is also kept in a
    // private field for unbind.
    view = Utils.findRequiredView(source, R.id.img_me_head_s, "field 'imgMeHeadS' and method 'onClick'");
    fragment.imgMeHeadS = Utils.castView(view, R.id.img_me_head_s, "field 'imgMeHeadS'", ImageView.class);
    imgMeHeadSView = view;
    // The debouncing listener drops a click that arrives before the main thread has finished
    // handling the previous one, so a quick double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter rather than this.fragment, so it still works while
        // the binding is active; every clickable view calls this same method, which must branch on
        // the view it receives.
        fragment.onClick(v);
      }
    });
    fragment.txtMeNameS = Utils.findRequiredViewAsType(source, R.id.txt_me_name_s, "field 'txtMeNameS'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_me_code_s, "field 'txtMeCodeS' and method 'onClick'");
    fragment.txtMeCodeS = Utils.castView(view, R.id.txt_me_code_s, "field 'txtMeCodeS'", TextView.class);
    txtMeCodeSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // Only a field binding, with no listener; the author row is reached for display, not clicks.
    fragment.llAuthorS = Utils.findRequiredViewAsType(source, R.id.ll_author_s, "field 'llAuthorS'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_me_setting, "field 'btnMeSetting' and method 'onClick'");
    fragment.btnMeSetting = Utils.castView(view, R.id.btn_me_setting, "field 'btnMeSetting'", ImageView.class);
    btnMeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // The QR button is clickable, while the QR image bound just after it is only a field.
    view = Utils.findRequiredView(source, R.id.btn_me_qr, "field 'btnMeQr' and method 'onClick'");
    fragment.btnMeQr = Utils.castView(view, R.id.btn_me_qr, "field 'btnMeQr'", ImageView.class);
    btnMeQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // Display-only image, with no saved view and nothing to detach in unbind.
    fragment.imgMeQr = Utils.findRequiredViewAsType(source, R.id.img_me_qr, "field 'imgMeQr'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_scan, "field 'tvToScan' and method 'onClick'");
    fragment.tvToScan = Utils.castView(view, R.id.tv_to_scan, "field 'tvToScan'", TextView.class);
    tvToScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_code, "field 'tvSaveCode' and method 'onClick'");
    fragment.tvSaveCode = Utils.castView(view, R.id.tv_save_code, "field 'tvSaveCode'", TextView.class);
    tvSaveCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_code, "field 'tvShareCode' and method 'onClick'");
    fragment.tvShareCode = Utils.castView(view, R.id.tv_share_code, "field 'tvShareCode'", TextView.class);
    tvShareCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // The QR container and the three count text views below are display-only, so each takes a
    // single lookup.
    fragment.rlMeQr = Utils.findRequiredViewAsType(source, R.id.rl_me_qr, "field 'rlMeQr'", RelativeLayout.class);
    fragment.txtCoinsS = Utils.findRequiredViewAsType(source, R.id.txt_coins_s, "field 'txtCoinsS'", TextView.class);
    fragment.txtBalanceS = Utils.findRequiredViewAsType(source, R.id.txt_balance_s, "field 'txtBalanceS'", TextView.class);
    fragment.txtInviteS = Utils.findRequiredViewAsType(source, R.id.txt_invite_s, "field 'txtInviteS'", TextView.class);
    // Starts the three text buttons, each with the same find, cast, save and listen steps.
    view = Utils.findRequiredView(source, R.id.btn_to_wd, "field 'btnToWd' and method 'onClick'");
    fragment.btnToWd = Utils.castView(view, R.id.btn_to_wd, "field 'btnToWd'", TextView.class);
    btnToWdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_rd, "field 'btnToRd' and method 'onClick'");
    fragment.btnToRd = Utils.castView(view, R.id.btn_to_rd, "field 'btnToRd'", TextView.class);
    btnToRdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_ic, "field 'btnToIc' and method 'onClick'");
    fragment.btnToIc = Utils.castView(view, R.id.btn_to_ic, "field 'btnToIc'", TextView.class);
    btnToIcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // Two display-only text views sit between the action buttons and the invite row.
    fragment.txtAddFre = Utils.findRequiredViewAsType(source, R.id.txt_add_fre, "field 'txtAddFre'", TextView.class);
    fragment.tvMainScore = Utils.findRequiredViewAsType(source, R.id.tv_main_score, "field 'tvMainScore'", TextView.class);
    // A RelativeLayout row can also take clicks; its listener is set on the container itself, so
    // taps on its child views reach it unless a child handles the touch.
    view = Utils.findRequiredView(source, R.id.rl_invite_fr, "field 'rlInviteFr' and method 'onClick'");
    fragment.rlInviteFr = Utils.castView(view, R.id.rl_invite_fr, "field 'rlInviteFr'", RelativeLayout.class);
    rlInviteFrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // Starts the four share buttons; each one forwards to the same onClick, so the fragment must
    // tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_share_wa, "field 'btnShareWa' and method 'onClick'");
    fragment.btnShareWa = Utils.castView(view, R.id.btn_share_wa, "field 'btnShareWa'", TextView.class);
    btnShareWaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_fb, "field 'btnShareFb' and method 'onClick'");
    fragment.btnShareFb = Utils.castView(view, R.id.btn_share_fb, "field 'btnShareFb'", TextView.class);
    btnShareFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_sm, "field 'btnShareSm' and method 'onClick'");
    fragment.btnShareSm = Utils.castView(view, R.id.btn_share_sm, "field 'btnShareSm'", TextView.class);
    btnShareSmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_mo, "field 'btnShareMo' and method 'onClick'");
    fragment.btnShareMo = Utils.castView(view, R.id.btn_share_mo, "field 'btnShareMo'", TextView.class);
    btnShareMoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // Row containers are bound as clickable views in the same way as buttons.
    view = Utils.findRequiredView(source, R.id.rl_me_mission_center, "field 'rlMeMissionCenter' and method 'onClick'");
    fragment.rlMeMissionCenter = Utils.castView(view, R.id.rl_me_mission_center, "field 'rlMeMissionCenter'", RelativeLayout.class);
    rlMeMissionCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_faq, "field 'rlMeFaq' and method 'onClick'");
    fragment.rlMeFaq = Utils.castView(view, R.id.rl_me_faq, "field 'rlMeFaq'", RelativeLayout.class);
    rlMeFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_post, "field 'llMePost' and method 'onClick'");
    fragment.llMePost = Utils.castView(view, R.id.ll_me_post, "field 'llMePost'", LinearLayout.class);
    llMePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_club, "field 'llMeClub' and method 'onClick'");
    fragment.llMeClub = Utils.castView(view, R.id.ll_me_club, "field 'llMeClub'", LinearLayout.class);
    llMeClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // Content container, bound as a field only.
    fragment.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // Starts the three stat tiles; they are LinearLayouts bound as clickable views.
    view = Utils.findRequiredView(source, R.id.btn_coins, "field 'btnCoins' and method 'onClick'");
    fragment.btnCoins = Utils.castView(view, R.id.btn_coins, "field 'btnCoins'", LinearLayout.class);
    btnCoinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'onClick'");
    fragment.btnBalance = Utils.castView(view, R.id.btn_balance, "field 'btnBalance'", LinearLayout.class);
    btnBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClick'");
    fragment.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", LinearLayout.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // A second settings icon, with its own id and listener next to btnMeSetting; both call the
    // same onClick.
    view = Utils.findRequiredView(source, R.id.btn_me_setting_s, "field 'btnMeSettingS' and method 'onClick'");
    fragment.btnMeSettingS = Utils.castView(view, R.id.btn_me_setting_s, "field 'btnMeSettingS'", ImageView.class);
    btnMeSettingSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // The bar and scroll view are bound last and only as fields, so fragment code can read or move
    // them but no click is wired here.
    fragment.rlMeBar= Utils.findRequiredViewAsType(source, R.id.rl_me_bar, "field 'rlMeBar'", RelativeLayout.class);
    fragment.slMe = Utils.findRequiredViewAsType(source, R.id.sl_me, "field 'slMe'", ScrollView.class);
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so the nulling below still
    // has a target.
    NewSecondMeFragment fragment = this.fragment;
    // A second call, or a call after a failed first one, reaches this branch because the field is
    // already null.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later call to unbind throws instead of nulling fields again.
    this.fragment = null;

    // After this block the fragment's 36 view fields are null, so fragment code that runs after
    // unbind must check them for null before use.
    fragment.btnMeLogin = null;
    fragment.imgMeHeadS = null;
    fragment.txtMeNameS = null;
    fragment.txtMeCodeS = null;
    fragment.llAuthorS = null;
    fragment.btnMeSetting = null;
    fragment.btnMeQr = null;
    fragment.imgMeQr = null;
    fragment.tvToScan = null;
    fragment.tvSaveCode = null;
    fragment.tvShareCode = null;
    fragment.rlMeQr = null;
    fragment.txtCoinsS = null;
    fragment.txtBalanceS = null;
    fragment.txtInviteS = null;
    fragment.btnToWd = null;
    fragment.btnToRd = null;
    fragment.btnToIc = null;

    fragment.txtAddFre = null;
    fragment.tvMainScore = null;
    fragment.rlInviteFr = null;
    fragment.btnShareWa = null;
    fragment.btnShareFb = null;
    fragment.btnShareSm = null;
    fragment.btnShareMo = null;
    fragment.rlMeMissionCenter = null;
    fragment.rlMeFaq = null;
    fragment.llMePost = null;
    fragment.llMeClub = null;
    fragment.llContent = null;

    fragment.btnCoins = null;
    fragment.btnBalance = null;
    fragment.btnInvite = null;
    fragment.btnMeSettingS = null;
    fragment.rlMeBar=null;
    fragment.slMe = null;

    // Each listener captures the fragment, so removing it cuts the link from the view back to the
    // fragment; the saved views are used because the fragment fields were cleared above.
    imgMeHeadSView.setOnClickListener(null);
    imgMeHeadSView = null;
    txtMeCodeSView.setOnClickListener(null);
    txtMeCodeSView = null;
    btnMeSettingView.setOnClickListener(null);
    btnMeSettingView = null;
    btnMeQrView.setOnClickListener(null);
    btnMeQrView = null;
    tvToScanView.setOnClickListener(null);
    tvToScanView = null;
    tvSaveCodeView.setOnClickListener(null);
    tvSaveCodeView = null;
    tvShareCodeView.setOnClickListener(null);
    tvShareCodeView = null;
    btnToWdView.setOnClickListener(null);
    btnToWdView = null;
    btnToRdView.setOnClickListener(null);
    btnToRdView = null;
    btnToIcView.setOnClickListener(null);
    btnToIcView = null;

    // The same detach-then-drop step repeats for the invite row, share buttons, rows, tiles and
    // second settings icon.
    rlInviteFrView.setOnClickListener(null);
    rlInviteFrView = null;
    btnShareWaView.setOnClickListener(null);
    btnShareWaView = null;
    btnShareFbView.setOnClickListener(null);
    btnShareFbView = null;
    btnShareSmView.setOnClickListener(null);
    btnShareSmView = null;
    btnShareMoView.setOnClickListener(null);
    btnShareMoView = null;
    rlMeMissionCenterView.setOnClickListener(null);
    rlMeMissionCenterView = null;
    rlMeFaqView.setOnClickListener(null);
    rlMeFaqView = null;
    llMePostView.setOnClickListener(null);
    llMePostView = null;
    llMeClubView.setOnClickListener(null);
    llMeClubView = null;
    btnCoinsView.setOnClickListener(null);
    btnCoinsView = null;
    btnBalanceView.setOnClickListener(null);
    btnBalanceView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    // Last saved view; once it is set to null the binding holds no views and no fragment.
    btnMeSettingSView.setOnClickListener(null);
    btnMeSettingSView = null;
  }
}
