/*
 * Displays one article in a WebView, along with the reader actions around it. The article HTML
 * comes from the intent's content extra, or from a detail request when that extra is empty.
 * renderArticleHtml wraps it with inline CSS, a title block and image fixes before loading it. The
 * WebChromeClient's progress callbacks then parse the author panel, and on the first pass above 95
 * they fetch the related list and the first page of recommendations; scrolling to the bottom pages
 * in more. Fields filled by readIntentExtras (uuid, articleType, sourceId, newsStid and others)
 * feed every later request, so onCreate reads them before initLikeState.
 */
package com.ixrovo.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.View;
import android.view.ViewStub;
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
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.report.ReportActivity;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.EventTracker;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.AdMobBeanItem;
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
import com.ixrovo.R;
import com.ixrovo.ui.wemedia.WeMediaDetailActivity;
import com.ixrovo.web.interfaces.Interface2web;
import com.ixrovo.web.utils.AssetReader;
import com.ixrovo.web.utils.DateFormats;
import com.ixrovo.web.utils.HtmlImageFixer;
import com.ixrovo.web.utils.TimeUtils;
import com.ixrovo.web.weight.ScrollView4Web;
import com.ixrovo.widget.LikeAnimator;
import com.ixrovo.widget.SwipeTouchListener;
import com.qualerix.dynamicgallerylib.GalleryParent;
import com.qualerix.free.facebookadmoblib.facebookads.FacebookDetailNativeAdsView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

/**
 * Each instance is pushed onto ActivityStack in onCreate and removed in finish. Tapping a related
 * or recommended article starts another instance one level deeper, counted by taskNum.
 */
public class WebActivity extends BaseSwipeBackActivity {

    /**
     * Key used by initLikeState to load the stored HolgaItem; it is 0 when the intent carries no
     * extra_id.
     */
    private Long articleId;
    private Context context;
    /**
     * uuid identifies the article in every request (detail, related, recommend, like, share) and
     * keys the stored like state; domain is shown in the title block built by buildHtmlWithHeader.
     */
    private String uuid, domain;
    /**
     * Name of the asset stylesheet that readIntentExtras sets and renderArticleHtml inlines.
     */
    private String cssName;
    private String articleUrl,articleTitle ;
    /**
     * sid decides whether the native author panel is used: any value other than empty or "0" shows
     * it. articleTime is the raw time from the intent; formattedTime is its display form for
     * subTime and stays null if conversion fails.
     */
    private String cid,content,sid,articleTime,formattedTime;
    private Dialog loadingDialog;
    /**
     * cssLink first holds a stylesheet link tag, then is overwritten with the body markup that one
     * of the buildHtml methods wraps around it. headHtml is the document head; html is the final
     * string given to the WebView.
     */
    private String cssLink, headHtml, html;
    /**
     * When true, the author panel is not parsed, the detail request uses "readsubs" unless
     * readFrom overrides it, and onDestroy leaves Constant.wemediastate as it is.
     */
    private boolean fromSubscription = false;
    /**
     * likeCount is a decimal string: "0" shows the localized like label instead of a number, and
     * likeArticle adds one to it through Integer.valueOf.
     */
    private String readFrom, likeCount="0", newsStid, articleType;

    /**
     * Author fields parsed from subscribeJson. subscribeState holds "1" or "0" and is passed on to
     * WeMediaDetailActivity.
     */
    private String topicName,headImage,describe,wemediaId,subscribeState,fansNumber,subscribeJson;

    /**
     * Author panel inside the scroll content; whether it is fully visible or fully off screen
     * drives the toolbar title and avatar in the scroll listener.
     */
    @BindView(R.id.subView)
    RelativeLayout subView;

    @BindView(R.id.scrollView)
    ScrollView4Web scrollView;

    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;

    @BindView(R.id.rl_recommend_header)
    RelativeLayout rl_recommend;

    @BindView(R.id.rl_related_header)
    RelativeLayout rl_related;

    @BindView(R.id.recyclerView_related)
    RecyclerView rv_related;

