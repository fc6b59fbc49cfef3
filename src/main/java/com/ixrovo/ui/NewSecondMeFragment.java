/*
 * Shows the user's profile tab: cached profile fields from SharedPrefUtil fill the header at once,
 * then an award profile request replaces them when the reply arrives. An empty or "0" utype counts
 * as logged out; that state shows placeholders, and most click handlers send such a user to
 * LoginActivity first. An invite QR code is built from the cached avatar and invite code. It is
 * shown in a panel that slides llContent down and is saved as a JPEG for sharing. Login events on
 * the shared EventBus open a reward dialog, whose confirm path, like scanning, may start phone
 * login; its result comes back through the LoginCallback methods and is sent to the server to bind
 * the number.
 */
package com.ixrovo.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.share.ShareUtils;
import com.lanlevio.common.util.BitmapHelper;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.QrCodeUtil;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.google.zxing.activity.CaptureActivity;
import com.lanlevio.common.login.LoginAlertDialog;
import com.lanlevio.common.login.LoginCallback;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.login.PhoneLoginHelper;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.award.AwardMeUserBean;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.AccountKitLoginResult;
import com.landeza.gifchannel.userhomepage.NewEditUserInfoActivity;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.minedex.ui.web.NewAwardWebActivity;
import com.minedex.invite.InviteCodeHelper;
import com.ixrovo.R;
import com.ixrovo.ui.setting.LoginActivity;
import com.ixrovo.ui.setting.SettingActivity;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class NewSecondMeFragment extends BaseFragment implements LoginCallback {

    public static final String TAG = NewSecondMeFragment.class.getName();
    @BindView(R.id.img_me_head_s)
    ImageView imgMeHeadS;
    @BindView(R.id.txt_me_name_s)
    TextView txtMeNameS;
    @BindView(R.id.txt_me_code_s)
    TextView txtMeCodeS;
    @BindView(R.id.btn_me_setting_s)
    ImageView btnMeSettingS;
    @BindView(R.id.btn_me_setting)
    ImageView btnMeSetting;
    @BindView(R.id.btn_me_login)
    TextView btnMeLogin;
    @BindView(R.id.txt_invite_s)
    TextView txtInviteS;
    @BindView(R.id.txt_coins_s)
    TextView txtCoinsS;
    @BindView(R.id.txt_balance_s)
    TextView txtBalanceS;

    @BindView(R.id.ll_me_club)
    LinearLayout llMeClub;
    @BindView(R.id.ll_me_post)
    LinearLayout llMePost;


    @BindView(R.id.rl_me_mission_center)
    RelativeLayout rlMeMissionCenter;

    @BindView(R.id.rl_invite_fr)
    RelativeLayout rlInviteFr;

    @BindView(R.id.txt_add_fre)
    TextView txtAddFre;
    @BindView(R.id.btn_invite)
    LinearLayout btnInvite;
    @BindView(R.id.btn_coins)
    LinearLayout btnCoins;
    @BindView(R.id.btn_balance)
    LinearLayout btnBalance;
    @BindView(R.id.rl_me_faq)
    RelativeLayout rlMeFaq;
    @BindView(R.id.btn_me_qr)
    ImageView btnMeQr;
    @BindView(R.id.tv_main_score)
    TextView tvMainScore;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.btn_to_wd)
    TextView btnToWd;
    @BindView(R.id.btn_to_rd)
    TextView btnToRd;
    @BindView(R.id.btn_to_ic)
    TextView btnToIc;
    @BindView(R.id.ll_author_s)
    LinearLayout llAuthorS;
    @BindView(R.id.sl_me)
    ScrollView slMe;
    @BindView(R.id.rl_me_bar)
    RelativeLayout rlMeBar;
    @BindView(R.id.tv_share_code)
    TextView tvShareCode;
    @BindView(R.id.tv_save_code)
    TextView tvSaveCode;
    @BindView(R.id.tv_to_scan)
    TextView tvToScan;
    @BindView(R.id.btn_share_wa)
    TextView btnShareWa;
    @BindView(R.id.btn_share_fb)
    TextView btnShareFb;
    @BindView(R.id.btn_share_sm)
    TextView btnShareSm;
    @BindView(R.id.btn_share_mo)
    TextView btnShareMo;
    @BindView(R.id.img_me_qr)
    ImageView imgMeQr;
    @BindView(R.id.rl_me_qr)
    RelativeLayout rlMeQr;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound views
     * are only usable between those two calls.
     */
    Unbinder unbinder;
    /**
     * Set to the host activity in onViewCreated; every pref read, Intent and dialog in this class
     * uses it, so none of them can run before the view is created.
     */
    private Context context;
    /**
     * Inflated once per view creation and held outside the hierarchy; openQrAnimator appends it to
     * llContent when the slide ends and closeQrAnimator removes it.
     */
    private View qrCodeView;
    /**
     * Loaded in refreshUserInfo; generateInviteQr builds shareUrl and qrImagePath from it, so it
     * must be loaded before the QR code is built.
     */
    private String inviteCode;
    /**
     * Centre logo for the QR code: the rounded avatar, or the app icon if building with the avatar
     * throws. It stays null until the avatar load callback runs.
     */
    private Bitmap qrLogoBitmap;
    /**
     * shareUrl and qrImagePath stay null while no avatar is cached, because generateInviteQr sets
     * them only when one is; shareInviteQr returns early on an empty path.
     */
    private String shareUrl;
    private String qrImagePath;
    private PhoneLoginHelper loginManager;
    /**
     * Set once the view exists so onVisible does not refresh before the bound views are there;
     * nothing clears it.
     */
    private boolean viewCreated;
    /**
     * Working values for the QR panel slide: each start comes from a stored pref, and each end is
     * that start plus or minus the current height of rlMeQr.
     */
    private float startTranslationY;
    private float closeEndTranslationY;
    private float openEndTranslationY;
    private float collapseStartY;
    private Subscription busSubscription;
    private LoginAlertDialog alertDialog;
    /**
     * Wall-clock time of the last accepted click, used by onClick to drop taps less than 300 ms
     * apart.
     */
    private long lastClickTime = 0;
    /**
     * True from openQrAnimator until closeQrAnimator; it picks which animation the QR button runs
     * and makes refreshUserInfo collapse the panel for a logged-out user.
     */
    private boolean qrExpanded = false;
    private boolean busSubscribed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity recreation; only the view is torn
        // down and rebuilt, which is why the bus subscription follows the view lifecycle.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_me_new_secound, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        viewCreated = true;
        // With a null root, the top-level layout_* attributes of this layout are dropped; when it
        // is added to llContent it receives that parent's default layout params.
        qrCodeView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_me_qrcode_z, null);
        // Order matters: refreshUserInfo loads inviteCode, which generateInviteQr needs for the
        // share URL and file name. setupListeners then creates alertDialog and loginManager, which
        // the bus and click handlers use.
        refreshUserInfo();
        generateInviteQr();
        setupListeners();
        // onDestroyView unsubscribes and clears busSubscribed, so a recreated view on this
        // retained instance subscribes again.
        if (!busSubscribed) {
            subscribeLoginEvents();
            busSubscribed = true;
        }
    }

    /**
     * Listens for every Event on the app-wide bus; only events tagged Constant.LOGIN_SUCC lead to
     * any action.
     */
    private void subscribeLoginEvents() {
        busSubscription = EventBus.getInstance()
                .observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        handleEvent(event);
                    }

                    public void handleEvent(Event event) {
                        // getTag() is dereferenced directly, so every Event posted on the bus
                        // must carry a non-null tag.
                        if (event.getTag().equals(Constant.LOGIN_SUCC)) {
                            Bundle extras = event.getBundle();
                            // An event without a bundle is ignored and no dialog appears.
                            if (extras != null) {
                                String isFirstLoginStr = extras.getString("isFirstLogin");
                                String hasInviteStr = extras.getString("hasInvite");
                                // Dialog choice: isFirstLogin "1" gives the received message with
                                // icon and button. Otherwise hasInvite "0" gives the
                                // already-received message with the button only, and any other
                                // value shows that message with neither. For example, extras
                                // {isFirstLogin:"0", hasInvite:"0"} take the middle branch.
                                if (TextUtils.equals(isFirstLoginStr, "1")) {
                                    showLoginAlert(getString(R.string.received), true, true);
                                } else if (TextUtils.equals(hasInviteStr, "0")) {
                                    showLoginAlert(getString(R.string.al_received), false, true);
                                } else {
                                    showLoginAlert(getString(R.string.al_received), false, false);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // RxJava ends the subscription after onError, so the error is logged and the
                    // bus is subscribed again to keep hearing login events.
                    public void handleError(Throwable throwable) {
                        Log.e(TAG, "login event stream error", throwable);
                        subscribeLoginEvents();
                    }
                });
    }

    /**
     * Registers this fragment as loginManager's LoginCallback, so phone login results handed over
     * in onActivityResult come back through succ or failed.
     */
    private void setupListeners() {
        alertDialog = new LoginAlertDialog(context);
        loginManager = new PhoneLoginHelper();
        loginManager.setCallback(this);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices scrolling
        // does not toggle the compact bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            slMe.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Shows the compact top bar once the scroll passes the header image's height;
                    // with a 200 px header, scrollY 201 shows it and 200 hides it.
                    if (scrollY > imgMeHeadS.getHeight()) {
                        rlMeBar.setVisibility(View.VISIBLE);
                    } else {
                        rlMeBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Records llContent's resting translationY the first time the tab becomes visible, using -1 as
     * the not-stored marker. Later calls leave it unchanged, so openQrAnimator starts from that
     * first recorded position.
     */
    private void saveTranslationY() {
        if (llContent != null) {
            float startTranslationYS = SharedPrefUtil.getFloat(context, "startTranslationY", -1f);
            if (startTranslationYS == -1f) {
                SharedPrefUtil.saveFloat(context, "startTranslationY", llContent.getTranslationY());
            }

        }
    }

    private void refreshUserInfo() {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        String nickname = SharedPrefUtil.getString(context, "nickname", "");
        String avatar = SharedPrefUtil.getString(context, "avatar", "");
        // Before any reply has been cached, the score label shows the default 1250 formatted into
        // the coins string.
        String total_score = String.format(getString(R.string._3500_coins),
                SharedPrefUtil.getInt(context, "total_score", 1250));
        inviteCode = SharedPrefUtil.getString(context, Constant.USER_INVITECODE, "");
        tvMainScore.setText(total_score);
        // Requested on every refresh regardless of login state; AwardUserCallback updates the
        // score for everyone but fills the logged-in fields only when utype allows.
        Observable<AwardMeUserBean> observable = ApiService.getAwardService(context).userProfile();
        RetrofitManager.getInstance().load(observable, new AwardUserCallback(), 804, fragmentSubject);
        // The logged-out test used throughout this class is an empty or "0" utype.
        if (TextUtils.isEmpty(utype) || TextUtils.equals(utype, "0")) {
            btnMeLogin.setVisibility(View.VISIBLE);
            llAuthorS.setVisibility(View.GONE);
            btnMeQr.setVisibility(View.GONE);
            txtInviteS.setText("--");
            txtCoinsS.setText("--");
            txtBalanceS.setText("--");
            MkitImageLoader.loadImageWithCropOnly(context, R.mipmap.ic_login, imgMeHeadS);
            // A panel left open is collapsed; type 1 leaves the animator at ObjectAnimator's
            // default duration instead of 500 ms.
            if (qrExpanded) {
                closeQrAnimator(1);
            }
        } else {
            btnMeLogin.setVisibility(View.GONE);
            llAuthorS.setVisibility(View.VISIBLE);
            btnMeQr.setVisibility(View.VISIBLE);
            txtMeNameS.setText(nickname);
            txtMeCodeS.setText("Code: " + inviteCode);
            MkitImageLoader.loadImageWithCropOnly(context, avatar, imgMeHeadS);
            // This only hides the scan entry. Showing it again depends on AwardUserCallback seeing
            // hasAddIcode change to 0.
            if (SharedPrefUtil.getInt(context, "hasAddIcode", 0) == 1) {
                tvToScan.setVisibility(View.GONE);
            }
            // qrHead remembers the avatar the QR code was last built for, so a changed avatar
            // triggers a rebuild and an unchanged one does not.
            if (!TextUtils.equals(avatar, SharedPrefUtil.getString(context, "qrHead", ""))) {
                SharedPrefUtil.saveString(context, "qrHead", avatar);
                generateInviteQr();
            }
        }
    }

    private void showLoginAlert(String message, boolean showIc, boolean showBtn) {
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setShowIcon(showIc);
        alertDialog.setShowButton(showBtn);
        // The reward amount comes from prefs, falling back to "25" when none is cached.
        alertDialog.setMoney(SharedPrefUtil.getString(context, "login_alert_money", "25"));
        alertDialog.setMessage(message);
        alertDialog.setInviteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, Constant.ME_INVITEFRIEND);
                startActivity(intent);
            }
        });
        alertDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                String utype = SharedPrefUtil.getString(context, "utype", "");
                String phoneNumber = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
                // The invite-code page opens directly for utype "3" or when a phone number is
                // cached. Otherwise phone login starts, and a successful bind in BindPhoneCallback
                // opens the same page.
                if (TextUtils.equals(utype, "3") || !TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(context, NewAwardWebActivity.class);
                    intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                    startActivity(intent);
                } else {
                    loginManager.startPhoneLogin(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while this tab is the visible one, so resuming the host while another tab
        // shows makes no profile request.
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // onVisible can arrive before onViewCreated; the flag keeps refreshUserInfo and
        // saveTranslationY from touching views that are not yet bound.
        if (viewCreated) {
            refreshUserInfo();
            saveTranslationY();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching handlers that touch views about to be unbound.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        busSubscribed = false;
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Phone login results go to loginManager, which reports through succ or failed. Request
        // code 2578 is the one startScan uses for CaptureActivity; the scanned text is parsed and
        // an invite code is submitted only if one was found.
        if (requestCode == PhoneLoginHelper.PHONE_LOGIN_REQUEST_CODE &&
                data != null) {
            AccountKitLoginResult result = data.getParcelableExtra("account_kit_log_in_result");
            loginManager.handleLoginResult(result);
        } else if (requestCode == 2578 && data != null) {
            Bundle bundle = data.getExtras();
            String content = bundle.getString(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN);
            String invite = InviteCodeHelper.parseInviteCode(context, content);
            if (!TextUtils.isEmpty(invite)) {
                InviteCodeHelper.submitInviteCode(context, invite);
            }
        }
    }

    @OnClick({R.id.ll_me_club, R.id.ll_me_post, R.id.btn_invite, R.id.btn_coins, R.id.btn_balance,
            R.id.btn_to_wd, R.id.btn_to_rd, R.id.btn_to_ic, R.id.rl_me_mission_center, R.id.rl_invite_fr,
            R.id.rl_me_faq, R.id.img_me_head_s, R.id.btn_me_qr, R.id.btn_me_setting, R.id.btn_me_setting_s,
            R.id.tv_save_code, R.id.tv_share_code, R.id.tv_to_scan, R.id.txt_me_code_s,
            R.id.btn_share_wa, R.id.btn_share_fb, R.id.btn_share_mo, R.id.btn_share_sm})
    public void onClick(View view) {
        // Uses wall-clock time. For example, clicks at 1000 ms and 1250 ms: the second is dropped
        // and lastClickTime stays 1000, so a tap at 1310 ms is accepted.
        long timeInMillis = System.currentTimeMillis();
        long elapsedRealtime = timeInMillis - lastClickTime;
        // ignore clicks that follow the previous one within 300 ms
        if (elapsedRealtime < 300) {
            return;
        }
        lastClickTime = timeInMillis;
        switch (view.getId()) {
            case R.id.txt_me_code_s:
                // Copies the code loaded by the last refreshUserInfo, which is an empty string
                // when none is cached.
                com.lanlevio.common.util.ShareUtils.copyToClipboard(context, inviteCode);
                break;
            case R.id.btn_me_setting_s:
            case R.id.btn_me_setting:
                EventSender.sendEvent(context, "me_setting");
                getActivity().startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.img_me_head_s:
                if (checkLoggedIn()) {
                    EventSender.sendEvent(context, "me_header");
                    getActivity().startActivity(new Intent(context, NewEditUserInfoActivity.class));
                }
                break;
            case R.id.btn_me_qr:
                EventSender.sendEvent(context, "me_op_rcode");
                // The QR button toggles the panel; type 0 gives the closing slide the same 500 ms
                // as the opening one.
                if (qrExpanded) {
                    closeQrAnimator(0);
                } else {
                    openQrAnimator();
                }
                break;
            // Each share button passes its own form code to shareTo, which checks login before
            // sharing.
            case R.id.btn_share_wa:
                shareTo(2);
                break;
            case R.id.btn_share_fb:
                shareTo(1);
                break;
            case R.id.btn_share_mo:
                shareTo(4);
                break;
            case R.id.btn_share_sm:
                shareTo(3);
                break;
            case R.id.tv_save_code:
                EventSender.sendEvent(context, "me_qr_save");
                // Type 1 shows a toast after saving; other paths save with type 0 and no toast.
                saveInviteQr(1);
                break;
            case R.id.tv_share_code:
                EventSender.sendEvent(context, "me_qr_sh");
                shareInviteQr();
                break;
            case R.id.tv_to_scan:
                EventSender.sendEvent(context, "me_scan");
                startScan();
                break;
            // The FAQ passes needLogin false, so it opens even when logged out.
            case R.id.rl_me_faq:
                EventSender.sendEvent(context, "me_faq");
                openWebPage(Constant.ME_FAQ, false, false);
                break;
            case R.id.rl_invite_fr:
                EventSender.sendEvent(context, "me_invite_f");
                openWebPage(Constant.ME_INVITEFRIEND, true, false);
                break;
            case R.id.rl_me_mission_center:
                EventSender.sendEvent(context, "me_check_in");
                openWebPage(Constant.MAIN_TASKCENTER, true, false);
                break;
            case R.id.btn_to_ic:
                EventSender.sendEvent(context, "me_income");
                openWebPage(Constant.MAIN_ACCOUNT, true, false);
                break;
            case R.id.btn_to_rd:
                EventSender.sendEvent(context, "me_record");
                openWebPage(Constant.EXCHANGERECORD, true, false);
                break;
            case R.id.btn_to_wd:
                EventSender.sendEvent(context, "me_withdraw");
                openWebPage(Constant.WITHDRAW, true, false);
                break;
            case R.id.btn_balance:
                EventSender.sendEvent(context, "me_balance");
                openWebPage(Constant.MAIN_ACCOUNT, true, false);
                break;
            case R.id.btn_coins:
                EventSender.sendEvent(context, "me_coins");
                // Coins and invite open the same pages as balance and invite-friend, with a nav
                // query parameter appended to the URL.
                openWebPage(Constant.MAIN_ACCOUNT + "?nav=2", true, false);
                break;
            case R.id.btn_invite:
                EventSender.sendEvent(context, "me_invite");
                openWebPage(Constant.ME_INVITEFRIEND + "?nav=2", true, false);
                break;
            case R.id.ll_me_post:
                // The analytics event is sent before the login check, so it is also counted for
                // logged-out taps.
                EventSender.sendEvent(context, "me_mypost");
                if (checkLoggedIn()) {
                    Intent intent2 = new Intent(context, UserHomePageActivity.class);
                    getActivity().startActivity(intent2);
                }
                break;
            case R.id.ll_me_club:
                EventSender.sendEvent(context, "me_club");
                // The club page opens without any login check.
                Intent intent3 = new Intent(context, GroupActivity.class);
                getActivity().startActivity(intent3);
                break;
        }
    }

    /**
     * A logged-out user is sent to LoginActivity instead; the form code is not kept, so sharing
     * does not resume after login.
     */
    private void shareTo(int form) {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        if (TextUtils.isEmpty(utype) || TextUtils.equals(utype, "0")) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            ShareUtils.shareInvite(form, getActivity());
        }
    }

    /**
     * needLogin sends a logged-out user to LoginActivity. needPhone also requires utype "3" or a
     * cached phone number, otherwise phone login starts. When both gates pass, the page opens in
     * NewAwardWebActivity with the URL and flagForm 0.
     */
    private void openWebPage(String url, boolean needLogin, boolean needPhone) {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        String phoneNumber = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
        if ((TextUtils.isEmpty(utype) || TextUtils.equals(utype, "0")) && needLogin) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            if (needPhone) {
                if (TextUtils.equals(utype, "3") || !TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(context, NewAwardWebActivity.class);
                    intent.putExtra(Constant.AWARD_INTENT_URL, url);
                    intent.putExtra("flagForm", 0);
                    startActivity(intent);
                } else {
                    loginManager.startPhoneLogin(getActivity());
                }
            } else {
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, url);
                intent.putExtra("flagForm", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns false after opening LoginActivity when logged out, so callers only need to guard on
     * the result.
     */
    private boolean checkLoggedIn() {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        if (TextUtils.isEmpty(utype) || TextUtils.equals(utype, "0")) {
            startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Slides llContent down by the QR panel's height from the stored resting offset, then appends
     * qrCodeView. With a stored start of 0 and rlMeQr 600 px tall, translationY goes from 0 to 600
     * over 500 ms.
     */
    private void openQrAnimator() {
        qrExpanded = true;
        // Falls back to 0 when saveTranslationY has not stored a value yet.
        startTranslationY = SharedPrefUtil.getFloat(context, "startTranslationY", 0f);
        // Read at call time; rlMeQr must have been laid out, because a height of 0 gives no
        // movement.
        float rlMeQrHeight = rlMeQr.getHeight();
        openEndTranslationY = startTranslationY + rlMeQrHeight;
        Log.d(TAG, "openAnimator: startTranslationY -------" + startTranslationY);
        Log.d(TAG, "openAnimator: endTranslationY -------" + openEndTranslationY);
        ObjectAnimator animator = ObjectAnimator.ofFloat(llContent, "translationY", startTranslationY, openEndTranslationY);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing first keeps a repeated open from adding qrCodeView while it already has
                // a parent, which addView rejects with an IllegalStateException.
                llContent.removeView(qrCodeView);
                llContent.addView(qrCodeView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Moves llContent up by rlMeQr's height from a start value cached under its own pref key. The
     * first close stores the current translationY there and later closes reuse it. For example, a
     * first close at translationY 600 with a 600 px panel animates from 600 to 0.
     */
    private void closeQrAnimator(int type) {
        qrExpanded = false;
        collapseStartY = SharedPrefUtil.getFloat(context, "startTranslationYS", -1);
        if (collapseStartY == -1) {
            collapseStartY = llContent.getTranslationY();
            SharedPrefUtil.saveFloat(context, "startTranslationYS", collapseStartY);
        }
        float rlMeQrHeight = rlMeQr.getHeight();
        closeEndTranslationY = collapseStartY - rlMeQrHeight;
        Log.d(TAG, "closeAnimator: startTranslationYS-----" + collapseStartY);
        Log.d(TAG, "closeAnimator: endTranslationYS-----" + closeEndTranslationY);
        ObjectAnimator animator = ObjectAnimator.ofFloat(llContent, "translationY", collapseStartY, closeEndTranslationY);
        // Type 0 uses 500 ms; any other type keeps ObjectAnimator's default of 300 ms.
        if (type == 0) {
            animator.setDuration(500);
        }
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel content is detached only after the slide ends, so it stays visible
                // while moving.
                llContent.removeView(qrCodeView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Of the login result, only the phone number is used, to bind it to the current account.
     */
    @Override
    public void succ(String accessToken, String nickName, String phoneNumber, String accountType) {
        bindPhone(phoneNumber);
    }

    @Override
    public void failed(String s) {

    }

    /**
     * The reply goes to BindPhoneCallback, which caches the number only if the server accepts it.
     */
    private void bindPhone(String phoneNumber) {
        Observable<BaseUgcBean> bindRes = ApiService.getService(context).bindPhone(phoneNumber);
        RetrofitManager.getInstance().load(bindRes, new BindPhoneCallback(phoneNumber), 804, fragmentSubject);
    }

    /**
     * The dialog is built and shown here.
     */
    private void showAlreadyBoundDialog() {
        final CommonDialog dialog = new CommonDialog(context, true);
        dialog.setMessage(getString(R.string.hasbind_txt));
        // The positive action restarts phone login so a different number can be tried, then
        // dismisses the dialog.
        dialog.setPositiveButton(getString(R.string.has_bind_chang), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginManager.startPhoneLogin(getActivity());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * If the file at qrImagePath reads back empty, it is rebuilt with saveInviteQr(0), without a
     * toast, before sharing. qrImagePath is set only once an avatar is cached; without one nothing
     * is shared.
     */
    private void shareInviteQr() {
        if (TextUtils.isEmpty(qrImagePath)) {
            return;
        }
        if (TextUtils.isEmpty(FileUtils.readFileToString(qrImagePath))) {
            try {
                saveInviteQr(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File invite_file = new File(qrImagePath);
        ShareUtils.shareFile(4, getActivity(), invite_file);
    }

    /**
     * Builds an 800 px QR code for shareUrl with qrLogoBitmap as its logo, draws it and the invite
     * code text onto the share background image, and writes the result to qrImagePath. Any
     * exception is printed and swallowed, and the toast is then skipped.
     */
    private void saveInviteQr(int type) {
        try {
            Bitmap qrCode = QrCodeUtil.generateQrCodeWithMargin(shareUrl, 800, qrLogoBitmap, 0);
            String qrContent = SharedPrefUtil.getString(context, Constant.USER_INVITECODE, "");
            Bitmap background = BitmapFactory.decodeResource(getResources(), R.mipmap.share_invite_pic);
            Bitmap qrBmp = BitmapHelper.drawWatermark(background, qrCode, qrContent, 50, Color.BLACK);
            FileUtils.saveBitmap(qrBmp, qrImagePath, context);
            if (type != 0) {
                ToastUtil.showCenteredToast(context, getString(R.string.save_qr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scanning needs a bound phone: utype "3" or a cached number, otherwise phone login starts.
     * The scan result returns to onActivityResult under request code 2578.
     */
    private void startScan() {
        String utype = SharedPrefUtil.getString(context, Constant.USER_UTYPE, "-1");
        String phoneNumber = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
        if (!TextUtils.equals(utype, "3") && TextUtils.isEmpty(phoneNumber)) {
            loginManager.startPhoneLogin(getActivity());
        } else {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("me", true);
            startActivityForResult(intent, 2578);
        }
    }

    /**
     * Without a cached avatar, nothing is set or built. Otherwise the avatar loads asynchronously,
     * is rounded, and placed in the centre of a 300 dp QR code for shareUrl, shown in imgMeQr and
     * saved to disk.
     */
    private void generateInviteQr() {
        String qrHead = SharedPrefUtil.getString(context, "avatar", "");
        if (!TextUtils.isEmpty(qrHead)) {
            shareUrl = Constant.SHAREURL + inviteCode;
            // The image goes under DCIM/Camera on external storage, named after the invite code;
            // for example, code AB12 gives inviteQR_AB12.jpg.
            qrImagePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "inviteQR_" + inviteCode + ".jpg";
            MkitImageLoader.loadBitmapCallback(context, qrHead, new MkitImageLoader.SimpleTargetCall() {
                @Override
                public void targetCall(Bitmap resource) {
                    try {
                        qrLogoBitmap = BitmapHelper.toRoundedCorners(resource);
                        Bitmap qr = QrCodeUtil.generateQrCode(shareUrl, ScreenUtils.dp2px(context, 300), qrLogoBitmap);
                        imgMeQr.setImageBitmap(qr);
                        saveInviteQr(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If rounding, building or saving throws, the app icon becomes the logo
                        // and the code is shown again but not saved.
                        qrLogoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_push);
                        Bitmap qr = QrCodeUtil.generateQrCode(shareUrl, ScreenUtils.dp2px(context, 300), qrLogoBitmap);
                        imgMeQr.setImageBitmap(qr);
                    }
                }
            });
        }
    }

    /**
     * Receives the userProfile reply requested by refreshUserInfo. It updates the cached score for
     * everyone and, when logged in, refreshes the cached nickname and avatar and fills the stats
     * row.
     */
    class AwardUserCallback extends DefaultSubscriber<AwardMeUserBean> {

        @Override
        public void onNext(AwardMeUserBean bean) {
            handleUserProfile(bean);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.e("wtf", "onResultError: " + e.getMessage());
        }

        public void handleUserProfile(AwardMeUserBean bean) {
            if (bean.getStatus() == 200 && bean.getData() != null) {
                List<AwardMeUserBean.DataBean.TaskListBean> taskList = bean.getData().getTaskList();
                if (!taskList.isEmpty() && taskList.size() > 0) {
                    // Only the first task's score is taken as the total. The pref and label change
                    // only when it differs from the cached value, where a missing value compares
                    // as 1250.
                    int total_score = taskList.get(0).getScore();
                    int total_score_c = SharedPrefUtil.getInt(context, "total_score", 1250);
                    if (total_score != total_score_c) {
                        SharedPrefUtil.saveInt(context, "total_score", total_score);
                        String score = String.format(context.getString(R.string._3500_coins), total_score);
                        tvMainScore.setText(score);
                    }
                }
                // Login state is read when the reply arrives, not when the request was made.
                String utype = SharedPrefUtil.getString(context, "utype", "");
                if (!TextUtils.isEmpty(utype) && !TextUtils.equals(utype, "0")) {
                    String avatar = bean.getData().getUser().getAvatar();
                    String nickname = bean.getData().getUser().getNickname();
                    int invateNum = bean.getData().getInviteInfo().getInvateNum();
                    int hasAddIcode = bean.getData().getInviteInfo().getHasAddIcode();
                    String reward = bean.getData().getUserAsset().getReward();
                    String score = bean.getData().getUserAsset().getScore();
                    // The invite-code state is posted on the shared EventBus on every reply, under
                    // one of two tags.
                    if (hasAddIcode == 1) {
                        EventBus.getInstance().post(new Event("inviteCode_success"));
                    } else {
                        EventBus.getInstance().post(new Event("not_inviteCode_success"));
                    }
                    MkitImageLoader.loadImageWithCropOnly(context, avatar, imgMeHeadS);
                    // Comparing against -1 makes the first reply always store the flag and set the
                    // scan entry visibility; later replies change them only when the flag changes.
                    if (SharedPrefUtil.getInt(context, "hasAddIcode", -1) != hasAddIcode) {
                        SharedPrefUtil.saveInt(context, "hasAddIcode", hasAddIcode);
                        if (hasAddIcode == 0) {
                            tvToScan.setVisibility(View.VISIBLE);
                        } else {
                            tvToScan.setVisibility(View.GONE);
                        }
                    }
                    // Saving the avatar means the next refreshUserInfo sees it differ from qrHead
                    // if it changed, and rebuilds the QR code.
                    SharedPrefUtil.saveString(context, "nickname", nickname);
                    SharedPrefUtil.saveString(context, "avatar", avatar);
                    txtMeNameS.setText(nickname);
                    txtInviteS.setText(invateNum + "");
                    txtCoinsS.setText(score + "");
                    txtBalanceS.setText(reward + "");
                    btnMeLogin.setVisibility(View.GONE);
                    llAuthorS.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the number passed to bindPhone so it is cached only after the server accepts the bind.
     */
    class BindPhoneCallback extends DefaultSubscriber<BaseUgcBean> {

        String phoneNumber;

        @Override
        public void onNext(BaseUgcBean baseUgcBean) {
            handleBindResult(baseUgcBean);
        }

        public BindPhoneCallback(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("wtf", "onResultError: " + e.getMessage());
        }

        public void handleBindResult(BaseUgcBean response) {
            // On success, the cached number lets later phone checks in openWebPage, startScan and
            // the login dialog pass, and the invite-code page opens. Otherwise the phone login
            // session is logged out and showAlreadyBoundDialog is called.
            if (response.isSucc() && response.getStatus() == 200) {
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, phoneNumber);
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                intent.putExtra("flagForm", 0);
                startActivity(intent);
            } else {
                PhoneNumLogin.logout();
                showAlreadyBoundDialog();
            }
        }
    }

}
