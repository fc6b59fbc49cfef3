/*
 * Shows one article opened from a push notification. The article id comes from the launching
 * intent. The page is rendered at once from content passed in the intent, or else the detail is
 * fetched from the server, turned into a full HTML page and loaded into a WebView. Once the page
 * passes 95 percent progress, related and "hot" recommendation lists are requested, and the
 * recommendations page further each time the scroll view reaches its bottom. Around the article
 * the code manages a like button backed by local database rows, a follow toggle for the publisher,
 * Facebook and WhatsApp sharing that first fetches a share link, a report entry, and MobclickAgent
 * analytics events keyed by push source.
 */
package com.ixrovo.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.report.ReportActivity;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.KeepAliveReporter;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.AdMobBeanItem;
import com.valvato.greenbean.HolgaDetail;
import com.valvato.greenbean.HolgaItem;
import com.valvato.greenbean.HolgaItemDao;
import com.valvato.greenbean.HolgaItemRelated;
import com.valvato.greenbean.HolgaResultDetail;
import com.valvato.greenbean.HolgaResultRelated;
import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.greenbean.SubChanelBean;
import com.valvato.greenbean.SubChanelBeanDao;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.Share;
import com.valvato.nomalbean.Subfollow;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.solvivo.admob.mkitmoblib.DetailMobView;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.wemedia.WeMediaDetailActivity;
import com.ixrovo.web.RecommendAdapter;
import com.ixrovo.web.RelatedAdapter;
import com.ixrovo.web.WebActivity;
import com.ixrovo.web.WebActivityOut;
import com.ixrovo.web.interfaces.Interface2web;
import com.ixrovo.web.utils.AssetReader;
import com.ixrovo.web.utils.DateFormats;
import com.ixrovo.web.utils.HtmlImageFixer;
import com.ixrovo.web.utils.TimeUtils;
import com.ixrovo.web.weight.ScrollView4Web;
import com.ixrovo.widget.LikeAnimator;
import com.qualerix.free.facebookadmoblib.facebookads.FacebookDetailNativeAdsView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Every server request goes through RetrofitManager with lifecycleSubject and is paired with an
 * inner subscriber class. That subscriber writes its results back into this activity's fields, so
 * those fields are the shared state between network callbacks, rendering and click handlers.
 */