    @BindView(R.id.recyclerView_recommend)
    RecyclerView rv_recommend;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Toolbar avatar, shown only while subView is scrolled fully out of view and headImage is set.
     */
    @BindView(R.id.header)
    ImageView header;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.banner)
    FrameLayout banner;

    /**
     * Animated loading image, hidden on the first WebView progress callback or when the detail
     * request fails.
     */
    @BindView(R.id.defaultView)
    ImageView defaultView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subHeader)
    ImageView subHeader;

    /**
     * following and follow form a pair, and updateFollowButtons keeps exactly one of them visible
     * and clickable.
     */
    @BindView(R.id.following)
    TextView following;

    @BindView(R.id.follow)
    TextView follow;

    @BindView(R.id.subName)
    TextView subName;

    @BindView(R.id.subTime)
    TextView subTime;

    @BindView(R.id.share)
    LinearLayout share;

    @BindView(R.id.tv_like_count)
    TextView tv_like_count;

    @BindView(R.id.iv_like)
    ImageView img_like;

    @BindView(R.id.lay_like)
    FrameLayout layLike;

    /**
     * report, the like views and share are made visible 500 ms after each progress callback above
     * 95.
     */
    @BindView(R.id.report)
    TextView report;

    @BindView(R.id.facebook)
    ImageView fbShare;

    @BindView(R.id.whatsapp)
    ImageView wpShare;

    @BindView(R.id.ad_view)
    DetailMobView detailMobView;

    @BindView(R.id.facebookdnative_ad)
    FacebookDetailNativeAdsView facebookDerailNativeAdsView;

    /**
     * 与页面数据有关的成员变量
     */
    private List<HolgaItemRelated> recommendItems;
    /**
     * Adapter over recommendItems, whose last entry is a placeholder with atype "load" while a
     * further page is being fetched.
     */
    private RecommendAdapter recommendAdapter;
    /**
     * Layout manager for rv_recommend, with auto measure enabled because the list sits inside the
     * nested scroll view with nested scrolling off.
     */
    private RelatedLinearLayoutManager relatedLayoutManager;
    /**
     * Replaced with a new dialog on every Facebook share.
     */
    private ShareDialog fbShareDialog;

    // 推荐加载相关
    private boolean isLoadingMore;
    /**
     * isLoadingMore blocks a second recommend request while one is pending. isAllLoaded stops
     * paging for good once the server reports a residual of 0.
     */
    private boolean isAllLoaded;

    /**
     * 与相关有关的成员变量
     */
    private List<Object> relatedItems;
    /**
     * Adapter over relatedItems, which is filled once by RelatedSubscriber.
     */
    private RelatedAdapter relatedAdapter;

    /**
     * imageUrls comes from the extra_image JSON array; imageHeights and imageWidths come from
     * importImage. Entries with the same index describe the same image when HtmlImageFixer gets
     * them.
     */
    private List<String> imageUrls;
    private List<String> imageHeights;
    private List<String> imageWidths;

    private LikeAnimator likeAnimator;//点赞动画
    private HolgaItemDao holgaItemDao;
    /**
     * The stored row for articleId, or a new unliked item when none exists; likeArticle saves it
     * as liked.
     */
    private HolgaItem holgaItem;
    private LikeStateDao likeStateDao;
    /**
     * Stored like rows for uuid. A non-empty list means the article is already liked, and
     * likeArticle appends to it so a second tap is refused.
     */
    private List<LikeState> likeStates;
    private SubChanelBeanDao subChanelDao;
    private int sourceId;
    /**
     * Starts at 1 when the intent omits it. A value above 1 sends fromch=false to the report
     * screen, and a value above 2 makes openRelatedArticle finish the bottom activity.
     */
    private int taskNum;//嵌套打开的文章页层数

    /**
     * Stays null when cid is absent, and is forced to 0 for articles opened from subscriptions.
     */
    private Integer categoryId;
    /**
     * Counts progress callbacks above 95, so the related and recommend setup runs only on the
     * first one.
     */
    private int progressCount = 0;
    /**
     * Selects the holgaNopic stylesheet and loadNopicCss when true; it is forwarded to nested
     * articles through the nopic extra.
     */
    private boolean noPic = false;
    /**
     * Read mode for the detail request; loadArticle may replace it with "readsubs", "readrel" or
     * "readhot".
     */
    private String readMode = "readch";

    // 是否已订阅
    private boolean isSubscribed = false;
    private boolean canSubscribe = true;//表示是否可以进行关注操作，如果已经有关注请求了但是未完成则为false;
    // 当前请求的关注状态，true 为关注
    private boolean subscribeRequest;

    // 无网络时展示的view
    LinearLayout networkErrorView;
    /**
     * Together with networkErrorView, stays null until showNetworkError first inflates
     * stubNetError.
     */
    ImageView refreshButton;
    @BindView(R.id.stub_net_error)
    ViewStub stubNetError;

    /**
     * Views are bound first, and the lists are created before any request can call back into them.
     * readIntentExtras runs after initViews and initWebView because it may already load HTML into
     * the WebView. It runs before initLikeState because initLikeState queries by articleId and
     * uuid taken from the intent.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        adItems = new ArrayList<>();
        adItemsCopy = new ArrayList<>();
        relatedItems = new ArrayList<>();
        context = this;
        loadingDialog = DialogUtils.createLoadingDialog(this);
        // Matched by the remove in finish. The stack lets openRelatedArticle close the oldest
        // article when nesting gets deep.
        ActivityStack.getInstance().push(this);
        initViews();
        initSwipeBack();
        initWebView();
        readIntentExtras();
        initLikeState();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent2(context, "top_btn_back");
                finish();
            }
        });
    }

    /**
     * Swipe to go back.
     */
    private void initSwipeBack() {
        // A back swipe on the article body finishes the activity, the same way the back button
        // does.
        webView.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeBack() {
                EventTracker.logEvent2(context, "swip_back");
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventTracker.logEvent2(context, "back_press_back");
        super.onBackPressed();
    }

    /**
     * 初始化视图显示组件
     */
    private void initViews() {

        // Loading animation stays visible until ProgressChromeClient or a failed detail request
        // hides it.
        MkitImageLoader.loadGifInView(context, R.raw.rozbuzz, defaultView);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent report = new Intent(WebActivity.this, ReportActivity.class);
                // Only the first article in a chain (taskNum 1) reports with fromch=true.
                if (taskNum > 1) {
                    report.putExtra("fromch", false);
                } else {
                    report.putExtra("fromch", true);
                }
                report.putExtra("atype", articleType);
                report.putExtra("sourceId", sourceId);
                report.putExtra("cid", cid);
                report.putExtra("stid", newsStid);
                report.putExtra("tid", uuid);
                report.putExtra("from", "article");
                startActivity(report);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getGlobalVisibleRect fills r with the on-screen part of subView. If r matches
                // the full size, the panel is completely visible and the toolbar is cleared. If
                // the call returns false, the panel is off screen and the toolbar shows topicName
                // and the avatar. A partly visible panel leaves the toolbar as it was.
                Rect r = new Rect();
                if (subView.getGlobalVisibleRect(r)
                        && subView.getHeight() == r.height() && subView.getWidth() == r.width()) {
                    title.setText("");
                    header.setVisibility(View.GONE);
                } else if (!subView.getGlobalVisibleRect(r)) {
                    if (!TextUtils.isEmpty(topicName)) {
                        title.setText(topicName);
                    } else {
                        title.setText("");
                    }
                    if (!TextUtils.isEmpty(headImage)) {
                        header.setVisibility(View.VISIBLE);
                    } else {
                        header.setVisibility(View.GONE);
                    }
                }

                /**
                 * check whether to load more recommend when scroll to bottom
                 */
                View contentView = v.getChildAt(0);
                // The bottom is reached when scrollY equals content height minus viewport height;
                // for example, content 3000 and viewport 1800 give a scrollY of 1200. Paging waits
                // until the first recommend batch exists, because recommendItems is null or empty
                // before that.
                if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()
                        && !isAllLoaded && !isLoadingMore && recommendItems != null && recommendItems.size() > 0) {
                    // Set before the request because scroll events keep firing at the bottom and
                    // would otherwise add more placeholders.
                    isLoadingMore = true;
                    //append a placeholder item that shows the loading view
                    HolgaItemRelated loadBean = new HolgaItemRelated();
                    // Placeholder row for the loading view; MoreRelatedSubscriber removes the last
                    // item on success, on an empty page and on error.
                    loadBean.setAtype("load");
                    recommendItems.add(loadBean);
                    // The insert notification is posted so it runs after the current scroll
                    // callback instead of inside it.
                    rv_recommend.post(new Runnable() {
                        @Override
                        public void run() {
                            recommendAdapter.notifyItemInserted(recommendItems.size() - 1);
                        }
                    });
                    loadRecommend("morehot");
                }
            }
        });

        fbShare.setOnClickListener(new FacebookClickListener());
        //判断whatsapp是否安装
        if (CheckUtils.isAppInstalled(this, "com.whatsapp")) {
            wpShare.setVisibility(View.VISIBLE);
            wpShare.setOnClickListener(new WhatsAppClickListener());
        }
        if (likeAnimator == null) {
            likeAnimator = new LikeAnimator(this);
        }
    }

    /**
     * Runs on every progress callback unless fromSubscription, so it reparses, reloads images,
     * requeries the table and rebinds listeners each time. A missing key or unparsable JSON throws
     * at that step, and the catch keeps the fields assigned before it.
     */
    private void parseSubscribeJson(){
        try {
            JSONObject jsonObject = new JSONObject(subscribeJson);
            topicName = jsonObject.getString("name");
            headImage = jsonObject.getString("headimage");
            describe = jsonObject.getString("describe");
            wemediaId = jsonObject.getString("id");
            subscribeState = jsonObject.getString("isSubscribe");
            fansNumber = jsonObject.getString("fansNumber");

            // The author panel is filled only when sid is set and not "0"; otherwise just the
            // author fields above are kept.
            if (!sid.equals("") && !sid.equals("0")) {
                subView.setVisibility(View.VISIBLE);
                String headBig = jsonObject.getString("headimage");
                // Swaps the extension after the last dot for .webp, so "a/b/head.jpg" becomes
                // "a/b/head.webp". A name with no dot makes substring throw, and the catch ends
                // the parse.
                headBig = headBig.substring(0, headBig.lastIndexOf(".")) + ".webp";
                MkitImageLoader.loadImage(getApplicationContext(), headBig, subHeader);
                MkitImageLoader.loadImage(getApplicationContext(), headImage, header);

                // The large avatar and the toolbar avatar both open the author screen with the
                // same extras.
                subHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WeMediaDetailActivity.class);
                        intent.putExtra("topic", topicName);
                        intent.putExtra("head", headImage);
                        intent.putExtra("describe", describe);
                        intent.putExtra("tid", wemediaId);
                        intent.putExtra("isSubscribe", subscribeState);
                        intent.putExtra("fansNumber", fansNumber);
                        context.startActivity(intent);
                    }
                });

                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WeMediaDetailActivity.class);
                        intent.putExtra("topic", topicName);
                        intent.putExtra("head", headImage);
                        intent.putExtra("describe", describe);
                        intent.putExtra("tid", wemediaId);
                        intent.putExtra("isSubscribe", subscribeState);
                        intent.putExtra("fansNumber", fansNumber);
                        context.startActivity(intent);
                    }
                });

                subName.setText(jsonObject.getString("name"));
                subTime.setText(formattedTime);
                // The server flag sets the starting state, and a local SubChanelBean row for this
                // author can raise it to subscribed but never lower it.
                isSubscribed = jsonObject.getString("isSubscribe").equals("1");

                subChanelDao = DBhelper.getDaoSession(getApplicationContext()).getSubChanelBeanDao();
                List<SubChanelBean> subbid = subChanelDao.queryBuilder().where(SubChanelBeanDao.Properties.Subbid.eq(jsonObject.getString("id"))).list();
                if (subbid.size() > 0) {
                    isSubscribed = true;
                }
                updateFollowButtons(isSubscribed);

                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSubscribe(true);
                    }
                });

                following.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSubscribe(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one follow request runs at a time. A tap while one is pending is ignored, and
     * canSubscribe is restored in SubscribeSubscriber on success or error. subscribeRequest keeps
     * the direction so the response knows which state to apply.
     */
    private void requestSubscribe(boolean sub) {
        if (canSubscribe) {
            canSubscribe = false;
            subscribeRequest = sub;
            String subscribe = "";
            if (!sub) {
                subscribe = "unsub";
            } else {
                subscribe = "sub";
            }
            Observable call = ApiService.getService(this).getFollow(subscribe, wemediaId, LangUtils.getLang(context));
            RetrofitManager.getInstance().load(call, new SubscribeSubscriber(), 804, lifecycleSubject);
        }
    }

    /**
     * The hidden button uses INVISIBLE rather than GONE, so the layout does not shift.
     * subscribeState is kept in step for the extras sent to the author screen.
     */
    private void updateFollowButtons(boolean subscribed) {
        if (subscribed) {
            following.setVisibility(View.VISIBLE);
            following.setClickable(true);
            follow.setVisibility(View.INVISIBLE);
            follow.setClickable(false);
            subscribeState = "1";
        } else {
            follow.setVisibility(View.VISIBLE);
            follow.setClickable(true);
            following.setVisibility(View.INVISIBLE);
            following.setClickable(false);
            subscribeState = "0";
        }
    }

    private void onPageReady() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebActivity");
        MobclickAgent.onResume(this);
        Log.i("isSub", "" + subscribeState);

        // Constant.wemediastate is shared across screens: 1 shows the followed state, 0 the
        // unfollowed state, and any other value such as -1 leaves the buttons unchanged. This lets
        // a follow change made elsewhere appear on resume.
        if (Constant.wemediastate == 1) {
            updateFollowButtons(true);
        } else if (Constant.wemediastate == 0) {
            updateFollowButtons(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared follow state on exit, except for articles opened from subscriptions.
        if (!fromSubscription) {
            Constant.wemediastate = -1;
        }
        super.onDestroy();
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 开启JS
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // Page scripts reach JsBridge methods marked @JavascriptInterface through the global name
        // "javascriptInterface"; openImage is the one the gallery depends on.
        webView.addJavascriptInterface(new JsBridge(this), "javascriptInterface");

        // Link taps are routed out through ClientWebViewClient, and progress drives page setup
        // through ProgressChromeClient.
        webView.setWebViewClient(new ClientWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Reads every intent extra the activity uses, then either renders the content it was given or
     * requests it. Defaults are articleType "0", newsStid "0", sourceId 0 and taskNum 1. newsStid
     * needs its default because requestLike parses it with Integer.valueOf.
     */
    private void readIntentExtras() {
        articleUrl = getIntent().getStringExtra("extra_url");
        articleTitle = getIntent().getStringExtra("extra_title");
        articleTime = getIntent().getStringExtra("extra_atime");
        fromSubscription = getIntent().getBooleanExtra("fromsub", false);
        newsStid = getIntent().getStringExtra("newsstid");
        articleType = getIntent().getStringExtra("atype");
        sourceId = getIntent().getIntExtra("sourceId", 0);
        taskNum = getIntent().getIntExtra("tasknum", 1);
        readFrom = getIntent().getStringExtra("readfrom");
        articleId = getIntent().getLongExtra("extra_id", 0);

        if (articleType == null || articleType.isEmpty()) {
            articleType = "0";
        }
        if (TextUtils.isEmpty(newsStid)) {
            newsStid = "0";
        }

        // Output is the day, an English month abbreviation, three spaces and 24-hour time. If
        // TimeUtils.toMillis fails, the exception is caught and formattedTime stays null.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MMM   HH:mm", Locale.ENGLISH);

        try {
            formattedTime = inputDateFormat.format(Long.valueOf(TimeUtils.toMillis(articleTime)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        uuid = getIntent().getStringExtra("extra_uuid");
        domain = getIntent().getStringExtra("extra_domain");
        cid = getIntent().getStringExtra("extra_cid");
        sid = getIntent().getStringExtra("extra_sid");

        subscribeJson = getIntent().getStringExtra("extra_subjson");

        // On any parse failure likeCount keeps its initial "0", which shows the like label.
        String likeCountString = getIntent().getStringExtra("extra_topicActCount");
        try {
            JSONObject jsonObject = new JSONObject(likeCountString);
            likeCount = jsonObject.getString("likeCount");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // categoryId is left null when there is no cid, and that null goes into the detail and
        // like requests.
        if (cid != null) {
            categoryId = Integer.valueOf(cid);
        }
        //判断要加载css文件的名称
        cssName = "holga.css";
        //获取imageList

        try {
            // Each element of the extra_image array is stored as its string form, in order, for
            // the gallery and HtmlImageFixer.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("extra_image"));
            imageUrls = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    imageUrls.add(jsonArray.get(i).toString());
                }
            }
            //获取文章内容,判断是否加载页面
            content = getIntent().getStringExtra("extra_content");
            // An empty content extra means the body must be fetched; DetailSubscriber then calls
            // renderArticleHtml itself.
            if (content.length() == 0) {
                loadArticle();
            } else {
                renderArticleHtml();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 初始化相关，推荐视图
     */
    private void initRelatedViews() {

        // Runs once, from the first progress callback above 95. The related list is fetched a
        // single time with mode "rel"; the recommend list starts with "gethot" and pages with
        // "morehot" from the scroll listener.
        relatedAdapter = new RelatedAdapter(context, relatedItems);
        rv_related.setLayoutManager(new RelatedLinearLayoutManager(this));
        rv_related.setMinimumHeight(200);
        rv_related.setAdapter(relatedAdapter);
        rv_related.setNestedScrollingEnabled(false);
        // Both adapters share one listener type, which tells the rows apart by the clicked view's
        // id.
        relatedAdapter.setListener(createRecommendClickListener());
        //获取相关文章列表
        Observable holgadataRelated = ApiService.getService(this).getHolgadataRelated("rel", uuid, LangUtils.getLang(context), articleType, sourceId);
        RetrofitManager.getInstance().load(holgadataRelated, new RelatedSubscriber(), 804, lifecycleSubject);
        // recommendItems is created only here, so the scroll listener's null check blocks paging
        // until this setup has run.
        recommendItems = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(context, recommendItems);
        relatedLayoutManager = new RelatedLinearLayoutManager(this);
        relatedLayoutManager.setAutoMeasureEnabled(true);
        rv_recommend.setLayoutManager(relatedLayoutManager);
        rv_recommend.setMinimumHeight(200);
        rv_recommend.setAdapter(recommendAdapter);
        rv_recommend.setNestedScrollingEnabled(false);
        recommendAdapter.setListener(createRecommendClickListener());
        //获取推荐文章列表
        loadRecommend("gethot");
    }

    /**
     * isLoadingMore is set here and cleared by MoreRelatedSubscriber on every outcome, which
     * covers the first "gethot" page too.
     */
    private void loadRecommend(String readmode) {
        isLoadingMore = true;
        Observable holgadataRelated = ApiService.getService(this).getHolgadataRelated(readmode, uuid, LangUtils.getLang(context), articleType, sourceId);
        RetrofitManager.getInstance().load(holgadataRelated, new MoreRelatedSubscriber(), 804, lifecycleSubject);
    }

    /**
     * 推荐模块点击事件监听，该监听器、实现Interface2web接口
     *
     * @return 以便回调文章打开操作
     */
    private Interface2web createRecommendClickListener() {
        // A recommend row is read from recommendItems by position, while a related row uses the
        // item passed in. Any other view id opens this app's own Play Store page, and a missing
        // store app is caught.
        return new Interface2web() {
            @Override
            public void onClick(View view, @Nullable HolgaItemRelated item, int position) {
                switch (view.getId()) {
                    case R.id.linear_recommend:
                        openRelatedArticle(recommendItems.get(position), "readhot");
                        break;
                    case R.id.linear_related:
                        openRelatedArticle(item, "readrel");
                        break;
                    default:
                        String PackageName = getPackageName();
                        Log.i("xxx", PackageName + "xxx");
                        //  打开本应用在google play的页面
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                        break;
                }

            }
        };
    }


    /**
     * 打开相关文章，用来跳转到相关文章的详情界面
     *
     * @param relatedItem 相关文章的JavaBean，用来传参
     */
    private void openRelatedArticle(HolgaItemRelated relatedItem, String from) {
        // The extras use the same keys readIntentExtras reads, so the new instance renders
        // tcontent directly or fetches it if empty. readfrom picks its read mode, and taskNum goes
        // up by one.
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
        intent.putExtra("readfrom", from);

        // From the third nested article on, the bottom activity is finished before launch. For
        // example, taskNum 3 opens a taskNum 4 article and drops the oldest one.
        if (taskNum > 2) {
            ActivityStack.getInstance().finishBottom();
        }

        startActivity(intent);

    }

    /**
     * Also called by the network-error refresh button, so a retry repeats the same request.
     */
    private void loadArticle() {
        List<String> muuids = new ArrayList<String>();
        muuids.add(uuid);
        JSONArray jsonArray = new JSONArray(muuids);
        Log.i("muuid", uuid + "///" + jsonArray.toString());
        //获取文章详情
        if (fromSubscription) {
            categoryId = 0;
            readMode = "readsubs";
        }
        //获取来源，是热点还是相关
        if (TextUtils.equals("readrel", readFrom)) {
            readMode = "readrel";
        } else if (TextUtils.equals("readhot", readFrom)) {
            readMode = "readhot";
        }
        Observable holgaArticle = ApiService.getService(this).getHolgaArticle(readMode, uuid, categoryId, LangUtils.getLang(context), articleType, newsStid, "1000", sourceId);
        RetrofitManager.getInstance().load(holgaArticle, new DetailSubscriber(), 804, lifecycleSubject);//在此读取.html文章详情，写入到webview
    }

    /**
     * html is built from headHtml, then the title markup returned by one of the buildHtml methods,
     * then the article content after a closing header tag, then a footer script that sets the body
     * line height to 1.5.
     */
    private void renderArticleHtml() {
        // With noPic, both the link tag and the inline style use the no-picture stylesheet;
        // otherwise both use cssName.
        if (noPic) {
            cssLink = "<link rel=\"stylesheet\" href=\"file:///android_asset/" + "holgaNopic.css" + "\" type=\"text/css\">";
        } else {
            cssLink = "<link rel=\"stylesheet\" href=\"file:///android_asset/" + cssName + "\" type=\"text/css\">";
        }

        String headLink = "</header>" + content;
        String footLink = "</body><script>document.body.style.lineHeight=1.5</script>" + "</html>";

        if (noPic) {
            StringBuffer headertrans = new StringBuffer("<!DOCTYPE html>");

            headertrans.append("<html>").append("<head>").append("<style type='text/css'>" + AssetReader.loadNopicCss(this) + "</style>")
                    .append("<meta charset=\"UTF-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">");
            headHtml = new StringBuffer().insert(0, headertrans).toString();

        } else {
            StringBuffer headertrans = new StringBuffer("<!DOCTYPE html>");

            headertrans.append("<html>").append("<head>").append("<style type='text/css'>" + AssetReader.readAsset(this, cssName) + "</style>")
                    .append("<meta charset=\"UTF-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">");
            headHtml = new StringBuffer().insert(0, headertrans).toString();
        }

        // An article with an author panel gets only a title, because subView already shows the
        // author and time. Other articles, and all subscription articles, get the domain and time
        // line in the HTML.
        if ((!sid.equals("") && !sid.equals("0")) && !fromSubscription) {
            cssLink = buildHtmlBody(cssLink, articleTitle, articleTime, articleUrl, domain);
        } else {
            cssLink = buildHtmlWithHeader(context, cssLink, articleTitle, articleTime, articleUrl, domain);
        }

        html = headHtml + cssLink + headLink + footLink;

        try {
            // importImage is an array of objects with w, h and url. An image counts as a GIF when
            // the last four characters of its url contain "gif", so "pic.gif" gives 1 and
            // "pic.png" gives 0. Any failure here, including a url shorter than four characters,
            // skips HtmlImageFixer, but the unfixed html still loads.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("importImage"));
            imageHeights = new ArrayList<>();
            imageWidths = new ArrayList<>();
            //加载动态文件所需
            List<Integer> isGif = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                imageWidths.add(object.getString("w"));
                imageHeights.add(object.getString("h"));
                String picurl = object.getString("url");
                if (picurl.substring(picurl.length() - 4, picurl.length()).contains("gif")) {
                    isGif.add(1);
                } else {
                    isGif.add(0);
                }
            }
            html = HtmlImageFixer.fixImages(html, imageUrls, imageHeights, imageWidths, isGif);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Using articleUrl as the base URL resolves relative links and images in the content
        // against the article's own address.
        webView.loadDataWithBaseURL(articleUrl, "" + html, "text/html", "utf-8", articleUrl);
    }

    /**
     * 带有来源和发布时间信息栏的文章头部
     **/
    private static String buildHtmlWithHeader(Context context, String htmlBody, String title, String atime, String url, String domain) {
        StringBuffer buffer = new StringBuffer(htmlBody);
        String header = "";
        buffer.insert(0, "<div class=\"content\">");
        buffer.append("</div></div></body></html>");
        header = "</head><body>"
                + "<div class=\"container\">"
                + "<div class=\"title\">" + TextUtils.htmlEncode(String.valueOf(title))
                + "</div><div class=\"info\">"
                + (domain == null ? "" : "<span  class=\"domain\">" + TextUtils.htmlEncode(domain) + "</span>")
                + (DateFormats.formatIsoDateTime(atime) == null ? "" : "<span class=\"post_time\" >" + TimeUtils.formatTime(atime) + "</span >")
                + "</div>";
        buffer.insert(0, header);

        return buffer.toString();
    }

    /**
     * Same wrapping as buildHtmlWithHeader, but with only the escaped title in front and no domain
     * or time line.
     */
    private static String buildHtmlBody(String htmlBody, String title, String atime, String url, String domain) {
        StringBuffer buffer = new StringBuffer(htmlBody);
        String header = "";
        buffer.insert(0, "<div class=\"content\">");
        buffer.append("</div></div></body></html>");
        header = "</head><body>"
                + "<div class=\"container\">"
                + "<div class=\"title\">" + TextUtils.htmlEncode(String.valueOf(title));
        buffer.insert(0, header);

        return buffer.toString();
    }

    /**
     * 初始化点赞状态，已点赞的文章显示为红色
     */
    private void initLikeState() {
        //查询已点赞数据
        holgaItemDao = DBhelper.getDaoSession(getApplicationContext()).getHolgaItemDao();
        holgaItem = holgaItemDao.load(articleId);

        if (holgaItem == null) {
            holgaItem = new HolgaItem();
            holgaItem.setIsLike(false);
        }

        //查询点赞状态
        likeStateDao = DBhelper.getDaoSession(getApplicationContext()).getLikeStateDao();
        likeStates = likeStateDao.queryBuilder().where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
        if (likeStates == null || likeStates.size() == 0) {
            //初始化UI
            img_like.setImageResource(R.mipmap.like);
            tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
            tv_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_grey));
        } else {
            //初始化UI
            img_like.setImageResource(R.mipmap.like_selected);
            try {
                // If the stored count cannot be read, the count from the intent or detail response
                // stays.
                likeCount = "" + likeStates.get(0).getCount();
            } catch (Exception ex) {

            }
            tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
            tv_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_red));
        }
        // A count of "0" shows the localized like label instead of a number.
        if (likeCount.equals("0")) {
            String s = "       " + getResources().getString(R.string.like);
            tv_like_count.setText(s);
        } else {
            String s = "       " + likeCount;
            tv_like_count.setText(s);
        }

        layLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeArticle(uuid);
            }
        });
    }

    /**
     * Works only on the first tap per uuid. It marks holgaItem liked, plays the red "+1", raises
     * the count (for example "12" becomes "13"), stores a LikeState with 13 and sends operation
     * "1". Adding the state to likeStates makes any later tap show the already-liked toast.
     */
    private void likeArticle(String uuid) {
        if (likeStates == null || likeStates.size() == 0) {
            img_like.setImageDrawable(getResources().getDrawable(R.mipmap.like_selected));
            holgaItem.setIsLike(true);
            holgaItemDao.save(holgaItem);
            likeAnimator.setText("+1", Color.parseColor("#fd3535"), 20);

            likeAnimator.show(img_like);
            likeCount = "" + (Integer.valueOf(likeCount) + 1);
            String s = "       " + likeCount;
            tv_like_count.setText(s);
            tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
            tv_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_red));

            ToastUtil.showCenteredToast(context, getResources().getString(R.string.increase_related));
            //保存点过赞的文章
            LikeState state = new LikeState(uuid);
            state.setCount(Integer.valueOf(likeCount));
            likeStateDao.insert(state);
            likeStates.add(state);
            requestLike(this.uuid, articleType, "1");
        } else {
            ToastUtil.showCenteredToast(context, getResources().getString(R.string.already_liked));
        }
    }

    private void requestLike(String uuid, String atype, String operation) {
        // newsStid must be numeric here; readIntentExtras turns an empty value into "0".
        Observable likeInfo = ApiService.getService(this).getLikeInfo(uuid, atype, operation, categoryId, LangUtils.getLang(context), sourceId, Integer.valueOf(newsStid));
        RetrofitManager.getInstance().load(likeInfo, new LikeSubscriber(), 804, lifecycleSubject);
    }

    @Override
    public void finish() {
        super.finish();
        // Keeps ActivityStack in step with the push in onCreate, whichever path closes the
        // activity.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 显示或隐藏无网络视图，首次调用时加载
     */
    private void showNetworkError(int visibility) {
        // A ViewStub can be inflated only once, so the stub is inflated on the first call and the
        // stored views are reused after that.
        if (refreshButton == null || networkErrorView == null) {
            View view = stubNetError.inflate();
            networkErrorView = (LinearLayout) view.findViewById(R.id.network_error);
            refreshButton = (ImageView) view.findViewById(R.id.refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadArticle();
                }
            });
        }
        networkErrorView.setVisibility(visibility);
    }

    /**
     * whatsapp分享
     */
    private class WhatsAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The loading dialog stays up until the share subscriber gets a response or an error.
            DialogUtils.showDialog(loadingDialog);
            // Channel code "2" is the WhatsApp share, used again in the fallback URL path and in
            // requestShare.
            Observable call = ApiService.getShareService(context).share(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, "2", uuid);
            RetrofitManager.getInstance().load(call, new WhatsAppShareSubscriber(), 804, lifecycleSubject);
        }
    }

    private class WhatsAppShareSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            Share share = (Share) o;
            handleWhatsAppShare(share);
        }

        @Override
        protected void onResultError(Exception ex) {
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        public void handleWhatsAppShare(Share share) {
            DialogUtils.dismissDialog(loadingDialog);
            // A null response only dismisses the dialog; nothing is sent and no share is reported.
            if (share != null) {
                // The server link in share.id is preferred. When it is empty, a long URL is built
                // from SHARE_URL_LONG, the channel code, uuid, device id, app name, publish
                // channel and version, joined by slashes.
                String Url = share.id;
                if (TextUtils.isEmpty(Url)) {
                    Url = Constant.SHARE_URL_LONG + "2/" + uuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER;
                }
                Intent sendIntent = new Intent();
                // setPackage sends the ACTION_SEND text straight to the WhatsApp package instead
                // of a chooser.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setAction(Intent.ACTION_SEND);
                String msg = (articleTitle + "\n" + Url);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                // The share is reported to the server only after the WhatsApp intent has started.
                requestShare(uuid, "2", LangUtils.getLang(context));

            }
        }
    }

    /**
     * facebook分享
     */
    private class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DialogUtils.showDialog(loadingDialog);
            // Channel code "1" is the Facebook share, matching its fallback URL path and
            // requestShare call.
            Observable call = ApiService.getShareService(context).share(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, "1", uuid);
            RetrofitManager.getInstance().load(call, new FacebookShareSubscriber(), 804, lifecycleSubject);
        }
    }

    private class FacebookShareSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            Share share = (Share) o;
            handleFacebookShare(share);
        }

        @Override
        protected void onResultError(Exception ex) {
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        public void handleFacebookShare(Share share) {
            DialogUtils.dismissDialog(loadingDialog);
            if (share != null) {
                String Url = share.id;
                if (TextUtils.isEmpty(Url)) {
                    Url = Constant.SHARE_URL_LONG + "1/" + uuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER;
                }
                // If the installed Facebook support cannot show link content, the tap ends with
                // the dialog dismissed and no share reported.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(Url))
                            .setContentTitle(articleTitle)
                            .build();
                    fbShareDialog = new ShareDialog(WebActivity.this);
                    fbShareDialog.show(content);
                    requestShare(uuid, "1", LangUtils.getLang(context));
                }
            }
        }
    }

    /**
     * 请求分享
     **/
    private void requestShare(String uuid, String smode, String lang) {
        // Records a completed share with its channel code ("1" Facebook, "2" WhatsApp), language,
        // article type and source.
        Observable call = ApiService.getService(this).getShare(uuid, smode, lang, articleType, sourceId);
        RetrofitManager.getInstance().load(call, new ShareUrlSubscriber(), 804, lifecycleSubject);
    }

    /**
     * 点赞请求回调
     **/
    private class LikeSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            LikeBean response = (LikeBean) o;
            handleLikeResponse(response);
        }

        @Override
        public void onResultError(Exception ex) {
        }

        public void handleLikeResponse(LikeBean response) {
        }
    }

    private class ShareUrlSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object response) {
            String share = (String) response;
            handleShareUrl(share);
        }

        @Override
        public void onResultError(Exception ex) {

        }

        public void handleShareUrl(String share) {
        }
    }

    public class JsBridge {

        Context context;
        boolean enabled = true;
        private List<String> imageUrls = new ArrayList<>();
        private List<Integer> isGif = new ArrayList<>();

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showtoast() {
        }

        /**
         * Opens the gallery with the tapped URL as "pos" and the activity's full imageUrls list,
         * not this bridge's own field, so the gallery can page through every image.
         */
        @JavascriptInterface
        public void openImage(String imageurl, String imageheight) {
            Log.i("ssss", imageurl + "zzz" + imageheight.substring(1, imageheight.length()));
            Log.i("sssaall", WebActivity.this.imageUrls.toString());
            Intent intent = new Intent(WebActivity.this, GalleryParent.class);
            intent.putExtra("pos", imageurl);
            intent.putStringArrayListExtra("imgdata", (ArrayList<String>) WebActivity.this.imageUrls);
            startActivity(intent);
        }
    }

    /**
     * 手动填充的ads
     */
    private List<AdMobBeanItem> adItems;
    private List<AdMobBeanItem> adItemsCopy;

    /**
     * Every navigation requested from the article page opens WebActivityOut. Returning true keeps
     * this WebView on the article.
     */
    private class ClientWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(WebActivity.this, WebActivityOut.class);
            intent.putExtra("SourceUrl", url);
            startActivityForResult(intent, 0);
            return true;
        }

        /**
         * Both dialog buttons call handler.cancel(), so the failing resource is refused whichever
         * button is pressed.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Ssl  Error");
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
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * 浏览器进度条监听器
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            defaultView.setVisibility(View.GONE);
            if (!fromSubscription) {
                parseSubscribeJson();
            }
            if (newProgress > 95) {
                if (progressCount == 0) {
                    onPageReady();
                    initRelatedViews();
                    String lastuuid = SharedPrefUtil.getString(context, "uuid", "0");
                    if (lastuuid.equals(uuid) && lastuuid.equals("0")) {
                    }
                    // The current article's uuid overwrites the "uuid" preference each time an
                    // article finishes its first load.
                    SharedPrefUtil.saveString(context, "uuid", uuid);
                }
                // Counting every callback above 95 means progress values such as 96 and then 100
                // start the lists only once.
                progressCount++;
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
     * 相关文章订阅回调
     **/
    private class RelatedSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            HolgaResultRelated response = (HolgaResultRelated) o;
            handleRelatedResult(response);
        }

        @Override
        public void onResultError(Exception ex) {
        }

        /**
         * Returns early when the page serializes as "[]". Otherwise it appends the items, switches
         * on image mode when showImage is "1", and shows the related header only once data has
         * arrived.
         */
        public void handleRelatedResult(HolgaResultRelated response) {
            if (response == null || response.page.toString().equals("[]")) {
                return;
            }
            relatedItems.addAll(response.page.holgaItemsRlated);
            if (!TextUtils.isEmpty(response.page.showImage) && response.page.showImage.equals("1")) {
                relatedAdapter.setImageMode(true);
            }
            rl_related.setVisibility(View.VISIBLE);
            relatedAdapter.notifyDataSetChanged();
        }
    }

    private class DetailSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            HolgaResultDetail response = (HolgaResultDetail) o;
            handleDetailResult(response);
        }

        @Override
        public void onResultError(Exception ex) {
            // Shows the retry view in place of the loading image; its refresh button calls
            // loadArticle again.
            defaultView.setVisibility(View.GONE);
            showNetworkError(View.VISIBLE);
        }

        /**
         * A null response or one with no details counts as a failure. Otherwise the first detail
         * gives the content and the like count, and rendering starts as it does for content passed
         * in the intent.
         */
        public void handleDetailResult(HolgaResultDetail response) {
            if (response == null || response.page.holgaDetails.size() == 0) {
                defaultView.setVisibility(View.GONE);
                showNetworkError(View.VISIBLE);
                return;
            }
            showNetworkError(View.GONE);

            content = response.page.holgaDetails.get(0).getTcontent();
            try {
                JSONObject jsonObject = new JSONObject(response.page.holgaDetails.get(0).getTaCount());
                likeCount = jsonObject.getString("likeCount");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            renderArticleHtml();
        }
    }

    private class SubscribeSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            Subfollow response = (Subfollow) o;
            handleSubscribeResponse(response);
        }

        /**
         * Reopens canSubscribe so the user can tap again after a failure; the buttons stay as they
         * were.
         */
        @Override
        public void onResultError(Exception ex) {
            ToastUtil.showToast(context, getResources().getString(R.string.nonet));
            canSubscribe = true;
        }

        /**
         * Only status "1" applies the requested state. Following inserts or replaces the local
         * SubChanelBean row, and unfollowing deletes every row for the author, which keeps
         * parseSubscribeJson's local check in step. canSubscribe is reopened on any status.
         */
        public void handleSubscribeResponse(Subfollow response) {
            if (response.getStatus().equals("1")) {
                updateFollowButtons(subscribeRequest);
                if (subscribeRequest) {
                    SubChanelBean bean = new SubChanelBean();
                    bean.setSubbid(wemediaId);

                    subChanelDao.insertOrReplace(bean);
                    subscribeState = "1";
                } else {
                    subChanelDao.deleteInTx(subChanelDao.queryBuilder().where(SubChanelBeanDao.Properties.Subbid.eq(wemediaId)).list());
                    subscribeState = "0";
                }
            }

            canSubscribe = true;
        }
    }

    /**
     * 推荐文章加载更多回调
     **/
    private class MoreRelatedSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object o) {
            HolgaResultRelated response = (HolgaResultRelated) o;
            handleMoreRelated(response);
        }

        @Override
        public void onResultError(Exception ex) {
            // Removes the trailing placeholder. For the first "gethot" request no placeholder was
            // added and the list is empty, so nothing is removed.
            if (recommendItems.size() > 0) {
                recommendItems.remove(recommendItems.size() - 1);
                recommendAdapter.notifyItemRemoved(recommendItems.size());
            }
            isLoadingMore = false;
        }

        /**
         * Handles both the first page and later pages. For example, 10 items plus the placeholder
         * make 11; removing the placeholder gives notifyItemRemoved(10), and appending 10 more
         * gives notifyItemRangeInserted(10, 10). With an empty list there is no placeholder, so
         * the first batch shows the recommend header instead.
         */
        public void handleMoreRelated(HolgaResultRelated response) {
            if (response == null || response.page == null || TextUtils.equals(response.page.toString(), "[]")) {
                if (recommendItems.size() > 0) {
                    recommendItems.remove(recommendItems.size() - 1);
                    recommendAdapter.notifyItemRemoved(recommendItems.size());
                }
                isLoadingMore = false;
                return;
            }

            List<HolgaItemRelated> moreRelated = response.page.holgaItemsRlated;

            // A residual of 0 marks the last page, so the scroll listener stops asking for more.
            if (response.page.residual == 0) {
                isAllLoaded = true;
            }

            //删除Loading视图
            if (recommendItems.size() > 0) {
                recommendItems.remove(recommendItems.size() - 1);
                recommendAdapter.notifyItemRemoved(recommendItems.size());
            } else {
                rl_recommend.setVisibility(View.VISIBLE);
            }

            int currentCount = recommendItems.size();
            recommendItems.addAll(moreRelated);
            recommendAdapter.notifyItemRangeInserted(currentCount, moreRelated.size());
            isLoadingMore = false;
        }
    }

}
