/*
 * Shows a tabbed video feed and handles account sign-in around it. Channel rows of type 7 are read
 * from the local database and filtered to the saved language, and each channel gets its own
 * VideoListFragment in a ViewPager linked to a sliding tab bar. Facebook, phone-number and Google
 * login helpers are created in onCreate, and each successful sign-in calls registerUser. When the
 * stored uid is temporary, registerUser first fetches a real uid through UserInfoSubscriber;
 * LoginSubscriber then saves the account fields to shared preferences and shows an award dialog.
 * An event-bus subscription handles language changes and login or phone-binding requests, and a
 * marquee banner is filled from a broadcast request.
 */
package com.ixrovo.videofragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.adapter.SusPagerAdapter;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.google.zxing.activity.CaptureActivity;
import com.lanlevio.common.login.AwardDialog;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.login.GoogleLogin;
import com.lanlevio.common.login.LoginOptionsDialog;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.lanlevio.common.widget.MarqueeView;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.greenbean.User;
import com.valvato.greenbean.award.AwardBroadCastBean;
import com.valvato.greenbean.award.UserBean;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.minedex.invite.InviteCodeHelper;
import com.minedex.ui.web.NewAwardWebActivity;
import com.ixrovo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mkit.player.controller.PlayerManager;

import org.greenrobot.greendao.Property;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Extends BaseFragment, which provides the onVisible hook and the fragmentSubject passed to every
 * network load below.
 */
