/*
 * Shows the "me" profile screen: login state, score, invite counts and avatar are painted first
 * from SharedPrefUtil values, and then a profile request's answer in UserInfoSubscriber overwrites
 * both the cache and the views. refreshUserState runs when the view is created, when the fragment
 * becomes visible and on resume while visible. A non-empty utype other than "0" counts as logged
 * in, and most click targets check this before opening a screen. The invite-code entry can require
 * phone login: onActivityResult hands the result to PhoneLoginHelper, which calls succ, and
 * bindPhone then either saves the number and opens the invite page or logs out and builds a rebind
 * dialog.
 */
package com.ixrovo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.BitmapHelper;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.login.LoginCallback;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.login.PhoneLoginHelper;
import com.lanlevio.common.share.ShareUtils;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.award.AwardMeUserBean;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.AccountKitLoginResult;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.minedex.ui.web.NewAwardWebActivity;
import com.ixrovo.R;
import com.ixrovo.ui.feedback.FeedBackPostActivity;
import com.ixrovo.ui.setting.LoginActivity;
import com.ixrovo.ui.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Implements LoginCallback so PhoneLoginHelper reports back into succ and failed. The bound view
 * fields are valid only between ButterKnife.bind in onCreateView and unbind in onDestroyView.
 */
public class NewMeFragment extends BaseFragment implements LoginCallback {
    /**
     * Set to the host activity in onViewCreated. Every preference read and intent below uses it,
     * so it must be set before refreshUserState runs.
     */
    private Context context;
    /**
     * REQUEST_USER_HOME is passed to the activity's startActivityForResult, so that result goes to
     * the activity. REQUEST_SETTING goes through the fragment, and this fragment's
     * onActivityResult acts only on the phone-login code.
     */
    public static int REQUEST_LOGIN = 101;
    public static int REQUEST_USER_HOME = 102;
    public static int REQUEST_SETTING = 103;
    @BindView(R.id.tv_main_score)
    TextView tv_main_score;
    @BindView(R.id.rl_me_setting)
    RelativeLayout rlMeSetting;
    @BindView(R.id.rl_me_faq)
    RelativeLayout rlMeFaq;
    @BindView(R.id.rl_me_feedback)
    RelativeLayout rlMeFeedback;
    @BindView(R.id.img_me_head)
    ImageView imgMeHead;
    @BindView(R.id.img_me_scan)
    ImageView imgMeScan;
    @BindView(R.id.txt_me_name)
    TextView txtMeName;
    @BindView(R.id.btn_me_login)
    TextView btnMeLogin;
    @BindView(R.id.img_add_invite)
    ImageView imgAddInvite;
    @BindView(R.id.txt_add_fre)
    TextView txtAddFre;
    @BindView(R.id.rl_add_invite)
    RelativeLayout rlAddInvite;
    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.rl_invite_fr)
    RelativeLayout rlInviteFr;
    @BindView(R.id.txt_coins)
    TextView txtCoins;
    @BindView(R.id.rl_me_mission_center)
    RelativeLayout rlMeMissionCenter;
    @BindView(R.id.txt_balance)
    TextView txtBalance;
    @BindView(R.id.rl_me_income)
    RelativeLayout rlMeIncome;
    @BindView(R.id.rl_me_club)
    RelativeLayout rlMeClub;
    @BindView(R.id.ll_me_share_fb)
    LinearLayout llMeShareFb;
    @BindView(R.id.ll_me_share_wa)
    LinearLayout llMeShareWa;
    @BindView(R.id.ll_me_share_sm)
    LinearLayout llMeShareSm;
    @BindView(R.id.ll_me_share_mo)
    LinearLayout llMeShareMo;
    @BindView(R.id.rl_me_gr)
    RelativeLayout rlMeGr;
    @BindView(R.id.rl_add_scan)
    RelativeLayout rlAddScan;

    Unbinder unbinder;
    /**
     * Guards onVisible, which can fire before the views are bound; refreshUserState writes to
     * bound views and needs them present.
     */
    private boolean viewCreated;
    private Subscription subscription;
    /**
     * Created in onViewCreated. openAwardPage, onActivityResult and the rebind dialog all call it,
     * so none of them may run before the view exists.
     */
    private PhoneLoginHelper loginHelper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.layout_me_new, container, false);
        // The returned unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, localView);
        return localView;
    }

    private boolean initialized = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before refreshUserState, which reads preferences through this context.
        this.context = getActivity();
        viewCreated = true;
        refreshUserState();
        initLoginHelper();
    }

    /**
     * Paints cached values first and starts the profile request on every call. The logged-in
     * branch shows profile rows and may cache a rounded avatar file; the logged-out branch shows
     * the login button and zeroes the counters.
     */
    private void refreshUserState() {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        String nickname = SharedPrefUtil.getString(context, "nickname", "");
        String avatar = SharedPrefUtil.getString(context, "avatar", "");
        // Falls back to 1250 when no score is stored. The value is formatted into the _3500_coins
        // string: a stored 200 puts 200 into that format.
        int score = SharedPrefUtil.getInt(context, "total_score", 1250);
        String main_score = String.format(getString(R.string._3500_coins), score);
        tv_main_score.setText(main_score);
        // A missing or 0 flag shows the invite-code row; any other value hides it. The logged-out
        // branch below shows the row again regardless.
        int video_invite = SharedPrefUtil.getInt(context,"hasAddIcode",0);
        if(video_invite==0){
            rlAddInvite.setVisibility(View.VISIBLE);
        }else {
            rlAddInvite.setVisibility(View.GONE);
        }
        // Sent for logged-in and logged-out users alike. The subscriber updates the score for
        // both, but fills profile fields only when logged in.
        Observable observable = ApiService.getAwardService(context).userProfile();
        RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(), 804, fragmentSubject);

        if (!TextUtils.isEmpty(utype) && !TextUtils.equals(utype, "0")) {
            btnMeLogin.setVisibility(View.GONE);
            rlMeGr.setVisibility(View.VISIBLE);
            rlAddScan.setVisibility(View.VISIBLE);
            txtMeName.setText(nickname);
            MkitImageLoader.loadImageWithCropOnly(context, avatar, imgMeHead);
            // The file name uses the value under Constant.USER_AVANTAR, not the "avatar" key used
            // for loading. decodeFile returns null when the file is absent or unreadable, and that
            // starts a download.
            String path = Environment.getExternalStorageDirectory()
                    + "/RozDhan/QRImage/"
                    + "header_" + SharedPrefUtil.getString(context, Constant.USER_AVANTAR, "")
                    + ".jpg";
            if (BitmapFactory.decodeFile(path) == null) {
                // Records the avatar URL under "new_head" before the download starts.
                SharedPrefUtil.saveString(context, "new_head", avatar);
                MkitImageLoader.loadBitmapCallback(context, avatar, new MkitImageLoader.SimpleTargetCall() {
                    @Override
                    public void targetCall(Bitmap bitmap) {
                        try {
                            // The rounded bitmap is saved to the path, so later refreshes find the
                            // file and skip the download. A failure is only printed, so the next
                            // refresh tries again.
                            bitmap = BitmapHelper.toRoundedCorners(bitmap);
                            FileUtils.saveBitmap(bitmap, path, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        } else {
            btnMeLogin.setVisibility(View.VISIBLE);
            rlAddInvite.setVisibility(View.VISIBLE);
            rlMeGr.setVisibility(View.GONE);
            rlAddScan.setVisibility(View.GONE);
            // Logged-out users see "0" for invites, coins and balance, because the subscriber
            // fills these only when logged in.
            txtInvite.setText("0");
            txtCoins.setText("0");
            txtBalance.setText("0");
        }

    }

    private void initLoginHelper() {
        loginHelper = new PhoneLoginHelper();
        loginHelper.setCallback(this);
    }

    @Override
    protected void onVisible() {
        // onVisible may be called before onViewCreated; without this check, refreshUserState would
        // touch unbound views and a null context.
        if (viewCreated) {
            refreshUserState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeFragment");
        // Skips the refresh for a resumed fragment that is not the one shown to the user.
        if (getUserVisibleHint()) {
            refreshUserState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhoneLoginHelper.PHONE_LOGIN_REQUEST_CODE) {
            // A null intent carries no login result, so nothing is passed to the helper.
            if (data == null) {
                return;
            }
            AccountKitLoginResult result = data.getParcelableExtra("account_kit_log_in_result");
            loginHelper.handleLoginResult(result);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // After this, the bound fields are released until onCreateView binds them again.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_me_login, R.id.img_me_head, R.id.img_me_scan, R.id.ll_me_share_fb, R.id.ll_me_share_wa, R.id.ll_me_share_sm,
            R.id.ll_me_share_mo, R.id.rl_me_setting, R.id.rl_me_feedback, R.id.txt_me_name, R.id.rl_me_club,
            R.id.rl_me_faq, R.id.rl_add_invite, R.id.rl_invite_fr, R.id.rl_me_mission_center, R.id.rl_me_income,R.id.rl_add_scan})
    public void onClick(View v) {

        // The name and the avatar open the user home page. Scan and the four share rows need
        // login; otherwise they open LoginActivity. Settings, feedback and club open directly, and
        // the web pages go through openAwardPage.
        switch (v.getId()) {
            case R.id.btn_me_login:
                Intent intent2 = new Intent(context, LoginActivity.class);
                startActivity(intent2);
                break;
            case R.id.txt_me_name:
            case R.id.img_me_head:
                Intent intent3 = new Intent(context, UserHomePageActivity.class);
                // Started from the activity, so the activity's onActivityResult receives
                // REQUEST_USER_HOME.
                getActivity().startActivityForResult(intent3, REQUEST_USER_HOME);
                break;
            case R.id.img_me_scan:
            case R.id.rl_add_scan:
                String utype = SharedPrefUtil.getString(context, "utype", "");
                if (!TextUtils.isEmpty(utype) && !TextUtils.equals(utype, "0")) {
                    startActivity(new Intent(context, MyQRCodeActivity.class));
                } else {
                    Intent login = new Intent(context, LoginActivity.class);
                    startActivity(login);
                }
                break;
            case R.id.ll_me_share_fb:
                // Each share row passes its own type number, 1 to 4, to ShareUtils.shareInvite
                // through shareTo.
                shareTo(1);
                break;
            case R.id.ll_me_share_wa:
                shareTo(2);
                break;
            case R.id.ll_me_share_sm:
                shareTo(3);
                break;
            case R.id.ll_me_share_mo:
                shareTo(4);
                break;

            case R.id.rl_me_setting:
                Intent setting = new Intent(context, SettingActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(setting, REQUEST_SETTING);
                break;
            case R.id.rl_me_feedback:
                getActivity().startActivity(new Intent(context, FeedBackPostActivity.class));
                break;
            case R.id.rl_me_club:
                getActivity().startActivity(new Intent(context, GroupActivity.class));
                break;
            case R.id.rl_me_faq:
                // The FAQ opens without login. The invite-code page needs login plus a phone
                // number; the other three pages need login only.
                openAwardPage(Constant.ME_FAQ, false, false);
                break;
            case R.id.rl_add_invite:
                openAwardPage(Constant.MAIN_INVITECODE, true, true);
                break;
            case R.id.rl_invite_fr:
                openAwardPage(Constant.ME_INVITEFRIEND, true, false);
                break;
            case R.id.rl_me_mission_center:
                openAwardPage(Constant.MAIN_TASKCENTER, true, false);
                break;
            case R.id.rl_me_income:
                openAwardPage(Constant.MAIN_ACCOUNT, true, false);
                break;
        }
    }

    /**
     * Shares only for a logged-in utype; otherwise the login screen opens and nothing is shared.
     */
    private void shareTo(int shareType) {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        if (!TextUtils.isEmpty(utype) && !TextUtils.equals(utype, "0")) {
            ShareUtils.shareInvite(shareType, getActivity());
        } else {
            Intent login = new Intent(context, LoginActivity.class);
            startActivity(login);
        }
    }

    /**
     * Opens NewAwardWebActivity with url after checking needLogin and needCode, or starts a login
     * flow instead.
     */
    private void openAwardPage(String url, boolean needLogin, boolean needCode) {
        String utype = SharedPrefUtil.getString(context, "utype", "");
        String phoneNum = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
        // && binds tighter than ||, so this reads (logged in) || !needLogin. The FAQ, with
        // needLogin false, opens even when utype is empty.
        if (!TextUtils.isEmpty(utype) && !TextUtils.equals(utype, "0") || !needLogin) {
            // Traced: utype "2" with no stored number starts phone login, utype "3" opens the page
            // directly, and any utype with a stored number also opens it.
            if (needCode) {
                // Without utype "3" or a stored phone number, the phone login runs first. Its
                // result arrives through succ and bindPhone, and the invite-code page opens only
                // after the number is bound.
                if (!TextUtils.equals(utype, "3") && TextUtils.isEmpty(phoneNum)) {

                    loginHelper.startPhoneLogin(getActivity());

                } else {
                    Intent intent = new Intent(context, NewAwardWebActivity.class);
                    intent.putExtra(Constant.AWARD_INTENT_URL, url);
                    intent.putExtra("flagForm", 0);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, url);
                intent.putExtra("flagForm", 0);
                startActivity(intent);
            }
        } else {
            Intent login = new Intent(context, LoginActivity.class);
            startActivity(login);
        }
    }

    @Override
    public void succ(String accessToken, String nickName, String phoneNumber, String accountType) {
        bindPhone(phoneNumber);
    }

    /**
     * A failed login does nothing, so the invite page stays closed.
     */
    @Override
    public void failed(String status) {

    }


    /**
     * 绑定手机号码
     */
    private void bindPhone(String phoneNumber) {
        // Uses getService, while the profile request uses getAwardService. The number travels in
        // the subscriber so it is saved only after the server accepts it.
        Observable observable = ApiService.getService(context).bindPhone(phoneNumber);
        RetrofitManager.getInstance().load(observable, new BindPhoneSubscriber(phoneNumber), 804, fragmentSubject);

    }

    /**
     * The positive button restarts phone login so another number can be tried. Both buttons
     * dismiss the dialog.
     */
    private void showBindDialog() {
        final CommonDialog dialog = new CommonDialog(context, true);
        dialog.setMessage(getString(R.string.hasbind_txt));
        dialog.setPositiveButton(getString(R.string.has_bind_chang)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginHelper.startPhoneLogin(getActivity());
                        dialog.dismiss();

                    }
                });
        dialog.setNegativeButton(getString(R.string.cancel)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
    }

    class BindPhoneSubscriber extends DefaultSubscriber {

        /**
         * The number being bound; it is written to preferences only on success.
         */
        String pno;

        public BindPhoneSubscriber(String phoneNumber) {
            this.pno = phoneNumber;
        }

        @Override
        public void onNext(Object model) {
            // Assumes the bind request emits a BaseUgcBean; any other type throws
            // ClassCastException.
            BaseUgcBean baseUgcBean = (BaseUgcBean) model;
            handleBindResult(baseUgcBean);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("wtf", "onResultError: " + e.getMessage());

        }

        public void handleBindResult(BaseUgcBean baseUgcBean) {
            // Both isSucc and status 200 are required. Otherwise the phone session is logged out
            // and the stored number is unchanged, so the next tap on the invite row starts phone
            // login again unless utype is "3".
            if (baseUgcBean.isSucc() && baseUgcBean.getStatus() == 200) {
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, pno);
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                intent.putExtra("flagForm", 0);
                startActivity(intent);
            } else {
                PhoneNumLogin.logout();
                showBindDialog();
            }
        }
    }

    class UserInfoSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object model) {
            // Assumes the profile request emits an AwardMeUserBean.
            AwardMeUserBean awardMeUserBean = (AwardMeUserBean) model;
            applyUserInfo(awardMeUserBean);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.e("wtf", "onResultError: " + e.getMessage());
        }

        public void applyUserInfo(AwardMeUserBean awardMeUserBean) {
            if (awardMeUserBean.getStatus() == 200 && awardMeUserBean.getData() != null) {
                List<AwardMeUserBean.DataBean.TaskListBean> taskListBeans = awardMeUserBean.getData().getTaskList();
                // Only the first task's score is taken as the total. If the server says 300 and
                // the cache holds 1250, 300 is saved and shown; equal values skip both the write
                // and the label update.
                if (!taskListBeans.isEmpty() && taskListBeans.size() > 0) {
                    int score = taskListBeans.get(0).getScore();
                    int loc_score = SharedPrefUtil.getInt(context, "total_score", 1250);
                    if (score != loc_score) {
                        SharedPrefUtil.saveInt(context, "total_score", score);
                        String main_score = String.format(context.getString(R.string._3500_coins), score);
                        tv_main_score.setText(main_score);
                    }
                }
                // Profile fields are applied only for a logged-in utype, so logged-out users keep
                // the zeros set by refreshUserState.
                String utype = SharedPrefUtil.getString(context, "utype", "");
                if (!TextUtils.isEmpty(utype) && !TextUtils.equals(utype, "0")) {
                    String headImg = awardMeUserBean.getData().getUser().getAvatar();
                    String nickname = awardMeUserBean.getData().getUser().getNickname();
                    int invateNum = awardMeUserBean.getData().getInviteInfo().getInvateNum();
                    int hasAddIcode = awardMeUserBean.getData().getInviteInfo().getHasAddIcode();
                    String reward = awardMeUserBean.getData().getUserAsset().getReward();
                    String score = awardMeUserBean.getData().getUserAsset().getScore();
                    // The event is posted on every profile load with the flag 1, not only when the
                    // flag changes.
                    if(hasAddIcode==1){
                        EventBus.getInstance().post(new Event("inviteCode_success"));
                    }
                    MkitImageLoader.loadImageWithCropOnly(context, headImg, imgMeHead);
                    // The row's visibility changes only when the server flag differs from the
                    // cached one, since refreshUserState already set it from the cache.
                    if (SharedPrefUtil.getInt(context, "hasAddIcode", 0) != hasAddIcode) {
                        SharedPrefUtil.saveInt(context, "hasAddIcode", hasAddIcode);
                        if (hasAddIcode==0) {
                            rlAddInvite.setVisibility(View.VISIBLE);
                        } else {
                            rlAddInvite.setVisibility(View.GONE);
                        }
                    }
                    SharedPrefUtil.saveString(context, "nickname", nickname);
                    SharedPrefUtil.saveString(context, "avatar", headImg);
                    txtMeName.setText(nickname);
                    txtInvite.setText(invateNum + "");
                    // The coins label shows the asset score string, which is separate from the
                    // task-list score behind tv_main_score.
                    txtCoins.setText(score + "");
                    txtBalance.setText(reward + "");
                    btnMeLogin.setVisibility(View.GONE);
                    rlMeGr.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
