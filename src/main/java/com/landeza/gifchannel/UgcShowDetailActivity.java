/*
 * Shows one user-posted video item. It reads the item's fields from the launching Intent, plays
 * the video through a local caching proxy, and shows like, download, share and comment counts.
 * Those counts start from a local database row and are raised by the server's detail response.
 * With comefrom "detailpush" the views are built only after the detail response has refilled the
 * fields; otherwise they are built at once, and the detail request only updates counts. Comments
 * load page by page as the scroll view reaches its bottom, and every counter change is saved to
 * the row and posted on the event bus with the list position, using "homepage_" tags when the
 * screen was opened from a user's home page.
 */
package com.landeza.gifchannel;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.download.VideoDownloader;
import com.lanlevio.common.download.DownloadCallback;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.report.ReportActivity;
import com.lanlevio.common.share.ShareInfo2;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.KeepAliveReporter;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ShareUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.widget.CommonDialog;
import com.lanlevio.common.widget.FloatingTipView;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.lanlevio.common.widget.RoundProgressBar;
import com.lanlevio.common.widget.comment.PreImeEditText;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.CommentCount;
import com.valvato.greenbean.CommentInfo;
import com.valvato.greenbean.CommentList;
import com.valvato.greenbean.CommentListResult;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.CommentResult;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.UgcBean;
import com.valvato.greenbean.UgcDetailResult;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.Share;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.landeza.gifchannel.comment.CommentListAdapter;
import com.landeza.gifchannel.pop.ShareProgressPopWindow;
import com.landeza.gifchannel.pop.SharePopWindow;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mkit.player.config.PlayerConfig;
import mkit.player.controller.DefaultVideoPlayerController;
import mkit.player.controller.VideoPlayerController;
import mkit.player.listener.DoubleClickLike;
import mkit.player.listener.MoveRightListener;
import mkit.player.widget.VideoPlayerView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Every request in this class goes through RetrofitManager.load with the same fixed code 804 and
 * the inherited lifecycleSubject. Results come back to the private DefaultSubscriber subclasses
 * below, which update the counter fields and views on this activity.
 */
public class UgcShowDetailActivity extends BaseSwipeBackActivity {

    /**
     * Buffering indicator fed from two places: the cache listener reports the cached percent, and
     * the polling task in startBufferProgress sets its max and progress from the player. Either of
     * them hides it once buffering is complete.
     */
    @BindView(R.mipmap.ic_facebook_pressed)
    SeekBar buffer_seekBar;
    @BindView(dhan.video.paisa.R.mipmap.img_me_witharaw)
    RecyclerView comments_view;
    @BindView(com.minedex.R.mipmap.ugc_like)
    EditText et_comment;
    /**
     * Root container, used as the anchor when the more-menu popup is shown at the bottom, and
     * passed to the comment adapter.
     */
    @BindView(2131493310)
    FrameLayout ll_root;
    @BindView(2131493524)
    NestedScrollView scrollView;
    @BindView(2131493664)
    View ugc_show_detail_divide_line;
    @BindView(2131493302)
    LinearLayout ll_comments;
    @BindView(2131493304)
    LinearLayout ll_comments_no_more;
    @BindView(2131493279)
    RelativeLayout lay_comment_post;
    @BindView(2131493389)
    ProgressBar progress_downloading;
    /**
     * Player view. populateViews sizes it from the Intent's width and height, and its click-info
     * listener carries the swipe-right and double-tap callbacks that setupVideoPlayer installs.
     */
    @BindView(R.mipmap.video_replay)
    VideoPlayerView exoPlayContextId;
    @BindView(2131493297)
    LinearLayout ll_author;
    @BindView(2131493242)
    ImageView back;
    @BindView(2131493241)
    ImageView iv_avatar;
    @BindView(2131493254)
    ImageView iv_more;
    @BindView(2131493246)
    ImageView iv_comment_share;
    @BindView(2131493589)
    TextView tv_nickname;
    @BindView(2131493663)
    TextView ugc_show_detail_content;
    @BindView(2131493584)
    TextView tv_like;
    @BindView(2131493573)
    TextView tv_download;
    @BindView(2131493604)
    TextView tv_share_facebook;
    @BindView(2131493605)
    TextView tv_share_whatsapp;
    @BindView(2131493565)
    TextView tv_comment_count;
    @BindView(2131493567)
    TextView tv_comments_empty;
    @BindView(2131493614)
    TextView tv_views;
    @BindView(2131493438)
    RelativeLayout rl_top;
    @BindView(2131493551)
    View title_divide;
    @BindView(2131493388)
    RoundProgressBar progress_download;

    /**
     * String flag sent with the detail request. It becomes "1" only when the Intent's "from" extra
     * is "insidepush" and otherwise stays "0".
     */
    private String fromInsidePush = "0";
    /**
     * 该引用需要在Activity退出时解注册才能释放
     */
    private Unbinder unbinder;

    /**
     * Guards comment paging, so reaching the bottom again does not start a second page request
     * while one is still pending. CommentListSubscriber clears it on both result and error.
     */
    private boolean isLoadingComments = false;
    /**
     * Set by prepareVideoUrl: false for URLs starting with "http", which go through the cache
     * proxy, and true otherwise. When true, the download button does not download and only reports
     * the video as already downloaded.
     */
    private boolean isLocalVideo;
    /**
     * 获取当前Activity上下文
     */
    private Context activityContext;

    /**
     * 解析Intent get而来的头像地址
     */
    private String avatar;
    /**
     * 分享取id
     */
    private String shareId = null;

    /**
     * get而来的昵称
     */
    private String nickname;
    /**
     * get而来的作者uid
     */
    private String authorUid;
    /**
     * 需要在Intent过来时用put标记并get而来的作者id
     */
    private String authorId;
    /**
     * 文章类型
     */
    private String atype;
    /**
     * 需要在Intent过来时用put标记并get而来的来源id
     */
    private int sourceId;

    /**
     * 需要从Intent到Content中强制设置播放器界面的宽度
     */
    private int videoWidth;
    /**
     * 上面的高度
     */
    private int videoHeight;
    /**
     * 需要在Intent过来时用put标记的cid
     */
    private int cid;
    /**
     * 点赞数
     */
    private int likeCount;
    /**
     * 下载次数计数
     */
    private int downCount;
    /**
     * 评论次数计数
     */
    private int commentCount;
    /**
     * 阅读数
     */
    private int readCount;
    /**
     * 是否已点赞
     */
    private boolean isLiked;

    /**
     * Y offset of the divide line inside the scroll view, measured in onResume. The scroll
     * listener compares the visible bottom edge against it to show or hide the bottom comment bar.
     */
    int commentPostY;

    /**
     * facebook分享计数
     */
    private int shareCountFacebook;
    /**
     * whatsapp分享计数
     */
    private int shareCountWhatsApp;
    /**
     * 需要在Intent过来时用put标记并get而来的策略id
     */
    private int strategyId;
    /**
     * 列表中对应该文章的位置
     */
    private int position;
    /**
     * get而来需要从Intent到Content中填充文字的内容
     */
    private String content;
    /**
     * 视频播放地址
     */
    private String playUrl;
    /**
     * 视频封面地址
     */
    private String coverImage;
    /**
     * 文章id
     */
    private String uuid;
    /**
     * 来源
     */
    private String from;
    /**
     * 前进时的来源
     */
    private String comeFrom;

    /**
     * Created once in onCreate and reused for every Facebook share. recordShare shows either link
     * or video content on it.
     */
    private ShareDialog facebookShareDialog;

    /**
     * 评论列表
     */
    private List<CommentList> comments;
    /**
     * 评论Adapter
     */
    private CommentListAdapter commentAdapter;
    /**
     * 是否已滚动到评论区
     */
    private boolean commentsExpanded;
    /**
     * 发送的评论内容
     */
    private String commentText;
    /**
     * 评论的用户信息
     */
    private UserComment userComment;
    /**
     * 事件订阅
     */
    private Subscription commentSubscription;

    private LinearLayoutManager commentLayoutManager;
    /**
     * 按钮点赞动画
     */
    private FloatingTipView floatingTip;
    /**
     * Loading dialog created once in onCreate. It is shown while a share id is being requested or
     * a comment is being posted, and dismissed when the reply or error arrives.
     */
    private Dialog loadingDialog;
    /**
     * Replaced each time the comment bar is tapped. The send listener and the text watcher read
     * this field, so they act on the input of the popup that was opened last.
     */
    private PreImeEditText commentInput;
    private ImageView sendButton;
    /**
     * Draft text and cursor position, saved when the comment popup is closed with back and
     * restored the next time the popup opens.
     */
    private String draftComment;
    private int draftCursor;
    /**
     * Popup holding the comment input. It is dismissed when back is pressed in the input or after
     * a comment is posted.
     */
    private PopupWindow commentInputPopWindow;
    Point divideLinePoint;
    /**
     * Share chooser popup. A new instance is made on each Facebook or WhatsApp share, and
     * onKeyDown dismisses it on back while it is showing.
     */
    private SharePopWindow sharePopWindow;
    /**
     * Download-progress popup for video shares. It is created only on the first video share and
     * reused after that.
     */
    private ShareProgressPopWindow shareDownPopWindow;
    /**
     * Database rows for this uuid. Only index 0 is read or updated, and each update is skipped
     * when the list is null or empty.
     */
    private List<HolgaUgcItem> ugcItems;
    /**
     * Local like records for this uuid. A non-empty list means the item counts as already liked on
     * this device, so further like taps only show a toast.
     */
    private List<LikeState> likeStates;


