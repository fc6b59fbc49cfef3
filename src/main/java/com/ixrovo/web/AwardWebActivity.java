/*
 * Hosts one of six award pages, bundled as local HTML assets, in a WebView and feeds each page its
 * server data. The intent extra picks the page type, and that type picks both the asset URL and
 * the data request. When the first page load finishes, loadData asks AwardBusinessLogicLayer for
 * that page's data. Its AwardCallBack then pushes the results into the page by loading javascript:
 * URLs, with JSON escaped for a single-quoted string. Page actions come back through the
 * AwardWebJS2Java callback, and rewardChanged decides whether closing the withdraw or income page
 * returns RESULT_OK to the caller.
 */
package com.ixrovo.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.loading.LoadingView;
import com.valvato.Constant;
import com.valvato.greenbean.award.AwardExchangeBean;
import com.valvato.greenbean.award.AwardProductBean;
import com.valvato.greenbean.award.CheckInInfo;
import com.valvato.greenbean.award.HttpError;
import com.valvato.greenbean.award.UserBalanceRecord;
import com.valvato.greenbean.award.UserFriendAndGainBean;
import com.valvato.greenbean.award.UserGainRecordListBean;
import com.valvato.greenbean.award.UserScoreRecord;
import com.valvato.utils.ApiBusinessLogicLayer.AwardBusinessLogicLayer;
import com.valvato.utils.ApiBusinessLogicLayer.AwardCallBack;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixrovo.R;
import com.ixrovo.web.utils.AwardWebJS2Java;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class AwardWebActivity extends BaseActivity {

    // Page type codes, passed in the AWARD_INTENT_TYPE extra. The switches in loadInitialUrl and
    // loadData repeat these values as the literals 1 to 6, so a change here must be made there
    // too.
    private static int TYPE_CHECK_IN = 1;
    private static int TYPE_INVITE_CODE = 2;
    private static int TYPE_INVITE_FRIENDS = 3;
    private static int TYPE_INCOME = 4;
    private static int TYPE_WITHDRAW = 5;
    private static int TYPE_EXCHANGE = 6;
    // Request code used when this activity opens itself as the withdraw page; onActivityResult
    // matches it to reload data after a withdrawal.
    public static int REQUEST_WITHDRAW = 711;
    // Prefix that isAwardPageUrl requires before a link may load inside the WebView.
    private static final String PAGE_BASE_URL = "file:///android_asset/awardhtml/";


    @BindView(R.id.award_web)
    WebView webView;

    private AwardBusinessLogicLayer businessLayer;
    private AwardCallBack callBack;
    private AwardWebJS2Java jsBridge;
    private Unbinder unbinder;
    private Activity activity;
    private Context context;
    private LoadingView loadingView;

    // Set once in loadInitialUrl and read by loadData, the JS callbacks and onKeyDown to decide
    // what each action means on this page.
    private int pageType;
    private String pageUrl;
    // Guards loadData so it runs only on the first onPageFinished; later in-page navigations do
    // not fetch again.
    private boolean pageLoaded;
    private boolean rewardChanged;//余额变更 关闭的时候回调 true

    //签到成员变量
    private int checkedInState;//0未签到 1已签到
    private int checkInDays;//连续签到天数
    private int todayCoins;
    // Kept from the check-in info response so queryCheckinActSuccess can rebuild the coin row
    // without another request.
    private List<Integer> coinScores;
    // Filled by the recent-gain response; each list is sent to fillRecordList with a type flag, 0
    // for scores and 1 for balance.
    private List<UserScoreRecord>scoreRecords;
    private List<UserBalanceRecord>balanceRecords;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initWebView();
    }

    // A RESULT_OK from a child withdraw page means the balance moved, so this page marks
    // rewardChanged and fetches again; the flag then carries on to this page's own caller.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_WITHDRAW){
            if (resultCode==RESULT_OK){
                rewardChanged = true;
                loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history before detaching and destroying the view; the
            // view is removed from its parent first so destroy runs on a detached WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Unbinds ButterKnife after the WebView is gone, because the block above still uses the
        // bound field.
        unbinder.unbind();
        super.onDestroy();
    }

    /*************************init view*****************************/
    private void initView(){
        setContentView(R.layout.award_web_activity);
        unbinder = ButterKnife.bind(this);
        context = this;
        activity =this;
        loadingView = new LoadingView(context);
        // The callback must exist before setCallBack, and loadInitialUrl needs the WebView that
        // ButterKnife has just bound.
        initCallBack();
        businessLayer = new AwardBusinessLogicLayer(context);
        businessLayer.setCallBack(callBack);
        loadInitialUrl();
    }

    // Covers the WebView with a full-size LoadingView while a request runs.
    private void showLoadingView(){
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty click listener makes the overlay clickable, so taps land on it and not on the
        // page below.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Removing before adding keeps repeated calls from hitting addView's error for a view that
        // already has a parent.
        webView.removeView(loadingView);
        webView.addView(loadingView,params);
    }

    // Each success and error callback calls this, so the overlay goes away whatever the request
    // outcome.
    private void hideLoadingView(){
        if (loadingView!=null&&webView!=null){
            webView.removeView(loadingView);
        }
    }

    private void initCallBack() {
        callBack = new AwardCallBack() {
            @Override
            public void queryUserFriendsSuccess(UserFriendAndGainBean friendFriendAndGainBean) {
                super.queryUserFriendsSuccess(friendFriendAndGainBean);
                //1.请求接口拿好友列表信息完毕
                String friendst = JSON.toJSONString(friendFriendAndGainBean.getFriendList(), true);
                // Escapes the JSON so it fits in a single-quoted JS string: backslashes first, so
                // later escapes are not doubled, then quotes and line breaks; % becomes %25 so it
                // survives the decoding applied to javascript: URLs. Example: it's 5% turns into
                // it\'s 5%25.
                friendst = friendst.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                        .replace("\r", "\\r").replace("\n", "\\n").replace("%", "%25");
                // The escaped JSON is passed to the page's fillFriendList as one string argument.
                String st = "javascript:fillFriendList('" + friendst + "')";
                webView.loadUrl(st);
                hideLoadingView();
            }

            @Override
            public void queryUserRecentGainSuccess(UserGainRecordListBean userFriendAndGainBean) {
                super.queryUserRecentGainSuccess(userFriendAndGainBean);
                // Stores both record lists on the activity before rendering them.
                scoreRecords = userFriendAndGainBean.getScoreRecord();
                balanceRecords = userFriendAndGainBean.getBalanceRecord();

                if (userFriendAndGainBean.getUserAssetDto()!=null){
                    // The header gets reward and score as two quoted strings, and only when the
                    // asset object is present.
                    String header =  "javascript:fillHeader('" +userFriendAndGainBean.getUserAssetDto().getReward()+"','"+userFriendAndGainBean.getUserAssetDto().getScore() +"')";
                    webView.loadUrl(header);
                }
                //2.收益页面积分记录列表
               String score = JSON.toJSONString(scoreRecords, true);
               score = score.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                       .replace("\r", "\\r").replace("\n", "\\n").replace("%", "%25");
               String st = "javascript:fillRecordList('"+score+"','0')";
               webView.loadUrl(st);
               //3.请求收益页面余额收益列表
                 String balance = JSON.toJSONString(balanceRecords);
                 // Same escaping as for the score list, then sent with flag 1 so the page puts it
                 // in the balance list.
                 balance = balance.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                         .replace("\r", "\\r").replace("\n", "\\n").replace("%", "%25");
                 String st1 = "javascript:fillRecordList('"+balance+"','1')";
                 webView.loadUrl(st1);
                 hideLoadingView();
            }

            @Override
            public void queryCheckinInfoSuccess(CheckInInfo checkInInfo) {
                super.queryCheckinInfoSuccess(checkInInfo);
                //1.填充签到页面UI
                checkInDays = checkInInfo.getDurationDay();
                checkedInState = checkInInfo.getIsCheckIn();
                if (checkInInfo.getScore()!=null&&checkInInfo.getScore().size()>0){
                    String coins = "";
                    coinScores = new ArrayList<>();
                    coinScores=checkInInfo.getScore();
                    // Joins the scores with commas. Example: scores 5, 10, 15 give 5,10,15, and
                    // the substring below drops the trailing comma.
                    for (Integer code:checkInInfo.getScore()){
                        coins = coins + code.intValue()+",";
                    }
                    // Today's reward is the score at the streak index. Example: with a 2-day
                    // streak it is the third score, and a full streak of 7 wraps back to the first
                    // score.
                    if (checkInDays==7){
                        todayCoins = checkInInfo.getScore().get(0);
                    }else {
                        todayCoins = checkInInfo.getScore().get(checkInDays);
                    }
                    // fillCoins gets the comma list, then checkInState gets state, streak days and
                    // today's coins as bare numbers.
                    String js1 = "javascript:fillCoins('"+coins.substring(0,coins.length()-1)+"')";
                    webView.loadUrl(js1);
                    webView.loadUrl("javascript:checkInState("+ checkedInState+","+checkInDays+","+todayCoins+")");
                }
                hideLoadingView();
            }

            @Override
            public void beInvitedSuccess() {
                super.beInvitedSuccess();
                ToastUtil.showToast(getApplicationContext(),"सफलतापूर्वक");
                // A successful invite code returns RESULT_OK and closes the page.
                setResult(Activity.RESULT_OK);
                finish();
                hideLoadingView();
            }

            @Override
            public void queryCheckinActSuccess() {
                super.queryCheckinActSuccess();
                // Updates the local state after a successful check-in instead of querying the
                // server again.
                checkedInState = 1;
                checkInDays = checkInDays+1;
                // Wraps the streak after adding one. Example: 6 becomes 7 and is reset to 0; 7
                // becomes 8 and is reset to 1; 3 becomes 4 and stays.
                if (checkInDays==8){
                    checkInDays=1;
                }else if (checkInDays==7){
                    checkInDays=0;
                }
                String coins = "";
                for (Integer code:coinScores){
                    coins = coins + code.intValue()+",";
                }
                // Uses coinScores saved by queryCheckinInfoSuccess, so a check-in callback relies
                // on the info response having arrived first.
                todayCoins = coinScores.get(checkInDays);
                String js1 = "javascript:fillCoins('"+coins.substring(0,coins.length()-1)+"')";
                webView.loadUrl(js1);
                webView.loadUrl("javascript:checkInState(1,"+checkInDays+","+todayCoins+")");
                // Tells the caller the check-in changed something, even if the user closes the
                // page with back.
                setResult(Activity.RESULT_OK);
                ToastUtil.showToast(getApplicationContext(),"सफलतापूर्ण चेक इन ");
                hideLoadingView();

            }

            @Override
            public void queryProductListSuccess(List<AwardProductBean> list) {
                super.queryProductListSuccess(list);
                // Product list JSON is escaped the same way and handed to fillCardsData.
                String lis = JSON.toJSONString(list);
                lis = lis.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                        .replace("\r", "\\r").replace("\n", "\\n").replace("%", "%25");
                String js = "javascript:fillCardsData('" + lis + "')";
                webView.loadUrl(js);
                hideLoadingView();
            }

            @Override
            public void queryExchangeSuccess(List<AwardExchangeBean> list) {
                super.queryExchangeSuccess(list);
                // Exchange records are pretty-printed, escaped, and handed to fillExchangeData.
                String lis = JSON.toJSONString(list, true);
                lis = lis.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                        .replace("\r", "\\r").replace("\n", "\\n").replace("%", "%25");
                String js = "javascript:fillExchangeData('" + lis + "')";
                webView.loadUrl(js);
                hideLoadingView();
            }



            @Override
            public void queryBuyProductSuccess() {
                super.queryBuyProductSuccess();
                // A purchase only marks the balance as changed; the result is applied when the
                // page closes.
                rewardChanged = true;
                ToastUtil.showToast(context,"सफलतापूर्वक एक्सचेंज");
                hideLoadingView();
            }

            @Override
            public void didreciveError(HttpError e) {
                super.didreciveError(e);
                hideLoadingView();
                // Shows a toast chosen by the API name in the error, and hides the overlay first
                // so every failure unblocks the page.
                if (TextUtils.equals(e.getApiName(),"API_BEINVITE")){
                    // The invite API has its own message for error codes 21 and 22; any other code
                    // gets the generic network message.
                    if (e.getErrorCode()==21||e.getErrorCode()==22){
                        ToastUtil.showToast(getApplicationContext(),"कोड में  त्रुटि है ,पुन: प्रयास करें ");
                    }else {
                        ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करेंं");
                    }
                }else if (TextUtils.equals(e.getApiName(),"API_CHECKININFO")){
                    ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करें");
                }else if (TextUtils.equals(e.getApiName(),"API_DO_CHECKIN")){
                    ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करें");
                }else if (TextUtils.equals(e.getApiName(),"API_FRIENDLIST")){
                    ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करें");
                }else if (TextUtils.equals(e.getApiName(),"API_RECENTGAIN")){
                    ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करेंं");
                }else if (TextUtils.equals(e.getApiName(),"API_PRODUCTLIST")){
                    ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करें");
                }else if (TextUtils.equals(e.getApiName(),"API_EXCHANGELIST")){
                    ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करें");
                }else if (TextUtils.equals(e.getApiName(),"API_BUYPRODUCT")){
                    // The buy API has separate messages for codes 61 and 62, with the generic
                    // message for the rest.
                    if (e.getErrorCode()==61){
                        ToastUtil.showToast(getApplicationContext(),"बैलेंस नहीं है ");
                    }else if (e.getErrorCode()==62){
                        ToastUtil.showToast(getApplicationContext(),"अस्थायी कमी");
                    }else {
                        ToastUtil.showToast(getApplicationContext(),"नेटवर्क त्रुटी , कृपया फिर से प्रयास करें");
                    }
                }

            }
        };
    }

    // Connects the page's JS actions to native work; must run after jsBridge is created and before
    // it is added to the WebView.
    private void initJsCallback() {
        jsBridge.setCallback(new AwardWebJS2Java.JSCallback() {
            @Override
            public void checkInCallBack() {
                // A check-in action is acted on only on the check-in page.
                if (pageType == TYPE_CHECK_IN) {
                    // Showing the overlay and starting the request are posted to the UI thread,
                    // because view methods must run there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView();
                            businessLayer.awardDoCheckin(SharedPrefUtil.getString(context, Constant.USER_UID, ""));
                        }
                    });
                }
            }

            @Override
            public void fillInviteCode(String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView();
                        businessLayer.awardBeInvited(SharedPrefUtil.getString(context, Constant.USER_UID, ""), code);
                    }
                });
            }

            @Override
            public void gotoWithDraw() {
                // Opens a new instance of this activity as the withdraw page for a result, so
                // onActivityResult can react when it closes.
                Intent intent = new Intent(context,AwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_TYPE,TYPE_WITHDRAW);
                startActivityForResult(intent,REQUEST_WITHDRAW);
            }

            @Override
            public void gotoExchangeRecord() {
                Intent intent = new Intent(context,AwardWebActivity.class);
                intent.putExtra(Constant.AWARD_INTENT_TYPE,TYPE_EXCHANGE);
                startActivity(intent);
            }

            @Override
            public void shareWithType(int type) {
               // Type 1 to 4 picks the share target in shareByType; other values do nothing.
               shareByType(type);
            }

            @Override
            public void clickToBuyProduct(String productCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView();
                        businessLayer.queryBuyProduct(SharedPrefUtil.getString(context,Constant.USER_UID,""),productCode);
                    }
                });
            }

            @Override
            public void backButtonClicked() {
                // On the withdraw and income pages the result depends on rewardChanged; other
                // pages close without setting a result here, except where an earlier callback set
                // one.
                if (pageType==TYPE_WITHDRAW){
                    if (rewardChanged){
                        setResult(Activity.RESULT_OK);
                    }else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                }else if (pageType==TYPE_INCOME){
                    if (rewardChanged){
                        setResult(Activity.RESULT_OK);
                    }else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Sets the same result as backButtonClicked, then lets the default back handling close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageType==TYPE_WITHDRAW){
                if (rewardChanged){
                   setResult(Activity.RESULT_OK);
                }else {
                    setResult(Activity.RESULT_CANCELED);
                }
            }else if(pageType==TYPE_INCOME){
                if (rewardChanged){
                    setResult(Activity.RESULT_OK);
                }else {
                    setResult(Activity.RESULT_CANCELED);
                }
            }
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /*******************init webView ************************/
    private void loadInitialUrl(){
        // A missing extra falls back to the income page.
        pageType = getIntent().getIntExtra(Constant.AWARD_INTENT_TYPE,TYPE_INCOME);

        switch (pageType){
            case 1:
                pageUrl = "file:///android_asset/awardhtml/checkIn.html";
                break;
            case 2:
                pageUrl = "file:///android_asset/awardhtml/inviteCode.html";
                break;
            case 3:
                pageUrl ="file:///android_asset/awardhtml/inviteFriends.html";
                break;
            case 4:
                pageUrl ="file:///android_asset/awardhtml/income.html";
                break;
            case 5:
                pageUrl ="file:///android_asset/awardhtml/withdraw.html";
                break;
            case 6:
                pageUrl ="file:///android_asset/awardhtml/exchange.html";
                break;
            default:
                pageUrl ="file:///android_asset/awardhtml/income.html";
                break;
                
        }
        // The data request is not sent here; onPageFinished starts it once the page exists to
        // receive the JS calls.
        webView.loadUrl(pageUrl);

    }

    // Sends one request per page type, each showing the overlay until its callback hides it.
    private void loadData(){
        switch (pageType){
            case 1:
                showLoadingView();
                businessLayer.awardCheckinInfo(SharedPrefUtil.getString(context,Constant.USER_UID,""));
                break;
            // The invite-code page loads no data; it only sends the entered code through
            // fillInviteCode.
            case 2:
                break;
            case 3:
                showLoadingView();
                businessLayer.queryFriendList(SharedPrefUtil.getString(context,Constant.USER_UID,""));
                break;
            case 4:
                showLoadingView();
                businessLayer.userRecentGain(SharedPrefUtil.getString(context,Constant.USER_UID,""));
                break;
            case 5:
                showLoadingView();
                businessLayer.queryProductList();
                break;
            case 6:
                showLoadingView();
                businessLayer.queryExchangeRecordList(SharedPrefUtil.getString(context,Constant.USER_UID,""));
                break;
            default:
                break;
        }
    }

    // Turns on JavaScript and the page settings, registers the bridge under the name
    // javascriptInterface, and installs the clients that keep navigation inside the award pages.
    private void initWebView() {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        jsBridge = new AwardWebJS2Java(context);
        initJsCallback();
        // Pages call native code through this name, so it has to match the name the HTML uses.
        webView.addJavascriptInterface(jsBridge, "javascriptInterface");

        webView.setWebViewClient(new WebViewClient() {        //覆盖WebViewClient的shouldOverrideUrlLoading方法：
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Award pages load in this WebView; any other non-null URL goes to an app through
                // ACTION_VIEW, and if none can handle it the error is only logged.
                if (isAwardPageUrl(url)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d("morgan", "shouldOverrideUrlLoading: " + e);
                    }
                }
                // Always returning true stops the WebView navigating by itself, so only the
                // explicit loadUrl above changes the page.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fetches data only after the first finished load, so the fill functions in the
                // page exist.
                if (! pageLoaded){
                    pageLoaded = true;
                    loadData();
                }
                // The invite-friends page gets the user's own code on every finished load, passed
                // in double quotes.
                if (pageType == TYPE_INVITE_FRIENDS) {
                    String inviteCode = SharedPrefUtil.getString(context,Constant.USER_INVITECODE,"");
                    webView.loadUrl("javascript:fillSelfInviteCode(\"" +inviteCode+ "\")");
                }
            }
        });
        // The alert and prompt overrides just call the defaults; console messages are also written
        // to the debug log.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("morgan", "onConsoleMessage: " + cm);
                return super.onConsoleMessage(cm);
            }
        });
    }

    // Accepts a URL only if it starts with the asset base, has a parsed path, the path has no ..,
    // and the URL has no percent-encoded dot in either case.
    private static boolean isAwardPageUrl(String url) {
        if (url == null || !url.startsWith(PAGE_BASE_URL)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        // Checks the raw URL for %2e and %2E as well, so an encoded dot is caught even when the
        // path check does not see it.
        return path != null && !path.contains("..") && !url.contains("%2e") && !url.contains("%2E");
    }

    /****************share *************************/
    private void shareByType(int type){
        // The share link joins fixed constants, the current language, the user id and the invite
        // code with slashes; missing prefs give empty segments.
        String url =  Constant.SHARE_INVITE_CODE+"share/userMotivation/"
                + Constant.APP_NAME+"/"+ LangUtils.getLang(context)+"/"+ Constant.APP_VER+"/"+ Constant.PUB_CHANEL+"/"+ SharedPrefUtil.getString(context, Constant.USER_UID, "") +"/"+SharedPrefUtil.getString(context,Constant.USER_INVITECODE,"");
         // Type 1 shares the link with ShareDialog, type 2 sends text with the link to one set
         // package, type 3 opens an SMS draft, and type 4 opens the system chooser.
         if (type==1){
             ShareLinkContent content = new ShareLinkContent.Builder()
                     .setContentUrl(Uri.parse(url))
                     .build();
             new ShareDialog(activity).show(content);
         }else if (type==2){
             Intent sendIntent = new Intent();
             // Setting a package makes ACTION_SEND target only that app instead of showing a
             // chooser.
             sendIntent.setPackage("com.whatsapp");
             sendIntent.setAction(Intent.ACTION_SEND);
             sendIntent.putExtra(Intent.EXTRA_TEXT, "हेलो, मुझे फीडपैसा ऐप में 25 रु प्राप्त हुए हैं, फीडपैसा  इनस्टॉल करके, मेरा रेफरल कोड जोडें और तुरंत पाएं 50 रु  \n"+url);
             sendIntent.setType("text/plain");
             context.startActivity(sendIntent);
         }else if (type==3){
             // The smsto: URI with an sms_body extra opens a message draft with the text filled in
             // and no recipient.
             Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
             intent.putExtra("sms_body", "हेलो, मुझे फीडपैसा ऐप में 25 रु प्राप्त हुए हैं, फीडपैसा  इनस्टॉल करके, मेरा रेफरल कोड जोडें और तुरंत पाएं 50 रु  \n"+url);
             context.startActivity(intent);
         }else if (type==4){
             Intent share = new Intent();
             share.setAction(Intent.ACTION_SEND);
             share.putExtra(Intent.EXTRA_TEXT, "हेलो, मुझे फीडपैसा ऐप में 25 रु प्राप्त हुए हैं, फीडपैसा  इनस्टॉल करके, मेरा रेफरल कोड जोडें और तुरंत पाएं 50 रु  \n"+url);
             share.setType("text/plain");
             // createChooser with an empty title lets the user pick any app that accepts plain
             // text.
             startActivity(Intent.createChooser(share, ""));
         }
    }

}