public class VideoFragment extends BaseFragment {
    @BindView(R.id.video_tabLayout)
    SlidingTabLayout videoTabLayout;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.video_viewPager)
    ViewPager videoViewPager;
    @BindView(R.id.img_pilot)
    GifImageView img_pilot;
    @BindView(R.id.rl_ma)
    RelativeLayout rl_ma;

    public FacebookLogin facebookLogin;
    public GoogleLogin googleLogin;
    public PhoneNumLogin phoneNumLogin;

    /**
     * Must stay a numeric string because addChannelFragment parses it with Integer.valueOf; on an
     * update_lang event it is replaced with the id of the tab showing at that moment.
     */
    private String selectedChannelId = "500";
    /**
     * Set on a language change to the stored position of the current channel, when that channel
     * also exists in the new language.
     */
    private int selectedPosition;
    Unbinder unbinder;
    private SusPagerAdapter pagerAdapter;
    /**
     * Holds every type-7 channel row in all languages; titles and channelIds are filled together
     * from it for one language, so index i in both lists names the same channel.
     */
    private List<ChannelItem> channelItems;
    private List<String> titles;
    private List<String> channelIds;
    private List<String> marqueeItems;
    private List<Fragment> fragments;
    private LoginOptionsDialog loginOptionsDialog;
    private AwardDialog awardDialog;
    private CallbackManager callbackManager;
    private GifDrawable pilotDrawable;

    private Subscription subscription;
    private String language;
    /**
     * Set after the first initChannels and subscribeEvents. It stops a later onViewCreated on the
     * same instance from building the channels or subscribing again, and it also gates onVisible
     * and refreshOnVisible.
     */
    private boolean loaded;

    private Context context;
    private boolean viewCreated = false;
    /**
     * Records an adapter refresh that refreshOnVisible could not apply at once; onPause applies it
     * and clears the flag.
     */
    private boolean needsRefresh;
    /**
     * True only while a phone login started by a parent_phone_login event is in progress.
     * LoginSubscriber checks it to submit the stored parent invite code instead of showing the
     * award dialog.
     */
    private boolean waitingParentLogin = false;

    @BindView(R.id.btn_close_mar)
    TextView btn_close_mar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Does not keep this instance across configuration changes, so the channels, the event
        // subscription and the login helpers are rebuilt with the new activity.
        setRetainInstance(false);
        // The helpers are built here, before any view exists, so onActivityResult can route
        // provider results to them; they bind to getActivity().
        initFacebookLogin();
        initPhoneLogin();
        initGoogleLogin();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before any @BindView field is touched below; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        context = getContext();
        // Read before initChannels because filterChannels picks rows by this code; when nothing is
        // saved it falls back to "en".
        language = SharedPrefUtil.getString(context, "language", "en");

        // Both dialogs are rebuilt for each new view because they hold the current context.
        loginOptionsDialog = new LoginOptionsDialog(context);
        awardDialog = new AwardDialog(context);

        if (!loaded) {
            initChannels();
            subscribeEvents();
            loaded = true;
        }

        // An empty utype or "0" means no account is registered yet, since registration stores "1",
        // "3" or "5". The main_login_dialog flag defaults to true and is cleared after the first
        // showing, so the login prompt appears only once per install.
        String utype = SharedPrefUtil.getString(context, "utype", "");

        if (TextUtils.isEmpty(utype) || TextUtils.equals("0", utype)) {
            if (SharedPrefUtil.getBoolean(context, "main_login_dialog", true)) {
                showLoginOptions();
                SharedPrefUtil.saveBoolean(context, "main_login_dialog", false);
            }
        }

        initPilotGif();
        setupMarquee();


        // Hides the banner for this view only; the next setupMarquee can show it again if the
        // broadcast request succeeds.
        btn_close_mar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_ma.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new list is created before the load because BroadcastSubscriber clears and refills this
     * same list when the response arrives.
     */
    private void setupMarquee() {
        marqueeItems = new ArrayList<>();
        loadBroadcast();


        marqueeView.setOnItemChangeClickListener(new MarqueeView.OnItemChangeClickListener() {
            @Override
            public void onItem(int position) {

            }
        });

    }

    /**
     * The dialog cannot be cancelled, so only a provider button or the close button dismisses it.
     * Each provider button starts its login and then closes the dialog; the result returns through
     * onActivityResult or the helper listeners. The reward amount comes from login_alert_money, or
     * "25" when that is unset.
     */
    private void showLoginOptions() {
        loginOptionsDialog.setCancelable(false);
        loginOptionsDialog.show();
        loginOptionsDialog.setMoneyCount(SharedPrefUtil.getString(context, "login_alert_money", "25"));

        loginOptionsDialog.setFbLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFragment.this.facebookLogin.login();
                VideoFragment.this.loginOptionsDialog.dismiss();
            }
        });

        loginOptionsDialog.setPhoneLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFragment.this.phoneNumLogin.login();
                VideoFragment.this.loginOptionsDialog.dismiss();
            }
        });

        loginOptionsDialog.setGoogleLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFragment.this.googleLogin.signIn();
                VideoFragment.this.loginOptionsDialog.dismiss();
            }
        });

        loginOptionsDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoFragment.this.loginOptionsDialog.dismiss();
            }
        });

    }

    /**
     * LoginSubscriber picks title, showMoney and isFirst from the server response. Invite-friend
     * opens the web page for ME_INVITEFRIEND. Invite-code needs a phone: utype "3" or a stored
     * phone number opens the invite-code page; otherwise a phone login starts, and for a logged-in
     * user that leads to bindPhone.
     */
    private void showAwardDialog(String title, boolean showMoney, boolean isFirst) {
        awardDialog.setCancelable(false);
        awardDialog.show();

        awardDialog.setShowMoney(showMoney);
        awardDialog.setFirst(isFirst);

        awardDialog.setMoney(SharedPrefUtil.getString(context, "login_alert_money", "25"));

        awardDialog.setTitle(title);

        awardDialog.setInviteFriendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awardDialog.dismiss();
                Intent intent = new Intent(context, NewAwardWebActivity.class);

                intent.putExtra(Constant.AWARD_INTENT_URL, Constant.ME_INVITEFRIEND);
                startActivity(intent);
            }
        });

        awardDialog.setInviteCodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awardDialog.dismiss();
                String utype = SharedPrefUtil.getString(context, "utype", "");
                String phoneNumber = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
                if (TextUtils.equals(utype, "3") || !TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(context, NewAwardWebActivity.class);
                    intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                    startActivity(intent);
                } else phoneNumLogin.login();

            }
        });

    }

    /**
     * Rebuilds the three login helpers only when the view exists but the channels have not been
     * loaded yet.
     */
    @Override
    protected void onVisible() {
        if (viewCreated && !loaded) {
            initFacebookLogin();
            initPhoneLogin();
            initGoogleLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        // With getItemPosition returning POSITION_NONE, notifyDataSetChanged makes the ViewPager
        // recreate every page. The flag is cleared only when an adapter exists, so the refresh
        // waits until the pager is ready.
        if (needsRefresh) {
            if (videoViewPager != null && videoViewPager.getAdapter() != null) {
                videoViewPager.getAdapter().notifyDataSetChanged();
                needsRefresh = false;
            }
        }

        MobclickAgent.onPageEnd("VideoFragment");
    }

    /**
     * The GIF plays two loops. Any exception while decoding the resource is printed and leaves the
     * image unset.
     */
    private void initPilotGif() {
        try {
            pilotDrawable = new GifDrawable(context.getResources(), R.mipmap.main_gif);
            img_pilot.setImageDrawable(pilotDrawable);
            pilotDrawable.setLoopCount(2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing ends event delivery for this instance. Because loaded stays true, a new
        // view on the same instance skips both initChannels and subscribeEvents.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        unbinder.unbind();

        // The GIF is recycled after unbinding, and only if it was created and not already
        // recycled.
        if (pilotDrawable != null && !pilotDrawable.isRecycled()) {
            pilotDrawable.recycle();
        }

        super.onDestroyView();
    }

    /**
     * Routes bus events by tag. For update_lang, it records the current tab's channel id, reloads
     * the language and stores that channel's position when the channel exists in the new language;
     * either way it removes all page fragments. main_task_login reopens the login options.
     * parent_phone_login and main_bind_phone both start a phone login, and only the first marks it
     * as a parent login.
     */
    private void subscribeEvents() {
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event.getTag().equals("update_lang")) {
                    // This works because the tabs were built from channelIds in the same order, so
                    // the current tab index is also a valid channelIds index.
                    selectedChannelId = channelIds.get(videoTabLayout.getCurrentTab());
                    language = SharedPrefUtil.getString(context, "language", "en");
                    for (int i = 0; i < channelItems.size(); i++) {
                        if (channelItems.get(i).getChannelId().equals(selectedChannelId) && channelItems.get(i).getLang().equals(language)) {
                            selectedPosition = channelItems.get(i).getPosition();
                            removeFragments();
                            return;
                        }
                    }
                    removeFragments();
                } else if (event.getTag().equals("main_task_login")) {
                    showLoginOptions();
                } else if (event.getTag().equals("parent_phone_login")) {
                    loginOptionsDialog.dismiss();
                    // The flag must be set before login starts so that LoginSubscriber sees it
                    // when registration completes.
                    waitingParentLogin = true;
                    phoneNumLogin.login();
                } else if (event.getTag().equals("main_bind_phone")) {
                    phoneNumLogin.login();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("VideoFragment", "event handling failed", throwable);
                // An Rx subscription ends after onError, so resubscribing keeps later events
                // flowing; the new Subscription replaces the field that onDestroyView
                // unsubscribes.
                subscribeEvents();
            }
        });
    }


    /**
     * Removes every page fragment from the child manager in a single transaction, leaving the
     * fragments list untouched. commitAllowingStateLoss lets this run even after state has been
     * saved, such as when an event arrives while paused. Any exception is caught and printed,
     * including one raised when fragments is still null.
     */
    public void removeFragments() {
        try {

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments
                    ) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "hi", "mr" and "ta" select their own rows; any other code, "fr" for example, shows the
     * "en" channels. The query result replaces channelItems, so the clear calls above act on lists
     * that are discarded straight away.
     */
    private void initChannels() {
        fragments = new ArrayList<>();
        channelItems = new ArrayList<>();
        channelItems.clear();
        fragments.clear();

        // The query orders by Position, so tab order follows that column.
        channelItems = DBhelper.getDaoSession(getActivity().getApplicationContext()).
                getChannelItemDao().queryBuilder().where(ChannelItemDao.Properties.Type.eq(7)).orderAsc(new Property[]{ChannelItemDao.Properties.Position}).list();


        if (language.equals("hi")) {
            filterChannels("hi");
        } else if (language.equals("mr")) {
            filterChannels("mr");
        } else if (language.equals("ta")) {
            filterChannels("ta");
        } else {
            filterChannels("en");
        }

        setupViewPager();

    }


    /**
     * Keeps the query order. For rows (en,A), (hi,B), (en,C) and lang "en", titles becomes [A, C]
     * with their ids in matching slots.
     */
    private void filterChannels(String lang) {
        titles = new ArrayList<>();
        channelIds = new ArrayList<>();
        titles.clear();
        channelIds.clear();
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).getLang().equals(lang)) {
                titles.add(channelItems.get(i).getName());
                channelIds.add(channelItems.get(i).getChannelId());
            }
        }
    }

    /**
     * Creates one VideoListFragment per channel with a non-null id; ids are parsed with
     * Integer.valueOf, so they must be numeric. getItemPosition returns POSITION_NONE, so a
     * data-set change rebuilds all pages. The offscreen limit equals the page count, so with 5
     * channels all 5 pages stay alive.
     */
    private void setupViewPager() {
        for (int i = 0; i < titles.size(); i++) {
            if (channelIds.get(i) != null) {
                addChannelFragment(fragments, Integer.valueOf(channelIds.get(i)), titles, i);
            }

        }

        pagerAdapter = new SusPagerAdapter(getChildFragmentManager(), context, titles, fragments) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            protected Fragment getFragment(int position) {
                return fragments.get(position);
            }
        };

        videoViewPager.setAdapter(pagerAdapter);

        videoViewPager.setOffscreenPageLimit(fragments.size());
        videoTabLayout.setViewPager(videoViewPager);
        videoTabLayout.onPageSelected(videoTabLayout.getCurrentTab());
        // Both a tab tap and a page swipe set the shared player's play state to 1, so either way
        // of changing channel leaves the player in the same state.
        videoTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (PlayerManager.getInstance().getPlayer() != null) {
                    PlayerManager.getInstance().getPlayer().setPlayState(1);
                }
            }

            @Override
            public void onTabReselect(int position) {
                // The tag is the prefix followed by the channel id; reselecting a tab whose id is
                // 500 posts "tab_refresh500".
                EventBus.getInstance().post(new Event("tab_refresh" + channelIds.get(position)));
            }
        });
        videoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PlayerManager.getInstance().getPlayer() != null) {
                    PlayerManager.getInstance().getPlayer().setPlayState(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks the page as selected when its id equals selectedChannelId numerically, so with the
     * default "500" channel 500 starts selected. The position argument indexes titles and becomes
     * the page's position.
     */
    private void addChannelFragment(List<Fragment> fragmentList, Integer id, List<String> titles, int position) {
        if (id != null) {
            boolean isSelected = Integer.valueOf(selectedChannelId).equals(id);
            VideoListFragment fragment = VideoListFragment.newInstance(id, language, position, isSelected);
            fragment.setTitle2(titles.get(position));
            fragmentList.add(fragment);
        }
    }

    /**
     * Does nothing before the channels are loaded. When this fragment is not user-visible and the
     * pager has an adapter, the refresh happens now; otherwise it is deferred to onPause.
     */
    public void refreshOnVisible() {
        if (loaded) {
            if (!getUserVisibleHint() && videoViewPager != null && videoViewPager.getAdapter() != null) {
                videoViewPager.getAdapter().notifyDataSetChanged();
            } else {
                needsRefresh = true;
            }
        }
    }

    /**
     * The Facebook callback manager gets every result first when it exists. After that, a non-null
     * result whose request code is the Google or phone code goes to that helper; the phone result
     * is read from the "account_kit_log_in_result" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == googleLogin.RC_SIGN_IN && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLogin.handleSignInResult(result);
        } else if (requestCode == phoneNumLogin.REQUEST_CODE && data != null) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            phoneNumLogin.handleLoginResult(loginResult);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * utype is the provider code passed by the callers: "1" for Facebook, "3" for phone and "5"
     * for Google. After the uid exchange, UserInfoSubscriber calls this method again with the same
     * arguments.
     */
    private void registerUser(String name, String avatar, String utype) {
        String uid = CheckUtils.checkUID(context);
        // a temporary uid is first exchanged for a real one, then registration is retried
        if (uid.contains("temp")) {
            Observable<User> observable = ApiService.getService(context).getUserInfo(LangUtils.getLang(context));
            RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(name, avatar, utype), 906, fragmentSubject);
        } else {
            Observable<UserBean> observable = ApiService.getAwardService(context).userRegister(name, avatar, utype);
            RetrofitManager.getInstance().load(observable, new LoginSubscriber(utype), 906, fragmentSubject);
        }
    }

    /**
     * Uses the same temporary-uid step as registerUser. The "banner" subscriber calls this method
     * again once a real uid is saved, and it shows no toast on error; if the fetched uid is empty,
     * no retry happens.
     */
    private void loadBroadcast() {
        String uid = CheckUtils.checkUID(context);
        if (uid.contains("temp")) {
            Observable<User> observable = ApiService.getService(context).getUserInfo(LangUtils.getLang(context));
            RetrofitManager.getInstance().load(observable, new UserInfoSubscriber("banner"), 906, fragmentSubject);
        } else {
            Observable<AwardBroadCastBean> observable = ApiService.getAwardService(context).getBroadcast();
            RetrofitManager.getInstance().load(observable, new BroadcastSubscriber(), 906, fragmentSubject);
        }
    }

    private void bindPhone(String phone) {
        Observable<BaseUgcBean> observable;
        observable = ApiService.getService(context).bindPhone(phone);
        RetrofitManager.getInstance().load(observable, new BindPhoneSubscriber(phone), 804, fragmentSubject);
    }

    /**
     * Each call makes a new CallbackManager, replacing the one that onActivityResult forwards to.
     * On success, the Graph picture URL is built from the user id, and that id is saved as
     * RELATED_ID before registering with utype "1".
     */
    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLogin = new FacebookLogin(getActivity(), callbackManager);
        facebookLogin.setListener(new FacebookLogin.FacebookSignListener() {

            @Override
            public void facebookLoginSuccess(JSONObject user, GraphResponse response) {
                String id = user.optString("id");
                String name = user.optString("name");
                String url = "https://graph.facebook.com/" + id + "/picture?type=large";
                String relateId = id;
                SharedPrefUtil.saveString(getActivity(), Constant.RELATED_ID, relateId);
                registerUser(name, url, "1");
            }

            @Override
            public void facebookLoginFail(JSONObject user, GraphResponse response) {

            }

            @Override
            public void facebookLoginError(FacebookException error) {
                Log.e("wtf", String.valueOf(error.getMessage()));
                ToastUtil.showShortToast(context, R.string.login_failed);
            }

            @Override
            public void facebookLogoutSuccess() {

            }

            @Override
            public void facebookLogoutFail() {

            }
        });
    }

    /**
     * The phone number string is saved as RELATED_ID. A user without an account registers with the
     * number as name and utype "3"; a user who is already registered has the number bound to the
     * existing account instead.
     */
    private void initPhoneLogin() {
        phoneNumLogin = new PhoneNumLogin(getActivity());
        phoneNumLogin.setListener(new PhoneNumLogin.PhoneNumSignListener() {
            @Override
            public void phoneNumLoginSuccess(Account account) {
                account.getId();
                String relateId = account.getPhoneNumber().toString();
                account.getEmail();
                String utype = SharedPrefUtil.getString(context, "utype", "");
                SharedPrefUtil.saveString(getActivity(), Constant.RELATED_ID, relateId);
                if (TextUtils.isEmpty(utype) || TextUtils.equals(utype, "0")) {
                    registerUser(relateId, "", "3");
                } else {
                    bindPhone(relateId);
                }
            }

            @Override
            public void phoneNumLoginFail(AccountKitError accountKitError) {

                ToastUtil.showShortToast(context, R.string.login_failed);

            }
        });
    }

    /**
     * On success, the Google account id is saved as RELATED_ID and registration uses utype "5".
     * The avatar sent is the path part of the photo URI, or empty when there is no photo.
     */
    private void initGoogleLogin() {
        googleLogin = new GoogleLogin(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                Log.d("LoginDebug", String.valueOf(connectionResult.getErrorMessage()));
            }
        });
        googleLogin.setListener(new GoogleLogin.GoogleSignListener() {
            @Override
            public void googleLoginSuccess(GoogleSignInResult result) {
                GoogleSignInAccount account = result.getSignInAccount();
                Log.d("LoginDebug", "登录成功用户名为：" + account.getDisplayName() + "  邮箱为：" + account.getEmail()
                        + " 头像地址为：" + account.getPhotoUrl()
                        + " Id为：" + account.getId() + " GrantedScopes为：" + account.getGrantedScopes());
                String id = account.getId();
                String userName = account.getDisplayName();
                String icon = account.getPhotoUrl() != null ? account.getPhotoUrl().getPath() : "";
                SharedPrefUtil.saveString(getActivity(), Constant.RELATED_ID, id);
                registerUser(userName, icon, "5");

            }

            @Override
            public void googleLoginFail(GoogleSignInResult result) {
                Log.d("LoginDebug", result.getStatus() + "" + " " + result.toString());
            }

            @Override
            public void googleLogoutSuccess() {

            }

            @Override
            public void googleLogoutFail() {

            }
        });
    }

    /**
     * The positive button restarts phone login so another number can be entered; either button
     * dismisses the dialog.
     */
    private void showHasBoundDialog() {
        final CommonDialog dialog = new CommonDialog(context, true);
        dialog.setMessage(getString(R.string.hasbind_txt));
        dialog.setPositiveButton(getString(R.string.has_bind_chang), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumLogin.login();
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
     * A null response or a status other than 200 does nothing. On success it posts LOGIN_SUCC and
     * saves the account fields, storing utype as the provider code given at construction. If no
     * parent login is pending, fLogin "1" shows the received title with the money amount.
     * Otherwise hasAddIcode "0" shows the already-received title without money and with isFirst
     * true, and any other value shows the same title with isFirst false.
     */
    private class LoginSubscriber extends DefaultSubscriber<UserBean> {
        String utype;

        public LoginSubscriber(String utype) {
            this.utype = utype;
        }


        @Override
        protected void onResultError(Exception e) {
            Log.d("wtf", "onResultError: " + e.getMessage());
            ToastUtil.showShortToast(context, R.string.login_failed);
        }

        @Override
        public void onNext(UserBean br) {
            handleUser(br);
        }

        public void handleUser(UserBean bean) {
            if (bean == null || bean.getStatus() != 200) {

            } else {
                UserBean.Data data = bean.getData();

                EventBus.getInstance().post(new Event(Constant.LOGIN_SUCC));

                SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
                SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, data.getInviteCode());
                SharedPrefUtil.saveString(context, Constant.USER_AVANTAR, data.getAvatar());

                SharedPrefUtil.saveString(context, Constant.USER_UTYPE, utype);
                SharedPrefUtil.saveString(context, Constant.USER_PID, data.getPid());
                SharedPrefUtil.saveString(context, Constant.USER_UID, data.getUserId());
                SharedPrefUtil.saveString(context, Constant.USER_LOGINCODE, data.getLoginCode());
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, data.getPhoneAcc());
                SharedPrefUtil.saveString(context, Constant.FLOGIN, data.getfLogin());


                if (waitingParentLogin) {
                    waitingParentLogin = false;
                    String parent_code = SharedPrefUtil.getString(context, "parent_code", "");
                    if (!TextUtils.isEmpty(parent_code)) {
                        InviteCodeHelper.submitInviteCode(context, parent_code);
                    }
                } else {
                    if (TextUtils.equals("1", data.getfLogin())) {
                        showAwardDialog(getString(R.string.received), true, true);
                    } else {
                        if (TextUtils.equals("0", data.getHasAddIcode())) {
                            showAwardDialog(getString(R.string.al_received), false, true);
                        } else {
                            showAwardDialog(getString(R.string.al_received), false, false);

                        }
                    }
                }

            }
        }
    }

    /**
     * A response with status 200 and non-null data replaces the marquee items and shows the
     * banner; an error hides it. The rl_ma checks cover responses that arrive after the view has
     * been unbound.
     */
    private class BroadcastSubscriber extends DefaultSubscriber<AwardBroadCastBean> {
        @Override
        public void onNext(AwardBroadCastBean br) {
            handleBroadcast(br);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("BroadcastBanner", "onResultError: " + e.getMessage());

            if (rl_ma != null) {
                rl_ma.setVisibility(View.GONE);
            }
        }

        public void handleBroadcast(AwardBroadCastBean bean) {
            List<String> data = bean.getData();
            if (bean.getStatus() == 200 && data != null) {
                marqueeItems.clear();
                marqueeItems.addAll(data);
                if (rl_ma != null) {
                    rl_ma.setVisibility(View.VISIBLE);
                    marqueeView.startWithList(marqueeItems);
                }
            }
        }
    }

    /**
     * The constructor decides the mode: a non-null type means banner mode, and the three-argument
     * form means registration mode. A non-empty uid is saved and then either retries registration
     * or reloads the broadcast. pid is saved whenever a user is returned, even without a uid.
     * Errors show a toast only in registration mode.
     */
    private class UserInfoSubscriber extends DefaultSubscriber<User> {
        private String type;
        private String name;
        private String avatar;
        private String utype;

        @Override
        public void onNext(User user) {
            handleUser(user);
        }


        public UserInfoSubscriber(String type) {
            this.type = type;
        }

        public UserInfoSubscriber(String name, String avatar, String utype) {
            this.name = name;
            this.avatar = avatar;
            this.utype = utype;
        }

        @Override
        public void onResultError(Exception e) {
            if (TextUtils.isEmpty(type)) {
                ToastUtil.showShortToast(context, R.string.login_failed);
            }
        }

        public void handleUser(User user) {
            if (user != null) {
                if (!TextUtils.isEmpty(user.uid)) {
                    SharedPrefUtil.saveString(context, "uid", user.uid);
                    if (TextUtils.isEmpty(type)) {
                        registerUser(name, avatar, utype);
                    } else {
                        loadBroadcast();
                    }

                }
                SharedPrefUtil.saveString(context, "pid", user.pid);
            }
        }
    }

    /**
     * Success needs both isSucc and status 200; the phone number is then saved and CaptureActivity
     * is started for result code 161. Any other response logs out the phone session and builds the
     * already-bound dialog.
     */
    class BindPhoneSubscriber extends DefaultSubscriber<BaseUgcBean> {
        String phone;

        public BindPhoneSubscriber(String phone) {
            this.phone = phone;
        }

        @Override
        public void onNext(BaseUgcBean br) {
            handleResult(br);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("wtf", "onResultError: " + e.getMessage());
        }

        public void handleResult(BaseUgcBean bean) {
            if (bean.isSucc() && bean.getStatus() == 200) {
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, phone);
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(intent, 161);

            } else {
                PhoneNumLogin.logout();
                showHasBoundDialog();
            }
        }
    }

}
