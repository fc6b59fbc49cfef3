/*
 * Presents a sign-in screen offering Facebook, Google and phone-number login, each gated by a
 * privacy-consent checkbox. onCreate binds the views, builds the consent text with two clickable
 * links, and creates one helper per provider. Each helper's success callback stores the provider
 * id under Constant.RELATED_ID, shows the progress overlay and calls registerUser with a provider
 * type code. registerUser either fetches user info first and re-enters itself from
 * UserInfoSubscriber, or calls the register endpoint; RegisterSubscriber then stores the session
 * fields, posts a LOGIN_SUCC event and closes the screen. onActivityResult routes provider results
 * back to the helpers.
 */
package com.ixrovo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.login.GoogleLogin;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.User;
import com.valvato.greenbean.award.UserBean;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.CallbackManager;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixrovo.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import rx.Observable;

/**
 * Activity holding the login UI; every provider success path funnels into registerUser, and
 * login_progress_rl stays visible from that moment until a server response or error arrives.
 */
public class LoginActivity extends BaseActivity {


    @BindView(R.id.iv_close)
    ImageView mBack;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;

    @BindView(R.id.tv_privacy)
    TextView mPrivacy;
    @BindView(R.id.txt_fb_login)
    TextView facebookLogin;
    @BindView(R.id.txt_google_login)
    TextView googleLogin;
    @BindView(R.id.txt_phone_login)
    TextView phoneNumLogin;
    @BindView(R.id.cb_privacy)
    CheckBox mCheckboxPrivacy;
    @BindView(R.id.login_progress_rl)
    RelativeLayout login_progress_rl;

    /**
     * The activity itself, kept so the anonymous listeners and inner subscribers can pass a
     * Context to the toast and preference helpers.
     */
    private Context context;

