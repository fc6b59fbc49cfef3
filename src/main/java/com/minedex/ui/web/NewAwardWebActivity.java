/*
 * Hosts a web page in a DWebView and links it to native features. The page drives the app by
 * loading URLs in the app's own scheme, which shouldOverrideUrlLoading catches and routes by
 * authority to sharing, QR scanning, phone login or new instances of this same activity. The page
 * can also call JsBridge methods directly. Phone login results return through onActivityResult and
 * the LoginCallback methods, and lead to bindPhone. Scan results and bridge calls submit invite
 * codes. The shared field pageUrl, updated as each page starts, decides whether getBaseOptions
 * gives headers to the page, and canFinishPage, set by the last intercepted URL, decides whether
 * this screen closes after opening another.
 */
package com.minedex.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.google.zxing.activity.CaptureActivity;
import com.lanlevio.common.header.HeaderBuilder;
import com.lanlevio.common.loading.LoadingView;
import com.lanlevio.common.login.LoginCallback;
import com.lanlevio.common.login.PhoneLoginHelper;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.share.ShareUtils;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.AccountKitLoginResult;
import com.minedex.R;
import com.minedex.invite.InviteCodeHelper;
import com.minedex.ui.MillionaireActivity;

import rx.Observable;

import wendu.dsbridge.DWebView;

public class NewAwardWebActivity extends BaseActivity implements LoginCallback {

