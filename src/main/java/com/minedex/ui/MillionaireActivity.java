/*
 * Drives the entry screen for a scheduled live quiz show. It shows the next show's title, prize
 * and start time, counts down the final hour, and tracks the user's login, invite status and
 * lives. Taps are routed to the quiz, account, ranking, rules and invite screens. On create it
 * restores cached user values from shared preferences and the show kept in AppState, then asks the
 * server for config and user info; every resume re-fetches the show. Each subscriber writes its
 * result back into AppState, fields or preferences and then redraws the views. Phone login success
 * either registers or binds the number depending on pendingLoginAction, and registration in turn
 * triggers a user-info request.
 */
package com.minedex.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.login.PrivacyLoginDialog;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.TimeUtil;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.minedex.AppState;
import com.minedex.R;
import com.minedex.R2;
import com.minedex.bean.ConfigInfo;
import com.minedex.bean.ShowInfoBean;
import com.minedex.http.MillionaireService;
import com.minedex.sound.MusicPlayer;
import com.minedex.ui.gamerules.GameRulesActivity;
import com.minedex.ui.rank.RankListActivity;
import com.minedex.ui.share.LivesShareDialog;
import com.minedex.ui.web.NewAwardWebActivity;
import com.minedex.ui.withdrawal.WithdrawActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Every clickable view wired in setListeners is dispatched through the single onClick, which
 * branches on the view id.
 */
public class MillionaireActivity extends BaseFullscreenActivity implements View.OnClickListener {

    @BindView(R2.id.iv_back)
    ImageView mIvBack;

    @BindView(R2.id.iv_avatar)
    ImageView mIvAvatar;

    @BindView(2131493267)
    ImageView mTvAD;

    @BindView(R2.id.tv_info)
    TextView mTvInfo;

    @BindView(R2.id.tv_time_title)
    TextView mTvTimeTitle;

    @BindView(R2.id.tv_time)
    TextView mTvTime;

    @BindView(R2.id.tv_bonus)
    TextView mTvBonus;

    @BindView(R2.id.tv_entrance)
    TextView mTvEntrance;

    @BindView(R2.id.tv_entrance_small)
    TextView mTvEntranceSmall;

    @BindView(R2.id.tv_invitation)
    TextView mTvInvitation;

    @BindView(R2.id.tv_invitation_small)
    TextView mTvInvitationSmall;

    @BindView(2131493356)
    LinearLayout mLayoutEntrance;

    @BindView(R2.id.tv_is_login)
    TextView mTvIsLogin;

    @BindView(R2.id.tv_lives)
    TextView mTvLives;

    @BindView(R2.id.tv_get_lives)
    TextView mTvGetLives;

    @BindView(R2.id.tv_rankings)
    TextView mTvRankings;

    @BindView(R2.id.tv_faq)
    TextView mTvFAQ;

    @BindView(2131493496)
    RelativeLayout mLayoutCountdown;

    private Unbinder unbinder;
    /**
     * Seconds until the show's plan time, computed as (planTime - now) / 1000 with integer
     * truncation. It goes negative once the start has passed; a plan time 90 500 ms ahead gives
     * 90.
     */
    private int secondsLeft;
    /**
     * Guards against starting a second ticking subscription when updateShowInfoViews runs again
     * while one is active.
     */
    private boolean countdownRunning;
    private Subscription countdownSubscription;
    /**
     * Set by stopCountdown and read by the predicate in the countdown chain.
     */
    private boolean countdownCancelled;
    /**
     * Assigned only when a show is known; updateShowInfoViews reads it only when
     * AppState.selectedIndex is not -1.
     */
    private ShowInfoBean showInfo;
    private boolean loggedIn;
    private Context context;
    /**
     * Life points shown by updateLivesViews, taken from preferences in updateInviteViews or from
     * the user-info response.
     */
    private int lives;
    /**
     * Set from the REQUEST_LOGIN result, defaulting to true when the "tag" extra is absent, and
     * cleared after a successful registration.
     */
    private boolean keepLocalAvatar; //用户修改了头像, 不用返回的头像地址修改
    /**
     * Read in phoneNumLoginSuccess to choose between registering and binding. The login dialog
     * resets it to 0, while the invite button sets it to 1.
     */
    private int pendingLoginAction = 0; // 0: none, 1: invite
    /**
     * Created in initPhoneLogin during onCreate; onClick, showBindDialog and onActivityResult all
     * use it without a null check.
     */
    public PhoneNumLogin phoneLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens whose ScreenUtils size exceeds 500 get the full layout, the rest the compact
        // one. Both layouts must contain every view id bound above for ButterKnife.bind to
        // succeed.
        if (ScreenUtils.getScreenSize(this)>500) {
            setContentView(R.layout.activity_millionaire);
        } else {
            setContentView(R.layout.activity_millionaire_small);
        }
        // Binding must follow setContentView and come before loadUserState, which may load the
        // cached avatar into mIvAvatar.
        unbinder = ButterKnife.bind(this);
        context = this;