    /**
     * Created in initFacebookLogin and handed every onActivityResult call so the Facebook SDK can
     * complete its flow; it is null until then, which onActivityResult checks.
     */
    private CallbackManager callbackManager;
    public GoogleLogin googleLoginHelper;
    public FacebookLogin facebookLoginHelper;
    public PhoneNumLogin phoneLoginHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        ButterKnife.bind(this);
        setupViews();
        setupClickListeners();
        initGoogleLogin();
        initFacebookLogin();
        initPhoneLogin();
        EventSender.sendEvent(context, "me_login");
    }

    private void setupViews() {
        // Converts 4dp to pixels for the blur radius so the blur looks the same across screen
        // densities.
        int radius = ScreenUtils.dpToPx(context, 4.0F);
        MkitImageLoader.loadImageWithBlur(this, Integer.valueOf(R.mipmap.money_logo), radius, iv_icon, 0, 0);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links render coloured but do nothing.
        mPrivacy.setText(createPrivacyText());
        mPrivacy.setHighlightColor(0xFFF1F1F1);
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the consent sentence with two ClickableSpans. The terms link opens PrivacyActivity
     * with a "url" extra, while the privacy link opens it with no extra, leaving the page choice
     * to PrivacyActivity.
     */
    private SpannableString createPrivacyText() {
        View.OnClickListener listenerTerms = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                intent.putExtra("url", "https://sites.example/view/termsandconditions");
                startActivity(intent);
            }
        };
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        };
        SpannableString privacyString = new SpannableString("    I have read and agree to the Terms and Conditions and Privacy Policy.");
        // Offsets are fixed to this literal: four leading spaces put "Terms" at index 33, and the
        // 20-character "Terms and Conditions" ends before 53. "Privacy" starts at 58 and length is
        // 73, so length - 1 stops just before the final period. Any edit to the sentence means
        // recomputing these offsets.
        int length = privacyString.length();
        // "Terms and Conditions" and "Privacy Policy" become clickable links
        privacyString.setSpan(new PrivacyLinkSpan(listenerTerms), 33, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(new PrivacyLinkSpan(listener), 58, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return privacyString;
    }

    /**
     * Lets a View.OnClickListener act as a ClickableSpan and replaces the default link style with
     * a fixed blue colour and no underline.
     */
    private class PrivacyLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener clickListener;

        PrivacyLinkSpan(View.OnClickListener clickListener) {
            super();
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(0xff4483b4);
            tp.setUnderlineText(false);
        }
    }

    /**
     * Every provider button checks the consent box at tap time and shows the same toast instead of
     * starting login when it is unchecked; unchecking the box shows that toast immediately as
     * well.
     */
    private void setupClickListeners() {
        mCheckboxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ToastUtil.showToast(context, R.string.login_privacy_toast_notification);
                }
            }
        });

        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckboxPrivacy.isChecked()) {
                    facebookLoginHelper.login();
                } else {
                    ToastUtil.showToast(context, R.string.login_privacy_toast_notification);
                }
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckboxPrivacy.isChecked()) {
                    googleLoginHelper.signIn();
                } else {
                    ToastUtil.showToast(context, R.string.login_privacy_toast_notification);
                }
            }
        });

        phoneNumLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckboxPrivacy.isChecked()) {
                    phoneLoginHelper.login();
                } else {
                    ToastUtil.showToast(context, R.string.login_privacy_toast_notification);
                }
            }
        });
    }

    /**
     * The CallbackManager is shared with FacebookLogin, so results passed to it in
     * onActivityResult reach the callbacks registered here.
     */
    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLoginHelper = new FacebookLogin(LoginActivity.this, callbackManager);
        facebookLoginHelper.setListener(new FacebookLogin.FacebookSignListener() {
            @Override
            public void facebookLoginSuccess(JSONObject response, GraphResponse accessToken) {
                String uid = response.optString("id");
                String username = response.optString("name");
                String headPic = "https://graph.facebook.com/" + uid + "/picture?type=large";
                SharedPrefUtil.saveString(context, Constant.RELATED_ID, uid);

                login_progress_rl.setVisibility(View.VISIBLE);

                registerUser(username, headPic, "1");
            }

            @Override
            public void facebookLoginFail(JSONObject response, GraphResponse accessToken) {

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

    private void initPhoneLogin() {
        phoneLoginHelper = new PhoneNumLogin(LoginActivity.this);
        phoneLoginHelper.setListener(new PhoneNumLogin.PhoneNumSignListener() {

            @Override
            public void phoneNumLoginSuccess(Account account) {
                String headPic = "";
                account.getId();
                String uniqueId = account.getPhoneNumber().toString();
                account.getEmail();
                SharedPrefUtil.saveString(context, Constant.RELATED_ID, uniqueId);

                login_progress_rl.setVisibility(View.VISIBLE);

                registerUser(uniqueId, headPic, "3");
            }

            @Override
            public void phoneNumLoginFail(AccountKitError error) {
                ToastUtil.showShortToast(context, R.string.login_failed);
            }
        });
    }

    private void initGoogleLogin() {
        // The connection-failure listener only logs; String.valueOf keeps a null error message
        // from breaking the log call.
        googleLoginHelper = new GoogleLogin(this, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                String conResult = String.valueOf(connectionResult.getErrorMessage());
                Log.d("dev", conResult);
            }
        });

        googleLoginHelper.setListener(new GoogleLogin.GoogleSignListener() {
            @Override
            public void googleLoginSuccess(GoogleSignInResult result) {

                GoogleSignInAccount acct = result.getSignInAccount();
                Log.d("dev", "登录成功用户名为：" + acct.getDisplayName() + "  邮箱为：" + acct.getEmail()
                        + " 头像地址为：" + acct.getPhotoUrl() + " Id为：" + acct.getId() + " GrantedScopes为：" + acct.getGrantedScopes());

                String uid = acct.getId();
                String username = acct.getDisplayName();
                String headPic = "";
                if (acct.getPhotoUrl() != null && acct.getPhotoUrl().toString().startsWith("http")) {
                    headPic = acct.getPhotoUrl().toString();
                }

                SharedPrefUtil.saveString(context, Constant.RELATED_ID, uid);
                login_progress_rl.setVisibility(View.VISIBLE);
                registerUser(username, headPic, "5");
            }

            @Override
            public void googleLoginFail(GoogleSignInResult result) {
                Log.d("dev", result.getStatus() + " " + result.toString());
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
     * Both branches hand an Observable to RetrofitManager together with lifecycleSubject from
     * BaseActivity and a subscriber that handles success and error. For example, a Google login
     * while the stored uid is temporary makes two requests: user info first, then, once a real uid
     * is saved, the register call with the same three arguments.
     */
    private void registerUser(String userName, String headPic, String userType) {
        // A temporary uid is replaced by fetching the user info first, which then retries the registration
        if (CheckUtils.checkUID(context).contains("temp")) {
            Observable observable = ApiService.getService(context)
                    .getUserInfo(LangUtils.getLang(context));

            RetrofitManager.getInstance().load(observable,
                    new UserInfoSubscriber(userName, headPic, userType),
                    906,
                    lifecycleSubject);
        } else {
            Observable obs = ApiService.getAwardService(this)
                    .userRegister(userName, headPic, userType);

            RetrofitManager.getInstance().load(obs,
                    new RegisterSubscriber(userType),
                    804,
                    lifecycleSubject);
        }
    }

    /**
     * Carries the original registration arguments across the user-info request so saveUserInfo can
     * replay registerUser with them.
     */
    private class UserInfoSubscriber extends DefaultSubscriber {

        private String name;
        private String avatarUrl;
        private String userType;

        @Override
        public void onNext(Object o) {
            saveUserInfo((User) o);
        }

        public UserInfoSubscriber(String name, String avatarUrl, String userType) {
            this.name = name;
            this.avatarUrl = avatarUrl;
            this.userType = userType;
        }

        /**
         * Any error ends the flow: a toast, the overlay hidden, and the user can tap a provider
         * again.
         */
        @Override
        public void onResultError(Exception e) {
            ToastUtil.showShortToast(context, R.string.login_failed);
            login_progress_rl.setVisibility(View.GONE);
        }

        /**
         * A null result or a missing uid ends the flow as an error does. registerUser is re-entered
         * only when a non-empty uid came back and has been saved under "uid"; pid is saved whenever
         * the result is non-null, even without a uid.
         */
        public void saveUserInfo(User result) {
            if (result != null) {
                if (!TextUtils.isEmpty(result.uid)) {
                    SharedPrefUtil.saveString(context, "uid", result.uid);
                    registerUser(name, avatarUrl, userType);
                } else {
                    onResultError(null);
                }
                SharedPrefUtil.saveString(context, "pid", result.pid);
            } else {
                onResultError(null);
            }
        }
    }

    /**
     * Holds the provider type code so it can be stored as USER_UTYPE after a successful register
     * response.
     */
    private class RegisterSubscriber extends DefaultSubscriber {

        String userType;

        @Override
        public void onNext(Object o) {
            saveLoginResult((UserBean) o);
        }

        public RegisterSubscriber(String userType) {
            this.userType = userType;
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showShortToast(context, R.string.login_failed);
            login_progress_rl.setVisibility(View.GONE);
        }

        /**
         * The overlay is hidden first so it disappears on every outcome. A null body or a status
         * other than 200 returns silently and keeps the screen open for another attempt. On
         * success the session fields are written, then LOGIN_SUCC is posted with the first-login
         * and invite flags for listeners elsewhere, and only after that does the activity finish.
         */
        public void saveLoginResult(UserBean result) {

            login_progress_rl.setVisibility(View.GONE);
            if (result == null || result.getStatus() != 200) {
                return;
            }

            UserBean.Data userData = result.getData();
            ToastUtil.showShortToast(context, R.string.login_success);
            SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
            SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, userData.getInviteCode());
            SharedPrefUtil.saveString(context, Constant.USER_AVANTAR, userData.getAvatar());
            SharedPrefUtil.saveString(context, Constant.USER_UTYPE, userType);
            SharedPrefUtil.saveString(context, Constant.USER_PID, userData.getPid());
            SharedPrefUtil.saveString(context, Constant.USER_UID, userData.getUserId());
            SharedPrefUtil.saveString(context, Constant.USER_LOGINCODE, userData.getLoginCode());
            SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, userData.getPhoneAcc());

            Bundle bundle = new Bundle();
            bundle.putString("isFirstLogin", userData.getfLogin());
            bundle.putString("hasInvite", userData.getHasAddIcode());
            EventBus.getInstance().post(new Event(Constant.LOGIN_SUCC, bundle));

            finish();
        }
    }

    @Override
    protected void onResume() {
        // Logs the shared Google client's connection state; the MobclickAgent page-start and
        // resume calls pair with the page-end and pause calls in onPause.
        super.onResume();
        Log.d("dev", GoogleLogin.apiClient + "    loginactivity onResume  " + GoogleLogin.apiClient.isConnected());
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        // onStart, onStop and onDestroy add nothing beyond logging the static Google client's
        // connection state.
        super.onStart();
        Log.d("dev", GoogleLogin.apiClient + "    loginactivity onStart  " + GoogleLogin.apiClient.isConnected());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("dev", GoogleLogin.apiClient + "    loginactivity onPause  " + GoogleLogin.apiClient.isConnected());
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("dev", GoogleLogin.apiClient + "   loginactivity onStop " + GoogleLogin.apiClient.isConnected());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("dev", GoogleLogin.apiClient + "   loginactivity onDestroy " + GoogleLogin.apiClient.isConnected());
    }

    @Override
    public void onBackPressed() {
        // Hides the overlay and finishes directly instead of calling super, so back closes the
        // screen even while a request is in flight.
        login_progress_rl.setVisibility(View.GONE);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook CallbackManager first, because its request codes are
        // not checked here. The request code then picks the Google or phone helper, and for those
        // two a result with null data is dropped. The phone result is read from the
        // "account_kit_log_in_result" extra.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == googleLoginHelper.RC_SIGN_IN && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLoginHelper.handleSignInResult(result);
        } else if (requestCode == phoneLoginHelper.REQUEST_CODE && data != null) {
            AccountKitLoginResult loginresult = data.getParcelableExtra("account_kit_log_in_result");
            phoneLoginHelper.handleLoginResult(loginresult);
        }
    }
}