    /**
     * Set to null in onDestroy, so callbacks that touch it afterwards must check for null, as
     * onPageFinished does.
     */
    DWebView webView;
    private String url;
    /**
     * Written on the UI thread in onPageStarted but read from JsBridge methods, which the WebView
     * calls on its own background thread, hence volatile.
     */
    private volatile String pageUrl;
    private Context context;
    private Activity activity;
    private LoadingView loadingView;
    private ViewGroup.LayoutParams layoutParams;
    private PhoneLoginHelper loginManager;
    private ProgressBar progressBar;
    /**
     * Holds -1 when the extra is absent. The withdrawSuccess branch checks only for 0, and
     * navigation.push passes the value on to the pages it opens.
     */
    private int formFlag;
    private boolean fromMillionaire = false;
    private RelativeLayout coverLayout, errorCoverLayout;
    /**
     * Starts as "0" and is overwritten by every intercepted app-scheme URL. A URL without
     * isCanFinishPage sets it to null, and only the exact value "1" makes a branch call finish().
     */
    private String canFinishPage = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_web_new_activity);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so page inputs
        // stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    private void initViews() {
        context = this;
        activity = this;
        loadingView = new LoadingView(context);
        url = getIntent().getStringExtra(Constant.AWARD_INTENT_URL);
        fromMillionaire = getIntent().getBooleanExtra("ismill", false);
        formFlag = getIntent().getIntExtra("flagForm", -1);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loginManager = new PhoneLoginHelper();
        loginManager.setCallback(this);
        webView = findViewById(R.id.award_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database and app cache share one folder under the app's internal files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        progressBar = findViewById(R.id.progress_h5);
        coverLayout = findViewById(R.id.cover_h5);
        errorCoverLayout = findViewById(R.id.cover_h5_error);
        // Remote debugging of the page is on only when the app's flags have the debuggable bit
        // set.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Hides both views and reloads. If the network is still down, refreshErrorCover shows the
        // cover again right away. The WebView becomes visible again only in onPageFinished.
        errorCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.GONE);
                errorCoverLayout.setVisibility(View.GONE);
                webView.reload();
                refreshErrorCover();
            }
        });
        // Checks connectivity before the first load, so an offline start shows the error cover at
        // once.
        refreshErrorCover();
        webView.disableJavascriptDialogBlock(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true marks the alert as handled, so the WebView shows no dialog of its
                // own.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("robin", "onConsoleMessage: " + consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("progressBar", "onProgressChanged: " + newProgress);
                // Progress below 100 shows the bar at that value (for example, 40 draws it at 40).
                // At 100 the bar is hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // Set before loading so that getBaseOptions has a URL to check even before the first
        // onPageStarted.
        pageUrl = url;
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals(Constant.APP_NAME_SCHEME)) {
                    handled = true;
                    // Read before the switch, so every branch below sees the flag from this same
                    // URL.
                    canFinishPage = uri.getQueryParameter("isCanFinishPage");
                    switch (uri.getAuthority()) {
                        case "alert":
                            String callBackID = uri.getQueryParameter("callbackID");
                            String balance = uri.getQueryParameter("balance");
                            // With no callbackID nothing is shared. A non-numeric value makes
                            // parseInt throw. The value 5 goes to shareLink together with the
                            // balance parameter, and any other number goes to shareInvite.
                            if (!TextUtils.isEmpty(callBackID)) {
                                int callbackID = Integer.parseInt(callBackID);
                                if (callbackID == 5) {
                                    ShareUtils.shareLink(callbackID, NewAwardWebActivity.this, "", balance);
                                } else {
                                    ShareUtils.shareInvite(callbackID, NewAwardWebActivity.this);
                                }
                            }
                            break;
                        case "scan":
                            Intent intent = new Intent(NewAwardWebActivity.this, CaptureActivity.class);
                            // This request code is matched in onActivityResult to read the scanned
                            // text.
                            startActivityForResult(intent, 161);
                            break;
                        case "withdrawSuccess":
                            // A formFlag of 0 opens the main activity of the package in
                            // Constant.PKNAME by class name. Any other value, including the
                            // default -1, opens MillionaireActivity.
                            if (formFlag == 0) {
                                Intent intent1 = new Intent();
                                intent1.setClassName(Constant.PKNAME, "com.ixrovo.MainActivity");
                                context.startActivity(intent1);
                            } else {
                                startActivity(new Intent(NewAwardWebActivity.this, MillionaireActivity.class));
                            }
                            break;
                        case "goToMillionaire":
                            Intent intent1 = new Intent(NewAwardWebActivity.this, MillionaireActivity.class);
                            startActivity(intent1);
                            break;
                        case "inviteCode":
                            String user_type = SharedPrefUtil.getString(context, Constant.USER_UTYPE, "-1");
                            String phone = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
                            // Login is required unless the stored user type is "3" or a phone
                            // number is already saved. For example, type "1" with no phone starts
                            // phone login. A successful login then goes through succ and
                            // bindPhone, which opens the same invite page.
                            if (!TextUtils.equals(user_type, "3") && TextUtils.isEmpty(phone)) {
                                loginManager.startPhoneLogin(NewAwardWebActivity.this);
                            } else {
                                Intent inviteIntent = new Intent(context, NewAwardWebActivity.class);
                                inviteIntent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
                                startActivity(inviteIntent);
                                if (TextUtils.equals("1", canFinishPage)) {
                                    finish();
                                }
                            }
                            break;
                        case "navigation.back":
                            // Works like onBackPressed, stepping back through web history first,
                            // but finishes the activity directly once no history is left.
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                        case "navigation.push":
                            // Passes formFlag on so that withdrawSuccess in the pushed page routes
                            // the same way as in this one.
                            String pushUrl = uri.getQueryParameter("url");
                            Intent pushIntent = new Intent(context, NewAwardWebActivity.class);
                            pushIntent.putExtra(Constant.AWARD_INTENT_URL, pushUrl);
                            pushIntent.putExtra("flagForm", formFlag);
                            startActivity(pushIntent);
                            if (TextUtils.equals("1", canFinishPage)) {
                                finish();
                            }
                            break;
                    }
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps pageUrl on the page actually being loaded, including redirects, so the
                // host check in getBaseOptions applies to the current page.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guards against the field having been cleared by onDestroy.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main document switches to the error cover. Failures of
                // sub-resources such as images leave the page shown.
                if (request.isForMainFrame()) {
                    errorCoverLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });

        // Registered with no namespace, so the page calls these methods by their bare names.
        webView.addJavascriptObject(new JsBridge(), null);
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page and clears history before detaching the view from its parent and
        // destroying it. The field is then nulled so later callbacks skip it.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void refreshErrorCover() {
        // Reflects only connectivity. Load failures show the same cover through onReceivedError.
        boolean result = NetWorkChoice.isNetworkAvailable(context);
        if (result) {
            errorCoverLayout.setVisibility(View.GONE);
        } else {
            errorCoverLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login result goes to the helper, which was given this activity as its LoginCallback
        // in initViews.
        if (requestCode == PhoneLoginHelper.PHONE_LOGIN_REQUEST_CODE && data != null) {
            final AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            loginManager.handleLoginResult(loginResult);
        } else if (requestCode == 161 && data != null) {
            // The scanned text is turned into an invite code. When none is found the method
            // returns early and skips super.onActivityResult.
            String result = data.getExtras().getString(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN);
            String invitationCode = InviteCodeHelper.parseInviteCode(context, result);
            if (TextUtils.isEmpty(invitationCode)) {
                return;
            }
            // Submits through InviteCodeHelper rather than this activity's own submitInviteCode,
            // so InviteCodeSubscriber does not handle this result.
            InviteCodeHelper.submitInviteCode(context, invitationCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void succ(String accessToken, String nickName, String phoneNumber, String accountType) {
        // Only the phone number is used. The token, nickname and account type are ignored.
        bindPhone(phoneNumber);
    }

    @Override
    public void failed(String s) {

    }

    private void bindPhone(String phoneNum) {
        Observable<BaseUgcBean> observable = ApiService.getService(context).bindPhone(phoneNum);
        // The request is tied to lifecycleSubject from BaseActivity, so its subscription follows
        // this activity's lifecycle.
        RetrofitManager.getInstance().load(observable, new BindPhoneSubscriber(phoneNum), 804, lifecycleSubject);
    }

    /**
     * Keeps the number so it is saved only after the server confirms the binding.
     */
    class BindPhoneSubscriber extends DefaultSubscriber {

        String phoneNumber;

        public BindPhoneSubscriber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onNext(Object o) {
            BaseUgcBean bean = (BaseUgcBean) o;
            handleBindResult(bean);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("wtf", "onResultError: " + e.getMessage());
        }

        public void handleBindResult(BaseUgcBean bean) {
            // Success needs both isSucc() and status 200. Any other result logs the phone session
            // out and builds the already-bound dialog.
            if (!bean.isSucc() || bean.getStatus() != 200) {
                PhoneNumLogin.logout();
                showHasBoundDialog();
                return;
            }
            // Saving the number means the inviteCode branch skips login on later taps.
            SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, phoneNumber);
            Intent intent = new Intent(context, NewAwardWebActivity.class);
            intent.putExtra(Constant.AWARD_INTENT_URL, Constant.MAIN_INVITECODE);
            startActivity(intent);
            if (TextUtils.equals("1", canFinishPage)) {
                finish();
            }
        }
    }

    private void showHasBoundDialog() {
        // The positive button restarts phone login so another number can be tried, and the
        // negative button only dismisses.
        final CommonDialog dialog = new CommonDialog(context, true);
        dialog.setMessage(getString(com.lanlevio.common.R.string.hasbind_txt));
        dialog.setPositiveButton(getString(com.lanlevio.common.R.string.has_bind_chang), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginManager.startPhoneLogin(NewAwardWebActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Methods exposed to page script. The WebView calls them off the UI thread, so they read
     * shared fields such as pageUrl and context without touching views.
     */
    class JsBridge {

        @JavascriptInterface
        public String getBaseOptions(Object object) {
            // String.valueOf turns a null pageUrl into "null", so parsing does not fail. Headers
            // are returned only when the current page's scheme and host both match
            // Constant.H5_HOST. A page on any other host gets "".
            Uri page = Uri.parse(String.valueOf(pageUrl));
            Uri home = Uri.parse(Constant.H5_HOST);
            if (!TextUtils.equals(page.getScheme(), home.getScheme()) || !TextUtils.equals(page.getHost(), home.getHost())) {
                return "";
            }
            String headers = HeaderBuilder.buildHeaders(context);
            Log.d("getBaseOptions", "getBaseOptions");
            return headers;
        }

        @JavascriptInterface
        public void confirmInvite(Object info) {
            if (info != null) {
                // Expects a JSON object with an inviteCode field. The p_invite event is sent right
                // after the request starts, before its result is known.
                JSONObject jsObj = JSONObject.parseObject(info.toString());
                String action = jsObj.getString("inviteCode");
                submitInviteCode(action);
                EventSender.sendEvent(context, "p_invite", "0");
            }
        }

        @JavascriptInterface
        public void sendActionToS(Object info) {
            if (info != null) {
                JSONObject jsObj = JSONObject.parseObject(info.toString());
                // The action field of the JSON is sent as the event name.
                String action = jsObj.getString("action");
                EventSender.sendEvent(context, action);
            }
        }
    }

    private void submitInviteCode(String invitationCode) {
        // Uses the award service, and its result is handled by InviteCodeSubscriber.
        Observable<BaseUgcBean> observable = ApiService.getAwardService(context).beInvited(invitationCode);
        RetrofitManager.getInstance().load(observable, new InviteCodeSubscriber(), 804,
                lifecycleSubject);
    }

    private class InviteCodeSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            BaseUgcBean bean = (BaseUgcBean) o;
            handleInviteResult(bean);
        }

        @Override
        protected void onResultError(Exception e) {
            Log.d("wtfInviteCode", "onResultError: ." + e.getMessage());
            ToastUtil.showLongToast(context, context.getString(R.string.invalid_invitation_code));
        }

        public void handleInviteResult(BaseUgcBean bean) {
            // Success needs both isSucc() and code 0. The codes 21, 22 and 23 each pick their own
            // message, and any other failing code shows the same text as 21.
            if (!bean.isSucc() || bean.getCode() != 0) {
                switch (bean.getCode()) {
                    case 21:
                        ToastUtil.showLongToast(context, context.getString(R.string.invalid_invitation_code));
                        break;
                    case 22:
                        ToastUtil.showLongToast(context, getString(R.string.account_al));
                        break;
                    case 23:
                        ToastUtil.showLongToast(context, getString(R.string.device_al));
                        break;
                    default:
                        ToastUtil.showLongToast(context, context.getString(R.string.invalid_invitation_code));
                        break;
                }
                return;
            }
            // On success it opens the ADD_CODE_SUCCESS page and always finishes, unlike the other
            // paths, which check canFinishPage.
            ToastUtil.showLongToast(context, context.getString(R.string.toast_sub_success));
            Intent intent = new Intent(context, NewAwardWebActivity.class);
            intent.putExtra(Constant.AWARD_INTENT_URL, Constant.ADD_CODE_SUCCESS);
            startActivity(intent);
            finish();
        }
    }
}
