/*
 * Shows the rewards screen as a WebView of bundled HTML pages, driven by the pages' JavaScript and
 * by the award API. onViewCreated builds the API callback, creates the business layer and loads
 * the home or login page according to the stored login state. When that page first finishes
 * loading, the user profile is fetched. Page buttons call JsBridge, which sends logged-out users
 * to phone-number login or opens other screens. Their results, and the "bottom_refresh" bus event,
 * trigger a profile refetch. While requests run or fail, a LoadingView or an AwardWebError overlay
 * is laid over the WebView.
 */
package com.ixrovo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.awarderror.AwardWebError;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.loading.LoadingView;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.Constant;
import com.valvato.greenbean.award.HttpError;
import com.valvato.greenbean.award.UserBean;
import com.valvato.greenbean.award.UserProfileBean;
import com.valvato.utils.ApiBusinessLogicLayer.AwardBusinessLogicLayer;
import com.valvato.utils.ApiBusinessLogicLayer.AwardCallBack;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.ixrovo.R;
import com.ixrovo.ui.feedback.FeedBackPostActivity;
import com.ixrovo.ui.setting.SettingActivity;
import com.ixrovo.web.AwardWebActivity;

import rx.Subscription;
import rx.functions.Action1;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class AwardFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.me_web)
    WebView webView;
    private Context activity;
    private Unbinder unbinder;
    // Request codes matched in onActivityResult. LOGIN hands the Account Kit result to
    // phoneNumLogin, SETTINGS reloads the login page, and CHECK_IN, INVITE and INCOME refetch the
    // profile. They are public static and not final, so any code can reassign them.
    public static int REQUEST_CODE_LOGIN = 100;
    public static int REQUEST_CODE_PROFILE = 102;
    public static int REQUEST_CODE_SETTINGS = 103;
    public static int REQUEST_CODE_CHECK_IN = 104;
    public static int REQUEST_CODE_INVITE = 709;
    public static int REQUEST_CODE_INCOME = 710;

    private boolean pageReady;
    private boolean viewReady;
    // 1 selects the bundled asset pages and 2 a remote page; resetPageType sets 1 and nothing in
    // this class sets 2.
    private int pageType;
    private LoadingView loadingView;
    // Set on the first finished load of the home or login page so that the profile is fetched only
    // once per view, not on every later reload.
    private boolean loadHandled;
    private boolean started;

    // Error overlay placed over the WebView when the profile request fails; tapping it retries.
    private AwardWebError webError;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: loadPage, reached through initBusinessLayer, calls webView
        // directly. resetPageType must run before initBusinessLayer, because it builds callBack,
        // which the layer registers; with the order reversed a null callback would be set.
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        viewReady = true;
        resetPageType();
        loadingView = new LoadingView(activity);
        initBusinessLayer();
        bindBusEvents();
        webError = new AwardWebError(activity);
    }

    // Besides setting the page type, this recreates callBack, so it must run before the business
    // layer is built.
    private void resetPageType() {
        pageType = 1;
        createCallBack();
    }

    private Subscription busSubscription;

    // Subscribes to every Event on the app bus, but only the "bottom_refresh" tag acts. That case
    // shows the loader and refetches the profile with the stored login state (default "0") and uid
    // (default ""). Errors reaching the second action are dropped. The subscription is released in
    // onDestroyView.
    private void bindBusEvents() {
        busSubscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {

                onEvent((Event) o);
            }

            public void onEvent(Event event) {
                if (event.getTag().equals("bottom_refresh")) {
                    showLoading();
                    businessLayer.awardUserProfile(SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "0")
                            , SharedPrefUtil.getString(activity, Constant.USER_UID, ""));
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {

                onError((Throwable) o);
            }

            public void onError(Throwable error) {
            }
        });
    }

    private AwardCallBack callBack;

    private void createCallBack() {
        // Every reply path here removes the loader. Profile success also passes the bean to
        // showProfile. Logout success resets the stored login state to "0", blanks the other
        // stored user fields and sets the user type to "0", then shows the loader and refetches
        // the profile as logged out.
        callBack = new AwardCallBack() {
            @Override
            public void registerSuccessWithUser(UserBean user) {
                super.registerSuccessWithUser(user);
                hideLoading();
            }

            @Override
            public void queryUserProfileSuccess(UserProfileBean profile) {
                super.queryUserProfileSuccess(profile);
                hideLoading();
                showProfile(profile);
            }

            @Override
            public void logoutSuccess() {
                super.logoutSuccess();
                SharedPrefUtil.saveString(activity, Constant.LOGIN_STATE, "0");
                SharedPrefUtil.saveString(activity, Constant.USER_INVITECODE, "");
                SharedPrefUtil.saveString(activity, Constant.USER_NICKNAME, "");
                SharedPrefUtil.saveString(activity, Constant.USER_UTYPE, "0");
                SharedPrefUtil.saveString(activity, Constant.USER_PID, "");
                SharedPrefUtil.saveString(activity, Constant.USER_LOGINCODE, "");
                SharedPrefUtil.saveString(activity, Constant.USER_UID, "");
                SharedPrefUtil.saveString(activity, Constant.USER_AVANTAR, "");
                showLoading();
                businessLayer.awardUserProfile("0", SharedPrefUtil.getString(activity, "", ""));
            }

            @Override
            public void didreciveError(HttpError error) {
                hideLoading();
                // Failures are told apart by API name. A register failure shows a toast. A logout
                // failure does nothing beyond hiding the loader. A profile failure covers the
                // WebView with webError, but only while the view still exists.
                if (TextUtils.equals(error.getApiName(), "API_REGISTER")) {
                    ToastUtil.showToast(activity, "लॉगिन असफल, कृपया पुन: प्रयास करें !");
                } else if (TextUtils.equals(error.getApiName(), "API_LOGOUT")) {
                } else if (TextUtils.equals(error.getApiName(), "API_PROFILE") && webView != null) {
                    ViewGroup.LayoutParams existParamsFail = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // The overlay is removed before it is added because addView throws when the
                    // child already has a parent, which would happen on a second failure.
                    webView.removeView(webError);
                    webView.addView(webError, existParamsFail);
                    webError.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry sends the request before removing the overlay and showing
                            // the loader; if it fails again, didreciveError adds the overlay back.
                            businessLayer.awardUserProfile(SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "0")
                                    , SharedPrefUtil.getString(activity, Constant.USER_UID, ""));
                            webView.removeView(webError);
                            showLoading();
                        }
                    });
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_award_web, container, false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Set when the fragment becomes hidden; nothing in this class reads it.
        started = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Created anew by startPhoneLogin and used here to receive the login activity's result. The
    // LOGIN branch therefore needs a login started earlier and a non-null result intent.
    public PhoneNumLogin phoneNumLogin;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results act; a cancelled screen leaves the page as it is. The parent
        // handler runs after these branches.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            phoneNumLogin.handleLoginResult(loginResult);
        } else if (requestCode == REQUEST_CODE_SETTINGS && resultCode == Activity.RESULT_OK) {
            webView.loadUrl("file:///android_asset/awardhtml/login.html");
        } else if (requestCode == REQUEST_CODE_INVITE && resultCode == Activity.RESULT_OK) {
            businessLayer.awardUserProfile(SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "0")
                    , SharedPrefUtil.getString(activity, Constant.USER_UID, ""));
            showLoading();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHECK_IN) {
            businessLayer.awardUserProfile(SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "0")
                    , SharedPrefUtil.getString(activity, Constant.USER_UID, ""));
            showLoading();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_INCOME) {
            businessLayer.awardUserProfile(SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "0")
                    , SharedPrefUtil.getString(activity, Constant.USER_UID, ""));
            showLoading();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Exposed to page JavaScript under the name "javascriptInterface". Its methods are called on a
    // WebView background thread, not the UI thread. Login state "1" means logged in. Most methods
    // treat exactly "0" as logged out, and that is also the default when nothing is stored.
    // clickToLogin instead starts login for anything other than "1". For example, with nothing
    // stored, clickToLogin reads "" and starts login, and clickToCheckIn reads "0" and also starts
    // login.
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void clickToLogin() {
            if (!TextUtils.equals(SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "")
                    , "1")) {
                startPhoneLogin();
            }
        }

        @JavascriptInterface
        public void clickToCheckIn() {
            if (TextUtils.equals(SharedPrefUtil.getString(getContext(), Constant.LOGIN_STATE, "0")
                    , "0")) {
                startPhoneLogin();
            } else {
                Intent intent = new Intent(activity, AwardWebActivity.class);
                // The AWARD_INTENT_TYPE extra picks the page AwardWebActivity shows: 1 here, 2 for
                // the invite code, 3 for inviting friends and 4 for income.
                intent.putExtra(Constant.AWARD_INTENT_TYPE, 1);
                startActivityForResult(intent, REQUEST_CODE_CHECK_IN);
            }
        }

        @JavascriptInterface
        public void clickToAddInvitedCode() {
            if (TextUtils.equals(SharedPrefUtil.getString(getContext(), Constant.LOGIN_STATE, "0")
                    , "0")) {
                startPhoneLogin();
            } else {
                Intent intent = new Intent(activity, AwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_TYPE, 2);
                startActivityForResult(intent, REQUEST_CODE_INVITE);
            }
        }

        @JavascriptInterface
        public void clickToInviteFriend() {
            if (TextUtils.equals(SharedPrefUtil.getString(getContext(), Constant.LOGIN_STATE, "0")
                    , "0")) {
                startPhoneLogin();
            } else {
                Intent intent = new Intent(activity, AwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_TYPE, 3);
                // Opened without a request code, so returning from this page never refetches the
                // profile.
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void clickToWatchVideo() {
            if (TextUtils.equals(SharedPrefUtil.getString(getContext(), Constant.LOGIN_STATE, "0")
                    , "0")) {
                startPhoneLogin();
            } else {
                // Bridge calls arrive off the UI thread, so the tab-change event is posted on the
                // UI thread instead.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(new Event(Constant.CHANGE_TAB_HOME));
                    }
                });
            }
        }

        @JavascriptInterface
        public void clickToCheckIncome() {
            if (TextUtils.equals(SharedPrefUtil.getString(getContext(), Constant.LOGIN_STATE, "0")
                    , "0")) {
                startPhoneLogin();
            } else {
                Intent intent = new Intent(activity, AwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_TYPE, 4);
                // Started with REQUEST_CODE_INVITE, so its result is handled by the INVITE branch
                // of onActivityResult, which refetches the profile.
                startActivityForResult(intent, REQUEST_CODE_INVITE);
            }
        }

        @JavascriptInterface
        public void clickToFeedback() {
            // Feedback and settings open with no login check.
            getActivity().startActivity(new Intent(activity, FeedBackPostActivity.class));
        }

        @JavascriptInterface
        public void clickToSettings() {
            Intent intent = new Intent(activity, SettingActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: blank the page, clear history, detach from the parent, destroy, then
        // null the field. Nulling the field lets hideLoading's null check skip late API replies.
        // Unsubscribing stops bus events from reaching a view that no longer exists. The unbinder
        // runs after the WebView is destroyed, because it also nulls webView.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            busSubscription = null;
        }
        callBack = null;
        unbinder.unbind();
        super.onDestroyView();
    }

    private AwardBusinessLogicLayer businessLayer;

    private void initBusinessLayer() {
        // The callback must already exist here; registerAward sets it again before each
        // registration.
        businessLayer = new AwardBusinessLogicLayer(getContext());
        businessLayer.setCallBack(callBack);
        loadPage();
    }

    // With type 1, a stored state of "1" opens the home page and anything else opens the login
    // page. setupWebView then adds settings, the bridge and the clients. Type 2 loads a remote
    // page and skips setupWebView, so that page gets neither the bridge nor the clients.
    private void loadPage() {
        if (pageType == 1) {
            if (TextUtils.equals("1", SharedPrefUtil.getString(activity, Constant.LOGIN_STATE, "0"))) {
                webView.loadUrl("file:///android_asset/awardhtml/home.html");
            } else {
                webView.loadUrl("file:///android_asset/awardhtml/login.html");
            }
            setupWebView();
        } else if (pageType == 2) {
            webView.loadUrl("http://api.money.example/page/home.html");
        }
    }

    // Removing before adding stops addView from throwing when the loader is already shown, for
    // example after a bus refresh during a running request. The empty click listener makes the
    // overlay take taps, so the page underneath can't be clicked while loading.
    private void showLoading() {
        ViewGroup.LayoutParams existParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        webView.removeView(loadingView);
        webView.addView(loadingView, existParams);
    }

    private void hideLoading() {
        // Guarded because API replies can arrive after onDestroyView has nulled webView.
        if (loadingView != null && webView != null) {
            webView.removeView(loadingView);

        }
    }

    private void showProfile(UserProfileBean profile) {

    }

    // Called only from onPageFinished, on the first load of the home or login page.
    private void refreshProfile() {
        showLoading();
        businessLayer.awardUserProfile(SharedPrefUtil.getString(getContext(), Constant.LOGIN_STATE, "0"), SharedPrefUtil.getString(getContext(), Constant.USER_UID, ""));
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the JsBridge calls to work. Pages may also open windows by
        // themselves, and multiple windows are allowed.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        webView.addJavascriptInterface(new JsBridge(getContext()), "javascriptInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView1, WebResourceRequest request) {
                return !isLocalPage(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isLocalPage(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                // Writes a fixed line to standard output on each page start; no state changes.
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finish of the home or login page counts. Later loads, such as the
                // login page reloaded after settings return, leave loadHandled true and fetch
                // nothing.
                if ((TextUtils.equals(url, "file:///android_asset/awardhtml/home.html")
                        || TextUtils.equals(url, "file:///android_asset/awardhtml/login.html")) && !loadHandled) {
                    pageReady = true;
                    loadHandled = true;
                    refreshProfile();
                }
            }
        });
    }


    // A null URL counts as not local.
    private boolean isLocalPage(String url) {
        return url != null && url.startsWith("file:///android_asset/awardhtml/");
    }

    private void startPhoneLogin() {
        // A new login helper is stored in the field each time so that onActivityResult can hand it
        // the result. On success the phone number is sent as the nickname with user type "3". On
        // failure a toast is shown and the login state is reset to "0".
        phoneNumLogin = new PhoneNumLogin(getActivity());
        phoneNumLogin.login();
        phoneNumLogin.setListener(new PhoneNumLogin.PhoneNumSignListener() {
            @Override
            public void phoneNumLoginSuccess(Account account) {
                String phoneNum = account.getPhoneNumber().toString();
                registerAward(phoneNum, "", phoneNum, "3");
            }

            @Override
            public void phoneNumLoginFail(AccountKitError error) {
                ToastUtil.showShortToast(activity, "लॉगिन असफल। कृपया पुन: प्रयास करें !");
                SharedPrefUtil.saveString(activity, Constant.LOGIN_STATE, "0");
            }
        });
    }

    // Shows the loader, then registers. registerSuccessWithUser or didreciveError removes the
    // loader when the reply arrives.
    private void registerAward(String pid, String loginCode, String nickname, String uType) {
        showLoading();
        businessLayer.awardRegister(nickname, "", uType);
        businessLayer.setCallBack(callBack);
    }
}