        MusicPlayer.getInstance().init(this);
        // loadUserState and loadShowInfo run before setListeners, so the first updateLoginViews
        // and updateShowInfoViews see the right loggedIn, showInfo and secondsLeft.
        loadUserState();
        loadShowInfo();
        requestConfigInfo();
        initPhoneLogin();

        setListeners();
        //p_show
        String type = getIntent().getStringExtra("comefrom");
        // A "comefrom" extra of "detailpush" reports p_show with 1; any other or missing value
        // reports 0.
        if (TextUtils.equals(type,"detailpush")){
            EventSender.sendEvent(context, "p_show", "1");
        } else{
            EventSender.sendEvent(context, "p_show", "0");
        }

    }

    /**
     * 保存用户本地内的用户信息状态
     */
    private void loadUserState() {
        // "0", which is also the default when nothing is saved, means no account.
        String uType = SharedPrefUtil.getString(context, "utype", "0");
        if (!TextUtils.equals(uType, "0")) {
            loggedIn = true;
            String avatar = SharedPrefUtil.getString(context, "Mi_avatar", "");
            if (!TextUtils.isEmpty(avatar)) {
                MkitImageLoader.loadImageWithCircleCrop(context, avatar, mIvAvatar);
            }
            // The cached avatar is shown first; this request then refreshes every cached user
            // value from the server.
            requestUserInfo();
        } else {
            loggedIn = false;

            //save to sp
            Map<String, Object> map = new HashMap<>();
            map.put("Mi_balance", "0");
            map.put("Mi_lifePoints", 0);
            map.put("Mi_nickname", "");
            map.put("Mi_inviteCode", "");
            map.put("Mi_isInvite", 0);
            map.put("Mi_income", "0");
            SharedPrefUtil.saveAllLong(context, map);
        }
    }

    /**
     * 打开后加载的数据
     */
    private void loadShowInfo() {
        //超过2个小时的, 状态无效了
        if (System.currentTimeMillis() - AppState.sessionStartTime > 2 * 60 * 60 * 1000){
            // More than 7 200 000 ms past the plan time drops the cached show. Because the reset
            // sets selectedIndex to -1, the block below is then skipped.
            resetShowInfo();
        }
        if (AppState.selectedIndex != -1) {
            // Rebuilds the show from AppState so the screen can render before requestShowInfo
            // answers. AppState.nickname carries the prize text and AppState.avatarUrl the
            // background image.
            showInfo = new ShowInfoBean();
            // The inner Data class needs an enclosing ShowInfoBean instance, hence the second
            // bean; only showInfo is kept.
            ShowInfoBean showInfoBean = new ShowInfoBean();
            ShowInfoBean.Data dataBean = showInfoBean.new Data();
            dataBean.setTitle(AppState.sessionKey);
            dataBean.setPrize(AppState.nickname);
            dataBean.setPlanTime(AppState.sessionStartTime);
            dataBean.setId(AppState.selectedIndex);
            dataBean.setBgImage(AppState.avatarUrl);
            showInfo.setData(dataBean);

            // A plan time 30 minutes ahead gives 1800, which isCountingDown counts as inside the
            // final hour.
            secondsLeft = (int) ((showInfo.getData().getPlanTime() - System.currentTimeMillis()) / 1000);
        }
    }

    /**
     * 重置显示信息
     */
    private void resetShowInfo() {
        // -1 is the "no show" marker checked by isCountingDown, updateShowInfoViews, loadShowInfo
        // and the entrance click.
        AppState.selectedIndex = -1;
        AppState.sessionKey = getString(R.string.stay_tuned_for_more_surprise);
        AppState.sessionStartTime = 0;
        AppState.nickname = getString(R.string.preparing);
    }

    /**
     * 获取开放信息
     */
    private void requestShowInfo() {
        // Called on every onResume; ShowInfoSubscriber updates AppState and redraws both view
        // groups.
        Observable<ShowInfoBean> observable = MillionaireService.getService(context).getShowInfo();
        RetrofitManager.getInstance().load(observable, new ShowInfoSubscriber());
    }

    /**
     * 获取配置信息
     */
    private void requestConfigInfo() {
        Observable<ConfigInfo> observable = MillionaireService.getService(context).getConfigInfo();

        // Unlike the show request, this load passes 0x324 and the activity's lifecycleSubject, as
        // the user, register and bind requests also do.
        RetrofitManager.getInstance().load(observable, new ConfigSubscriber(), 0x324, this.lifecycleSubject);

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        mIvBack.setOnClickListener(this);
        mTvEntrance.setOnClickListener(this);
        mTvEntranceSmall.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvGetLives.setOnClickListener(this);
        mTvRankings.setOnClickListener(this);
        mTvFAQ.setOnClickListener(this);
        mTvInvitation.setOnClickListener(this);
        mTvInvitationSmall.setOnClickListener(this);
        mTvIsLogin.setOnClickListener(this);

        // The views are drawn first from cached state; the network subscribers redraw them when
        // their responses arrive.
        updateLoginViews();
        updateShowInfoViews();

        // The cached background image url, if any, is loaded into mTvAD.
        if (!TextUtils.isEmpty(AppState.avatarUrl)) {
            MkitImageLoader.loadImageInView(AppState.avatarUrl, mTvAD);
        }
    }

    /**
     * 更新
     */
    private void updateLoginViews() {

        // A logged-in user gets the invite or entrance layout chosen by updateInviteViews, while a
        // logged-out user sees only the login prompt.
        if (loggedIn) {
            mTvIsLogin.setVisibility(View.GONE);
            updateInviteViews();
        } else {
            //未注册状态
            mTvIsLogin.setVisibility(View.VISIBLE);
            mLayoutEntrance.setVisibility(View.GONE);
            mTvEntrance.setVisibility(View.GONE);
            mTvInvitation.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the show block in one of three modes. With no show it shows placeholders; more than
     * an hour away it shows the relative day plus HH:mm; within the hour it shows the countdown
     * and starts the per-second ticker if needed.
     */
    private void updateShowInfoViews() {

        if (AppState.selectedIndex == -1) {
            mTvInfo.setText(R.string.stay_tuned_for_more_surprise);
            mTvTimeTitle.setText(R.string.time);
            mTvTime.setText(getString(R.string.preparing));
            mTvBonus.setText(R.string.preparing);
            mTvEntrance.setVisibility(View.GONE);
            mLayoutEntrance.setVisibility(View.GONE);
        } else {

            mTvInfo.setText(showInfo.getData().getTitle());
            mTvBonus.setText(showInfo.getData().getPrize());

            if (!isCountingDown()) { //非倒计时状态
                //根据时间显示
                String date = TimeUtil.formatRelativeDate(showInfo.getData().getPlanTime());
                // TimeUtil's "today" and "tomorrow" results are swapped for localized strings; any
                // other result is shown as returned.
                if (TextUtils.equals(date, "today")) {
                    date = getString(R.string.today);
                } else if (TextUtils.equals(date, "tomorrow")) {
                    date = getString(R.string.tomorrow);
                }
                mTvTimeTitle.setText(date);
                mTvTime.setText(TimeUtil.formatDate(showInfo.getData().getPlanTime(), "HH:mm"));

            } else {
                mTvTimeTitle.setText(R.string.countdown);
                mTvTime.setText(TimeUtil.formatDuration(secondsLeft));

                // The ticker starts only when time is left and none is running, so redraws after
                // each onResume don't stack subscriptions. onPause stops it again.
                if (secondsLeft > 0 && !countdownRunning) {
                    countdownRunning = true;
                    countdownCancelled = false;
                    countdownSubscription = Observable
                            .interval(1, TimeUnit.SECONDS)
                            .takeUntil(new Func1<Long, Boolean>() {
                                @Override
                                public Boolean call(Long aLong) {
                                    return countdownCancelled;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An error ends the countdown and resets countdownRunning, so
                                    // a later redraw can start a new ticker.
                                    stopCountdown();

                                }

                                @Override
                                public void onNext(Object o) {
                                    tick((Long) o);
                                }

                                public void tick(Long aLong) {
                                    // Each tick lowers secondsLeft by one. Starting from 3, the
                                    // label shows 2, then 1, then 0 is replaced by live_going and
                                    // the ticker stops.
                                    secondsLeft--;
                                    // The bound views become null after onDestroy unbinds them, so
                                    // a late tick skips this update.
                                    if (mTvTime != null) {
                                        mTvTime.setText(TimeUtil.formatDuration(secondsLeft));
                                    }
                                    if (secondsLeft == 0) {
                                        mTvTime.setText(R.string.live_going);
                                        stopCountdown();
                                    }
                                }
                            });

                } else if (secondsLeft <= 0){
                    mTvTime.setText(R.string.live_going);
                }
            }
        }
    }

    /**
     * 根据邀请状态更新入口
     */
    private void updateInviteViews() {
        // Reads the invite flag and lives cached by loadUserState or UserInfoSubscriber.
        int isInvite = SharedPrefUtil.getInt(context, "Mi_isInvite", 0);
        lives = SharedPrefUtil.getInt(context, "Mi_lifePoints", 0);
        // Padding is reset first because only the invited, not-counting-down branch adds a 40 dp
        // top pad.
        mLayoutCountdown.setPadding(0, 0, 0, 0);
        // An uninvited user sees the invite button until the final hour, then mLayoutEntrance. An
        // invited user sees mTvEntrance only in the final hour.
        if (isInvite == 0) {
            mTvEntrance.setVisibility(View.GONE);

            if (isCountingDown()) {
                mTvInvitation.setVisibility(View.GONE);
                mLayoutEntrance.setVisibility(View.VISIBLE);
            } else {
                mTvInvitation.setVisibility(View.VISIBLE);
                mLayoutEntrance.setVisibility(View.GONE);
            }
        } else {
            mTvInvitation.setVisibility(View.GONE);
            mLayoutEntrance.setVisibility(View.GONE);

            if (isCountingDown()) {
                mTvEntrance.setVisibility(View.VISIBLE);
            } else {
                mLayoutCountdown.setPadding(0, ScreenUtils.dpToPx(context, 40.0F), 0, 0);
                mTvEntrance.setVisibility(View.GONE);
            }
        }

        updateLivesViews();
    }

    private void updateLivesViews() {
        // Zero or negative lives use the no-lives icon, but the number is shown as stored either
        // way.
        if (lives > 0) {
            mTvLives.setBackgroundResource(R.mipmap.ic_lives);
        } else {
            mTvLives.setBackgroundResource(R.mipmap.ic_no_lives);
        }
        mTvLives.setText(String.valueOf(lives));
    }

    /**
     * 有场次且距开始不足一小时
     */
    private boolean isCountingDown() {
        // Also true once secondsLeft is negative, after the start time. For example, 3599 gives
        // true and 3600 gives false.
        return AppState.selectedIndex != -1
                && secondsLeft < 60 * 60;
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // The flags are reset only when an active subscription exists, so calling this twice, or
        // before any countdown, changes nothing.
        if (countdownSubscription != null
                && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
            countdownCancelled = true;
            countdownRunning = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs after onPause has stopped the ticker; a successful response recomputes secondsLeft,
        // and the redraw restarts the countdown.
        requestShowInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        stopCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {

        // Both entrance buttons need network, a login and a known show. The entrance request is
        // sent and QuizActivity opens at once, without waiting for the empty response.
        if (v.getId() == R.id.tv_entrance || v.getId() == R.id.tv_entrance_small) {

            if (!checkLoginAndNetwork()) {
                return;
            }

            if (AppState.selectedIndex == -1) {
                ToastUtil.showToast(context, R.string.preparing);
                return;
            }
            //发送参与提交

            Observable<Void> observable = MillionaireService
                    .getService(context)
                    .entrance(AppState.selectedIndex);
            RetrofitManager.getInstance().load(observable, new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResult((Void) o);
                }

                @Override
                protected void onResultError(Exception e) {

                }

                public void handleResult(Void data) {


                }
            });

            // Request code 1 is matched in onActivityResult, which then sends the quit call for
            // the same show id.
            Intent intent = new Intent(context, QuizActivity.class);
            startActivityForResult(intent, 1);


        } else if (v.getId() == R.id.iv_avatar) {
            if (!checkLoginAndNetwork()) {
                return;
            }
            // Main account web page
            Intent intent = new Intent(context, NewAwardWebActivity.class);
            // The account page gets the main-account url plus flagForm 1.
            intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_ACCOUNT);
            intent.putExtra("flagForm", 1);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_is_login) {
            //登录
            if (!checkLoginAndNetwork()) {
                return;
            }
            // Reached only when a utype is already saved, since otherwise the check shows the
            // login dialog. The user-info response then sets loggedIn and hides the prompt.
            requestUserInfo();

        } else if (v.getId() == R.id.tv_get_lives) {
            //click get lives
            if (!checkLoginAndNetwork()) {
                return;
            }
            new LivesShareDialog(context, this, 0).show();

        } else if (v.getId() == R.id.tv_rankings) {
            //click rankings

            EventSender.sendEvent(context, "p_ranks", "0");
            Intent intent = new Intent(context, RankListActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_faq) {
            //click faq
            EventSender.sendEvent(context, "p_faq", "0");
            Intent intent = new Intent(context, GameRulesActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_invitation || v.getId() == R.id.tv_invitation_small) {
            if (!checkLoginAndNetwork()) {
                return;
            }
            // A utype of "3" or any saved phone number opens the invite page directly. Otherwise
            // phone login starts with pendingLoginAction 1, so its success binds the number
            // instead of registering.
            String uType = SharedPrefUtil.getString(context, "utype", "0");
            String phonenum = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
            if (TextUtils.equals(uType, "3") || !TextUtils.isEmpty(phonenum)) {
                //go invitepage
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                intent.putExtra("ismill",true);
                startActivity(intent);
            } else {
                pendingLoginAction = 1;
                phoneLogin.login();
            }

        } else if (v.getId() == R.id.iv_back) {
            //click back
            onBackPressed();
        }
    }

    /**
     * Returns true only with network and a saved utype other than "0". Without network it shows a
     * toast, and without a login it opens the login dialog; in both cases the caller returns.
     */
    private boolean checkLoginAndNetwork() {
        boolean isOK = false;
        //先判断网络
        if (NetWorkChoice.isNetworkAvailable(context)) {
            String uType = SharedPrefUtil.getString(context, "utype", "0");
            if (TextUtils.equals(uType, "0")) {
                showLoginDialog();
            } else {
                isOK = true;
            }
        } else {
            ToastUtil.showCenteredLongToast(context, getString(R.string.network_error));
        }
        return isOK;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For WithdrawActivity.REQUEST_LOGIN with RESULT_OK, an empty avatar restores the default
        // oval placeholder and any other value is loaded. keepLocalAvatar then decides whether
        // later user-info responses may replace it.
        if (requestCode == WithdrawActivity.REQUEST_LOGIN && resultCode == RESULT_OK) {
            if (data != null) {
                String avatar = data.getStringExtra("avatar");
                keepLocalAvatar = data.getBooleanExtra("tag", true);
                if (TextUtils.isEmpty(avatar)) {
                    mIvAvatar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_oval_white));
                    mIvAvatar.setImageDrawable(getResources().getDrawable(R.drawable.selector_millionaire_avatar));
                } else {
                    MkitImageLoader.loadImageWithCircleCrop(context, avatar, mIvAvatar);
                }
            }
        }

        // When the quiz screen returns RESULT_OK, the server is told the user quit show
        // AppState.selectedIndex; the response is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Observable<Void> observable = MillionaireService
                    .getService(context)
                    .quit(AppState.selectedIndex);
            RetrofitManager.getInstance().load(observable, new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResult((Void) o);
                }

                @Override
                protected void onResultError(Exception e) {

                }

                public void handleResult(Void data) {


                }
            });
        }

        // The phone-login result is handed on whenever data is present, whatever the resultCode.
        // PhoneNumLogin then reports to the listener set in initPhoneLogin.
        if (requestCode == phoneLogin.REQUEST_CODE && data != null) {
            AccountKitLoginResult result = data.getParcelableExtra(
                    "account_kit_log_in_result");
            phoneLogin.handleLoginResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        exitToMain();
    }

    /**
     * 返回主界面
     */
    private void exitToMain() {
        Log.i("reborn","reborn1");
        // If this is the only activity in its task, the main screen is started by its custom
        // action in a new, cleared task before finishing; otherwise finishing would leave the task
        // empty.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.get(0).numActivities == 1) {
            Intent mainIntent = new Intent();
            mainIntent.setAction("android.intent.action.ROZDHANMAIN");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            Log.i("reborn","reborn2");
        }
        finish();
    }

    private void showLoginDialog() {
        // The terms and privacy links open PrivacyActivity, and the phone button proceeds only
        // once the user has agreed.
        final PrivacyLoginDialog loginDialog = new PrivacyLoginDialog(context);
        loginDialog.setListeners(new View.OnClickListener() { //Terms of Service
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PrivacyActivity.class);
                        intent.putExtra("url", "https://terms.example/termsandconditions");
                        startActivity(intent);
                    }
                },
                new View.OnClickListener() {   //Privacy Policy
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, com.lanlevio.common.PrivacyActivity.class));
                    }
                });

        loginDialog.setPhoneLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginDialog.isAgreed()) {
                    ToastUtil.showToast(context, "");
                } else {
                    // 0 makes a successful phone login register the user rather than bind a
                    // number.
                    pendingLoginAction = 0;
                    phoneLogin.login();
                    loginDialog.dismiss();
                }
            }
        });

        loginDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * phone number login
     */
    private void initPhoneLogin() {
        phoneLogin = new PhoneNumLogin(MillionaireActivity.this);
        phoneLogin.setListener(new PhoneNumLogin.PhoneNumSignListener() {

            @Override
            public void phoneNumLoginSuccess(Account account) {
                account.getId();
                String relatedID = account.getPhoneNumber().toString();
                account.getEmail();

                // A plain login stores the related id, registers it as utype "3" with an empty
                // avatar and logs p_login. An invite-triggered login binds the id to the current
                // account instead.
                if (pendingLoginAction == 0) { // none
                    SharedPrefUtil.saveString(context, Constant.RELATED_ID, relatedID);
                    registerUser(relatedID, "", "3");
                    EventSender.sendEvent(context, "p_login", "0");
                } else { // invite, bind number
                    bindPhone(relatedID);
                }

            }

            @Override
            public void phoneNumLoginFail(AccountKitError error) {
                // Any login failure only shows a toast and leaves pendingLoginAction as it was.
                ToastUtil.showShortToast(context, R.string.login_failed);
            }
        });
    }

    /**
     * UserInfo login
     *
     * @param accid
     * @param avantar
     * @param utype
     */
    private void registerUser(String accid, String avantar, String utype) {
        // RegisterSubscriber handles the result, saving the account and then calling
        // requestUserInfo.
        Observable<com.valvato.greenbean.award.UserBean> observable = ApiService.getAwardService(context).userRegister
                (accid, avantar, utype);
        RetrofitManager.getInstance().load(observable, new RegisterSubscriber(), 0x324, lifecycleSubject);
    }

    /**
     * request user infomation
     */
    private void requestUserInfo() {
        // Called at start for a saved login, from the login prompt and after registration;
        // UserInfoSubscriber stores the result.
        Observable<com.minedex.bean.UserBean> observable = MillionaireService
                .getService(context)
                .getUserInfo();

        RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(), 0x324, this.lifecycleSubject);

    }

    /**
     * 无网络时提示
     */
    private void showNetworkError() {
        // Shows a toast only when the network is down; other failures of the show request stay
        // silent.
        if (!NetWorkChoice.isNetworkAvailable(context)) {
            ToastUtil.showLongToast(context, getString(R.string.network_error));
        }
    }

    /**
     * Bind phone
     */
    private void bindPhone(String phoneNumber) {

        // BindPhoneSubscriber opens the invite page on success or offers to change the bound
        // number.
        Observable<BaseUgcBean> observable = ApiService.getService(context).bindPhone(phoneNumber);
        RetrofitManager.getInstance().load(observable, new BindPhoneSubscriber(), 0x324, lifecycleSubject);

    }

    /**
     * 手机已绑定过，提示用户是否更换绑定手机
     */
    private void showBindDialog() {
        final CommonDialog dialog = new CommonDialog(context, true);
        dialog.setTitle(getString(com.lanlevio.common.R.string.hasbind_txt));
        // Changing the number restarts phone login with pendingLoginAction still 1 from the invite
        // click, so success binds again.
        dialog.setPositiveButton(getString(com.lanlevio.common.R.string.has_bind_chang), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go bind page
                phoneLogin.login();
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
     * The bind response decides whether the user goes on to the invite page or is logged out of
     * the phone account.
     */
    class BindPhoneSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {

        }

        @Override
        public void onNext(Object o) {
            handleBindResult((BaseUgcBean) o);
        }

        public void handleBindResult(BaseUgcBean baseUgcBean) {
            // Both isSucc and status 200 are required; any other combination takes the
            // already-bound path.
            if (baseUgcBean.isSucc() && baseUgcBean.getStatus() == 200) {
                //绑定成功
                Intent intent = new Intent(context, NewAwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                startActivity(intent);
            } else { //已绑定过，弹框提醒是否更换绑定手机
                PhoneNumLogin.logout();
                showBindDialog();
            }
        }
    }

    public class ConfigSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            handleConfig((ConfigInfo) o);
        }

        public void handleConfig(ConfigInfo configInfo) {
            if (configInfo.isSucc() && configInfo.getData() !=null) {
                // The groupLinkShow value is stored in AppState.retryCount. A failed or data-less
                // response leaves it unchanged.
                AppState.retryCount = configInfo.getData().getGroupLinkShow();
            }
        }

        @Override
        protected void onResultError(Exception e) {

        }
    }

    public class ShowInfoSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            handleShowInfo((ShowInfoBean) o);
        }

        public void handleShowInfo(ShowInfoBean bean) {

            // A null, failed or data-less response resets AppState to "no show"; the views are
            // redrawn in either case.
            if (bean != null
                    && bean.isSucc()
                    && bean.getData() != null) {
                showInfo = bean;

                // A different show id clears lastSyncTime and the saved quiz_seq and
                // quiz_user_selected, so quiz progress from another show is not reused.
                if (AppState.selectedIndex != bean.getData().getId()){
                    //非同一场，重置
                    AppState.lastSyncTime = 0;
                    SharedPrefUtil.saveInt(context,  "quiz_seq", -1);
                    SharedPrefUtil.saveInt(context,  "quiz_user_selected", -1);
                }

                // AppState keeps the copy that loadShowInfo rebuilds on the next onCreate, and
                // sessionStartTime also feeds its two-hour expiry check.
                AppState.sessionKey = bean.getData().getTitle();
                AppState.sessionStartTime = bean.getData().getPlanTime();
                AppState.nickname = bean.getData().getPrize();
                AppState.selectedIndex = bean.getData().getId();
                AppState.avatarUrl = bean.getData().getBgImage();

                secondsLeft = (int) ((showInfo.getData().getPlanTime() - System.currentTimeMillis()) / 1000);

            } else {
                resetShowInfo();
            }

            // The show state is refreshed first, so selectedIndex and secondsLeft are current when
            // updateLoginViews picks the invite or entrance layout through isCountingDown.
            updateShowInfoViews();
            updateLoginViews();
        }

        @Override
        protected void onResultError(Exception e) {
            showNetworkError();
        }
    }

    private class UserInfoSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {

        }

        @Override
        public void onNext(Object o) {
            handleUserInfo((com.minedex.bean.UserBean) o);
        }

        public void handleUserInfo(com.minedex.bean.UserBean userBean) {

            // Only a response with data changes state; null data leaves loggedIn and the cached
            // values as they were.
            if (userBean.getData() != null) {

                loggedIn = true;

                com.minedex.bean.UserBean.DataBean user = userBean.getData();

                Map<String, Object> map = new HashMap<>();
                String balance = user.getBalance();
                lives = user.getLifePoints();
                String avatar = user.getAvatar();
                String nickname = user.getNickname();
                String inviteCode = user.getInviteCode();
                int isInvite = user.getIsInvite();
                String income = user.getIncome();

                //1. save to sp
                map.put("Mi_balance", balance);
                map.put("Mi_lifePoints", lives);
                map.put("Mi_nickname", nickname);
                map.put("Mi_inviteCode", inviteCode);
                map.put("Mi_isInvite", isInvite);
                map.put("Mi_income", income);

                // While keepLocalAvatar is set, Mi_avatar is not overwritten and the image view is
                // not reloaded, so the locally chosen avatar survives.
                if (!keepLocalAvatar) {
                    map.put("Mi_avatar", avatar);
                    //2. parse avatar
                    MkitImageLoader.loadImageWithCircleCrop(context, avatar, mIvAvatar);
                }

                // The whole map is written in one call, the same one loadUserState uses for the
                // zeroed values.
                SharedPrefUtil.saveAllLong(context, map);

                // Lives are redrawn from the fresh value, and updateLoginViews then re-reads the
                // saved invite flag.
                updateLivesViews();
                //这里说明用户状态变化，登录
                updateLoginViews();
            }
        }
    }


    private class RegisterSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            handleRegister((com.valvato.greenbean.award.UserBean) o);
        }

        public void handleRegister(com.valvato.greenbean.award.UserBean register) {
            // Only status 200 counts. On success the login event is posted first, then the account
            // fields are saved with utype "3".
            if (register != null && register.getStatus() == 200) {
                com.valvato.greenbean.award.UserBean.Data userinfo = register.getData();
                //保存用户信息入库
                //发送通知刷新页面
                EventBus.getInstance().post(new Event(Constant.LOGIN_SUCC));
                SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
                SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, userinfo.getInviteCode());
                SharedPrefUtil.saveString(context, Constant.USER_AVANTAR, userinfo.getAvatar());
                SharedPrefUtil.saveString(context, Constant.USER_UTYPE, "3");
                SharedPrefUtil.saveString(context, Constant.USER_PID, userinfo.getPid());
                SharedPrefUtil.saveString(context, Constant.USER_UID, userinfo.getUserId());
                SharedPrefUtil.saveString(context, Constant.USER_LOGINCODE, userinfo.getLoginCode());
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, userinfo.getPhoneAcc());

                // Cleared so the coming user-info response may set and save the server avatar.
                keepLocalAvatar = false;

                //get userinfo
                requestUserInfo();

            } else {
                ToastUtil.showShortToast(context, R.string.login_failed);
            }
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showShortToast(context, R.string.login_failed);
        }
    }
}
