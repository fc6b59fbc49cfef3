/*
 * Hosts a DWebView that loads H5_HOST, with a loading overlay and a network-error cover laid over
 * it. Navigations using the app's own scheme are caught and mapped by their authority to screens;
 * other URLs load as usual. The JsBridge gives request headers to page script only while pageUrl,
 * set in onPageStarted, matches H5_HOST by scheme and host. For the invite-code link, a user
 * without a stored phone number (and whose type is not "3") goes through phone login:
 * onActivityResult passes the result to loginHelper, its succ callback calls bindPhone, and the
 * bind response either saves the number and opens the invite page or logs out and builds a dialog
 * to retry. Login-success and "bottom_refresh" events reload the page, and onResume calls the
 * page's "update" handler.
 */
package com.ixrovo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.header.HeaderBuilder;
import com.lanlevio.common.loading.LoadingView;
import com.lanlevio.common.login.LoginCallback;
import com.lanlevio.common.login.PhoneLoginHelper;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.share.ShareUtils;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.AccountKitLoginResult;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.minedex.ui.web.NewAwardWebActivity;
import com.ixrovo.R;
import com.ixrovo.ui.feedback.FeedBackPostActivity;
import com.ixrovo.ui.setting.LoginActivity;
import com.ixrovo.ui.setting.SettingActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 福利中心Fragment
 */
public class NewAwardFragment extends BaseFragment implements LoginCallback {
    /**
     * Filled by ButterKnife.bind in onCreateView; the fields stay null until then.
     */
    @BindView(R.id.my_webview)
    DWebView myWeb;
    @BindView(R.id.cover_h5)
    RelativeLayout cover_h5;
    @BindView(R.id.cover_h5_error)
    RelativeLayout cover_h5_error;
    public static int REQUEST_LOGIN = 1001;
    /**
     * REQUEST_SETTING is started from the fragment, so its result reaches this fragment's
     * onActivityResult, which ignores it; REQUEST_PROFILE is started through the host activity
     * instead.
     */
    public static int REQUEST_SETTING = 1003;
    public static int REQUEST_PROFILE = 1004;
    Unbinder unbinder;

    private PhoneLoginHelper loginHelper;
    private LoadingView loadingView;
    /**
     * A MATCH_PARENT by MATCH_PARENT size, created in setupWebView and reused each time the
     * loading overlay is added.
     */
    private ViewGroup.LayoutParams fullScreenParams;
    private Subscription busSubscription;
    /**
     * Written on the UI thread in onPageStarted and read in getBaseOptions, which WebView calls on
     * its own background thread, so volatile makes the newest URL visible there.
     */
    private volatile String pageUrl;