    /**
     * Arguments of the latest shareUgc call, kept until ShareLinkSubscriber receives the share id.
     * A type of "1" completes the share on Facebook; any other type completes it through the
     * WhatsApp intent.
     */
    private String pendingShareType;
    private String pendingShareChannel;
    private String pendingSharePath;
    /**
     * True while a share-id request is pending, so no second request starts. A repeated shareUgc
     * call still overwrites the pending fields, so the reply is applied with the newest arguments.
     */
    private boolean isSharing;
    /**
     * Next comment page to request. It starts at 1 and is set to -1 once the server returns an
     * empty page, which stops the scroll listener from asking for more.
     */
    private int nextCommentPage;

    //缓冲进度轮询
    ExecutorService executor;
    /**
     * Loop flag for the buffer polling task. It is cleared when the buffered position reaches the
     * duration, when the seek bar has been unbound, and in onDestroy.
     */
    boolean isProgressRunning = true;
    /**
     * Stays null unless setupVideoPlayer runs, which happens only with a non-empty playUrl. Every
     * lifecycle, back-key and configuration call checks it for null first.
     */
    private VideoPlayerController videoPlayer;
    /**
     * Proxy taken from VideoCacheHolder in prepareVideoUrl and kept so onDestroy can unregister
     * the cache listener.
     */
    private HttpProxyCacheServer videoCacheProxy;
    /**
     * Called with the cached percentage of the proxied URL. At 100 the seek bar is hidden; in
     * every case the percentage becomes its progress.
     */
    private CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            if (percentsAvailable == 100) {
                buffer_seekBar.setVisibility(View.GONE);
            }
            buffer_seekBar.setProgress(percentsAvailable);
        }
    };
    /**
     * Created on the first download tap and reused for later permission requests.
     */
    private RxPermissions rxPermissions;

    /**
     * ButterKnife.bind runs before readIntentExtras because, except for a push launch, that call
     * builds the views at once through initContent. The executor must also exist by then, since
     * setupVideoPlayer starts the polling task on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_show_detail);
        facebookShareDialog = new ShareDialog(this);
        unbinder = ButterKnife.bind(this);
        activityContext = this;
        // Cached pool used only to run the buffer-progress polling loop.
        executor = Executors.newCachedThreadPool();
        readIntentExtras();
        loadingDialog = DialogUtils.createLoadingDialog(activityContext);
        back.setOnClickListener(new BackClickListener());
    }

    /**
     * Fills the static part of the screen: counters from the database row, the text, the player
     * size and cover, the author block and the inline download listener. It is called only from
     * initContent, so on a push launch it sees the fields set from the detail response.
     */
    private void populateViews() {
        lay_comment_post.setVisibility(View.GONE);

        /**
         * 数据库缓存存放点赞等数据
         */
        rl_top.getBackground().mutate().setAlpha(0);
        // Like the title bar, its divider starts fully transparent, and the scroll listener in
        // setupComments fades both in. mutate() gives these views their own drawable state, so the
        // alpha change does not reach other views sharing the same drawable.
        title_divide.getBackground().mutate().setAlpha(0);
        ugcItems = UgcDbUtils.queryUgcItems(activityContext, uuid);
        likeStates = UgcDbUtils.queryLikeStates(activityContext, uuid);
        // When no row exists for this uuid, one is inserted so later counter updates have a row to
        // write to. If the insert also yields no row, the counters stay at zero and each database
        // update is skipped.
        if (ugcItems == null || ugcItems.size() == 0) {
            ugcItems = UgcDbUtils.insertUgcItem(activityContext, uuid);
        }
        if (ugcItems != null && ugcItems.size() > 0) {
            likeCount = ugcItems.get(0).getLikeCount();
            downCount = ugcItems.get(0).getDownCount();
            commentCount = ugcItems.get(0).getCommentCount();
            // The share counts are stored on the row as a JSON string. If the Facebook key is
            // missing or the JSON is invalid, neither count is set; if only the WhatsApp key is
            // missing, the Facebook count is kept.
            try {
                JSONObject jsonObject = new JSONObject(ugcItems.get(0).getShareInfo());
                shareCountFacebook = jsonObject.getInt("shareCountFacebook");
                shareCountWhatsApp = jsonObject.getInt("shareCountWhatsApp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 判断文章正文
         */
        if (!TextUtils.isEmpty(content)) {
            ugc_show_detail_content.setVisibility(View.VISIBLE);
            ugc_show_detail_content.setText(content);
        } else {
            ugc_show_detail_content.setVisibility(View.GONE);
        }

        /**
         * 视频播放区域
         */
        if (videoWidth != 0 && videoHeight != 0) {
            ViewGroup.LayoutParams layoutParams = exoPlayContextId.getLayoutParams();
            int screenwidth = ScreenUtils.getScreenWidth(activityContext);
            if (videoWidth < screenwidth) {
                videoHeight = (videoHeight * screenwidth) / videoWidth;
                videoWidth = screenwidth;
            }
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            exoPlayContextId.setLayoutParams(layoutParams);
            loadCoverImage(coverImage, layoutParams.width, layoutParams.height, exoPlayContextId.getPreviewImage());
        }
        // Without a play URL no player is built, and videoPlayer stays null.
        if (!TextUtils.isEmpty(playUrl)) {
            setupVideoPlayer();
        }

        // The author block shows when either avatar or nickname is known, and only the known parts
        // are filled. Both are null only when the Intent or the detail response supplied neither.
        if ((avatar != null) || (nickname != null)) {
            ll_author.setVisibility(View.VISIBLE);
            if (avatar != null) {
                MkitImageLoader.loadImageWithCircleCrop(activityContext, avatar, iv_avatar);
            }
            if (nickname != null) {
                tv_nickname.setText(nickname);
            }
        } else {
            ll_author.setVisibility(View.GONE);
        }

        iv_more.setVisibility(View.VISIBLE);
        // The inline download button gets the shared download listener with no popup to dismiss.
        tv_download.setOnClickListener(createDownloadClickListener(null));
    }

    /**
     * Reads every field from the Intent. For a push launch, building the views is left to the
     * detail response; otherwise the views are built at once. The detail request is sent in both
     * cases, last.
     */
    private void readIntentExtras() {
        content = getIntent().getStringExtra("content");
        uuid = getIntent().getStringExtra("uuid");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        authorUid = getIntent().getStringExtra("uid");
        authorId = getIntent().getStringExtra("authorId");
        atype = getIntent().getStringExtra("atype");
        sourceId = getIntent().getIntExtra("sourceId", 0);
        videoWidth = getIntent().getIntExtra("width", 0);
        videoHeight = getIntent().getIntExtra("height", 0);
        cid = getIntent().getIntExtra("cid", 0);
        strategyId = getIntent().getIntExtra("strategyId", 0);
        position = getIntent().getIntExtra("position", 0);
        coverImage = getIntent().getStringExtra("coverImage");
        playUrl = getIntent().getStringExtra("playUrl");
        // The play URL is accepted under either "playUrl" or "playurl"; the camel-case key is
        // tried first.
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = getIntent().getStringExtra("playurl");
        }
        Log.e("Snap", "视频播放地址-------------->>>" + playUrl);
        from = getIntent().getStringExtra("from");
        comeFrom = getIntent().getStringExtra("comefrom");
        // A missing or empty comefrom becomes "detail". That keeps comeFrom non-null for the
        // switch in loadDetail, where it picks the default case.
        if (TextUtils.isEmpty(comeFrom)) {
            comeFrom = "detail";
        }
        isLiked = getIntent().getBooleanExtra("isLiked", false);
        if ((getIntent().getStringExtra("from") != null) && (getIntent().getStringExtra("from").equals("insidepush"))) {
            fromInsidePush = "1";
        }
        // A push launch turns swipe-back off, saves "2" under the "mainpage" preference and
        // reports an open event. initContent then runs later from DetailSubscriber, on a result or
        // on an error.
        if (TextUtils.equals(comeFrom, "detailpush")) {
            setSwipeBackEnable(false);
            SharedPrefUtil.saveString(getApplicationContext(), "mainpage", "2");
            KeepAliveReporter.reportEvent(getApplicationContext(), "iup", "user_open");
        } else {
            initContent();
        }
        loadDetail();
    }

    /**
     * Order matters. populateViews loads likeStates and ugcItems, which setupLikeButton and the
     * counter updates read. setupComments creates the comments list that the event subscription
     * indexes into.
     */
    private void initContent() {
        populateViews();
        bindListeners();
        setupComments();
        setupLikeButton();
        subscribeEvents();
        loadRecommend();
    }

    /**
     * Sends the detail request with a channel string taken from comeFrom. The four known values
     * are passed through as they are, and any other value is sent as "detail". The reply goes to
     * DetailSubscriber, which refills fields for a push launch and raises counters otherwise.
     */
    private void loadDetail() {
        Observable detailObservable;
        switch (comeFrom) {
            case "detailpush":
                detailObservable = ApiService.getService(this)
                        .getHolgaUgcDetail("detailpush", cid, LangUtils.getLang(activityContext),
                                uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            case "detailrelated":
                detailObservable = ApiService.getService(this)
                        .getHolgaUgcDetail("detailrelated", cid, LangUtils.getLang(activityContext),
                                uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            case "detailshare":
                detailObservable = ApiService.getService(this)
                        .getHolgaUgcDetail("detailshare", cid, LangUtils.getLang(activityContext),
                                uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            case "detailuhome":
                detailObservable = ApiService.getService(this)
                        .getHolgaUgcDetail("detailuhome", cid, LangUtils.getLang(activityContext),
                                uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            default:
                detailObservable = ApiService.getService(this)
                        .getHolgaUgcDetail("detail", cid, LangUtils.getLang(activityContext),
                                uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
        }
        RetrofitManager.getInstance().load(detailObservable, new DetailSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Sends the recommendation request with this item's ids; nothing here reads the reply.
     */
    private void loadRecommend() {
        Observable recommendObservable = ApiService.getService(activityContext).recommendDetail(cid + "", uuid, atype, sourceId, strategyId);
        RetrofitManager.getInstance().load(recommendObservable, new DefaultSubscriber() {
            @Override
            public void onNext(Object result) {
                onRecommendResult((Void) result);
            }

            @Override
            protected void onResultError(Exception exception) {
            }

            public void onRecommendResult(Void result) {

            }
        }, 804, lifecycleSubject);
    }

    private void bindListeners() {

        et_comment.setOnClickListener(new CommentInputClickListener());
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's more menu offers delete only when the stored "pid" preference
                // equals authorId; for anyone else it offers report and download. The comment-area
                // share icon opens the menu with neither.
                if (SharedPrefUtil.getString(activityContext, "pid", "").equals(authorId)) {
                    showMoreMenu(false, true);
                } else {
                    showMoreMenu(true, false);
                }
            }
        });
        iv_comment_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu(false, false);
            }
        });
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHomePage(authorUid, avatar, nickname, cid);
            }
        });
        tv_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHomePage(authorUid, avatar, nickname, cid);
            }
        });

        tv_share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

        // Whether WhatsApp is installed is checked once, when the listeners are bound, not on each
        // tap. If it is missing, the button only shows a not-found toast.
        final boolean isWhatsAppInstalled = CheckUtils.isAppInstalled(this, "com.whatsapp");
        tv_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhatsAppInstalled) {
                    shareToWhatsApp();
                } else {
                    ToastUtil.showCenteredToast(activityContext, R.string.app_not_found_notification);
                }
            }
        });

    }

    private void setupLikeButton() {
        if (floatingTip == null) {
            floatingTip = new FloatingTipView(activityContext);
        }
        // The like request uses the Intent's "cid" extra, which defaults to 0, rather than the cid
        // field.
        final int cidValue = getIntent().getIntExtra("cid", 0);

        // The icon shows the liked state when any local like record exists for this uuid.
        if (likeStates == null || likeStates.size() == 0) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_like, 0, 0);
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_liked, 0, 0);
        }
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap likes only when no like is recorded yet; otherwise it shows the
                // already-liked toast.
                if (likeStates.size() == 0) {
                    likeUgc(uuid, "" + atype, "1", cidValue);
                } else {
                    ToastUtil.showCenteredToast(activityContext, getResources().getString(R.string.already_liked));
                }
            }
        });
    }

    /**
     * Applies the like locally before the request is sent. It records the like in the database and
     * in likeStates, shows a red +1 tip, raises the count, swaps the icon, sends the request,
     * notifies the list screen with the position and saves the new count. None of the local
     * changes wait for the request's outcome.
     */
    private void likeUgc(String uuid, String atype, String chanel, int cid) {
        LikeState likeState = new LikeState(uuid);
        UgcDbUtils.insertLikeState(activityContext, likeState);
        likeStates.add(likeState);

        floatingTip.setText("+1", Color.parseColor("#fd3535"), 20);
        floatingTip.show(tv_like);
        likeCount++;
        tv_like.setText(likeCount + "");
        tv_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_liked, 0, 0);
        Observable likeInfo = ApiService.getService(this)
                .getLikeInfo(uuid, atype, chanel, cid, LangUtils.getLang(activityContext), sourceId, strategyId);
        RetrofitManager.getInstance().load(likeInfo, new LikeSubscriber(), 804, lifecycleSubject);

        // Opened from a user home page, the event uses the "homepage_" tag so that list updates
        // the right row; otherwise the general tag is used.
        if (TextUtils.equals(comeFrom, "detailuhome")) {
            EventBus.getInstance().post(new Event("homepage_update_like", position));
        } else {
            EventBus.getInstance().post(new Event("update_like", position));
        }
        if (ugcItems != null && ugcItems.size() > 0) {
            UgcDbUtils.updateLikeCount(activityContext, ugcItems.get(0), likeCount);
        }
    }

    /**
     * Builds the player on the player view, starts buffer polling, turns off the preview bar,
     * loops the video with the largest repeat count and starts playback once it is prepared. The
     * play URL goes through prepareVideoUrl first, so remote videos are read through the cache
     * proxy.
     */
    private void setupVideoPlayer() {
        videoPlayer = new DefaultVideoPlayerController(this, exoPlayContextId
                , new PlayerConfig(this));
        startBufferProgress();
        //禁止使用预览进度条
        videoPlayer.setPreviewEnabled(false);
        videoPlayer.setLoopEnabled(true);
        videoPlayer.setRepeatCount(Integer.MAX_VALUE);
        videoPlayer.setPlayUri(prepareVideoUrl(playUrl));
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);
        videoPlayer.start();
        //右滑返回
        exoPlayContextId.getOnClickInfoListener().setMoveRightListener(new MoveRightListener() {
            @Override
            public void onMoveRightListener() {
                onBackPressed();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });
        //双击视频进行点赞
        exoPlayContextId.getOnClickInfoListener().setDoubleClickLike(new DoubleClickLike() {
            @Override
            public void onDoubleClickeLike() {
                // A double tap likes only when no like is recorded yet, so repeated double taps do
                // nothing after the first.
                if (likeStates == null || likeStates.size() == 0) {
                    LikeState likeState = new LikeState(uuid);
                    UgcDbUtils.insertLikeState(activityContext, likeState);
                    likeStates.add(likeState);
                    likeUgc(uuid, "" + atype, "1", cid);
                }
            }
        });
    }

    /**
     * URLs starting with "http", which covers https too, are registered with the cache listener
     * and replaced by the proxy's local URL, and the video counts as remote. Any other string is
     * played as it is and marks the video as local.
     */
    private String prepareVideoUrl(String url) {
        videoCacheProxy = VideoCacheHolder.getProxy(activityContext);
        if (url.startsWith("http")) {
            videoCacheProxy.registerCacheListener(cacheListener, url);
            url = videoCacheProxy.getProxyUrl(url);
            isLocalVideo = false;
        } else {
            isLocalVideo = true;
        }
        return url;
    }

    /**
     * Polls once per second on a pool thread and applies the values on the UI thread. The seek
     * bar's max becomes the duration and its progress the buffered position, both cast to int.
     * When the two are equal, polling stops and the bar is hidden 500 ms later.
     */
    private void startBufferProgress() {
        buffer_seekBar.setVisibility(View.VISIBLE);
        buffer_seekBar.setProgress(0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (isProgressRunning) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null seek bar means onDestroy has unbound the views, so polling
                            // stops without touching the player.
                            if (buffer_seekBar == null) {
                                isProgressRunning = false;
                                return;
                            }
                            long duration = videoPlayer.getDuration();
                            buffer_seekBar.setMax((int) duration);
                            long buffer = videoPlayer.getBufferedPosition();
                            buffer_seekBar.setProgress((int) buffer);
                            if (buffer == duration) {
                                buffer_seekBar.setProgress((int) duration);
                                isProgressRunning = false;
                                buffer_seekBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (buffer_seekBar != null) {
                                            buffer_seekBar.setVisibility(View.GONE);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    });
                }
            }
        });
    }

    private void setupComments() {
        comments = new ArrayList<>();
        comments.clear();
        // Nested scrolling is off, so the comment list moves with the outer NestedScrollView,
        // whose scroll listener drives paging.
        comments_view.setNestedScrollingEnabled(false);
        comments_view.setFocusable(false);
        commentLayoutManager = new RelatedLinearLayoutManager(this);
        comments_view.setLayoutManager(commentLayoutManager);
        commentAdapter = new CommentListAdapter(activityContext, comments, uuid, ll_root, "" + atype, sourceId);
        comments_view.setAdapter(commentAdapter);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals content height minus viewport height;
                // content 3000 and viewport 1800 trigger at 1200. The page number is
                // post-incremented, so the request uses the current page and the next scroll asks
                // for the following one, unless the reply's np overwrites it.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (!isLoadingComments && nextCommentPage != -1) {
                        isLoadingComments = true;
                        loadComments(nextCommentPage++);
                    }
                }
                // The bottom comment bar shows once the visible bottom edge, less 48dp, reaches
                // commentPostY. It hides only when the edge without the margin is above it;
                // between the two it keeps its state. With viewport 1800, commentPostY 2000 and
                // 48dp = 144 px, it shows from scrollY 344 and hides below scrollY 200.
                if (v.getHeight() + scrollY - DensityUtils.dp2px(activityContext, 48.0f) >= commentPostY) {
                    lay_comment_post.setVisibility(View.VISIBLE);
                } else if (v.getHeight() + scrollY < commentPostY) {
                    lay_comment_post.setVisibility(View.GONE);
                }
                // The title bar fades in with scrolling: alpha is scrollY / 3, from 0 at the top
                // to 254 at 764, with white back and more icons. From 765 on it is fully opaque
                // with the dark icons.
                if (scrollY >= 0 && scrollY < 765) {
                    rl_top.getBackground().mutate().setAlpha(scrollY / 3);
                    title_divide.getBackground().mutate().setAlpha(scrollY / 3);
                    back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_white));
                    iv_more.setImageDrawable(getResources().getDrawable(R.mipmap.ic_more_white));
                } else if (scrollY >= 755) {
                    rl_top.getBackground().mutate().setAlpha(255);
                    title_divide.getBackground().mutate().setAlpha(255);
                    back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back));
                    iv_more.setImageDrawable(getResources().getDrawable(R.mipmap.ic_more));
                }
            }
        });

        // The first page is requested directly as page 1, which leaves nextCommentPage at 2.
        // isLoadingComments is set first, so a scroll event cannot request more while this page is
        // pending.
        isLoadingComments = true;
        nextCommentPage = 1;
        loadComments(nextCommentPage++);

        loadCommentCount();

        // The comment count label toggles between scrolling to the comments and scrolling back to
        // the text. The flag changes only after the scroll inside the delayed task, so
        // scrollToView still sees the old value and picks its offset from it.
        tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commentsExpanded) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToView(scrollView, ll_comments);
                            commentsExpanded = true;
                        }
                    }, 200);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToView(scrollView, ugc_show_detail_content);
                            commentsExpanded = false;
                        }
                    }, 200);
                }


            }
        });

        from = getIntent().getStringExtra("from");
        // When the screen was opened with from "comment", it scrolls to the comments after 500 ms
        // and marks them expanded.
        if ("comment".equals(from)) {
            Log.d("cc", "comment      AAAA" + from);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToView(scrollView, ll_comments);
                    commentsExpanded = true;
                }
            }, 500);
        }
    }

    /**
     * Requests one page of comments for this item; the result or error goes to
     * CommentListSubscriber, which appends the page and clears isLoadingComments.
     */
    private void loadComments(int currentPage) {
        Observable commentObservable = ApiService.getService(this)
                .getCommentList(uuid, "" + currentPage, LangUtils.getLang(activityContext),
                        "" + atype, sourceId);
        RetrofitManager.getInstance().load(commentObservable, new CommentListSubscriber(), 804, lifecycleSubject);
    }

    private void loadCommentCount() {
        Observable commentCountObservable = ApiService.getService(this).getCommentCount(uuid, "" + atype, sourceId);
        RetrofitManager.getInstance().load(commentCountObservable, new CommentCountSubscriber(), 804, lifecycleSubject);
    }

    /**
     * The send button is disabled until CommentPostSubscriber enables it again on a result or an
     * error, so one tap sends one post.
     */
    private void postComment(String commentParam) {
        sendButton.setEnabled(false);
        Observable messagePostObservable = ApiService.getService(this).postComment(commentParam);
        RetrofitManager.getInstance().load(messagePostObservable, new CommentPostSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Listens on the app event bus. "comment_delete" switches to the empty state and
     * "comment_reduce" lowers the count; both forward a reduce event with the position.
     * "comment_update" rewrites one comment's reply count and, when flagged, adds one to its
     * likes.
     */
    private void subscribeEvents() {
        commentSubscription = EventBus.getInstance().observe(Event.class).
                subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        if (event.getTag().equals("comment_delete")) {
                            tv_comments_empty.setVisibility(View.VISIBLE);
                            ll_comments_no_more.setVisibility(View.GONE);
                            comments_view.setVisibility(View.GONE);
                            tv_comment_count.setText("");

                            if (TextUtils.equals(comeFrom, "detailuhome")) {
                                EventBus.getInstance().post(new Event("homepage_comment_reduce", position));
                            } else {
                                EventBus.getInstance().post(new Event("ugc_comment_reduce", position));
                            }

                        } else if (event.getTag().equals("comment_reduce")) {
                            commentCount--;
                            // A count of zero shows an empty label instead of "0".
                            if (commentCount != 0) {
                                tv_comment_count.setText("" + commentCount);
                            } else {
                                tv_comment_count.setText("");
                            }

                            if (TextUtils.equals(comeFrom, "detailuhome")) {
                                EventBus.getInstance().post(new Event("homepage_comment_reduce", position));
                            } else {
                                EventBus.getInstance().post(new Event("ugc_comment_reduce", position));
                            }

                        } else if (event.getTag().equals("comment_update")) {
                            // getCode() is used directly as the index into comments and into the
                            // adapter, so it must be that comment's adapter position.
                            CommentList comment = comments.get(event.getCode());
                            comment.reply_count = "" + event.getExtra();
                            if (event.isFlag()) {
                                try {
                                    // digg_count is stored as a string. A value that is not a
                                    // number is left as it is, and only the reply count changes.
                                    comment.digg_count = "" + (Integer.parseInt(comment.digg_count) + 1);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            commentAdapter.notifyItemChanged(event.getCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Scrolls so the target's top lands 56dp below the scroll view's top while comments are not
     * expanded, and exactly at the top once they are. At density 3, a target offset of 1500 px
     * scrolls to 1332 px in the first case.
     */
    private void scrollToView(NestedScrollView scrollView, View targetView) {
        Point childOffset = new Point();
        //查找该View在ScrollView中的坐标,这些坐标一部分是View本身的，一部分是它的父Layout的
        accumulateOffset(scrollView, targetView.getParent(), targetView, childOffset);
        if (!commentsExpanded) {
            scrollView.smoothScrollTo(0, childOffset.y - ScreenUtils.dp2px(activityContext, 56.0f));
        } else {
            scrollView.smoothScrollTo(0, childOffset.y);
        }
    }

    /**
     * 累加view相对于scrollView的坐标
     *
     * @param scrollView    外层滚动view
     * @param targetParent  当前view的父布局
     * @param grandfatherId 当前view
     * @param offset        累加结果
     */

    private void accumulateOffset(final ViewGroup scrollView, final ViewParent targetParent,
                                  final View grandfatherId, final Point offset) {
        // Walks up the parent chain, adding each view's left and top to the offset until the
        // parent is the scroll view itself. The target must be inside scrollView for the walk to
        // end there. A view at top 40 in a layout at top 600 directly inside the scroll view gives
        // y 640.
        final ViewGroup parent = (ViewGroup) targetParent;
        offset.x += grandfatherId.getLeft();
        offset.y += grandfatherId.getTop();
        if (!parent.equals(scrollView)) {
            accumulateOffset(scrollView, parent.getParent(), parent, offset);
        }
    }

    /**
     * Exits when there is no player or when the player's onBackPressed returns true; any other
     * return keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (videoPlayer == null || videoPlayer.onBackPressed()) {
            exitToHome();
        }

    }

    /**
     * When this screen is the only activity in its task, the main screen is started through its
     * custom action in a new, cleared task before finishing. Closing this screen then lands on the
     * main screen instead of ending the task.
     */
    private void exitToHome() {
        Log.i("reborn", "reborn1");
        //当前任务栈只剩本页面时回到主页
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
        if (taskInfo.numActivities == 1) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.ROZDHANMAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Log.i("reborn", "reborn2");
        }
        finish();

    }

    /**
     * 显示更多菜单
     *
     * @param showReport
     * @param showDelete
     */
    private void showMoreMenu(boolean showReport, boolean showDelete) {
        View more_popWindow = LayoutInflater.from(activityContext).
                inflate(R.layout.layout_bottom_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(more_popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * 弹框里的弹框点击外部时消失
         */
        LinearLayout layout = (LinearLayout) more_popWindow.findViewById(R.id.ll_popupwindow);
        //使PopupWindow处于可点击状态,并按下返回键会影响popupwindow
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //设置PopupWindow在哪位置显示
        popupWindow.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Touches released above the top of the popup's content dismiss it; all touches are
        // consumed, so none pass to the screen behind.
        more_popWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int height = more_popWindow.findViewById(R.id.ll_popupwindow).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        //监听退出事件
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed while the popup's layout has key focus dismisses the popup. Every
                // key is consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });


        //facebook分享
        TextView facebookTextView = (TextView) more_popWindow.findViewById(R.id.popwindow_facebook);
        facebookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                shareToFacebook();
            }
        });

        RelativeLayout whatsappRl = (RelativeLayout) more_popWindow.findViewById(R.id.rl_whatsapp);
        if (CheckUtils.isAppInstalled(this, "com.whatsapp")) {
            whatsappRl.setVisibility(View.VISIBLE);
            whatsappRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    shareToWhatsApp();
                }
            });
        }

        RelativeLayout clipboardRl = (RelativeLayout) more_popWindow.findViewById(R.id.rl_clipboard);
        // The ShareUtils share item is shown only when there is a play URL.
        if (TextUtils.isEmpty(playUrl)) {
            clipboardRl.setVisibility(View.GONE);
        } else {
            clipboardRl.setVisibility(View.VISIBLE);
        }
        clipboardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(activityContext, playUrl, uuid, authorUid, activityContext.getPackageName(), "" + sourceId, "" + atype);
                popupWindow.dismiss();
            }
        });

        if (showReport) {
            // 举报
            TextView reportTv = (TextView) more_popWindow.findViewById(R.id.popwindow_report);
            reportTv.setVisibility(View.VISIBLE);
            reportTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activityContext, ReportActivity.class);
                    intent.putExtra("fromch", true);
                    intent.putExtra("tid", uuid);
                    intent.putExtra("atype", atype);
                    intent.putExtra("sourceId", sourceId);
                    intent.putExtra("stid", strategyId);
                    intent.putExtra("cid", cid);
                    intent.putExtra("from", "ugc");
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });

            // 下载
            TextView downloadTv = (TextView) more_popWindow.findViewById(R.id.popwindow_download);
            downloadTv.setVisibility(View.VISIBLE);
            downloadTv.setOnClickListener(createDownloadClickListener(popupWindow));
        }
        if (showDelete) {
            // 删除
            TextView deleteTv = (TextView) more_popWindow.findViewById(R.id.popwindow_delete);
            deleteTv.setVisibility(View.VISIBLE);
            // Deleting shows a confirmation dialog. Confirming only posts a delete event with the
            // position for the list screen, then closes both dialogs and goes back; no request is
            // sent from here.
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final CommonDialog deleteDialog = new CommonDialog(activityContext, false);
                    deleteDialog.setMessage(R.string.delete_post_confirm);
                    deleteDialog.setPositiveButton(getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(comeFrom, "detailuhome")) {
                                EventBus.getInstance().post(new Event("delete_self_homepage_article", position));
                            } else {
                                EventBus.getInstance().post(new Event("delete_self_ugc_article", position));
                            }

                            deleteDialog.dismiss();
                            popupWindow.dismiss();
                            onBackPressed();
                        }
                    });
                    deleteDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                }
            });
        }
    }


    /**
     * Opens a new share popup. A link share asks the server for a share id first. A video share
     * downloads the file with a progress popup, requests a share id when the download starts, and
     * shares the local file on completion.
     */
    public void shareToFacebook() {
        sharePopWindow = new SharePopWindow(activityContext, playUrl);
        sharePopWindow.show();
        sharePopWindow.setShareEvent(new SharePopWindow.ShareEvent() {
            @Override
            public void shareLink() {
                shareUgc("1", "link", null);
            }

            @Override
            public void shareVideoStart(BaseDownloadTask task, int soFarBytes, int
                    totalBytes) {
                Log.e("Snap", "开始下载视频-------》FaceBook");
                showShareDownPopWindow(task);
                reportShare();
            }

            @Override
            public void shareVideoprogress(BaseDownloadTask task, int soFarBytes, int
                    totalBytes) {
                Log.e("Snap", "下载视频中-------》FaceBook===" + soFarBytes);
                shareDownPopWindow.updateProgress(soFarBytes, totalBytes);
            }

            @Override
            public void shareVideocompleted(BaseDownloadTask task) {
                Log.e("Snap", "下载完成自动分享-------》FaceBook===" + task.getPath());
                hideSharePopWindow();
                hideShareDownPopWindow();
                // If the file was already on disk and no share id has arrived yet, the share goes
                // through shareUgc with the video path, which waits for an id. Otherwise the video
                // is shown at once with the current shareId.
                if (task.isReusedOldFile() && shareId == null) {
                    shareUgc("1", "video", task.getPath());
                    Log.e("Snap", "分享的连接------->>>" + shareId + "下载过" + task.isReusedOldFile());
                } else {
                    recordShare(shareId, "video", task.getPath(), facebookShareDialog);
                    Log.e("Snap", "分享的连接------->>>" + shareId + "没有下载过" + task.isReusedOldFile());
                }
                // Passing "share" keeps the already-downloaded toast from showing; the download
                // icon is still set to downloaded.
                handleDownloadDone(task, "share");
            }

            @Override
            public void shareVideoerror(String message) {
                hideSharePopWindow();
                hideShareDownPopWindow();
            }
        });
    }

    public void hideShareDownPopWindow() {
        if (shareDownPopWindow != null && shareDownPopWindow.showing) {
            shareDownPopWindow.dismiss();
        }
    }

    public void hideSharePopWindow() {
        if (sharePopWindow != null && sharePopWindow.showing) {
            sharePopWindow.dismiss();
        }
    }

    /**
     * Each tap asks for storage write permission. If it is granted, a local video only reports it
     * is already downloaded, while a remote one is downloaded. If it is denied with
     * don't-ask-again, a dialog leads to the app's settings page; a plain denial does nothing. A
     * passed popup is dismissed right after the request, without waiting for the answer.
     */
    private View.OnClickListener createDownloadClickListener(final PopupWindow popupWindow) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(UgcShowDetailActivity.this);
                }
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            if (isLocalVideo) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.already_downloaded));
                                        tv_download.setCompoundDrawablesWithIntrinsicBounds(null,
                                                ContextCompat.getDrawable(activityContext, R.mipmap.ic_detail_downloaded), null, null);
                                    }
                                });
                            } else {
                                downloadVideo();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝但是没有勾选"不再提醒", 下次申请权限仍然会提示用户
                        } else {
                            // 用户拒绝并勾选了"不再提醒", 下次申请权限不再提示用户, 必须手动到设置界面开启权限
                            final CommonDialog commonDialog = new CommonDialog(activityContext, true);
                            commonDialog.setTitle(R.string.dialogtitle);
                            commonDialog.setMessage(R.string.allowgallery);
                            commonDialog.setPositiveButton(getString(R.string.setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openAppSettings();
                                }
                            });
                            commonDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    commonDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
    }


    /**
     * Downloads through VideoDownloader. The pending callback shows the spinner, progress swaps it
     * for the ring, completion raises and broadcasts the count, and error or warn reset both
     * indicators. The null checks on the views cover callbacks that arrive after onDestroy has
     * unbound them.
     */
    private void downloadVideo() {
        ShareInfo2 shareInfo = new ShareInfo2(activityContext, uuid, atype, sourceId, playUrl, "" + strategyId, cid + "");
        new VideoDownloader(this, shareInfo, new DownloadCallback() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (progress_downloading != null) {
                    progress_downloading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (progress_downloading != null && progress_download != null) {
                    progress_downloading.setVisibility(View.GONE);
                    progress_download.setVisibility(View.VISIBLE);
                    // Progress is floored at 5% so the ring is visible at the start. For example,
                    // 2 of 100 bytes shows 5, while 50 of 100 shows 50. soFarBytes * 100 is
                    // computed as a long, and an unknown total shows 5.
                    int percent = totalBytes > 0 ? (int) ((long) soFarBytes * 100 / totalBytes) : 0;
                    if (percent <= 5) {
                        progress_download.setProgress(5);
                    } else {
                        progress_download.setProgress(percent);
                    }
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // A reused file counts as already downloaded, so the counter, the broadcast and
                // the database stay as they were.
                boolean isReused = handleDownloadDone(task, null);
                if (!isReused) {
                    downCount++;
                    ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_success));
                    if (TextUtils.equals(comeFrom, "detailuhome")) {
                        EventBus.getInstance().post(new Event("homepage_update_downCount", position, downCount));
                    } else {
                        EventBus.getInstance().post(new Event("update_downCount", position, downCount));
                    }
                    if (ugcItems != null && ugcItems.size() > 0) {
                        UgcDbUtils.updateDownCount(getApplicationContext(), ugcItems.get(0), downCount);
                    }
                    if (tv_download != null && progress_download != null) {
                        tv_download.setText("" + downCount);
                        progress_download.setVisibility(View.GONE);
                        tv_download.setCompoundDrawablesWithIntrinsicBounds(null,
                                ContextCompat.getDrawable(activityContext, R.mipmap.ic_detail_downloaded), null, null);
                        final File downloadedFile = new File(task.getPath());
                        // After five seconds the file is passed to the media scanner so the system
                        // media index picks it up.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MediaScannerConnection.scanFile(getApplication(), new String[]{
                                        downloadedFile.toString()}, null, null);
                            }
                        }, 5000);
                    }

                }

            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_failed));
                if (progress_download != null && progress_downloading != null) {
                    progress_download.setProgress(0);
                    progress_download.setVisibility(View.GONE);
                    progress_downloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {
                // A warn clears the downloader's record of this task by id and target path before
                // resetting the indicators.
                FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_cancel));
                if (progress_download != null && progress_downloading != null) {
                    progress_download.setProgress(0);
                    progress_download.setVisibility(View.GONE);
                    progress_downloading.setVisibility(View.GONE);
                }
            }


        }).download();
    }

    /**
     * Returns true only for a plain download (from is null) that reused an existing file, which
     * also shows the already-downloaded toast. In every case the download icon is set to
     * downloaded when the view still exists.
     */
    private boolean handleDownloadDone(final BaseDownloadTask task, String from) {
        boolean reused = false;
        if (from == null && task.isReusedOldFile()) {
            ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.already_downloaded));
            reused = true;
        }
        if (tv_download != null) {
            tv_download.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(activityContext, R.mipmap.ic_detail_downloaded), null, null);
        }

        return reused;

    }

    /**
     * 获取分享id
     */
    private void reportShare() {
        // Requests a share id with type "1". ShareIdSubscriber stores the id in shareId, and the
        // Facebook video share reads it on completion.
        Observable getShareObservable = ApiService.getShareService(activityContext).shareUgc(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, "1", uuid);
        RetrofitManager.getInstance().load(getShareObservable, new ShareIdSubscriber(), 804, lifecycleSubject);
    }

    private class ShareIdSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onShareIdResult((Share) result);
        }

        @Override
        protected void onResultError(Exception exception) {
            ToastUtil.showToast(activityContext, activityContext.getString(com.lanlevio.common.R.string.check_net));
        }

        public void onShareIdResult(Share result) {
            if (result != null) {
                shareId = result.id;
            }
        }
    }

    /**
     * facebook分享
     *
     * @param shareId 分享链接
     * @param chanel  分享类型
     * @param path    文件路径
     */
    private void recordShare(String shareId, String chanel, String path, ShareDialog shareDialog) {
        DialogUtils.dismissDialog(loadingDialog);
        if (TextUtils.isEmpty(shareId)) {
            // For one fixed package name, the fallback URL leaves out the nickname and avatar
            // parts.
            if (getPackageName().equals("in.sampleapp")) {
                shareId = Constant.SHARE_URL_LONG + "1/" + uuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER;
            } else {
                shareId = Constant.SHARE_URL_LONG + "1/" + uuid + "/" + Constant.DID + "/" + Constant.APP_NAME
                        + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER + "/" + nickname + "/" + avatar;
            }
        }
        String appName = Constant.APP_NAME;
        String shareShowId = String.format(getString(R.string.share_link_video), appName);
        if (chanel.equals("video")) {
            if (ShareDialog.canShow(ShareVideoContent.class)) {
                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(Uri.fromFile(new File(path)))
                        .build();
                ShareVideoContent content = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .build();
                shareDialog.show(content);
            }
        } else {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent shareLink = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareId))
                        .setContentTitle(content)
                        .setContentDescription(shareShowId)
                        .build();

                shareDialog.show(shareLink);
            }
        }

        likeUgcRecordShare(uuid, "1", LangUtils.getLang(activityContext));
    }

    private class ShareLinkSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onShareResult((Share) result);
        }

        @Override
        protected void onResultError(Exception exception) {
            // On an error, the loading dialog closes, a network toast shows and isSharing is
            // cleared, so the next tap can request again.
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(activityContext, activityContext.getString(com.lanlevio.common.R.string.check_net));
            isSharing = false;
        }

        public void onShareResult(Share result) {
            if (result != null) {
                // The shared text is the formatted app-name sentence, two spaces, then the
                // server's id; an id "abc" gives the sentence followed by "  abc". For Facebook
                // this whole text is also kept in shareId and passed on as the link.
                String shareShowId = String.format(activityContext.getString(R.string.share_link_video), Constant.APP_NAME);
                shareShowId = shareShowId + "  " + result.id;

                if ("1".equals(pendingShareType)) {
                    //处理fb分享
                    shareId = shareShowId;
                    recordShare(shareShowId, pendingShareChannel, pendingSharePath, facebookShareDialog);
                } else {
                    // 处理wa分享
                    shareToWhatsAppIntent(shareShowId, pendingShareChannel, pendingSharePath);
                }
            } else {
                DialogUtils.dismissDialog(loadingDialog);
            }
            isSharing = false;
        }

    }


    /**
     * 分享给whatsapp
     */

    public void shareToWhatsApp() {
        sharePopWindow = new SharePopWindow(activityContext, playUrl);
        sharePopWindow.show();
        sharePopWindow.setShareEvent(new SharePopWindow.ShareEvent() {
            @Override
            public void shareLink() {
                shareUgc("2", "link", null);
            }

            @Override
            public void shareVideoStart(BaseDownloadTask task, int soFarBytes, int
                    totalBytes) {
                Log.e("Snap", "开始下载视频-------》whatsapp");
                showShareDownPopWindow(task);
            }

            @Override
            public void shareVideoprogress(BaseDownloadTask task, int soFarBytes, int
                    totalBytes) {
                Log.e("Snap", "下载视频中-------》whatsapp===" + soFarBytes);
                shareDownPopWindow.updateProgress(soFarBytes, totalBytes);
            }

            @Override
            public void shareVideocompleted(BaseDownloadTask task) {
                hideSharePopWindow();
                hideShareDownPopWindow();
                shareUgc("2", "video", task.getPath());
                Log.e("Snap", "下载完成自动分享-------》whatsapp===" + task.getPath());
                handleDownloadDone(task, "share");
            }

            @Override
            public void shareVideoerror(String message) {
                hideSharePopWindow();
                hideShareDownPopWindow();
            }
        });
    }

    /**
     * 显示下载进度条
     *
     * @param task
     */
    public void showShareDownPopWindow(BaseDownloadTask task) {
        // Created on the first video share only; later calls show the same instance again.
        if (shareDownPopWindow == null) {
            shareDownPopWindow = new ShareProgressPopWindow(activityContext, task, this);
        }
        Log.e("Snap", "ShareDownPopWindow 的显示状态------------" + sharePopWindow.showing);
        shareDownPopWindow.show();
    }

    private class ShareCountSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onShareCountResult((String) result);
        }

        @Override
        public void onResultError(Exception exception) {
        }

        public void onShareCountResult(String result) {
        }

    }

    /**
     * 文章分享2
     */
    private void shareUgc(String pendingShareType, String pendingShareChannel, String pendingSharePath) {
        this.pendingShareType = pendingShareType;
        this.pendingShareChannel = pendingShareChannel;
        this.pendingSharePath = pendingSharePath;

        DialogUtils.showDialog(loadingDialog);
        if (!isSharing) {
            isSharing = true;
            Observable getShareObservable = ApiService.getShareService(activityContext).shareUgc(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, pendingShareType, uuid);
            RetrofitManager.getInstance().load(getShareObservable, new ShareLinkSubscriber(), 804, lifecycleSubject);
        }
    }

    /**
     * Sends ACTION_SEND limited to the WhatsApp package: plain text for a link, or the downloaded
     * file as the stream for a video. The text is the item's content, a newline and the share
     * text; without a share text, a fallback is built from the constants and the uuid.
     */
    private void shareToWhatsAppIntent(String whatsappLink, String chanel, String path) {
        android.content.Intent intent = new android.content.Intent();
        String shareShowId;
        if (TextUtils.isEmpty(whatsappLink)) {
            if (getPackageName().equals("in.sampleapp")) {
                shareShowId = Constant.SHARE_URL_LONG + "2/" + uuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER;
            } else {
                // Here the share_link_video format string is joined with the URL first, and the
                // combined string is then formatted with the app name.
                shareShowId = String.format(getString(R.string.share_link_video) + "  " + Constant.SHARE_URL_LONG + "2/" + uuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER, Constant.APP_NAME);
            }
        } else {
            shareShowId = whatsappLink;
        }
        DialogUtils.dismissDialog(loadingDialog);
        if (chanel.equals("link")) {
            intent.setPackage("com.whatsapp");
            intent.setType("text/plain");
        } else {
            intent.setPackage("com.whatsapp");
            intent.setType("video/*");
            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, content + "\n" + shareShowId);
        startActivity(intent);
        likeUgcRecordShare(uuid, "2", LangUtils.getLang(activityContext));
    }

    /**
     * 分享计数统计
     *
     * @param uuid
     * @param shareChannel
     * @param lang
     */
    private void likeUgcRecordShare(String uuid, String shareChannel, String lang) {
        Log.d("site", shareChannel + "   " + shareCountFacebook);
        if (shareChannel.equals("1")) {
            shareCountFacebook++;
            if (tv_share_facebook != null) {
                tv_share_facebook.setText("" + shareCountFacebook);
            }
            if (TextUtils.equals(comeFrom, "detailuhome")) {
                EventBus.getInstance().post(new Event("homepage_update_shareCountFacebook", position, shareCountFacebook));
            } else {
                EventBus.getInstance().post(new Event("update_shareFaceBookCount", position, shareCountFacebook));
            }
            if (ugcItems != null && ugcItems.size() > 0) {
                UgcDbUtils.updateShareInfo(activityContext, ugcItems.get(0), shareCountFacebook, shareCountWhatsApp);
            }
        } else if (shareChannel.equals("2")) {
            shareCountWhatsApp++;
            if (tv_share_whatsapp != null) {
                tv_share_whatsapp.setText("" + shareCountWhatsApp);
            }

            if (TextUtils.equals(comeFrom, "detailuhome")) {
                EventBus.getInstance().post(new Event("homepage_update_shareCountWhatsApp", position, shareCountWhatsApp));
            } else {
                EventBus.getInstance().post(new Event("update_shareWhatsAppCount", position, shareCountWhatsApp));
            }

            if (ugcItems != null && ugcItems.size() > 0) {
                UgcDbUtils.updateShareInfo(activityContext, ugcItems.get(0), shareCountFacebook, shareCountWhatsApp);
            }
        }
        Observable likeIndoObservable = ApiService.getService(this)
                .getShare(uuid, shareChannel, lang, "" + atype, sourceId);
        RetrofitManager.getInstance().load(likeIndoObservable, new ShareCountSubscriber(), 804, lifecycleSubject);
    }

    @Override
    protected void onResume() {
        // 500 ms after resuming, the divide line's offset is measured and stored as commentPostY.
        // If it lies within the screen height, the comment bar shows without scrolling. The early
        // return covers views that were already unbound.
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView == null || ugc_show_detail_divide_line == null || lay_comment_post == null) {
                    return;
                }
                divideLinePoint = new Point();
                accumulateOffset(scrollView, ugc_show_detail_divide_line.getParent(), ugc_show_detail_divide_line, divideLinePoint);
                commentPostY = divideLinePoint.y;
                if (commentPostY < ScreenUtils.getScreenHeight(activityContext)) {
                    lay_comment_post.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
        MobclickAgent.onPageStart("GifDetailActivity");
        MobclickAgent.onResume(this);
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GifDetailActivity");
        MobclickAgent.onPause(this);
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding sets the bound views to null, which the polling task, download callbacks and
        // delayed tasks check. The flag stops polling, and the event subscription, the player and
        // the cache listener are released after it.
        unbinder.unbind();
        isProgressRunning = false;
        if (commentSubscription != null && !commentSubscription.isUnsubscribed()) {
            commentSubscription.unsubscribe();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (videoCacheProxy != null) {
            videoCacheProxy.unregisterCacheListener(cacheListener);
        }
        super.onDestroy();
    }

    public void loadCoverImage(String cover, int viewWidth, int viewHeight, ImageView imageView) {
        Log.e("Snap", "视频封面地址----------------》》" + cover);
        // Loads the cover at the given size with a placeholder while it loads.
        MkitImageLoader.loadImageWithSizeAndPlaceholder(activityContext, cover, imageView, R.mipmap.placehold, viewWidth, viewHeight);
    }

    private class DetailSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onDetailResult((UgcDetailResult) result);
        }

        @Override
        public void onResultError(Exception exception) {
            // On an error only a push launch reacts: it shows a network toast and builds the views
            // from whatever the Intent supplied.
            if (TextUtils.equals(comeFrom, "detailpush")) {
                ToastUtil.showToast(activityContext, activityContext.getString(com.lanlevio.common.R.string.check_net));
                initContent();
            }
        }

        public void onDetailResult(UgcDetailResult result) {
            if (result != null && result.data != null) {
                UgcBean ugcData = result.data;
                // For a push launch, every field comes from the response, and the first cover
                // gives the player size. The cover image and play URL are taken only when atype is
                // "8". initContent runs after, so the views use these values.
                if (TextUtils.equals(comeFrom, "detailpush")) {
                    content = ugcData.getContent();
                    uuid = ugcData.getUuid();
                    avatar = ugcData.getAuthor().getAvatar();
                    nickname = ugcData.getAuthor().getNickname();
                    authorUid = ugcData.getAuthor().getUid();
                    atype = "" + ugcData.getAtype();
                    sourceId = ugcData.getSourceId();
                    videoWidth = ugcData.getCovers().get(0).getW();
                    videoHeight = ugcData.getCovers().get(0).getH();
                    try {
                        // A cid that is not a number becomes 0.
                        cid = Integer.valueOf(ugcData.getCid());
                    } catch (NumberFormatException e) {
                        cid = 0;
                    }
                    strategyId = ugcData.getStrategyId();
                    position = ugcData.getPosition();
                    if (TextUtils.equals(atype, "8")) {
                        coverImage = ugcData.getCovers().get(0).getUrl();
                        playUrl = ugcData.getPlayUrl();
                    }
                    initContent();
                }

                // Stops here if onDestroy has already unbound the views.
                if (tv_comment_count == null || tv_like == null) {
                    return;
                }
                // The view count shown is one more than the server's: 41 from the server shows 42
                // followed by the views suffix.
                readCount = ugcData.getReadCount();
                ++readCount;
                tv_views.setText(readCount + getResources().getString(R.string.views));
                // Counters only rise from server data. A larger server value replaces the local
                // one, is broadcast with the position and is saved to the row. A smaller one keeps
                // the local value: 5 local likes against 3 from the server still show 5.
                if (ugcData.getLikeCount() > likeCount && tv_like != null) {
                    likeCount = ugcData.getLikeCount();
                    if (TextUtils.equals(comeFrom, "detailuhome")) {
                        EventBus.getInstance().post(new Event("homepage_update_likeCount", position, likeCount));
                    } else {
                        EventBus.getInstance().post(new Event("update_likeCount", position, likeCount));
                    }
                    if (ugcItems != null && ugcItems.size() > 0) {
                        UgcDbUtils.updateLikeCount(activityContext, ugcItems.get(0), likeCount);
                    }
                }
                // Zero likes show the like label instead of a number.
                if (likeCount == 0) {
                    tv_like.setText(R.string.like);
                } else {
                    tv_like.setText("" + likeCount);
                }
                if (ugcData.getCommentCount() > commentCount) {
                    commentCount = ugcData.getCommentCount();
                    tv_comment_count.setText("" + commentCount);
                    if (TextUtils.equals(comeFrom, "detailuhome")) {
                        EventBus.getInstance().post(new Event("homepage_update_commentCount", position, commentCount));
                    } else {
                        EventBus.getInstance().post(new Event("update_commentCount", position, commentCount));
                    }
                    if (ugcItems != null && ugcItems.size() > 0) {
                        UgcDbUtils.updateCommentCount(activityContext, ugcItems.get(0), commentCount);
                    }
                }

                if (ugcData.getDownCount() > downCount) {
                    downCount = ugcData.getDownCount();
                    if (TextUtils.equals(comeFrom, "detailuhome")) {
                        EventBus.getInstance().post(new Event("homepage_update_downCount", position, downCount));
                    } else {
                        EventBus.getInstance().post(new Event("update_downCount", position, downCount));
                    }
                    if (ugcItems != null && ugcItems.size() > 0) {
                        UgcDbUtils.updateDownCount(activityContext, ugcItems.get(0), downCount);
                    }
                }

                // The download and share labels are updated only for positive counts.
                if (downCount > 0) {
                    tv_download.setText("" + downCount);
                }
                // The Facebook count broadcast here uses the "update_shareCountFacebook" tag.
                if (ugcData.getShareInfo().getShareCountFacebook() > shareCountFacebook) {
                    shareCountFacebook = ugcData.getShareInfo().getShareCountFacebook();
                    if (TextUtils.equals(comeFrom, "detailuhome")) {
                        EventBus.getInstance().post(new Event("homepage_update_shareCountFacebook", position, shareCountFacebook));
                    } else {
                        EventBus.getInstance().post(new Event("update_shareCountFacebook", position, shareCountFacebook));
                    }
                    if (ugcItems != null && ugcItems.size() > 0) {
                        UgcDbUtils.updateShareInfo(activityContext, ugcItems.get(0), shareCountFacebook, shareCountWhatsApp);
                    }
                }

                if (shareCountFacebook > 0) {
                    tv_share_facebook.setText("" + shareCountFacebook);
                }

                if (ugcData.getShareInfo().getShareCountWhatsApp() > shareCountWhatsApp) {
                    shareCountWhatsApp = ugcData.getShareInfo().getShareCountWhatsApp();
                    if (TextUtils.equals(comeFrom, "detailuhome")) {
                        EventBus.getInstance().post(new Event("homepage_update_shareCountWhatsApp", position, shareCountWhatsApp));
                    } else {
                        EventBus.getInstance().post(new Event("update_shareCountWhatsApp", position, shareCountWhatsApp));
                    }
                    if (ugcItems != null && ugcItems.size() > 0) {
                        UgcDbUtils.updateShareInfo(activityContext, ugcItems.get(0), shareCountFacebook, shareCountWhatsApp);
                    }
                }
                if (shareCountWhatsApp > 0) {
                    tv_share_whatsapp.setText("" + shareCountWhatsApp);
                }

            }
        }

    }

    private class LikeSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onLikeResult((LikeBean) result);
        }

        @Override
        public void onResultError(Exception exception) {

        }

        public void onLikeResult(LikeBean result) {

        }
    }

    private class CommentCountSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onCommentCountResult((CommentCount) result);
        }

        @Override
        public void onResultError(Exception exception) {
        }

        public void onCommentCountResult(CommentCount result) {
            // An empty or "0" count leaves the label as it is, as do a missing result and an
            // unbound view.
            if (result == null || result == null
                    || TextUtils.isEmpty(result.comm_count) || result.comm_count.equals("0")
                    || tv_comment_count == null) {
                return;
            }
            tv_comment_count.setText(result.comm_count);
        }
    }

    private class CommentListSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onCommentListResult((CommentListResult) result);
        }

        @Override
        public void onResultError(Exception exception) {
            isLoadingComments = false;
        }

        /**
         * A non-empty page is appended, and the next page number is taken from np; an unparsable
         * np leaves the current value. An empty or missing page stops paging and shows either the
         * no-more footer, when comments are already listed, or the empty state.
         */
        public void onCommentListResult(CommentListResult result) {
            if (result != null && result.comments != null && result.comments.size() != 0) {
                // If the views were unbound, the page is dropped without being appended.
                if (tv_comments_empty != null && comments_view != null) {
                    tv_comments_empty.setVisibility(View.GONE);
                    comments_view.setVisibility(View.VISIBLE);
                    int lastIndex = comments.size();
                    List<CommentList> loadMoreComments = result.comments;
                    comments.addAll(loadMoreComments);
                    commentAdapter.notifyItemRangeInserted(lastIndex, loadMoreComments.size());
                    // The comment count is never lowered below the known total, which can exceed
                    // the number of comments loaded so far.
                    commentCount = Math.max(commentCount, comments.size());
                    try {
                        nextCommentPage = Integer.parseInt(result.np);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                nextCommentPage = -1;
                if (comments != null && comments.size() > 0) {
                    if (ll_comments_no_more != null) {
                        ll_comments_no_more.setVisibility(View.VISIBLE);
                    }
                } else if (tv_comments_empty != null && comments_view != null
                        && ll_comments_no_more != null) {
                    tv_comments_empty.setVisibility(View.VISIBLE);
                    comments_view.setVisibility(View.GONE);
                    ll_comments_no_more.setVisibility(View.GONE);
                }
            }
            isLoadingComments = false;
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }

    private class CommentInputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Builds a new input popup on each tap, restores the saved draft and cursor, and shows
            // the popup at the bottom 50 ms later. Any exception from showAtLocation is swallowed.
            final View commentInputView = getLayoutInflater().inflate(R.layout.layout_comment_input, null);
            commentInput = (PreImeEditText) commentInputView.findViewById(R.id.et_comment_input);
            sendButton = (ImageView) commentInputView.findViewById(R.id.iv_send);
            commentInput.addTextChangedListener(inputWatcher);
            if (draftComment != null && !draftComment.isEmpty()) {
                commentInput.setText(draftComment);
                commentInput.setSelection(draftCursor);
            }
            // Back from the keyboard saves the text and cursor before dismissing, so the next
            // popup starts from the same draft.
            commentInput.setBackListener(new PreImeEditText.BackListener() {
                @Override
                public void back() {
                    draftComment = commentInput.getText().toString();
                    draftCursor = commentInput.getSelectionStart();
                    commentInputPopWindow.dismiss();
                }
            });
            InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            commentInputPopWindow = new PopupWindow(commentInputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commentInputPopWindow.setOutsideTouchable(true);
            commentInputPopWindow.setFocusable(true);
            // The transparent background drawable lets the popup close on touches outside it.
            commentInputPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Adjust-resize keeps the popup above the soft keyboard.
            commentInputPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentInputPopWindow.setAnimationStyle(R.style.anim_edit_text_popup);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        commentInputPopWindow.showAtLocation(commentInputView, Gravity.BOTTOM, 0, 0);
                    } catch (Exception e) {
                        return;
                    }
                }
            }, 50);
        }

    }

    private class SendCommentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only text that is not blank after trimming is sent. The author comes from stored
            // preferences, the target carries empty ids, and the whole parameter object is sent as
            // a JSON string.
            commentText = commentInput.getText().toString().trim();
            if (!TextUtils.isEmpty(commentText)) {
                //评论内容不为空的情况下：
                loadingDialog.show();
                userComment = new UserComment();
                userComment.uid = SharedPrefUtil.getString(activityContext, "uid", "");
                userComment.uname = SharedPrefUtil.getString(activityContext, "nickname", "");
                userComment.name = SharedPrefUtil.getString(activityContext, "nickname", "");
                userComment.avatar = SharedPrefUtil.getString(activityContext, "avatar", "");

                CommentInfo target = new CommentInfo();
                target.uid = "";
                target.cid = "";
                target.root_cid = "";

                CommentParam commentParam = new CommentParam();
                commentParam.mos = "1";
                commentParam.mver = Constant.APP_VER;
                commentParam.net = NetWorkChoice.getNet(activityContext);
                commentParam.appname = Constant.APP_NAME;
                commentParam.dcid = Constant.PUB_CHANEL;
                commentParam.tempid = CheckUtils.getTempId(activityContext);
                commentParam.tid = uuid;
                commentParam.content = commentText;
                commentParam.user = userComment;
                commentParam.target = target;
                commentParam.lang = LangUtils.getLang(activityContext);
                commentParam.did = Constant.DID;
                commentParam.uid = userComment.uid;
                commentParam.pid = CheckUtils.getPID(activityContext);
                commentParam.atype = "" + atype;
                commentParam.sourceId = sourceId;

                String commentParamString = (new Gson()).toJson(commentParam);
                postComment(commentParamString);
            }
        }
    }


    private class CommentPostSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object result) {
            onCommentPosted((CommentResult) result);
        }

        @Override
        public void onResultError(Exception exception) {
            loadingDialog.dismiss();
            ToastUtil.showCenteredToast(activityContext, getString(R.string.post_failed));
            sendButton.setEnabled(true);
        }

        /**
         * A result with a non-empty cid counts as success. The new comment goes first in the list
         * with zero likes and replies, the count rises by one, and the view scrolls to the
         * comments. The send button is enabled again whatever the result.
         */
        public void onCommentPosted(CommentResult result) {
            loadingDialog.dismiss();
            if (result != null && !TextUtils.isEmpty(result.cid)) {
                if (commentInputPopWindow != null && commentInputPopWindow.isShowing()) {
                    commentInputPopWindow.dismiss();
                }
                ToastUtil.showCenteredToast(activityContext, getString(R.string.comment_sent));
                tv_comments_empty.setVisibility(View.GONE);
                comments_view.setVisibility(View.VISIBLE);
                CommentList comment = new CommentList();
                comment.cid = result.cid;
                comment.content = commentText;
                comment.user = userComment;
                comment.digg_count = "0";
                comment.add_time = "";
                comment.reply_count = "0";
                comments.add(0, comment);
                commentAdapter.notifyDataSetChanged();
                commentCount = commentCount + 1;
                tv_comment_count.setText("" + commentCount);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToView(scrollView, ll_comments);
                    }
                }, 100);
            }
            sendButton.setEnabled(true);

            // Only when opened from a user home page is that screen told that a comment was added.
            if (TextUtils.equals(comeFrom, "detailuhome")) {
                EventBus.getInstance().post(new Event("homepage_update_comment", position));
            }

        }

    }

    /**
     * Switches the send icon and listener between empty and non-empty text and caps the text at
     * 1000 characters. It removes itself while editing so its own deletions do not call it again,
     * and adds itself back at the end.
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                selectionStart = commentInput.getSelectionStart();
                selectionEnd = commentInput.getSelectionEnd();

                commentInput.removeTextChangedListener(inputWatcher);

                if (editable.length() == 0) {
                    sendButton.setImageResource(R.mipmap.ic_send_grey);
                } else {
                    // A new send listener is set on every non-empty change. With empty text only
                    // the icon turns grey; the last listener stays.
                    sendButton.setOnClickListener(new SendCommentClickListener());
                    sendButton.setImageResource(R.drawable.selector_comment_send);
                }

                // 评论最多1000字
                while (editable.length() > 1000) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }

                commentInput.setSelection(selectionStart);

                commentInput.addTextChangedListener(inputWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passes the author's uid under "authorId", together with avatar, nickname, cid, uuid and the
     * list position.
     */
    private void openUserHomePage(String uid, String headimg, String nickName, int cid) {
        Intent intent = new Intent(activityContext, UserHomePageActivity.class);
        intent.putExtra("authorId", uid);
        intent.putExtra("head", headimg);
        intent.putExtra("nickname", nickName);
        intent.putExtra("cid", cid);
        intent.putExtra("uuid", uuid);
        intent.putExtra("position", position);
        activityContext.startActivity(intent);
    }

    /**
     * 打开应用设置页
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Opens this app's details page in system settings. On FROYO and older, the settings
        // package's details activity is targeted directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));

        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * 重写返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The share popups get the back key first. The download-progress popup takes back
            // keys while it shows. Otherwise the player gets it, and its false return is read as
            // handled.
            if (shareDownPopWindow != null && shareDownPopWindow.showing) {
                Log.e("Snap", "mShareDownPopWindow 显示状态 返回键失效");
                return true;
            } else if (sharePopWindow != null && sharePopWindow.showing) {
                sharePopWindow.dismiss();
                Log.e("Snap", "mSharePopWindow 显示状态 返回键失效" + sharePopWindow.showing);
                return true;
            } else if (videoPlayer == null || videoPlayer.onBackPressed()) {
                exitToHome();
            }
            return true;
        }
        // Only non-back keys reach the superclass; every back press returns true from above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player is told about the configuration change before the superclass handles it.
        if (videoPlayer != null) {
            videoPlayer.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }
}