public class PushActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.report)
    TextView report;
    @BindView(R.id.ad_view)
    DetailMobView detailMobView;
    @BindView(R.id.recyclerView_related)
    RecyclerView rv_related;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView rv_recommend;
    @BindView(R.id.rl_related_header)
    RelativeLayout rl_related;
    @BindView(R.id.rl_recommend_header)
    RelativeLayout rl_recommend;

    private RelatedAdapter relatedAdapter;
    private RecommendAdapter recommendAdapter;
    private Context context;
    private RelatedLinearLayoutManager recommendLayoutManager;
    private String subscribeJson;
    private String wemediaName;
    private String wemediaHeadImage;
    private String wemediaDescribe;
    private String wemediaId;
    private String subscribeFlag;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.subView)
    RelativeLayout subView;

    @BindView(R.id.subHeader)
    ImageView subHeader;
    @BindView(R.id.follow)
    TextView follow;
    @BindView(R.id.following)
    TextView following;
    @BindView(R.id.subName)
    TextView subName;
    @BindView(R.id.subTime)
    TextView subTime;

    @BindView(R.id.iv_like)
    ImageView img_like;

    @BindView(R.id.tv_like_count)
    TextView tv_like_count;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.whatsapp)
    ImageView wpShare;
    @BindView(R.id.facebook)
    ImageView fbShare;

    @BindView(R.id.lay_like)
    FrameLayout layLike;

    /**
     * Counts the progress callbacks above 95 percent. Only the first one, when this is still 0,
     * calls loadRelatedLists, so the lists are requested once per activity.
     */
    private int loadCount = 0;
    /**
     * Set once a hot-list response reports residual 0. After that the scroll listener stops
     * requesting more pages.
     */
    private boolean allLoaded;
    /**
     * Guards against overlapping hot-list requests. loadHotList sets it before each request, and
     * MoreRelatedSubscriber clears it on success or error.
     */
    private boolean loadingMore;
    /**
     * Backing list handed to relatedAdapter. handleRelated appends server items to it and
     * refreshes the adapter.
     */
    private List<Object> relatedItems;

    private LikeAnimator likeAnimView;
    private HolgaItem holgaItem;
    private HolgaItemDao holgaItemDao;

    /**
     * LikeState rows whose uuid matches the article. Null or empty means not yet liked.
     * likeArticle adds to this list, so a second tap is answered with the already-liked toast.
     */
    private List<LikeState> likeStates;

    private SubChanelBeanDao subChanelDao;

    private LikeStateDao likeStateDao;
    private boolean subscribed = false;
    /**
     * Cleared while a follow or unfollow request is in flight and set again by FollowSubscriber,
     * so repeated taps send only one request at a time.
     */
    private boolean followEnabled = true;
    private Dialog loadingDialog;
    private ShareDialog fbShareDialog;
    @BindView(R.id.facebookdnative_ad)
    FacebookDetailNativeAdsView facebookDerailNativeAdsView;
    private List<AdMobBeanItem> adMobItemsA;
    private List<AdMobBeanItem> adMobItemsB;
    private Long itemId;
    private String cssFile;
    private String headHtml;
    private String fullHtml;
    private String styleLink;
    /**
     * Chain depth read from the "tasknum" extra, default 1. Related articles open with taskNum +
     * 1, and any value above 1 switches readType to "readrel" for the detail request.
     */
    private int taskNum;
    private String content;
    private String importImage;
    private List<String> imageWidths;
    private List<String> imageHeights;
    private List<String> imageList;
    private String sourceUrl;
    private String imageJson;
    private String title;
    private String publishTime;
    private String domain;
    private String uuid;
    private String newsStid;
    @BindView(R.id.scrollView)
    ScrollView4Web scrollView;
    /**
     * Read type sent with the detail request. It stays "readpush" for an article opened directly
     * from a push.
     */
    private String readType = "readpush";
    private String formattedTime;
    private List<HolgaItemRelated> recommendItems;
    /**
     * Article type from the "atype" extra, defaulting to "0". It is forwarded to every list,
     * detail, like, share and report call.
     */
    private String atype;
    /**
     * Like count kept as text. likeArticle parses it with Integer.valueOf, so it must hold a plain
     * integer; DetailSubscriber replaces it with the server's likeCount.
     */
    private String likeCount = "0";
    private boolean noPic = false;
    private String sid;
    private String cid;
    private int sourceTaskId;
    /**
     * "1" when the activity was started with from=insidepush, otherwise "0". It chooses the
     * analytics key in logPushEvent and is sent with the detail request.
     */
    private String pushSource = "0";


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ButterKnife.bind(this);

        // Records "2" under the "mainpage" preference key as soon as the activity starts.
        SharedPrefUtil.saveString(PushActivity.this.getApplicationContext(), "mainpage", "2");

        KeepAliveReporter.reportEvent(getApplicationContext(), "iup", "user_open");

        context = this;
        adMobItemsA = new ArrayList<>();
        adMobItemsB = new ArrayList<>();
        relatedItems = new ArrayList<>();

        // The same dialog instance is shown by both share click listeners and dismissed by their
        // subscribers on success or error.
        loadingDialog = DialogUtils.createLoadingDialog(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logPushEvent("onBackClick");
                finishToHome();
            }
        });

        // The WebView settings, JS bridge and clients must be in place before renderArticleHtml
        // calls loadDataWithBaseURL, which can happen later in this same method through
        // readIntentExtras.
        setupWebView();
        uuid = getIntent().getStringExtra("extra_uuid");

        Log.i("uuid", "uuid: " + uuid);

        // Only the exact string "insidepush" marks an in-app push. A missing extra leaves
        // pushSource at "0".
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("insidepush")) {
            pushSource = "1";
        }

        // Logged after pushSource is decided, so the event is filed under the right key.
        logPushEvent("onCreate");

        // finish() only marks the activity as finishing. The steps below still run for this call
        // even when uuid is empty.
        if (TextUtils.isEmpty(uuid)) {
            finishToHome();
        }

        initViews();

        // readIntentExtras either renders the content from the intent or starts the detail
        // request. loadLikeState then paints the like button with the current likeCount, and
        // DetailSubscriber calls it again once the real count arrives.
        readIntentExtras();
        loadLikeState();
    }

    private void initViews() {
        // The report screen receives the current article's identifiers. They are read when the
        // button is tapped, so values filled in later by DetailSubscriber are the ones sent.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toReport = new Intent(PushActivity.this, ReportActivity.class);
                toReport.putExtra("fromch", false);
                toReport.putExtra("tid", uuid);
                toReport.putExtra("atype", atype);
                toReport.putExtra("sourceId", sourceId);
                toReport.putExtra("cid", cid);
                toReport.putExtra("stid", newsStid);
                toReport.putExtra("from", "article");
                startActivity(toReport);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int i, int i1, int i2, int i3) {
                // The bottom is reached when scrollY (i1) equals the child's height minus the
                // viewport height. For example, content 3000 px tall in a 1200 px viewport
                // triggers at exactly 1800.
                if (i1 == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {

                    // Paging starts only if no request is pending, the server has not reported the
                    // end, and the first hot page has already produced items.
                    if (!allLoaded && !loadingMore && recommendItems != null && recommendItems.size() > 0) {
                        loadingMore = true;
                        // A placeholder item with atype "load" is appended as the loading row.
                        // MoreRelatedSubscriber removes the last element when the response or an
                        // error arrives, so this placeholder must stay last.
                        HolgaItemRelated holgaItemRelated = new HolgaItemRelated();
                        holgaItemRelated.setAtype("load");
                        recommendItems.add(holgaItemRelated);
                        // The insert notification is posted to the RecyclerView's message queue,
                        // so the adapter is told after the current scroll callback returns.
                        rv_recommend.post(new Runnable() {
                            @Override
                            public void run() {
                                recommendAdapter.notifyItemInserted(recommendItems.size() - 1);
                            }
                        });
                        //loading
                        loadHotList("morehot");
                    }
                }
            }
        });

        // The animator is created once and reused for every "+1" shown by likeArticle.
        if (likeAnimView == null) {
            likeAnimView = new LikeAnimator(this);
        }

        fbShare.setOnClickListener(new FacebookShareClickListener());

        // The WhatsApp button is made visible and wired only when that app is installed. Otherwise
        // it keeps the visibility set by the layout.
        if (CheckUtils.isAppInstalled(this, "com.whatsapp")) {
            wpShare.setVisibility(View.VISIBLE);
            wpShare.setOnClickListener(new WhatsAppShareClickListener());
        }
    }

    private void finishToHome() {
        Log.i("reborn", "reborn1");
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the foreground task. A count of 1 means this activity is
        // alone in its task, so finishing it would leave nothing behind.
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        if (info.numActivities == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a fresh task,
            // replacing the stack this activity leaves.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Log.i("reborn", "reborn2");
        }
        // Runs in both cases, so this screen always closes after the check.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {

        WebSettings settings = webView.getSettings();        //得到设置属性的类
        settings.setJavaScriptEnabled(true);  //android webview与js交互
        settings.setLoadWithOverviewMode(true); //设置webview自适应屏幕
        settings.setAppCacheEnabled(true);//缓存
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);           //支持缩放
        // Page scripts reach the bridge under the name "javascriptInterface". Only WebJsInterface
        // methods annotated with @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new WebJsInterface(this), "javascriptInterface");

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        //为WebView设置WebViewClient与ChromeClient
        webView.setWebViewClient(new SslWebViewClient());
        // SslWebViewClient sends link clicks to another screen, and ProgressChromeClient starts
        // the related-list loading once the page is nearly loaded.
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    public class WebJsInterface {
        private List<String> imageUrls = new ArrayList<>();
        private List<Integer> imageFlags = new ArrayList<>();
        Context context;
        boolean enabled = true;

        public WebJsInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showtoast() {

        }

        @JavascriptInterface
        public void openImage(final String img, String index) {

        }
    }


    /**
     * From the "sourceId" extra, default 0. It is passed to the list, detail, like, share and
     * report calls.
     */
    private int sourceId;

    /**
     * 读取intent extras
     */
    private void readIntentExtras() {
        atype = getIntent().getStringExtra("atype");
        sourceId = getIntent().getIntExtra("sourceId", 0);

        if (TextUtils.isEmpty(atype)) {
            atype = "0";
        }
        // Defaults to 1 when the extra is absent, which marks the first article in a chain.
        taskNum = getIntent().getIntExtra("tasknum", 1);

        // Asset name that renderArticleHtml inlines as CSS when noPic is false.
        cssFile = "holga.css";

        content = getIntent().getStringExtra("extra_content");
        newsStid = getIntent().getStringExtra("newsstid");

        if (TextUtils.isEmpty(newsStid)) {
            newsStid = "0";
        }

        // When content comes with the intent, the page renders without a network call. Otherwise
        // loadArticleDetail fetches content and the other fields, and DetailSubscriber renders
        // them.
        if (content != null && content.length() != 0) {
            renderArticleHtml();
        } else {
            loadArticleDetail();
        }

    }

    /**
     * Called once, from ProgressChromeClient, after the article has nearly finished loading. It
     * sets up both lists and fires their first requests.
     */
    private void loadRelatedLists() {
        relatedAdapter = new RelatedAdapter(context, relatedItems);
        rv_related.setLayoutManager(new RelatedLinearLayoutManager(this));
        rv_related.setMinimumHeight(200);
        rv_related.setAdapter(relatedAdapter);
        // Nested scrolling is turned off so the lists move with the outer ScrollView4Web. The
        // outer view's scroll position is what the paging listener watches.
        rv_related.setNestedScrollingEnabled(false);
        relatedAdapter.setListener(createItemClickListener());
        /**
         * 相关列表请求url及参数
         */
        Observable observable = ApiService.getService(PushActivity.this).getHolgadataRelated("rel", uuid, LangUtils.getLang(context), atype, sourceId);
        // Request type "rel" fetches the related list. The response is handled by
        // RelatedSubscriber.
        RetrofitManager.getInstance().load(observable, new RelatedSubscriber(), 804, lifecycleSubject);

        // recommendItems stays null until this line runs, which is why the scroll listener checks
        // for null before paging.
        recommendItems = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(context, recommendItems);
        recommendLayoutManager = new RelatedLinearLayoutManager(this);
        recommendLayoutManager.setAutoMeasureEnabled(true);
        rv_recommend.setLayoutManager(recommendLayoutManager);
        rv_recommend.setMinimumHeight(200);
        rv_recommend.setAdapter(recommendAdapter);
        rv_recommend.setNestedScrollingEnabled(false);
        recommendAdapter.setListener(createItemClickListener());
        // The first hot page uses type "gethot". Later pages triggered by scrolling use "morehot".
        loadHotList("gethot");
    }

    private void loadHotList(String outType) {
        // Set before the request so the scroll listener cannot start a second one while this is
        // pending.
        loadingMore = true;
        Observable observable = ApiService.getService(PushActivity.this).getHolgadataRelated(outType, uuid, LangUtils.getLang(context), atype, sourceId);
        RetrofitManager.getInstance().load(observable, new MoreRelatedSubscriber(), 804, lifecycleSubject);
    }

    private Interface2web createItemClickListener() {
        Interface2web listener = new Interface2web() {
            @Override
            public void onClick(View view, @Nullable HolgaItemRelated item, int position) {

                // Clicks are dispatched on the view id. Related rows pass their item directly,
                // recommendation rows are looked up by position in recommendItems, and any other
                // view opens the app's own Play Store listing through ACTION_VIEW.
                switch (view.getId()) {
                    case R.id.linear_related:
                        openRelatedItem(item);
                        break;
                    case R.id.linear_recommend:
                        openRelatedItem(recommendItems.get(position));
                        break;
                    default:
                        Log.i("xxx", getPackageName() + "xxx");
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        break;

                }

            }
        };
        return listener;
    }

    /**
     * 打开相关列表文章
     *
     * @param relatedItem
     */
    private void openRelatedItem(HolgaItemRelated relatedItem) {
        // Related articles open in WebActivity rather than in this class. Each field of the item
        // becomes an extra, and tasknum grows by one per hop.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_id", relatedItem.getId());
        intent.putExtra("extra_title", relatedItem.getTitle());
        intent.putExtra("extra_url", relatedItem.getUrl());
        intent.putExtra("extra_atime", relatedItem.getAtime());
        intent.putExtra("extra_content", relatedItem.getTcontent());
        intent.putExtra("extra_uuid", relatedItem.getUuid());
        intent.putExtra("extra_domain", relatedItem.getDomain());
        intent.putExtra("extra_topicActCount", relatedItem.getTaCount());
        intent.putExtra("extra_cid", relatedItem.getCid());
        intent.putExtra("extra_image", relatedItem.getImage());
        intent.putExtra("extra_subjson", relatedItem.getSubscribeJson());
        intent.putExtra("extra_sid", relatedItem.getSid());
        intent.putExtra("importImage", relatedItem.getImportImage());
        intent.putExtra("newsstid", relatedItem.getStrategyId());
        intent.putExtra("atype", relatedItem.getAtype());
        intent.putExtra("sourceId", relatedItem.getSourceId());
        intent.putExtra("nopic", noPic);
        intent.putExtra("tasknum", taskNum + 1);
        startActivity(intent);
    }

    /**
     * 文章详情请求
     */
    private void loadArticleDetail() {
        // With taskNum at its default of 1 the request is sent as "readpush". Deeper hops send
        // "readrel".
        if (taskNum > 1) {
            readType = "readrel";
        }
        // The response is handled by DetailSubscriber, which fills the article fields and then
        // calls renderArticleHtml.
        Observable observable = ApiService.getService(PushActivity.this).getHolgaArticle(readType, uuid, 0, LangUtils.getLang(context), atype, newsStid, pushSource, sourceId);
        RetrofitManager.getInstance().load(observable, new DetailSubscriber(), 804, lifecycleSubject);
    }

    /**
     * 渲染详情页面，拼接文章内容，加载样式
     */
    private void renderArticleHtml() {
        // styleLink starts as a link to the bundled stylesheet. It is then wrapped by
        // buildHtmlPlain or buildHtmlWithContext, which add body, container and title markup
        // around it.
        if (noPic) {
            styleLink = "<link rel=\"stylesheet\" href=\"file:///android_asset/holgaNopic.css\" type=\"text/css\">";
        } else {
            styleLink = "<link rel=\"stylesheet\" href=\"file:///android_asset/holga.css\" type=\"text/css\">";
        }
        // The article content goes into this tail, together with a script that sets the body's
        // line height to 1.5.
        String tail = "</header>" + content + "</body><script>document.body.style.lineHeight=1.5</script></html>";

        // Both branches inline the stylesheet text into a style element. The noPic branch reads it
        // through loadNopicCss, the other reads cssFile from the assets. Inserting into an empty
        // buffer at position 0 simply yields the inner buffer's text.
        if (noPic) {
            headHtml = new StringBuffer().
                    insert(0, new StringBuffer("<!DOCTYPE html>")
                            .append("<html>")
                            .append("<head>")
                            .append("<style type='text/css'>" + AssetReader.loadNopicCss(this) + "</style>")
                            .append("<meta charset=\"UTF-8\">")
                            .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">"))
                    .toString();
        } else {
            headHtml = new StringBuffer().
                    insert(0, new StringBuffer("<!DOCTYPE html>")
                            .append("<html>")
                            .append("<head>")
                            .append("<style type='text/css'>" + AssetReader.readAsset(this, cssFile) + "</style>")
                            .append("<meta charset=\"UTF-8\">")
                            .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">"))
                    .toString();
        }

        // A non-empty sid other than "0" marks a publisher article and gets the plain header with
        // the title only. Otherwise the header also shows the domain and publish time.
        if (!sid.equals("") && !sid.equals("0")) {
            styleLink = buildHtmlPlain(styleLink, title, publishTime, sourceUrl, domain);
        } else {
            styleLink = buildHtmlWithContext(context, styleLink, title, publishTime, sourceUrl, domain);
        }
        // The page is assembled in order: headHtml with the inline CSS and meta tags, then the
        // wrapped styleLink with the header markup, then the tail holding the content.
        fullHtml = new StringBuilder(headHtml).
                append(styleLink).append(tail).toString();

        try {
            // importImage is a JSON array of objects with "w", "h" and "url" keys. Widths, heights
            // and gif flags are collected in the same order as the array.
            JSONArray jsimgs = new JSONArray(importImage);
            String urlt;
            imageHeights = new ArrayList<>();
            imageWidths = new ArrayList<>();
            List<Integer> gifFlags = new ArrayList<>();
            for (int i = 0; i < jsimgs.length(); i++) {

                JSONObject jsObject = (JSONObject) jsimgs.get(i);
                imageWidths.add(jsObject.getString("w"));
                imageHeights.add(jsObject.getString("h"));

                urlt = jsObject.getString("url");
                // The last four characters of the url decide the gif flag. For example, "pic.gif"
                // ends in ".gif" and gives 1, while "pic.png" gives 0. A url shorter than four
                // characters throws, which the catch below absorbs.
                if (urlt.substring(urlt.length() - 4, urlt.length()).contains("gif")) {
                    gifFlags.add(1);
                } else {
                    gifFlags.add(0);
                }
            }
            // HtmlImageFixer receives imageList, built by DetailSubscriber, together with the
            // parallel lists. Any exception in this block leaves fullHtml as it was before this
            // step.
            fullHtml = HtmlImageFixer.fixImages(fullHtml, imageList, imageHeights, imageWidths, gifFlags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first argument, the base URL, is the HTML string itself, and sourceUrl is given as
        // the history URL.
        webView.loadDataWithBaseURL("" + fullHtml, "" + fullHtml, "text/html", "utf-8", sourceUrl);
    }

    /**
     * Wraps html in a content div, closes the container and body, then prepends the body opening,
     * container, title and an info line. The domain span appears only for a non-null domain, and
     * the time span only when DateFormats.formatIsoDateTime returns non-null; the text shown comes
     * from TimeUtils.formatTime.
     */
    private static String buildHtmlWithContext(Context context, String html, String title, String publishTime, String sourceUrl, String domain) {
        StringBuffer htmlBuffer = new StringBuffer(html);
        htmlBuffer.insert(0, "<div class=\"content\">");
        htmlBuffer.append("</div></div></body></html>");
        htmlBuffer.insert(0, new StringBuilder("</head><body>")
                .append("<div class=\"container\">").append("<div class=\"title\">")
                .append(encodeText(title)).append("</div><div class=\"info\">")
                .append(domain == null ? "" : "<span  class=\"domain\">" + encodeText(domain) + "</span>")
                .append(DateFormats.formatIsoDateTime(publishTime) == null ? "" : "<span class=\"post_time\" >" + TimeUtils.formatTime(publishTime) + "</span >")
                .append("</div>").toString());
        return htmlBuffer.toString();
    }

    /**
     * Same wrapping as buildHtmlWithContext, but the prepended header holds only the title text,
     * with no domain or time.
     */
    private static String buildHtmlPlain(String html, String title, String publishTime, String sourceUrl, String domain) {
        StringBuffer htmlBuffer = new StringBuffer(html);
        htmlBuffer.insert(0, "<div class=\"content\">");
        htmlBuffer.append("</div></div></body></html>");
        htmlBuffer.insert(0, "</head><body>"
                + "<div class=\"container\">" + "<div class=\"title\">" + encodeText(title));
        return htmlBuffer.toString();
    }

    private static String encodeText(String text) {
        // htmlEncode escapes markup characters such as < and &, so the text is displayed literally
        // rather than parsed as tags. A null input stays null, which string appending turns into
        // the text "null".
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back icon, and returning true consumes it. Other
        // keys fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    logPushEvent("onBackClick");
                    finishToHome();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindSubscribeInfo() {
        try {
            // subscribeJson comes from the detail response. getString throws JSONException for a
            // missing key, and the catch at the end then skips every later step, leaving the
            // subscribe panel hidden.
            JSONObject subscribeObject = new JSONObject(subscribeJson);
            wemediaName = subscribeObject.getString("name");
            wemediaHeadImage = subscribeObject.getString("headimage");
            wemediaDescribe = subscribeObject.getString("describe");
            wemediaId = subscribeObject.getString("id");
            subscribeFlag = subscribeObject.getString("isSubscribe");
            // The publisher panel is shown only for articles with a real sid, the same test
            // renderArticleHtml uses to choose its header.
            if (!sid.equals("") && !sid.equals("0")) {
                subView.setVisibility(View.VISIBLE);

                String imageUrl = subscribeObject.getString("headimage");
                // The head image's file extension is replaced with ".webp". For example, "a/b.jpg"
                // becomes "a/b.webp".
                imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf(".")) + ".webp";
                MkitImageLoader.loadImage(PushActivity.this, imageUrl, subHeader);
                subHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WeMediaDetailActivity.class);
                        intent.putExtra("topic", wemediaName);
                        intent.putExtra("head", wemediaHeadImage);
                        intent.putExtra("describe", wemediaDescribe);
                        intent.putExtra("tid", wemediaId);
                        intent.putExtra("isSubscribe", subscribeFlag);
                        context.startActivity(intent);
                    }
                });

                subName.setText(subscribeObject.getString("name"));
                subTime.setText(formattedTime);
                // The server flag "1" marks the article as subscribed. The local query below can
                // still turn this to true when a SubChanelBean row for this id exists.
                subscribed = subscribeObject.getString("isSubscribe").equals("1") ? true : false;

                subChanelDao = DBhelper.getDaoSession(this.getApplication()).getSubChanelBeanDao();
                List<SubChanelBean> mList = subChanelDao.queryBuilder().where(SubChanelBeanDao.Properties.Subbid.eq(subscribeObject.getString("id")), new WhereCondition[0]).list();
                if (mList.size() > 0) {
                    subscribed = true;
                }

                // follow and following share one spot on screen. updateFollowButtons makes exactly
                // one of them visible and clickable.
                updateFollowButtons(subscribed);

                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFollow(true);
                    }
                });
                following.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFollow(false);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PushActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Constant.wemediastate is a global value. 1 or 0 forces the buttons to that state; any
        // other value leaves them as they are.
        if (Constant.wemediastate == 1) {
            updateFollowButtons(true);
        } else if (Constant.wemediastate == 0) {
            updateFollowButtons(false);
        }

        MobclickAgent.onPageStart("PushActivity");
        MobclickAgent.onResume(this);
    }

    private boolean isFollowAction;

    private void requestFollow(boolean follow) {
        // Only one follow request at a time. isFollowAction records the requested direction so
        // handleFollow can apply it when the response arrives.
        if (!followEnabled) {
            return;
        }
        followEnabled = false;
        isFollowAction = follow;
        String subAction = follow ? "sub" : "unsub";

        Observable observable = ApiService.getService(PushActivity.this).getFollow(subAction, wemediaId, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(observable, new FollowSubscriber(), 804, lifecycleSubject);
    }

    private void updateFollowButtons(boolean subscribed) {
        // INVISIBLE rather than GONE keeps the hidden button's layout space, so the two swap in
        // place.
        if (subscribed) {
            following.setVisibility(View.VISIBLE);
            following.setClickable(true);
            follow.setVisibility(View.INVISIBLE);
            follow.setClickable(false);
        } else {
            follow.setVisibility(View.VISIBLE);
            follow.setClickable(true);
            following.setVisibility(View.INVISIBLE);
            following.setClickable(false);
        }
    }

    private void loadLikeState() {

        // When the item row is missing, a fresh HolgaItem with isLike false is used instead.
        // likeArticle saves that object once the user likes the article.
        holgaItemDao = DBhelper.getDaoSession(this.getApplicationContext()).getHolgaItemDao();
        holgaItem = holgaItemDao.load(itemId);
        if (holgaItem == null) {
            holgaItem = new HolgaItem();
            holgaItem.setIsLike(false);
        }

        likeStateDao = DBhelper.getDaoSession(this.getApplicationContext()).getLikeStateDao();
        QueryBuilder<LikeState> queryBuilder = likeStateDao.queryBuilder();
        if (queryBuilder != null) {
            try {
                // Like state is keyed by the article uuid. If the query throws, the method returns
                // before the click listener is attached.
                likeStates = queryBuilder.where(LikeStateDao.Properties.Uuid.eq(uuid), new WhereCondition[0]).list();
            } catch (Exception e) {
                return;
            }

            if (likeStates == null || likeStates.size() == 0) {
                img_like.setImageResource(R.mipmap.like);
                // Not-liked state: the count follows seven leading spaces and is drawn in gray on
                // the grey rounded background.
                String countNumStr = "       " + likeCount;
                tv_like_count.setText(countNumStr);

                tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
                tv_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_grey));
            } else {
                img_like.setImageResource(R.mipmap.like_selected);
                String countNumStr = "       " + likeCount;
                tv_like_count.setText(countNumStr);

                tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                tv_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_red));
            }

            // A new listener replaces the earlier one each time loadLikeState runs.
            layLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeArticle(uuid);
                }
            });
        }
    }

    private void likeArticle(String uuid) {
        // Only the first like does anything. After that, likeStates is non-empty and the
        // already-liked toast is shown instead.
        if (likeStates == null || likeStates.size() == 0) {
            img_like.setImageDrawable(this.getResources().getDrawable(R.mipmap.like_selected));
            holgaItem.setIsLike(true);
            holgaItemDao.save(holgaItem);

            likeAnimView.setText("+1", Color.parseColor("#fd3535"), 20);
            likeAnimView.show(img_like);

            // For example, likeCount "12" becomes 13, and the label shows seven spaces followed by
            // "13". A non-numeric likeCount throws NumberFormatException here.
            int countNum = Integer.valueOf(likeCount);
            countNum++;

            likeCount = "" + countNum;

            String countNumStr = "       " + likeCount;
            tv_like_count.setText(countNumStr);

            tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
            tv_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_red));

            ToastUtil.showCenteredToast(context, getResources().getString(R.string.increase_related));
            LikeState likeState = new LikeState(uuid);
            // The row is saved to the database and added to the in-memory list, so the next tap
            // sees the liked state without querying again.
            likeStateDao.insert(likeState);
            likeStates.add(likeState);
            sendLikeInfo(this.uuid, "1");
        } else {
            ToastUtil.showCenteredToast(context, getResources().getString(R.string.already_liked));
        }
    }

    private void sendLikeInfo(String uuid, String like_status) {
        // newsStid defaults to "0" when the extra is absent, so Integer.valueOf parses it. A
        // non-numeric extra would throw here.
        Observable observable = ApiService.getService(PushActivity.this).getLikeInfo(uuid, atype, like_status, sourceTaskId, LangUtils.getLang(context), sourceId, Integer.valueOf(newsStid));
        RetrofitManager.getInstance().load(observable, new LikeSubscriber(), 804, lifecycleSubject);
    }

    /**
     * 加载相关列表
     */
    private class RelatedSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object object) {
            handleRelated((HolgaResultRelated) object);

        }

        @Override
        public void onResultError(Exception e) {

        }

        public void handleRelated(HolgaResultRelated result) {
            // A page whose toString is "[]" counts as empty and is ignored. Otherwise its items
            // are appended, and image mode is turned on only when showImage is "1".
            if (result != null && !result.page.toString().equals("[]")) {
                relatedItems.addAll(result.page.holgaItemsRlated);
                if (!TextUtils.isEmpty(result.page.showImage) && result.page.showImage.equals("1")) {
                    relatedAdapter.setImageMode(true);
                }
                relatedAdapter.notifyDataSetChanged();
            }
        }

    }

    private class MoreRelatedSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object object) {
            handleMoreRelated((HolgaResultRelated) object);

        }

        @Override
        public void onResultError(Exception e) {
            // Removes the last element, which is the "load" placeholder added by the scroll
            // listener. After a failed first page the list is empty and nothing is removed.
            if (recommendItems.size() > 0) {
                recommendItems.remove(recommendItems.size() - 1);
            }
            loadingMore = false;
        }

        public void handleMoreRelated(HolgaResultRelated result) {
            // Requires both a result and a page, and treats a page printing as "[]" as empty.
            // loadingMore is cleared in every case.
            if (result != null && result.page != null && !TextUtils.equals(result.page.toString(), "[]")) {

                List<HolgaItemRelated> mList = result.page.holgaItemsRlated;

                // A residual of 0 means the server has nothing more, which stops further paging.
                if (result.page.residual == 0) {
                    allLoaded = true;
                }
                // A non-empty list means a page request is ending, so the trailing placeholder is
                // dropped. An empty list means this is the first page, so the recommendation
                // header is revealed.
                if (recommendItems.size() > 0) {
                    recommendItems.remove(recommendItems.size() - 1);
                } else {
                    rl_recommend.setVisibility(View.VISIBLE);
                }

                int oldSize = recommendItems.size();
                recommendItems.addAll(mList);

                // oldSize is taken after the placeholder is removed. For example, 10 items plus
                // the placeholder become 10, and 8 new items notify positions 10 through 17.
                recommendAdapter.notifyItemRangeChanged(oldSize, mList.size());
            }
            loadingMore = false;
        }

    }

    private class FollowSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object object) {
            handleFollow((Subfollow) object);
        }

        @Override
        public void onResultError(Exception e) {
            // On error the user sees a no-network toast and the follow buttons accept taps again.
            ToastUtil.showToast(context, PushActivity.this.getResources().getString(R.string.nonet));
            followEnabled = true;
        }


        public void handleFollow(Subfollow subscribe) {
            // Status "1" means the request succeeded. The buttons then switch to the requested
            // direction, and a local SubChanelBean row is inserted on follow or every row for
            // wemediaId is deleted on unfollow. That row is what bindSubscribeInfo checks later.
            if (subscribe.getStatus().equals("1")) {
                updateFollowButtons(isFollowAction);
                if (isFollowAction) {
                    subscribeFlag = "1";
                    SubChanelBean subChanelBean = new SubChanelBean();
                    subChanelBean.setSubbid(wemediaId);
                    subChanelDao.insertOrReplace(subChanelBean);
                } else {
                    subscribeFlag = "0";
                    subChanelDao.deleteInTx(subChanelDao.queryBuilder().where(SubChanelBeanDao.Properties.Subbid.eq(wemediaId), new WhereCondition[0]).list());
                }

            }
            // The guard is released after every response, whether it succeeded or not.
            followEnabled = true;
        }
    }

    private class LikeSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object object) {
            handleLike((LikeBean) object);
        }

        @Override
        public void onResultError(Exception e) {

        }


        public void handleLike(LikeBean likeBean) {
        }

    }

    /**
     * Callers pass type "1" for Facebook and "2" for WhatsApp, the same codes used in the share
     * requests and fallback links.
     */
    private void sendShareInfo(String uuid, String type, String lang) {
        Observable observable = ApiService.getService(PushActivity.this).getShare(uuid, type, lang, atype, sourceId);
        RetrofitManager.getInstance().load(observable, new ShareResultSubscriber(), 804, lifecycleSubject);
    }

    private class ShareResultSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object object) {
            handleShareResult((String) object);
        }

        @Override
        public void onResultError(Exception e) {

        }


        public void handleShareResult(String result) {
        }

    }

    private class FacebookShareSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object object) {
            handleFacebookShare((Share) object);
        }

        @Override
        protected void onResultError(Exception e) {
            // On error the loading dialog opened by the click listener is closed and a network
            // toast is shown.
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        public void handleFacebookShare(Share share) {
            DialogUtils.dismissDialog(loadingDialog);
            if (share != null) {
                String facebookSource;
                // The server's id is used as the link when present. Otherwise a long URL is built
                // from SHARE_URL_LONG, "1/", uuid, the device id, app name, channel and version,
                // joined by slashes.
                if (TextUtils.isEmpty(share.id)) {
                    facebookSource = Constant.SHARE_URL_LONG + "1/" + uuid
                            + "/" + Constant.DID
                            + "/" + Constant.APP_NAME
                            + "/" + Constant.PUB_CHANEL
                            + "/" + Constant.APP_VER;
                } else {
                    facebookSource = share.id;
                }
                // The dialog is shown, and the share reported to the server, only when ShareDialog
                // can show link content. The report is sent when the dialog opens, not when a post
                // completes.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(facebookSource))
                            .setContentTitle(title)
                            .build();
                    fbShareDialog = new ShareDialog(PushActivity.this);
                    fbShareDialog.show(shareLinkContent);
                    sendShareInfo(uuid, "1", LangUtils.getLang(context));
                }

            }
        }
    }

    private class FacebookShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The loading dialog stays up until FacebookShareSubscriber dismisses it on either a
            // response or an error.
            DialogUtils.showDialog(loadingDialog);
            Observable observable = ApiService.getShareService(context).share(
                    Constant.APP_NAME,
                    Constant.PUB_CHANEL,
                    Constant.APP_VER,
                    Constant.DID,
                    "1",
                    uuid);
            RetrofitManager.getInstance().load(observable, new FacebookShareSubscriber(), 804, lifecycleSubject);

        }
    }

    private class WhatsAppShareSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object object) {
            handleShare((Share) object);
        }

        @Override
        protected void onResultError(Exception e) {
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        public void handleShare(Share share) {
            DialogUtils.dismissDialog(loadingDialog);
            if (share != null) {
                String shareSource;
                if (TextUtils.isEmpty(share.id)) {
                    // Same fallback link format as the Facebook path, with "2/" marking the
                    // WhatsApp channel.
                    shareSource = Constant.SHARE_URL_LONG + "2/" + uuid
                            + "/" + Constant.DID
                            + "/" + Constant.APP_NAME
                            + "/" + Constant.PUB_CHANEL
                            + "/" + Constant.APP_VER;
                } else {
                    shareSource = share.id;
                }

                // An explicit ACTION_SEND to the WhatsApp package with plain text: the title, a
                // newline, then the link.
                Intent intent = new Intent();
                intent.setPackage("com.whatsapp");
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + shareSource);
                intent.setType("text/plain");
                startActivity(intent);
                sendShareInfo(uuid, "2", LangUtils.getLang(

                        context));
            }
        }
    }

    private class WhatsAppShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The loading dialog stays up until WhatsAppShareSubscriber dismisses it.
            DialogUtils.showDialog(loadingDialog);

            Observable observable = ApiService.getShareService(context).share(
                    Constant.APP_NAME,
                    Constant.PUB_CHANEL,
                    Constant.APP_VER,
                    Constant.DID,
                    "2",
                    uuid);
            RetrofitManager.getInstance().load(observable, new WhatsAppShareSubscriber(), 804, lifecycleSubject);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress callbacks fire repeatedly. Only the first one above 95 loads the lists, but
            // each posts its own reveal 500 ms later; for example, 96 and then 100 post two
            // runnables that set the same visibility.
            if (newProgress > 95) {
                if (loadCount == 0) {
                    loadRelatedLists();
                }
                loadCount++;
                // The callback runs on the UI thread, so this Handler posts to the main looper and
                // the views can be touched in run().
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        report.setVisibility(View.VISIBLE);
                        img_like.setVisibility(View.VISIBLE);
                        tv_like_count.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    /**
     * 文章详情响应处理
     */
    private class DetailSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object object) {
            handleDetail((HolgaResultDetail) object);
        }

        @Override
        public void onResultError(Exception e) {
            // A network error is only logged, so the WebView stays empty.
            logPushEvent("onResponse and net error");
        }

        public void handleDetail(HolgaResultDetail result) {
            // A null result or an empty detail list is logged with the uuid, and nothing is
            // rendered.
            if (result == null || result.page.holgaDetails.size() == 0) {
                logPushEvent("onResponse and result is null, uuid is " + uuid);
            } else {
                HolgaDetail holgaDetail = result.page.holgaDetails.get(0);
                Log.i("pushpush", holgaDetail.getTitle());
                sourceUrl = holgaDetail.getUrl();
                title = holgaDetail.getTitle();
                publishTime = holgaDetail.getAtime();

                // Formats the publish time as day, English short month, three spaces, then 24-hour
                // time. If parsing fails, formattedTime keeps its earlier value.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM   HH:mm", Locale.ENGLISH);
                try {
                    formattedTime = sdf.format(Long.valueOf(TimeUtils.toMillis(publishTime)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // uuid is replaced by the server's value, so the like, share and report calls made
                // later use it.
                uuid = holgaDetail.getUuid();
                domain = holgaDetail.getDomain();
                cid = holgaDetail.getCid();
                sid = holgaDetail.getSid();
                subscribeJson = holgaDetail.getSubscribeJson();
                content = holgaDetail.getTcontent();
                imageJson = holgaDetail.getImage();
                importImage = holgaDetail.getImportImage();
                try {
                    // Each element of the image JSON array is stored as a string in imageList,
                    // which renderArticleHtml passes to HtmlImageFixer.
                    JSONArray jsimgs = new JSONArray(imageJson);
                    imageList = new ArrayList<>();
                    if (jsimgs != null) {
                        for (int i = 0; i < jsimgs.length(); i++) {
                            imageList.add(jsimgs.get(i).toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 给 likeCount赋值
                try {
                    // The like count is read from the taCount JSON, and loadLikeState runs again
                    // to repaint the button with it. On failure likeCount keeps its previous
                    // value, "0" by default.
                    JSONObject tAcount = new JSONObject(holgaDetail.getTaCount());
                    likeCount = tAcount.getString("likeCount");
                    loadLikeState();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Both calls read sid, title, publishTime and the other fields assigned above, so
                // they must come after these assignments.
                bindSubscribeInfo();
                renderArticleHtml();
            }
        }
    }

    private class SslWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(PushActivity.this, WebActivityOut.class);
            intent.putExtra("SourceUrl", url);
            startActivityForResult(intent, 0);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PushActivity.this);
            String message = "Ssl  Error";
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }
    }

    private void logPushEvent(String msg) {

        HashMap<String, String> pushEvent = new HashMap<String, String>();

        String pushKey;
        // Pushes from inside the app are logged under "in_push", all others under "gcm_push".
        if (TextUtils.equals(pushSource, "1")) {
            pushKey = "in_push";
        } else {
            pushKey = "gcm_push";
        }

        // For example, an in-app push with no uuid logs {"in_push": "push activity onCreate and
        // uuid is null"} under event id "push".
        if (!TextUtils.isEmpty(uuid)) {
            pushEvent.put(pushKey, "push activity " + msg);
        } else {
            pushEvent.put(pushKey, "push activity " + msg + " and uuid is null");
        }
        MobclickAgent.onEvent(this, "push", pushEvent);
    }
}