    /**
     * Reassigned in onViewCreated before setupWebView and subscribeEvents use it.
     */
    private Context hostContext = getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_award_web_new, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupWebView, which builds the LoadingView and reads the debuggable flag
        // through this context.
        hostContext = getActivity();
        setupWebView();
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Cancels any earlier subscription so that a view created again does not add a second
        // listener and reload twice per event.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        busSubscription = EventBus.getInstance().observe(Event.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onEvent((Event) o);
                    }

                    public void onEvent(Event event) {
                        // Both tags reload the page and then check again whether the offline cover
                        // should show.
                        if (event.getTag().equals(Constant.LOGIN_SUCC) || event.getTag().equals("bottom_refresh")) {
                            myWeb.reload();
                            refreshErrorCover(fullScreenParams);
                        }
                    }
                });
    }

    private void setupWebView() {
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        fullScreenParams = new ViewGroup.LayoutParams(w, h);
        loginHelper = new PhoneLoginHelper();
        loginHelper.setCallback(this);
        loadingView = new LoadingView(hostContext);
        // Tapping the error cover hides it and reloads; refreshErrorCover shows it again at once
        // if the device is still offline.
        cover_h5_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cover_h5_error.setVisibility(View.GONE);
                myWeb.reload();
                refreshErrorCover(fullScreenParams);
            }
        });
        refreshErrorCover(fullScreenParams);
        // Remote debugging of page content is on only when the app is built with FLAG_DEBUGGABLE
        // set.
        DWebView.setWebContentsDebuggingEnabled((hostContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        myWeb.disableJavascriptDialogBlock(true);
        // A null namespace puts JsBridge's methods in dsbridge's default namespace, so page script
        // calls getBaseOptions with no prefix.
        myWeb.addJavascriptObject(new NewAwardFragment.JsBridge(), null);
        myWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true tells WebView the alert was handled, so no native alert dialog
                // appears.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                Log.d("keith", "onConsoleMessage: " + consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }
        });

        myWeb.loadUrl(Constant.H5_HOST);
        myWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Returning true stops WebView from loading the URL itself. Every app-scheme URL
                // returns true, even one with an unknown authority, which reaches default and does
                // nothing; only other schemes set this to false and load normally.
                boolean isHandled = true;
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals(Constant.APP_NAME_SCHEME)) {

                    switch (uri.getAuthority()) {
                        case "login":
                            Intent toLogin = new Intent(hostContext, LoginActivity.class);
                            startActivity(toLogin);
                            break;
                        case "setting":
                            Intent toSetting = new Intent(hostContext, SettingActivity.class);
                            startActivityForResult(toSetting, NewAwardFragment.REQUEST_SETTING);
                            break;
                        case "feedback":
                            getActivity().startActivity(new Intent(hostContext, FeedBackPostActivity.class));
                            break;
                        case "club":
                            getActivity().startActivity(new Intent(hostContext, GroupActivity.class));
                            break;

                        // A link with authority navigation.push and query url=X opens
                        // NewAwardWebActivity on X; a missing url parameter passes null as the
                        // extra.
                        case "navigation.push":
                            String mUrl = uri.getQueryParameter("url");
                            Intent toNewAwardWeb = new Intent(hostContext, NewAwardWebActivity.class);
                            toNewAwardWeb.putExtra(Constant.AWARD_INTENT_URL, mUrl);
                            toNewAwardWeb.putExtra("flagForm", 0);
                            startActivity(toNewAwardWeb);
                            break;
                        case "profile":
                            Intent userProfile = new Intent(hostContext, UserHomePageActivity.class);
                            getActivity().startActivityForResult(userProfile, NewAwardFragment.REQUEST_PROFILE);
                            break;
                        case "inviteCode":
                            // Login is needed only when both hold: the stored type is not "3" (it
                            // is "-1" when unset) and no phone number is stored. Type "1" with no
                            // number starts phone login; type "3" opens the invite page even
                            // without a number.
                            String useType = SharedPrefUtil.getString(hostContext, Constant.USER_UTYPE, "-1");
                            String saveNumber = SharedPrefUtil.getString(hostContext, Constant.PHONE_NUMBER, "");
                            if (!TextUtils.equals(useType, "3") && TextUtils.isEmpty(saveNumber)) {
                                loginHelper.startPhoneLogin(getActivity());
                            } else {
                                Intent inviteIntent = new Intent(hostContext, NewAwardWebActivity.class);
                                inviteIntent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                                inviteIntent.putExtra("flagForm", 0);
                                startActivity(inviteIntent);
                            }
                            break;
                        case "alert":
                            // callbackID must be decimal integer text for Integer.parseInt; an
                            // empty or missing value skips sharing.
                            String callbackID = uri.getQueryParameter("callbackID");
                            String itemid = uri.getQueryParameter("Balance");
                            if (!TextUtils.isEmpty(callbackID)) {
                                ShareUtils.shareInvite(Integer.parseInt(callbackID), getActivity());
                            }
                            break;
                        default:
                            break;
                    }
                } else {

                    isHandled = false;
                }

                return isHandled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded as the page starts, before its scripts run, so getBaseOptions checks
                // the page now loading rather than the one before.
                pageUrl = url;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // The cover shows here only while the network is up; the offline case is handled
                // by refreshErrorCover.
                if (NetWorkChoice.isNetworkAvailable(hostContext)) {
                    cover_h5_error.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showLoading() {
        // Removing first keeps the overlay from being added twice (which throws) when
        // onPageStarted runs again before onPageFinished, as with redirects.
        cover_h5.removeView(loadingView);
        cover_h5.addView(loadingView, fullScreenParams);
    }

    private void hideLoading() {
        // loadingView is null until setupWebView has run.
        if (loadingView != null) {
            cover_h5.removeView(loadingView);
        }
    }

    public void updateWeb() {
        // Calls the page's "update" handler with no arguments; the value it returns goes to
        // handleValue, whose body is empty.
        myWeb.callHandler("update", null, new OnReturnValue<String>() {
            @Override
            public void onValue(String value) {

                handleValue(value);
            }

            public void handleValue(String value) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        // Child views are removed before destroy so the WebView is torn down with nothing
        // attached.
        myWeb.removeAllViews();
        myWeb.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the phone-login request carrying data is handled; the login result is read from the
        // named parcelable extra and passed to loginHelper, which later calls succ or failed.
        if (requestCode == PhoneLoginHelper.PHONE_LOGIN_REQUEST_CODE && data != null) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            loginHelper.handleLoginResult(loginResult);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWeb();
    }

    @Override
    public void succ(String accessToken, String nickName, String phoneNumber, String accountType) {
        bindPhone(phoneNumber);
    }

    @Override
    public void failed(String err) {

    }

    class JsBridge {

        @JavascriptInterface
        public String getBaseOptions(Object msg) {
            // Pages whose scheme or host differ from H5_HOST, and the state before any page has
            // started, get an empty string instead of the headers.
            if (!isAppPage(pageUrl)) {
                return "";
            }
            String headers = HeaderBuilder.buildHeaders(hostContext);
            Log.d("getBaseOptions", "getBaseOptions");
            return headers;
        }

    }

    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(Constant.H5_HOST);
        // Port and path are ignored: a page on the same host as H5_HOST but using http where
        // H5_HOST uses https returns false.
        return TextUtils.equals(page.getScheme(), home.getScheme())
                && TextUtils.equals(page.getHost(), home.getHost());
    }

    private void refreshErrorCover(ViewGroup.LayoutParams fullScreenParams) {
        // Visibility depends only on whether the network is available at the time of the call.
        if (NetWorkChoice.isNetworkAvailable(hostContext)) {
            cover_h5_error.setVisibility(View.GONE);

        } else {
            cover_h5_error.setVisibility(View.VISIBLE);
        }
    }

    private void bindPhone(final String phone) {
        Observable result = ApiService.getService(hostContext).bindPhone(phone);
        // The request, a subscriber holding the phone number, a numeric code and the fragment's
        // subject go to RetrofitManager, which delivers the response to BindPhoneSubscriber.
        RetrofitManager.getInstance().load(result, new BindPhoneSubscriber(phone), 804, fragmentSubject);
    }


    class BindPhoneSubscriber extends DefaultSubscriber<BaseUgcBean> {

        /**
         * Kept so that the number saved on success is the one sent in the request.
         */
        String phoneNumber;

        @Override
        public void onNext(BaseUgcBean o) {
            handleBindResponse(o);
        }

        public BindPhoneSubscriber(String phone) {
            phoneNumber = phone;
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("wtf", "onResultError: " + e.getMessage());
        }

        public void handleBindResponse(BaseUgcBean baseBean) {

            // Both the success flag and status 200 are required; any other response logs out of
            // phone login and builds the rebind dialog.
            if (baseBean.isSucc() && baseBean.getStatus() == 200) {

                SharedPrefUtil.saveString(hostContext, Constant.PHONE_NUMBER, phoneNumber);
                Intent inviteIntent = new Intent(hostContext, NewAwardWebActivity.class);
                inviteIntent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                inviteIntent.putExtra("flagForm", 0);
                startActivity(inviteIntent);

            } else {
                PhoneNumLogin.logout();
                showBindDialog();
            }

        }
    }

    private void showBindDialog() {

        // The positive button starts phone login again so the user can try another number; the
        // negative button only dismisses.
        final CommonDialog dialog = new CommonDialog(hostContext, true);
        dialog.setMessage(getString(R.string.hasbind_txt));
        dialog.setPositiveButton(getString(R.string.has_bind_chang), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginHelper.startPhoneLogin(getActivity());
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

}
