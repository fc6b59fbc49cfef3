/*
 * Binds the views of a layout to the fields of a NewMeFragment and sends their clicks to that
 * fragment, in the way Butter Knife does. The constructor looks up each view by id inside the
 * given root, checks its type and stores it in the fragment. For the 17 clickable views it also
 * keeps its own reference and attaches a debouncing listener that calls target.onClick. unbind
 * must run exactly once after binding: it clears the fragment's fields, then detaches every
 * listener through the references kept here.
 */
package com.ixrovo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovo.R;

/**
 * Implements Unbinder so the owner can keep one handle and release every binding with a single
 * unbind() call.
 */
public class NewMeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here means the bindings are already
   * cleared, and unbind() uses that as its guard.
   */
  private NewMeFragment target;

  /**
   * This field and the 16 below keep the clickable views here, apart from the fragment's fields,
   * so unbind() can still remove their listeners after it has nulled the fragment's fields.
   */
  private View viewBtnMeLogin;

  private View viewImgMeHead;

  private View viewTxtMeName;

  private View viewRlAddInvite;

  private View viewImgMeScan;

  private View viewRlInviteFr;

  private View viewLlMeShareFb;

  private View viewLlMeShareWa;

  private View viewLlMeShareSm;

  private View viewLlMeShareMo;

  private View viewRlMeMissionCenter;

  private View viewRlMeIncome;

  private View viewRlMeClub;

  private View viewRlMeFaq;

  private View viewRlMeFeedback;

  private View viewRlAddScan;

  private View viewRlMeSetting;

  /**
   * The source must be the inflated root that holds every id below. Any lookup that finds nothing,
   * or a view of the wrong class, throws and stops binding part-way, leaving the earlier fields
   * set.
   */
  @UiThread
  public NewMeFragment_ViewBinding(final NewMeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be cast into the fragment field, stored here and
    // given a listener.
    View view;
    // The description string is used only to build the error message if the id is missing from
    // source, naming both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_me_login, "field 'btnMeLogin' and method 'onClick'");
    // castView checks the found view against TextView and fails with the field name if the layout
    // uses another class for this id.
    target.btnMeLogin = Utils.castView(view, R.id.btn_me_login, "field 'btnMeLogin'", TextView.class);
    viewBtnMeLogin = view;
    // DebouncingOnClickListener drops a click that arrives too soon after an earlier one, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to the same onClick, so the fragment has to tell them
        // apart from the clicked view, for example by its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_me_head, "field 'imgMeHead' and method 'onClick'");
    target.imgMeHead = Utils.castView(view, R.id.img_me_head, "field 'imgMeHead'", ImageView.class);
    viewImgMeHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_me_name, "field 'txtMeName' and method 'onClick'");
    target.txtMeName = Utils.castView(view, R.id.txt_me_name, "field 'txtMeName'", TextView.class);
    viewTxtMeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views that only show data are looked up and type-checked in one call; no click listener is
    // set on them, and no reference is kept here.
    target.txtCoins = Utils.findRequiredViewAsType(source, R.id.txt_coins, "field 'txtCoins'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
    target.txtInvite = Utils.findRequiredViewAsType(source, R.id.txt_invite, "field 'txtInvite'", TextView.class);
    // Uses the same required lookup as its neighbours, so a layout without tv_main_score fails
    // here even though it is only a display field.
    target.tv_main_score = Utils.findRequiredViewAsType(source, R.id.tv_main_score, "field 'tv_main_score'", TextView.class);
    target.imgAddInvite = Utils.findRequiredViewAsType(source, R.id.img_add_invite, "field 'imgAddInvite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_invite, "field 'rlAddInvite' and method 'onClick'");
    target.rlAddInvite = Utils.castView(view, R.id.rl_add_invite, "field 'rlAddInvite'", RelativeLayout.class);
    viewRlAddInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtAddFre = Utils.findRequiredViewAsType(source, R.id.txt_add_fre, "field 'txtAddFre'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_me_scan, "field 'imgMeScan' and method 'onClick'");
    target.imgMeScan = Utils.castView(view, R.id.img_me_scan, "field 'imgMeScan'", ImageView.class);
    viewImgMeScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_fr, "field 'rlInviteFr' and method 'onClick'");
    target.rlInviteFr = Utils.castView(view, R.id.rl_invite_fr, "field 'rlInviteFr'", RelativeLayout.class);
    viewRlInviteFr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_share_fb, "field 'llMeShareFb' and method 'onClick'");
    target.llMeShareFb = Utils.castView(view, R.id.ll_me_share_fb, "field 'llMeShareFb'", LinearLayout.class);
    viewLlMeShareFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_share_wa, "field 'llMeShareWa' and method 'onClick'");
    target.llMeShareWa = Utils.castView(view, R.id.ll_me_share_wa, "field 'llMeShareWa'", LinearLayout.class);
    viewLlMeShareWa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_share_sm, "field 'llMeShareSm' and method 'onClick'");
    target.llMeShareSm = Utils.castView(view, R.id.ll_me_share_sm, "field 'llMeShareSm'", LinearLayout.class);
    viewLlMeShareSm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_share_mo, "field 'llMeShareMo' and method 'onClick'");
    target.llMeShareMo = Utils.castView(view, R.id.ll_me_share_mo, "field 'llMeShareMo'", LinearLayout.class);
    viewLlMeShareMo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_mission_center, "field 'rlMeMissionCenter' and method 'onClick'");
    target.rlMeMissionCenter = Utils.castView(view, R.id.rl_me_mission_center, "field 'rlMeMissionCenter'", RelativeLayout.class);
    viewRlMeMissionCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_income, "field 'rlMeIncome' and method 'onClick'");
    target.rlMeIncome = Utils.castView(view, R.id.rl_me_income, "field 'rlMeIncome'", RelativeLayout.class);
    viewRlMeIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_club, "field 'rlMeClub' and method 'onClick'");
    target.rlMeClub = Utils.castView(view, R.id.rl_me_club, "field 'rlMeClub'", RelativeLayout.class);
    viewRlMeClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_faq, "field 'rlMeFaq' and method 'onClick'");
    target.rlMeFaq = Utils.castView(view, R.id.rl_me_faq, "field 'rlMeFaq'", RelativeLayout.class);
    viewRlMeFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rlMeGr is bound for display only and gets no listener, unlike the other rl_me_* rows, so its
    // clicks never reach onClick.
    target.rlMeGr = Utils.findRequiredViewAsType(source, R.id.rl_me_gr, "field 'rlMeGr'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_me_feedback, "field 'rlMeFeedback' and method 'onClick'");
    target.rlMeFeedback = Utils.castView(view, R.id.rl_me_feedback, "field 'rlMeFeedback'", RelativeLayout.class);
    viewRlMeFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_scan, "field 'rlAddScan' and method 'onClick'");
    target.rlAddScan = Utils.castView(view, R.id.rl_add_scan, "field 'rlAddScan'", RelativeLayout.class);
    viewRlAddScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_setting, "field 'rlMeSetting' and method 'onClick'");
    target.rlMeSetting = Utils.castView(view, R.id.rl_me_setting, "field 'rlMeSetting'", RelativeLayout.class);
    viewRlMeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMeFragment target = this.target;
    // A second call finds target already null and throws at once instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the shared reference first means a later call fails the check above even if an
    // exception is thrown further down.
    this.target = null;

    // All 24 bound fields are nulled so that the fragment no longer holds views from a layout that
    // may have been destroyed.
    target.btnMeLogin = null;
    target.imgMeHead = null;
    target.txtMeName = null;
    target.txtCoins = null;
    target.txtBalance = null;
    target.txtInvite = null;
    target.tv_main_score = null;
    target.imgAddInvite = null;
    target.rlAddInvite = null;
    target.txtAddFre = null;
    target.imgMeScan = null;
    target.rlInviteFr = null;
    target.llMeShareFb = null;
    target.llMeShareWa = null;
    target.llMeShareSm = null;
    target.llMeShareMo = null;
    target.rlMeMissionCenter = null;
    target.rlMeIncome = null;
    target.rlMeClub = null;
    target.rlMeFaq = null;
    target.rlMeGr = null;
    target.rlMeFeedback = null;
    target.rlAddScan = null;
    target.rlMeSetting = null;

    // Each listener captures the fragment, so a view still holding one would keep the fragment
    // reachable; setting it to null breaks that link before the reference here is dropped.
    viewBtnMeLogin.setOnClickListener(null);
    viewBtnMeLogin = null;
    viewImgMeHead.setOnClickListener(null);
    viewImgMeHead = null;
    viewTxtMeName.setOnClickListener(null);
    viewTxtMeName = null;
    viewRlAddInvite.setOnClickListener(null);
    viewRlAddInvite = null;
    viewImgMeScan.setOnClickListener(null);
    viewImgMeScan = null;
    viewRlInviteFr.setOnClickListener(null);
    viewRlInviteFr = null;
    viewLlMeShareFb.setOnClickListener(null);
    viewLlMeShareFb = null;
    viewLlMeShareWa.setOnClickListener(null);
    viewLlMeShareWa = null;
    viewLlMeShareSm.setOnClickListener(null);
    viewLlMeShareSm = null;
    viewLlMeShareMo.setOnClickListener(null);
    viewLlMeShareMo = null;
    viewRlMeMissionCenter.setOnClickListener(null);
    viewRlMeMissionCenter = null;
    viewRlMeIncome.setOnClickListener(null);
    viewRlMeIncome = null;
    viewRlMeClub.setOnClickListener(null);
    viewRlMeClub = null;
    viewRlMeFaq.setOnClickListener(null);
    viewRlMeFaq = null;
    viewRlMeFeedback.setOnClickListener(null);
    viewRlMeFeedback = null;
    viewRlAddScan.setOnClickListener(null);
    viewRlAddScan = null;
    // The last clickable view is released in the same way; after this the binding holds no views
    // and no fragment, and it cannot be used again.
    viewRlMeSetting.setOnClickListener(null);
    viewRlMeSetting = null;
  }
}
