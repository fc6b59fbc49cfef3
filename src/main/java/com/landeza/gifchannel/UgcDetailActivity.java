/*
 * Runs the detail screen for one user post. It reads the post's fields from the launching intent;
 * for a push launch it waits for the server detail before building anything. setupContentByType
 * renders the post by its atype string: a downloaded and decoded gif for 4, an image list for 3, a
 * video player for 5, 6, 8 and 9, and plain text for 7. setupComments pages comments from the
 * server as the outer scroll view reaches its bottom. Likes and comments update the view at once,
 * write counts through UgcDbUtils and post EventBus events carrying position, so the list that
 * opened this screen can update its row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.download.DownloadCallback;
import com.lanlevio.common.download.VideoDownloader;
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
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.landeza.gifchannel.comment.CommentListAdapter;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qualerix.dynamicgallerylib.GalleryParent;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mkit.player.controller.PlayerManager;
import mkit.player.controller.VideoController;
import mkit.player.listener.PlayerListener;
import mkit.player.widget.VideoPlayerView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Relies on BaseSwipeBackActivity for setSwipeBackEnable and for the lifecycleSubject that is
 * handed to every RetrofitManager.load call in this class.
 */
public class UgcDetailActivity extends BaseSwipeBackActivity{

    /**
     * The views below are injected by ButterKnife.bind in onCreate and set back to null by
     * unbinder.unbind in onDestroy. That is why the download and comment callbacks check them for
     * null before touching them.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.comments_view)
    RecyclerView comments_view;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.image_recyclervview)
    RecyclerView image_recyclervview;
    @BindView(R.id.img_like)
    ImageView img_like;
    @BindView(R.id.iv_comment_share)
    ImageView iv_comment_share;
    @BindView(R.id.iv_gif)
    GifImageView iv_gif;
    @BindView(R.id.iv_gif_cover)
    ImageView iv_gif_cover;
    @BindView(R.id.iv_gif_tag)
    ImageView iv_gif_tag;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.lay_like)
    FrameLayout layLike;

    @BindView(R.id.ll_comments)
    LinearLayout ll_comments;
    @BindView(R.id.ll_comments_empty)
    LinearLayout ll_comments_empty;
    @BindView(R.id.ll_comments_no_more)
    LinearLayout ll_comments_no_more;
    @BindView(R.id.ll_comments_title)
    LinearLayout ll_comments_title;
    @BindView(R.id.ll_root)
    FrameLayout ll_root;
    @BindView(R.id.progress_gif)
    RoundProgressBar progress_gif;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_gif)
    TextView tv_gif;
    @BindView(R.id.ugc_detail_author_head)
    ImageView ugc_detail_author_head;
    @BindView(R.id.ugc_detail_author_name)
    TextView ugc_detail_author_name;
    @BindView(R.id.ugc_detail_content)
    TextView ugc_detail_content;
    @BindView(R.id.ugc_detail_like_count)
    TextView ugc_detail_like_count;
    @BindView(R.id.ugc_detail_report)
    TextView ugc_detail_report;
    @BindView(R.id.ugc_detail_text)
    TextView ugc_detail_text;
    @BindView(R.id.ugc_detail_time)
    TextView ugc_detail_time;
    /**
     * Hidden for picture posts (type 3) and made visible by playVideo for the video types.
     */
    @BindView(R.id.video_player)
    VideoPlayerView videoPlayer;

    @BindView(R.id.view_title_divide)
    View view_title_divide;

    /**
     * Author id from the intent. It is compared with the "pid" stored in shared preferences to
     * decide whether the more menu offers delete (own post) or report.
     */
    private String authorId;
    /**
     * Set only for video types, 5, 6, 8 and 9. An empty value also hides the clipboard share row
     * in showMorePopup.
     */
    private String playUrl;
    private String coverImage;

    /**
     * Guards against overlapping comment page requests. It is set true before each loadComments
     * call and cleared by CommentListSubscriber on both success and error.
     */
    private boolean loadingMore = false;
    private String from;
    /**
     * Sent to the detail API as "1" when the intent's "from" extra is "insidepush", otherwise as
     * "0".
     */
    private  String fromInsidePush = "0";
    /**
     * Picks the source tag for the detail request and which EventBus tag names are posted
     * ("homepage_..." for "detailuhome"). It defaults to "detail" when the extra is absent.
     */
    private String comeFrom;
    /**
     * Toggles what a tap on the comment count scrolls to: false scrolls to the comments, true
     * scrolls back to the post content.
     */
    private boolean commentsExpanded;
    private Context context;
    private String content;
    private String atype;
    /**
     * Passed with nearly every request and event alongside uuid and atype; 0 when the intent has
     * no "sourceId" extra.
     */
    private int sourceId;
    private PreImeEditText commentEditText;
    private String commentText;
    private Dialog loadingDialog;
    /**
     * Draft text and cursor of the comment popup, kept when the popup is closed with back, so
     * reopening it restores the unsent text.
     */
    private String draftComment;
    private int draftCursor;
    private PopupWindow commentPopup;
    private UserComment commentUser;
    /**
     * Starts empty but is replaced by the intent's "imgs" list for types 3 and 4, or rebuilt from
     * the server item for a push launch.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<Integer> imageWidths;
    private ArrayList<Integer> imageHeights;
    /**
     * Media width and height of the post. For video posts playVideo overwrites height with the
     * computed display height in pixels.
     */
    private int width;
    private int height;
    private Subscription eventSubscription;
    private String uuid;

    /**
     * Index of this post in the calling list. It is sent with every EventBus event so the receiver
     * can find the row to update.
     */
    private int position;


    private LinearLayoutManager commentLayoutManager;

    private String time;
    private String avatar;
    private String nickname;
    private String authorUid;
    private List<CommentList> comments;
    private CommentListAdapter commentAdapter;
    private int cid;
    private int strategyId;
    /**
     * Local like counter. It starts from the local database row, is raised only when the server
     * reports a larger value, and is incremented by sendLike.
     */
    private int likeCount;
    private String downloadedGifPath;

    private FloatingTipView likeAnimationView;
    /**
     * A non-empty list means the current user has already liked this post. setupLikeButton and its
     * click handler read it, and sendLike appends to it.
     */
    private List<LikeState> likeStates;
    private int commentCount;
    private List<HolgaUgcItem> ugcItems;
    /**
     * Next comment page to request; -1 stops further paging once a page comes back empty.
     */
    private int nextCommentPage;
    private ImageView sendButton;
    private ShareDialog facebookShareDialog;

    private RxPermissions rxPermissions;

    private Unbinder unbinder;

    /**
     * The gif download started by setupContentByType; onDestroy pauses it.
     */
    private BaseDownloadTask downloadTask;

    private VideoController videoController;

    /**
     * Playback start position handed over by the caller, so a video resumes where the list left
     * it.
     */
    private long videoPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: the views must be bound before readIntentExtras, because for
        // non-push launches it calls initAll, which touches them immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_imagetext_detail);
        unbinder = ButterKnife.bind(this);
        context = this;
        // The downloader must be set up before setupContentByType calls FileDownloader.getImpl()
        // for gif posts.
        FileDownloader.setup(context);
        // Reads the extras and, unless this is a push launch, builds the whole screen and starts
        // the detail request.
        readIntentExtras();
        // Created after readIntentExtras; only the send-comment and share handlers, which run
        // after setup, show or dismiss it.
        loadingDialog = DialogUtils.createLoadingDialog(context);

        // The back arrow goes through onBackPressed, so it posts the "reset" event and, for video,
        // lets the controller handle back first.
        back.setOnClickListener(new BackClickListener());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing string extras stay null and missing int extras become 0. Later code such as the
        // switch in setupContentByType needs atype to be non-null.
        content = intent.getStringExtra("content");
        uuid = intent.getStringExtra("uuid");
        avatar = intent.getStringExtra("avatar");
        nickname = intent.getStringExtra("nickname");
        authorUid = intent.getStringExtra("uid");
        authorId = intent.getStringExtra("authorId");
        atype = intent.getStringExtra("atype");
        sourceId = intent.getIntExtra("sourceId", 0);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        time = intent.getStringExtra("time");
        cid = intent.getIntExtra("cid", 0);
        strategyId = intent.getIntExtra("strategyId", 0);
        position = intent.getIntExtra("position", 0);

        // Picture (3) and gif (4) posts take parallel lists of URLs, widths and heights, which are
        // index-aligned for the adapter and the gallery.
        if (TextUtils.equals(atype, "3") || TextUtils.equals(atype, "4")) {
            imageUrls = intent.getStringArrayListExtra("imgs");
            imageWidths = intent.getIntegerArrayListExtra("widths");
            imageHeights = intent.getIntegerArrayListExtra("heights");
        } else if (TextUtils.equals(atype, "5") || TextUtils.equals(atype, "6") || TextUtils.equals(atype, "8") || TextUtils.equals(atype, "9")) {

            // Video types take a play URL and the start position; the list may send the URL under
            // either key spelling.
            playUrl = intent.getStringExtra("playUrl");
            videoPosition = intent.getLongExtra("videoPosition", 0);
            if (TextUtils.isEmpty(playUrl)) {
                // Fallback to the lowercase key when "playUrl" is absent or empty.
                playUrl = intent.getStringExtra("playurl");
            }
        }
        coverImage = intent.getStringExtra("coverImage");

        from = intent.getStringExtra("from");
        comeFrom = intent.getStringExtra("comefrom");
        // An absent or empty "comefrom" is treated as "detail", which also selects the default
        // branch in loadDetail.
        if (TextUtils.isEmpty(comeFrom)) comeFrom = "detail";
        // Only an exact "insidepush" value marks the request as coming from an in-app push.
        if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("insidepush")) {
            fromInsidePush = "1";
        }
        // Local rows cached for this uuid. Only the first item's counts are used; with no rows,
        // both counters stay 0 until the server detail raises them.
        ugcItems = UgcDbUtils.queryUgcItems(context, uuid);
        likeStates = UgcDbUtils.queryLikeStates(context, uuid);
        if (ugcItems != null && ugcItems.size() > 0) {
            likeCount = ugcItems.get(0).getLikeCount();
            commentCount = ugcItems.get(0).getCommentCount();
        }

        // A push launch has no extras for the content, so setup waits: initAll runs inside
        // onDetailLoaded once the server detail has filled the fields, or in DetailSubscriber's
        // onResultError. Swipe-back is turned off because this screen may be the task root.
        if (TextUtils.equals(comeFrom, "detailpush")) {
            // Preference value written on push launches; its effect lies outside this class.
            setSwipeBackEnable(false);
            SharedPrefUtil.saveString(getApplicationContext(), "mainpage", "2");
            KeepAliveReporter.reportEvent(getApplicationContext(), "iup", "user_open");
        }else {
           // Intent extras already describe the post, so the UI is built before the detail request
           // returns.
           initAll();
        }
        // Runs for every launch path. For push launches it also supplies the fields that initAll
        // needs.
        loadDetail();
    }

    private void initAll() {
        // Content must be rendered first, since later steps read fields that the push path only
        // fills right before this call. setupComments needs uuid and atype, and setupLikeButton
        // needs likeStates.
        setupContentByType();
        setupClickListeners();
        setupComments();
        setupLikeButton();
        subscribeEvents();
        loadRecommend();
    }

    private void setupContentByType() {

        // atype must be non-null here, because a switch on a null String throws
        // NullPointerException. Values with no case, such as the empty string, render only the
        // author header below.
        switch (atype) {
            case "4":
                iv_gif.setVisibility(View.VISIBLE);
                iv_gif_cover.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(content)) {
                    ugc_detail_content.setVisibility(View.VISIBLE);
                    ugc_detail_content.setText(content);
                }

                // The gif view takes the full screen width and keeps the post's aspect ratio. For
                // example, width 400 and height 300 on a 1080-pixel screen give a ratio of 1.333
                // and a height of 810.
                ViewGroup.LayoutParams layoutParams1 = iv_gif.getLayoutParams();

                int deviceWidth = ScreenUtils.getScreenWidth(context);
                layoutParams1.height = (int) (deviceWidth / ((float) width / height));
                layoutParams1.width = deviceWidth;
                iv_gif.setLayoutParams(layoutParams1);
                // The cover and the gif share one params object, so the placeholder cover covers
                // exactly the area the animation will fill.
                iv_gif_cover.setLayoutParams(layoutParams1);

                // The static cover shows until the gif decodes; completed and the local branch
                // hide it on success.
                loadCover(coverImage, layoutParams1.width, layoutParams1.height, iv_gif_cover);

                // Requires at least one image URL; only the first is shown for a gif post.
                final String imageUrl = imageUrls.get(0);
                // Remote URLs are downloaded to a cache file first; any other value is treated as
                // a local file path and decoded directly.
                if (imageUrl.startsWith("http")) {
                    // The file name is the text after the last slash, for example "c.gif" from
                    // "a/b/c.gif". The same URL therefore maps to the same cache file.
                    String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    // Uses external cache storage when available and falls back to the internal
                    // cache directory.
                    String rootDir = context.getExternalCacheDir() == null ? context.getCacheDir().getAbsolutePath() : context.getExternalCacheDir().getAbsolutePath();

                    // Target is rootDir/gif/<name>. The listener callbacks below drive the
                    // progress ring, the gif tag and the fallback loading.
                    downloadTask = FileDownloader.getImpl().create(imageUrl)
                            .setPath(rootDir + File.separator + "gif" + File.separator + imageName)
                            .setListener(new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // Download callbacks can arrive after onDestroy has unbound
                                    // the views, so each one checks them first.
                                    if (tv_gif == null || iv_gif_tag == null || progress_gif == null)
                                        return;
                                    tv_gif.setVisibility(View.GONE);
                                    iv_gif_tag.setVisibility(View.VISIBLE);
                                    progress_gif.setVisibility(View.VISIBLE);
                                    // Converts bytes to a percentage for the ring; for example,
                                    // 512 of 2048 bytes gives 25.
                                    progress_gif.setProgress(soFarBytes * 100 / totalBytes);
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    if (tv_gif == null || iv_gif_tag == null || progress_gif == null || iv_gif_cover == null || iv_gif == null)
                                        return;
                                    tv_gif.setVisibility(View.GONE);
                                    progress_gif.setProgress(100);
                                    // Kept so a tap opens the downloaded local file in the gallery
                                    // rather than the remote URL.
                                    downloadedGifPath = task.getTargetFilePath();
                                    try {
                                        // If decoding the downloaded file fails, the URL is handed
                                        // to the image loader instead and the cover stays visible.
                                        GifDrawable gifDrawable = new GifDrawable(downloadedGifPath);
                                        iv_gif.setImageDrawable(gifDrawable);

                                        iv_gif_cover.setVisibility(View.GONE);
                                    } catch (IOException e) {
                                        Log.w("PreviewAdapter", "load gif error");
                                        MkitImageLoader.loadImageInView(imageUrl, iv_gif);
                                    }
                                    // The tap listener is attached only after completion, so taps
                                    // during the download do nothing.
                                    iv_gif.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showSingleImage("0", downloadedGifPath);
                                        }
                                    });
                                    iv_gif_tag.setVisibility(View.GONE);
                                    progress_gif.setVisibility(View.GONE);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // On pause, the gif label comes back and the ring is hidden
                                    // while the tag stays visible.
                                    if (tv_gif == null || iv_gif_tag == null || progress_gif == null)
                                        return;
                                    tv_gif.setVisibility(View.VISIBLE);
                                    iv_gif_tag.setVisibility(View.VISIBLE);
                                    progress_gif.setVisibility(View.GONE);
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // On download failure, all download indicators are hidden and
                                    // the remote URL goes to the image loader.
                                    if (tv_gif == null || iv_gif_tag == null || progress_gif == null || iv_gif == null)
                                        return;
                                    tv_gif.setVisibility(View.GONE);
                                    iv_gif_tag.setVisibility(View.GONE);
                                    progress_gif.setVisibility(View.GONE);
                                    MkitImageLoader.loadImageInView(imageUrl, iv_gif);
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            });
                    downloadTask.start();
                } else {
                    // A local path needs no download, so every download indicator is hidden up
                    // front.
                    tv_gif.setVisibility(View.GONE);
                    iv_gif_tag.setVisibility(View.GONE);
                    progress_gif.setVisibility(View.GONE);
                    try {
                        // Decodes straight from the local path; on an IOException the cover stays
                        // and the loader is tried with the same path.
                        GifDrawable gifDrawable = new GifDrawable(imageUrl);
                        iv_gif.setImageDrawable(gifDrawable);
                        iv_gif_cover.setVisibility(View.GONE);
                    } catch (IOException e) {
                        Log.w("PreviewAdapter", "load gif error");
                        MkitImageLoader.loadImageInView(imageUrl, iv_gif);
                    }
                    iv_gif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the remote branch, a tap here opens the whole imageUrls list
                            // in the gallery starting at index "0".
                            openGallery("0");
                        }
                    });
                }
                break;
            case "5":
            case "6":
            case "8":
            case "9":
                // A video post with no play URL shows no player.
                if (!TextUtils.isEmpty(playUrl)) {
                    playVideo();
                }
                break;
            case "3":
                // The video view is hidden and the image list is shown instead; the content text
                // sits above it when present.
                videoPlayer.setVisibility(View.GONE);

                image_recyclervview.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(content)) {
                    ugc_detail_content.setVisibility(View.VISIBLE);
                    ugc_detail_content.setText(content);
                }

                // The adapter gets the three index-aligned lists from the intent or from
                // onDetailLoaded.
                RelatedLinearLayoutManager layoutManager = new RelatedLinearLayoutManager(this);
                image_recyclervview.setLayoutManager(layoutManager);

                ImageAdapter adapter = new ImageAdapter(this);
                adapter.setUrls(imageUrls);
                adapter.setWidths(imageWidths);
                adapter.setHeights(imageHeights);

                image_recyclervview.setAdapter(adapter);

                break;
            case "7":
                // A text-only post: the body goes in ugc_detail_text and no media view is shown.
                ugc_detail_text.setVisibility(View.VISIBLE);
                ugc_detail_text.setText(content);
                break;
        }
        // The author header is filled for every type; a null avatar or nickname leaves the view as
        // laid out.
        if (avatar != null) {
            MkitImageLoader.loadImage(context, avatar, ugc_detail_author_head);
        }
        if (nickname != null) {
            ugc_detail_author_name.setText(nickname);
        }
        // The more icon is shown only once setup has run, so the menu cannot open before the post
        // fields are known.
        ugc_detail_time.setText(time);
        iv_more.setVisibility(View.VISIBLE);
    }

    private void loadDetail() {
        Observable<UgcDetailResult> resultObservable;
        // The first argument tags where the screen was opened from. The "detailpush" and
        // "detailuhome" sources send cid 0; the others send the cid from the intent.
        switch (comeFrom) {
            case "detailpush":
                resultObservable = ApiService.getService(this).getHolgaUgcDetail("detailpush", 0, LangUtils.getLang(context),
                        uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            case "detailrelated":
                resultObservable = ApiService.getService(this).getHolgaUgcDetail("detailrelated", cid, LangUtils.getLang(context),
                        uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            case "detailshare":
                resultObservable = ApiService.getService(this).getHolgaUgcDetail("detailshare", cid, LangUtils.getLang(context),
                        uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            case "detailuhome":
                resultObservable = ApiService.getService(this).getHolgaUgcDetail("detailuhome", 0, LangUtils.getLang(context),
                        uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
            default:
                resultObservable = ApiService.getService(this).getHolgaUgcDetail("detail", cid, LangUtils.getLang(context),
                        uuid, "" + atype, sourceId, fromInsidePush, strategyId);
                break;
        }
        // Every request in this class goes through RetrofitManager.load with the same code and
        // lifecycleSubject; the subscriber passed in decides what happens with the result.
        RetrofitManager.getInstance().load(resultObservable, new DetailSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Handles the post detail. For push launches it fills the screen's fields and builds the UI;
     * for all launches it refreshes the like and comment counters.
     */
    private class DetailSubscriber extends DefaultSubscriber<UgcDetailResult> {

        @Override
        public void onNext(UgcDetailResult result) {
            onDetailLoaded(result);
        }

        @Override
        public void onResultError(Exception e) {
            // Only push launches react to a failure here, since other launches already built the
            // screen from the intent.
            if (TextUtils.equals(comeFrom, "detailpush")) {
                ToastUtil.showToast(context, context.getString(com.lanlevio.common.R.string.check_net));
                // A push carries no pictures, which setupContentByType needs for types 3 and 4.
                if (!TextUtils.equals(atype, "3") && !TextUtils.equals(atype, "4")) initAll();
            }
        }

        public void onDetailLoaded(UgcDetailResult result) {
            // A null result or null data leaves a push launch without any UI built, since initAll
            // is only reached below.
            if (result == null || result.data == null)
                return;

            UgcBean item = result.data;
            // Only push launches copy the server fields over the intent-based ones; other launches
            // keep their intent values.
            if (TextUtils.equals(comeFrom, "detailpush")) {
                content = item.getContent();
                uuid = item.getUuid();
                // Assumes the item has an author, and below at least one cover; getAuthor or
                // get(0) would otherwise throw.
                avatar = item.getAuthor().getAvatar();
                nickname = item.getAuthor().getNickname();
                authorUid = item.getAuthor().getUid();
                atype = "" + item.getAtype();
                sourceId = item.getSourceId();
                // The first cover's size becomes the post size used by playVideo and the gif
                // layout.
                width = item.getCovers().get(0).getW();
                height = item.getCovers().get(0).getH();
                try {
                    // A non-numeric cid becomes 0.
                    cid = Integer.valueOf(item.getCid());
                } catch (NumberFormatException ne) {
                    cid = 0;
                }
                strategyId = item.getStrategyId();
                position = item.getPosition();
                // Types 5, 6, 8 and 9 carry a play URL, as in readIntentExtras.
                if (TextUtils.equals(atype, "5") || TextUtils.equals(atype, "6") || TextUtils.equals(atype, "8") || TextUtils.equals(atype, "9")) {
                    coverImage = item.getCovers().get(0).getUrl();
                    playUrl = item.getPlayUrl();
                    Log.i("Snap", "\u89c6\u9891\u64ad\u653e\u5730\u5740-------------->>>" + playUrl);

                }
                // Picture and gif posts show the server item's pictures, sized as the list sizes them.
                if (TextUtils.equals(atype, "3") || TextUtils.equals(atype, "4")) {
                    // The lists are rebuilt in server order. Each width is the screen width and
                    // each height keeps the image's ratio: a 600 by 900 image on a 1080-pixel
                    // screen gives 1080 by 1620.
                    imageUrls = new ArrayList<>();
                    imageWidths = new ArrayList<>();
                    imageHeights = new ArrayList<>();
                    for (UgcItemImages image : item.getImages()) {
                        imageUrls.add(image.getUrl());
                        imageWidths.add(ScreenUtils.getScreenWidth(context));
                        imageHeights.add((int) (ScreenUtils.getScreenWidth(context) / ((float) image.getW() / image.getH())));
                    }
                }
                // Builds the screen now that atype, uuid and the media fields come from the
                // server.
                initAll();
            }

            // The counter is only raised, never lowered, and the calling list is told the new
            // value. The null check skips this after the views have been unbound.
            if (item.getLikeCount() > likeCount && ugc_detail_like_count != null) {
                likeCount = item.getLikeCount();
                // A screen opened from a user home page gets the "homepage_" event; any other
                // caller gets the plain tag.
                if (TextUtils.equals(comeFrom, "detailuhome")) {
                    EventBus.getInstance().post(new Event("homepage_update_likeCount", position, likeCount));
                } else {
                    EventBus.getInstance().post(new Event("update_likeCount", position, likeCount));
                }
            }
            //判断最初的点赞数是否为0，如果为0，转换为like
            if (likeCount == 0) {
                // A zero count shows the word "like" in place of the number.
                String like = getResources().getString(R.string.like);
                ugc_detail_like_count.setText("      " + like);

            } else {
                ugc_detail_like_count.setText("       " + likeCount);
            }

            //比较本地的评论数和接口请求到的更新的评论数大小，大的替换
            if (item.getCommentCount() > commentCount && tv_comment_count != null) {
                // The label and the calling list get the server count only when it is larger than
                // the local one.
                commentCount = item.getCommentCount();
                tv_comment_count.setText("" + commentCount);
                if (TextUtils.equals(comeFrom, "detailuhome")) {
                    EventBus.getInstance().post(new Event("homepage_update_commentCount", position, commentCount));
                } else {
                    EventBus.getInstance().post(new Event("update_commentCount", position, commentCount));
                }
            }

        }
    }

    private void loadRecommend() {
        // Sends the post ids to the recommend endpoint. Both the result and any error are ignored.
        RetrofitManager.getInstance().load(ApiService.getService(context).recommendDetail("" + cid, uuid, atype, sourceId, strategyId), new DefaultSubscriber<Void>() {

            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(Void aVoid) {
                onVoidLoaded(aVoid);
            }
            public void onVoidLoaded(Void aVoid) {
            }
        }, 804, lifecycleSubject);
    }

    private void setupLikeButton() {
        // The floating "+1" view is created once and reused for later likes.
        if (likeAnimationView == null)   likeAnimationView = new FloatingTipView(context);

        Intent intent = getIntent();
        // Reads cid from the intent, not from the field, so for a push launch this is the intent's
        // value (0 when absent) rather than the server cid.
        final int cid = intent.getIntExtra("cid", 0);

        // Any stored like state shows the liked icon and red count badge; none shows the grey one.
        if (likeStates == null || likeStates.size() == 0) {
            img_like.setImageResource(R.mipmap.like);

            ugc_detail_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
            ugc_detail_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_grey));

        } else {
            img_like.setImageResource(R.mipmap.like_selected);

            ugc_detail_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
            ugc_detail_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_red));
        }

        layLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each user likes a post once: with any like state present, further taps only show
                // a toast.
                if (likeStates.size() == 0) {

                    sendLike(uuid, "" + atype, "1", cid);

                } else {
                    // Taps after a like land here, because sendLike adds to likeStates before its
                    // request returns.
                    ToastUtil.showShortToast(context, getResources().getString(R.string.already_liked));
                }
            }
        });
    }

    private void sendLike(String uuid, String atype, String type, int cid) {
        // The view shows immediately, before the server answers; the counter, icon and badge
        // switch to the liked state in the same step.
        likeAnimationView.setText("+1", Color.parseColor("#fd3535"), 20);
        likeAnimationView.show(ugc_detail_like_count);

        // For example, a count of 41 becomes 42 and is shown padded with leading spaces like the
        // server value.
        likeCount++;
        String likeyy;
        likeyy = "       " + likeCount;
        img_like.setImageResource(R.mipmap.like_selected);
        ugc_detail_like_count.setText(likeyy);
        ugc_detail_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
        ugc_detail_like_count.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rounded_red));

        // The like is recorded in memory and in the local database before the request, which turns
        // a second tap into the already-liked toast.
        LikeState like = new LikeState(this.uuid);
        likeStates.add(like);
        UgcDbUtils.insertLikeState(context, like);
        // The local state is not tied to the response: LikeSubscriber ignores both the result and
        // any error.
        RetrofitManager.getInstance().load(ApiService.getService(this).getLikeInfo(uuid, atype, type, cid, LangUtils.getLang(context), sourceId, strategyId),
                new LikeSubscriber(),
                804,
                lifecycleSubject);

        // Tells the calling list to mark its row as liked, choosing the tag by comeFrom as the
        // other events do.
        if (TextUtils.equals(comeFrom, "detailuhome")) {
            EventBus.getInstance().post(new Event("homepage_update_like", position));
        } else {
            EventBus.getInstance().post(new Event("update_like", position));
        }
        // Only a post with a cached local row gets its stored like count updated.
        if (ugcItems != null && ugcItems.size() > 0) {
            UgcDbUtils.updateLikeCount(context, ugcItems.get(0), likeCount);
        }
    }

    /**
     * Receives the like request's response; neither callback changes any state.
     */
    private class LikeSubscriber extends DefaultSubscriber<LikeBean> {

        @Override
        public void onNext(LikeBean data) {
            onLikeResult(data);
        }

        @Override
        public void onResultError(Exception e) {

        }
        public void onLikeResult(LikeBean data) {
        }
    }

    private void playVideo() {
        // Shows the player and the caption, then sizes the player from the post's aspect ratio.
        videoPlayer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            ugc_detail_content.setVisibility(View.VISIBLE);
            ugc_detail_content.setText(content);
        }
        // Overwrites the height field with the display height. For example, 720 by 1280 on a
        // 1080-pixel screen gives a ratio of 0.5625 and a height of 1920.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        height = (int) (screenWidth / ((float) width / height));

        ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
        // Heights at or above 480 dp are clamped to 480 dp; shorter videos keep their computed
        // height at full width.
        if (height < DensityUtils.dp2px(context, 480)) {
            layoutParams.height = height;
            layoutParams.width = screenWidth;

            videoPlayer.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = DensityUtils.dp2px(context, 480);

            videoPlayer.setLayoutParams(layoutParams);
        }

        // The preview image under the player is filled with the cover at the player's final size.
        loadCover(coverImage, layoutParams.width, layoutParams.height, videoPlayer.getPreviewImage());

        // The listener is built with this activity. The controller is kept in a field for the
        // back, resume, pause, configuration and destroy hooks below.
        videoController = new VideoController(this, videoPlayer, new PlayerListener(this));
        videoController.setAutoRotate(false);
        // Starts from the position handed over by the caller instead of the beginning.
        videoController.setStartPosition(videoPosition);
        videoController.setMute(false);
        // Integer.MAX_VALUE loops keep the clip repeating while the screen is open.
        videoController.setLoopCount(Integer.MAX_VALUE);
        videoController.setVideoPath(playUrl);
        // prepare must run after the path is set and before start.
        videoController.prepare();
        videoController.start();
    }

    private void downloadVideo() {
        // Carries the post's ids and play URL for VideoDownloader. strategyId and cid are passed
        // as strings.
        ShareInfo2 shareInfo2 = new ShareInfo2(context, uuid, atype, sourceId, playUrl, String.valueOf(strategyId), String.valueOf(cid));
        VideoDownloader videoDownloader = new VideoDownloader(this, shareInfo2, new DownloadCallback() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.downloading));
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void completed(BaseDownloadTask task) {
                // A file that was already on disk shows "already downloaded" followed by the
                // success toast.
                if (task.isReusedOldFile()) {
                    ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.already_downloaded));
                }
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_success));
                final File file = new File(task.getPath());
                // Asks the media scanner to index the saved file after a 5000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MediaScannerConnection.scanFile(getApplication(), new String[]{file.toString()}, null, null);
                    }
                }, 5000);
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_failed));
            }

            @Override
            public void warn(BaseDownloadTask task) {
                // The warn callback clears the task and its target file, then reports the download
                // as cancelled.
                FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_cancel));

            }
        });
        // VideoDownloader runs the download and reports through the callback above.
        videoDownloader.download();

    }

    private void setupComments() {
        // Creates the list that the adapter shares. onCommentsLoaded and onCommentPosted add to
        // this same instance and then notify the adapter.
        comments = new ArrayList<>();
        comments.clear();
        // The list scrolls with the outer NestedScrollView instead of on its own, which is why
        // paging is driven by the scroll view's listener below.
        comments_view.setNestedScrollingEnabled(false);
        comments_view.setFocusable(false);

        commentLayoutManager = new RelatedLinearLayoutManager(this);
        comments_view.setLayoutManager(commentLayoutManager);
        // The adapter gets the shared list plus the post ids and the root layout.
        commentAdapter = new CommentListAdapter(context, comments, uuid, ll_root, "" + atype, sourceId);
        comments_view.setAdapter(commentAdapter);

        // Loads the next page when the scroll view reaches its exact bottom. Only one request can
        // run at a time, and none once paging has ended.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when scrollY equals the content height minus the viewport.
                // For example, with 3000 of content in an 1800 viewport, scrollY must be exactly
                // 1200.
                if ((scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !loadingMore && nextCommentPage != -1) {
                    loadingMore = true;
                    // Post-increment requests the current page and advances the counter at once; a
                    // server "np" value may replace it later.
                    loadComments(nextCommentPage++);
                }
            }
        });
        // Page 1 is requested with loadingMore set, so a bottom-scroll during this first load
        // does not start a second request.
        loadingMore = true;
        // Paging starts at page 1, so the call requests page 1 and leaves the counter at 2.
        nextCommentPage = 1;
        loadComments(nextCommentPage++);
        // A zero count shows an empty label rather than "0".
        if (commentCount != 0) {
            tv_comment_count.setText("" + commentCount);
        } else {
            tv_comment_count.setText("");
        }
        tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap alternates between scrolling to the comments and back to the post
                // content after a 200 ms delay. The flag flips only once the scroll has been
                // issued.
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
                            scrollToView(scrollView, ugc_detail_content);
                            commentsExpanded = false;
                        }
                    }, 200);
                }
            }
        });

        // Overwrites the from field read earlier with the same extra. A "comment" value scrolls to
        // the comments 500 ms after setup.
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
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

    private void loadComments(int page) {
        // The page number is sent as a string along with the post ids and the current language.
        Observable<CommentListResult> observable = ApiService.getService(this)
                .getCommentList(uuid, "" + page, LangUtils.getLang(context), "" + atype, sourceId);
        // Results go to CommentListSubscriber, which also clears loadingMore.
        RetrofitManager.getInstance().load(observable, new CommentListSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Appends a page of comments or, on an empty page, ends paging and shows either the no-more
     * footer or the empty state.
     */
    private class CommentListSubscriber extends DefaultSubscriber<CommentListResult> {
        @Override
        public void onNext(CommentListResult result) {
            onCommentsLoaded(result);
        }

        @Override
        public void onResultError(Exception e) {
            // A failed page only releases the guard, so a later bottom scroll can request again.
            loadingMore = false;
        }

        public void onCommentsLoaded(CommentListResult result) {
            // A null or empty page ends paging with -1, so the scroll listener stops requesting.
            if (result == null || result.comments == null || result.comments.size() == 0) {
                nextCommentPage = -1;
                // Comments already shown get the no-more footer; with none at all, the section
                // switches to the empty state.
                if (comments != null && comments.size() > 0) {

                    if (ll_comments_no_more != null)
                        ll_comments_no_more.setVisibility(View.VISIBLE);

                } else {
                    // The null checks skip the view changes once onDestroy has unbound the views;
                    // loadingMore is still cleared below.
                    if (ll_comments_empty != null && ll_comments_title != null && view_title_divide != null && comments_view != null && ll_comments_no_more != null) {
                        ll_comments_empty.setVisibility(View.VISIBLE);

                        ll_comments_title.setVisibility(View.GONE);
                        view_title_divide.setVisibility(View.GONE);
                        comments_view.setVisibility(View.GONE);
                        ll_comments_no_more.setVisibility(View.GONE);
                    }
                }
            } else {
                // With views still bound, the section is made visible and the new rows are
                // appended after the existing ones.
                if (ll_comments_empty != null && ll_comments_title != null && view_title_divide != null && comments_view != null) {
                    ll_comments_empty.setVisibility(View.GONE);
                    ll_comments_title.setVisibility(View.VISIBLE);
                    view_title_divide.setVisibility(View.VISIBLE);
                    comments_view.setVisibility(View.VISIBLE);

                    // With 20 rows shown and 10 new ones, the insert is reported at 20 with a
                    // count of 10.
                    int start = comments.size();
                    List<CommentList> itemList = result.comments;
                    comments.addAll(itemList);

                    commentAdapter.notifyItemRangeInserted(start, itemList.size());
                    // The counter is never lowered below the known total, which can exceed the
                    // number of loaded rows until every page has been fetched.
                    commentCount = Math.max(commentCount, comments.size());

                    try {
                        // The server's "np" value becomes the next page; a non-numeric value keeps
                        // the post-incremented counter.
                        nextCommentPage = Integer.parseInt(result.np);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached on every path, so the next bottom scroll can load again.
            loadingMore = false;
        }
    }

    private void postComment(String params) {
        // The send button stays disabled until one of CommentPostSubscriber's callbacks re-enables
        // it, which blocks double submits.
        sendButton.setEnabled(false);
        Observable<CommentResult> observable = ApiService.getService(this).postComment(params);
        // The body is the JSON built by SendCommentClickListener.
        RetrofitManager.getInstance().load(observable, new CommentPostSubscriber(), 804, lifecycleSubject);
    }

    private class CommentPostSubscriber extends DefaultSubscriber<CommentResult> {
        @Override
        public void onNext(CommentResult result) {
            onCommentPosted(result);
        }

        @Override
        public void onResultError(Exception e) {
            // A failed post closes the loading dialog, shows a toast and re-enables send; the
            // popup and draft text stay.
            loadingDialog.dismiss();
            ToastUtil.showShortToast(context, getString(R.string.post_failed));
            sendButton.setEnabled(true);
        }

        public void onCommentPosted(CommentResult result) {
            // The dialog shown by the send click is closed for any response.
            loadingDialog.dismiss();
            // A comment counts as posted only when the response carries a non-empty cid.
            if (result != null && !TextUtils.isEmpty(result.cid)) {
                //评论框检测
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
                ToastUtil.showShortToast(context, getString(R.string.comment_sent));

                // Leaves the empty state, since the list now has at least one row.
                ll_comments_empty.setVisibility(View.GONE);
                ll_comments_title.setVisibility(View.VISIBLE);
                view_title_divide.setVisibility(View.VISIBLE);
                comments_view.setVisibility(View.VISIBLE);
                // The new row is built from the text and user captured at send time, with zero
                // likes and replies and an empty time.
                CommentList newComment = new CommentList();
                newComment.cid = result.cid;
                newComment.content = commentText;
                newComment.user = commentUser;
                newComment.digg_count = "0";
                newComment.add_time = "";
                newComment.reply_count = "0";

                // Inserted at index 0, so the new comment appears first and every existing row
                // shifts down one place.
                comments.add(0, newComment);
                commentAdapter.notifyDataSetChanged();
                // The counter becomes the previous total plus this new one.
                commentCount = commentCount + 1;
                // The label shows the updated count, for example 7 after 6.
                if (commentCount != 0) {
                    tv_comment_count.setText("" + commentCount);
                } else {
                    tv_comment_count.setText("");
                }

                // Scrolls to the comments 100 ms later so the new row is in view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToView(scrollView, ll_comments);
                    }
                }, 100);
            }
            // Runs for every response. The database update and the event below also run when the
            // response has no cid.
            sendButton.setEnabled(true);
            // Only a post with a cached local row gets its stored comment count updated.
            if (ugcItems != null && ugcItems.size() > 0) {
                UgcDbUtils.updateCommentCount(context, ugcItems.get(0), commentCount);
            }
            // Tells the calling list that a comment was added, choosing the tag by comeFrom.
            if (TextUtils.equals(comeFrom, "detailuhome")) {
                EventBus.getInstance().post(new Event("homepage_update_comment", position));
            } else {
                EventBus.getInstance().post(new Event("update_comment", position));
            }
        }
    }

    private void subscribeEvents() {
        // Listens to every Event on the bus and reacts to three tags sent by the comment code.
        // onDestroy unsubscribes.
        eventSubscription = EventBus.getInstance().observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        // Shows the empty state and writes a zero count to the local row. The
                        // commentCount field itself is left as it was.
                        if (event.getTag().equals("comment_delete")) {
                            ll_comments_empty.setVisibility(View.VISIBLE);

                            ll_comments_no_more.setVisibility(View.GONE);
                            ll_comments_title.setVisibility(View.GONE);
                            view_title_divide.setVisibility(View.GONE);
                            comments_view.setVisibility(View.GONE);
                            tv_comment_count.setText("");

                            // Only a post with a cached local row gets its stored comment count
                            // set to zero.
                            if (ugcItems != null && ugcItems.size() > 0) {
                                UgcDbUtils.updateCommentCount(context, ugcItems.get(0), 0);
                            }
                            // Forwards a reduce event to the calling list, choosing the tag by
                            // comeFrom.
                            if (TextUtils.equals(comeFrom, "detailuhome")) {
                                EventBus.getInstance().post(new Event("homepage_comment_reduce", position));
                            } else {
                                EventBus.getInstance().post(new Event("ugc_comment_reduce", position));
                            }
                        } else if (event.getTag().equals("comment_reduce")) {
                            // Subtracts one, stores the new count and shows it; 0 leaves the label
                            // empty.
                            commentCount = commentCount - 1;
                            if (ugcItems != null && ugcItems.size() > 0) {
                                UgcDbUtils.updateCommentCount(context, ugcItems.get(0), commentCount);
                            }
                            if (commentCount != 0) {
                                tv_comment_count.setText("" + commentCount);
                            } else {
                                tv_comment_count.setText("");
                            }
                            // Forwards a reduce event to the calling list, choosing the tag by
                            // comeFrom.
                            if (TextUtils.equals(comeFrom, "detailuhome")) {
                                EventBus.getInstance().post(new Event("homepage_comment_reduce", position));
                            } else {
                                EventBus.getInstance().post(new Event("ugc_comment_reduce", position));
                            }

                        } else if (event.getTag().equals("comment_update")) {
                            // The event code is used as the list index and extra is the new reply
                            // count. The code must be in range for the comments list, or get throws.
                            CommentList comment = comments.get(event.getCode());
                            comment.reply_count = "" + event.getExtra();
                            // A set flag also adds one like to the row; a non-numeric digg_count
                            // is left unchanged.
                            if (event.isFlag()) {
                                try {
                                    comment.digg_count = "" + (Integer.parseInt(comment.digg_count) + 1);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the changed row is rebound.
                            commentAdapter.notifyItemChanged(event.getCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    // In RxJava 1, any error, including one thrown by the handler above, ends this
                    // subscription, after which this screen receives no more events.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void scrollToView(NestedScrollView scrollParent, View view) {
        // A null scroll parent or target does nothing, as after the views have been unbound.
        if (scrollParent == null || view == null) {
            return;
        }

        // The point starts at 0,0 and collects the target's offset inside the scroll view's
        // content.
        Point scrollPoint = new Point();
        // The walk starts at the target's own position and climbs through its parents to the
        // scroll view.
        computeScrollOffset(scrollParent, view.getParent(), view, scrollPoint);
        // Only the vertical offset is used; the scroll is animated.
        scrollParent.smoothScrollTo(0, scrollPoint.y);
    }

    private void computeScrollOffset(ViewGroup sourceScrollParent, ViewParent currentAncestor, View currentView, Point aPoint) {
        // Requires the view to sit inside sourceScrollParent with only ViewGroup ancestors up to
        // it. The cast or the walk fails otherwise.
        ViewGroup currentScrollParent = (ViewGroup) currentAncestor;

        // Adds each level's left and top. For example, a view at top 800 inside a layout at top 40
        // gives 840 once the scroll view is reached.
        aPoint.x += currentView.getLeft();
        aPoint.y += currentView.getTop();

        // The recursion stops at the scroll view itself, whose own position is not added.
        if (!currentScrollParent.equals(sourceScrollParent)) {
            computeScrollOffset(sourceScrollParent, currentScrollParent.getParent(), currentScrollParent, aPoint);
        }
    }

    private void setupClickListeners() {
        // The report text opens the same ReportActivity extras as the report entry in the more
        // menu.
        ugc_detail_report.setOnClickListener(new ReportClickListener());
        // The inline field only opens the comment popup; text is typed in the popup's own edit
        // box.
        et_comment.setOnClickListener(new CommentInputClickListener());
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored pid matches only an empty authorId.
                String pid = SharedPrefUtil.getString(context, "pid", "");
                // The author gets delete without report, and everyone else gets report and, for
                // video, download.
                if (pid.equals(authorId)) {
                    showMorePopup(false, true);
                } else {
                    showMorePopup(true, false);
                }
            }
        });

        // The share icon opens the menu with neither report nor delete, leaving only the share
        // rows.
        iv_comment_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup(false, false);
            }
        });

        // Opens the author's home page with this post's ids and list position.
        ugc_detail_author_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHomePage(authorUid, avatar, nickname, cid, uuid, position);
            }
        });
    }


    /**
     * Handles the share-link request for the messaging app. It fetches or builds a link, sends the
     * post text with it, then reports the share.
     */
    private class WhatsAppShareSubscriber extends DefaultSubscriber<Share> {

        @Override
        public void onNext(Share share) {
            onShareResult(share);
        }

        @Override
        protected void onResultError(Exception e) {
            // The share text falls back to a formatted default when the post has no content. This
            // also overwrites the content field, which setup has already used.
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.share_link_video);
                content = String.format(content, Constant.APP_NAME);
            }
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(com.lanlevio.common.R.string.check_net));
        }

        public void onShareResult(Share share) {
            DialogUtils.dismissDialog(loadingDialog);
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.share_link_video);
                content = String.format(content, Constant.APP_NAME);
            }
            // A null response leaves the dialog closed without sharing.
            if (share != null) {
                // The server's id is used as the link; when empty, a long link is built from
                // constants with share type "2".
                String link = share.id;
                if (TextUtils.isEmpty(link)) {
                    link = Constant.SHARE_URL_LONG + "2/"
                            + uuid + "/"
                            + Constant.DID + "/"
                            + Constant.APP_NAME + "/"
                            + Constant.PUB_CHANEL + "/"
                            + Constant.APP_VER;
                }
                // A plain text ACTION_SEND with the text and link on separate lines.
                Intent shareIntent = new Intent();
                // Restricting the package sends the intent only to that app. showMorePopup shows
                // this option only when the app is installed.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + link);
                shareIntent.setType("text/plain");

                // Reports the share with type "2" right after the chooser-free intent starts.
                startActivity(shareIntent);

                //fetch share info
                fetchShareInfo(uuid, "2", LangUtils.getLang(context));
            }
        }
    }

    /**
     * Same flow as the messaging share, but with share type "1" and the Facebook ShareDialog.
     */
    private class FacebookShareSubscriber extends DefaultSubscriber<Share> {

        @Override
        public void onNext(Share share) {
            onShareResult(share);
        }

        @Override
        protected void onResultError(Exception e) {
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.share_link_video);
                content = String.format(content, Constant.APP_NAME);
            }
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        public void onShareResult(Share share) {
            DialogUtils.dismissDialog(loadingDialog);
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.share_link_video);
                content = String.format(content, Constant.APP_NAME);
            }
            // A null response closes the dialog without sharing.
            if (share != null) {
                String link = share.id;
                // An empty server id falls back to the long link with share type "1".
                if (TextUtils.isEmpty(link)) {
                    link = Constant.SHARE_URL_LONG + "1/"
                            + uuid + "/"
                            + Constant.DID + "/"
                            + Constant.APP_NAME + "/"
                            + Constant.PUB_CHANEL + "/"
                            + Constant.APP_VER;
                }
                // When the dialog cannot show link content, nothing is shared and no share is
                // reported.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(link))
                            .setContentTitle(content)
                            .build();

                    // The dialog is kept in a field.
                    facebookShareDialog = new ShareDialog(UgcDetailActivity.this);
                    facebookShareDialog.show(shareContent);

                    //fetch share info
                    fetchShareInfo(uuid, "1", LangUtils.getLang(context));
                }
            }
        }
    }

    /**
     * Builds and posts the comment typed in the popup.
     */
    private class SendCommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Surrounding spaces are trimmed, so whitespace-only text is ignored.
            commentText = commentEditText.getText().toString().trim();
            // A non-empty text shows the loading dialog, which the post subscriber closes.
            if (!TextUtils.isEmpty(commentText)) {
                loadingDialog.show();
                // The user shown on the new local row comes from the stored uid, nickname and
                // avatar; a missing value becomes an empty string.
                commentUser = new UserComment();
                commentUser.uid = SharedPrefUtil.getString(context, "uid", "");
                commentUser.uname = SharedPrefUtil.getString(context, "nickname", "");
                commentUser.name = SharedPrefUtil.getString(context, "nickname", "");
                commentUser.avatar = SharedPrefUtil.getString(context, "avatar", "");

                // All target ids are empty strings.
                CommentInfo info = new CommentInfo();
                info.uid = "";
                info.cid = "";
                info.root_cid = "";

                // Besides the text and user, the payload carries app, device, network and language
                // values and the post ids.
                CommentParam param = new CommentParam();
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);
                param.tid = uuid;
                param.content = commentText;
                param.user = commentUser;
                param.target = info;
                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.uid = commentUser.uid;
                param.pid = CheckUtils.getPID(context);
                param.atype = "" + atype;
                param.sourceId = sourceId;
                // Serialized with Gson and sent as a single string by postComment.
                postComment(new Gson().toJson(param));
            }
        }
    }

    /**
     * Opens a bottom popup with its own input box for a comment.
     */
    private class CommentInputClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new view, edit box and send button are built on each tap. The fields are replaced,
            // so the watcher and send handler use the latest popup.
            final View popupView = getLayoutInflater().inflate(R.layout.layout_comment_input, null);
            commentEditText = (PreImeEditText) popupView.findViewById(R.id.et_comment_input);
            sendButton = (ImageView) popupView.findViewById(R.id.iv_send);
            commentEditText.addTextChangedListener(commentTextWatcher);
            // Restores the draft saved when the previous popup was closed with back.
            if (!TextUtils.isEmpty(draftComment)) {
                commentEditText.setText(draftComment);
                commentEditText.setSelection(draftCursor);
            }
            // Back in the edit box saves the text and cursor before closing, and the next tap
            // restores them.
            commentEditText.setBackListener(new PreImeEditText.BackListener() {
                @Override
                public void back() {
                    draftComment = commentEditText.getText().toString();
                    draftCursor = commentEditText.getSelectionStart();
                    commentPopup.dismiss();
                }
            });

            // toggleSoftInput is called only while the input method manager reports itself active.
            InputMethodManager manager = ((InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
            commentPopup = new PopupWindow(popupView, -1, -2);

            // Focusable lets the popup's edit box take keyboard input; outside touches close it.
            commentPopup.setOutsideTouchable(true);
            commentPopup.setFocusable(true);
            // A transparent background.
            commentPopup.setBackgroundDrawable(new ColorDrawable(0));
            // Resize mode lets the keyboard push the popup up instead of covering it.
            commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentPopup.setAnimationStyle(R.style.anim_edit_text_popup);

            // The popup is shown 50 ms after the tap, at the bottom of the window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                }
            }, 50);
        }
    }

    /**
     * Updates the send button when the text changes and trims the text back to 1000 characters.
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {
        // Cursor bounds taken at the start of each change and moved back as characters are
        // removed.
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Read before any edit, so the trimming loop knows where the typed text ended.
                selectionStart = commentEditText.getSelectionStart();
                selectionEnd = commentEditText.getSelectionEnd();
                //remove listener
                commentEditText.removeTextChangedListener(commentTextWatcher);
                //change edit model
                if (s.length() == 0) {
                    // Empty text greys the icon. A listener attached earlier stays, and
                    // SendCommentClickListener's own empty check makes that tap do nothing.
                    sendButton.setImageResource(R.mipmap.ic_send_grey);
                } else {
                    // Non-empty text attaches a new send listener and the active icon.
                    sendButton.setOnClickListener(new SendCommentClickListener());
                    sendButton.setImageResource(R.drawable.selector_comment_send);
                }
                //限制输入字符
                while (s.length() > 1000) {
                    // With a range selected, the first delete removes the whole range plus one
                    // character.
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart = selectionStart - 1;
                    selectionEnd = selectionEnd - 1;
                }
                // The cursor goes back to where the trimming left it.
                commentEditText.setSelection(selectionStart);
                //add listener
                commentEditText.addTextChangedListener(commentTextWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // "reset" is posted with the list position before any exit, including when a video
        // controller consumes the press.
        EventBus.getInstance().post(new Event("reset", position));

        // A null atype throws NullPointerException in this switch. Any unknown value exits like
        // the known non-video types.
        switch (atype) {
            case "4":
                exitActivity();
                break;
            case "3":
                exitActivity();
                break;
            // For video types, the controller gets the back press first, for example to leave
            // fullscreen.
            case "5":
            case "6":
            case "8":
            case "9":
                // For video types, the controller may use the back press itself, for example to
                // leave fullscreen. The activity exits when no controller exists or it returns true.
                if (videoController == null || videoController.onBackPressed()) exitActivity();
                break;
            case "7":
                exitActivity();
                break;
            default:
                exitActivity();
                break;
        }
    }

    private void exitActivity() {
                // Looks at the top running task to see whether this screen is its only activity.
                ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                // get(0) assumes at least one task is returned.
                ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);

                Log.i("reborn", "reborn1");

                // Opened alone, for example from a push, so going back starts the main screen in a
                // fresh task instead of leaving the app.
                if(task.numActivities == 1){
                    //如果已经是根Activity，则说明是从外部进入的程序，则启动主Activity

                    Intent intent = new Intent();
                    // The main screen is started by its custom action; NEW_TASK with CLEAR_TASK
                    // replaces whatever task exists.
                    intent.setAction("android.intent.action.ROZDHANMAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    Log.i("reborn", "reborn2");
                }
                // Runs on both paths.
                finish();
    }

    /**
     * 打开图集
     *
     * @param position
     */
    private void openGallery(String position) {
        // The gallery gets the three index-aligned lists and the start index as a string.
        GalleryParent.start(context, imageUrls, imageWidths, imageHeights, position, true);
    }

    /**
     * Shows one image, such as the downloaded gif file, while passing the full size lists for it.
     */
    private void showSingleImage(String position, String imageUrl) {
        ArrayList<String> single = new ArrayList<>();
        single.add(imageUrl);
        // The start index is given as a string, "0" when called from the gif view.
        GalleryParent.start(context, single, imageWidths, imageHeights, position, true);
    }

    private void showMorePopup(final boolean needReport, boolean needDelete) {
        // Builds a full-screen bottom menu. The flags choose which optional rows appear: report
        // and download, or delete.
        final View popContent = LayoutInflater.from(context).inflate(R.layout.layout_bottom_popwindow, null);

        // The popup fills the screen so that touches above the panel can be caught and used to
        // close it.
        final PopupWindow popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout framelayout = ll_root;

        LinearLayout popupWindow_view = (LinearLayout) popContent.findViewById(R.id.ll_popupwindow);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Shown at the bottom left of the root layout.
        popupWindow.showAtLocation(framelayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);

        // A touch released above the panel's top closes the menu. Every touch is consumed,
        // including ones on the panel's own rows.
        popContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top in the popup's coordinates, compared with the release point's y.
                int height1 = popContent.findViewById(R.id.ll_popupwindow).getTop();
                int y1 = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y1 < height1) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // Back closes the popup when it is showing. The listener returns true for every key, so
        // all keys are consumed.
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        RelativeLayout clipboard = (RelativeLayout) popContent.findViewById(R.id.rl_clipboard);
        // Copy/share by URL needs a play URL, so the row is shown only for video posts that have
        // one.
        if (TextUtils.isEmpty(playUrl)) {
            clipboard.setVisibility(View.GONE);
        } else {
            clipboard.setVisibility(View.VISIBLE);
        }
        // Calls ShareUtils.share with the play URL and post ids, then closes the menu.
        clipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sourceId and atype are turned into strings with + "".
                ShareUtils.share(context, playUrl, uuid, authorUid, context.getPackageName(), sourceId + "", atype + "");
                popupWindow.dismiss();
            }
        });
        TextView popwindow_facebook = (TextView) popContent.findViewById(R.id.popwindow_facebook);
        popwindow_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
                popupWindow.dismiss();
            }
        });

        // This row is shown only when the app is installed; otherwise it keeps its layout
        // visibility.
        RelativeLayout whatsapp = (RelativeLayout) popContent.findViewById(R.id.rl_whatsapp);
        // The tap starts the share request and leaves the menu open.
        if (CheckUtils.isAppInstalled(this, "com.whatsapp")) {
            whatsapp.setVisibility(View.VISIBLE);
            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWhatsApp();
                }
            });
        }

        // Non-authors get report and, for video, download.
        if (needReport) {
            TextView popwindow_report = (TextView) popContent.findViewById(R.id.popwindow_report);
            popwindow_report.setVisibility(View.VISIBLE);
            popwindow_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report screen receives the same ids as ReportClickListener.
                    final List<String> dataList = new ArrayList<>();
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("fromch", true);
                    intent.putExtra("tid", uuid);
                    intent.putExtra("atype", atype);
                    intent.putExtra("cid", cid);
                    intent.putExtra("sourceId", sourceId);
                    intent.putExtra("stid", strategyId);
                    intent.putExtra("from", "ugc");
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });

            // Download is offered only for the video types that carry a play URL.
            if (TextUtils.equals(atype, "5") || TextUtils.equals(atype, "6") || TextUtils.equals(atype, "8") || TextUtils.equals(atype, "9")) {
                TextView popwindow_download = (TextView) popContent.findViewById(R.id.popwindow_download);
                popwindow_download.setVisibility(View.VISIBLE);
                popwindow_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Created lazily on the first download tap and reused afterwards.
                        if (rxPermissions == null) {
                            rxPermissions = new RxPermissions(UgcDetailActivity.this);
                        }
                        // requestEach emits one result for the write-storage permission.
                        rxPermissions.requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .subscribe(new Action1<Permission>() {
                                    @Override
                                    public void call(Permission permission) {
                                        onPermissionResult(permission);
                                    }

                                    public void onPermissionResult(Permission permission) {
                                        // With the permission granted, the download starts through
                                        // VideoDownloader.
                                        if (permission.granted) {
                                            downloadVideo();
                                        } else {
                                            // Only a denial with "don't ask again" builds the
                                            // dialog that points to the app settings; a plain
                                            // denial does nothing.
                                            if (!permission.shouldShowRequestPermissionRationale) {
                                                final CommonDialog permissionDialog = new CommonDialog(context, true);
                                                permissionDialog.setTitle(R.string.dialogtitle);
                                                permissionDialog.setMessage(R.string.allowgallery);
                                                // The positive button opens this app's settings
                                                // page, where the permission can be granted.
                                                permissionDialog.setPositiveButton(getString(R.string.setting),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                openAppSettings();
                                                            }
                                                        });
                                                permissionDialog.setNegativeButton(getString(R.string.cancel),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                permissionDialog.dismiss();
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                });
                        // The menu closes as soon as the request is made, without waiting for the
                        // result.
                        popupWindow.dismiss();
                    }
                });
            }
        }

        // Only the author gets delete, after a confirmation dialog.
        if (needDelete) {
            TextView popwindow_delete = (TextView) popContent.findViewById(R.id.popwindow_delete);
            popwindow_delete.setVisibility(View.VISIBLE);
            popwindow_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog with delete and cancel buttons.
                    final CommonDialog confirmDialog = new CommonDialog(context, false);
                    confirmDialog.setMessage(R.string.delete_post_confirm);
                    confirmDialog.setPositiveButton(getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This screen only posts the delete event with the list position; the
                            // list that receives it acts on it. The tag depends on comeFrom.
                            if (TextUtils.equals(comeFrom, "detailuhome")) {
                                EventBus.getInstance().post(new Event("delete_self_homepage_article", position));
                            } else {
                                EventBus.getInstance().post(new Event("delete_self_ugc_article", position));
                            }
                            confirmDialog.dismiss();
                            popupWindow.dismiss();
                            // Leaves through onBackPressed, so "reset" is posted as well.
                            onBackPressed();
                        }
                    });
                    confirmDialog.setNegativeButton(getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                }
            });
        }
    }

    private void shareToFacebook() {
        // Share type "1" matches the fallback link and the share report built by
        // FacebookShareSubscriber.
        DialogUtils.showDialog(loadingDialog);
        Observable<Share> observable = ApiService.getShareService(context).shareUgc(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, "1", uuid);
        RetrofitManager.getInstance().load(observable, new FacebookShareSubscriber(), 804, lifecycleSubject);
    }

    private void shareToWhatsApp() {
        DialogUtils.showDialog(loadingDialog);
        // Share type "2" matches the fallback link and the share report in
        // WhatsAppShareSubscriber.
        Observable<Share> observable = ApiService.getShareService(context).shareUgc(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, "2", uuid);
        RetrofitManager.getInstance().load(observable, new WhatsAppShareSubscriber(), 804, lifecycleSubject);
    }

    private void fetchShareInfo(String tid, String dtype, String lang) {
        // Reports a completed share with its type and the current language; the response is
        // ignored.
        Observable<String> observable = ApiService.getService(this).getShare(tid, dtype, lang, "" + atype, sourceId);
        RetrofitManager.getInstance().load(observable, new ShareLinkSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Both the result and any error of the share report are ignored.
     */
    private class ShareLinkSubscriber extends DefaultSubscriber<String> {
        @Override
        public void onNext(String data) {
            onShareLinkLoaded(data);
        }

        @Override
        public void onResultError(Exception e) {

        }

        public void onShareLinkLoaded(String data) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops bus events before the views are unbound, since the handlers touch those views.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        // Pausing the gif download stops its callbacks; their null checks cover any that still
        // arrive.
        if (downloadTask != null) {
            downloadTask.pause();
        }
        // Sets the bound view fields to null, which the later callbacks check for.
        unbinder.unbind();

        // The player is released before super.onDestroy.
        if (videoController != null) {
            videoController.release();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name reported to the analytics agent.
        String SCREEN = "GifDetailActivity";
        MobclickAgent.onPageStart(SCREEN);
        MobclickAgent.onResume(this);
        // Playback resumes only when a controller exists, that is, for video posts.
        if (videoController != null) {
            videoController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String SCREEN = "GifDetailActivity";
        MobclickAgent.onPageEnd(SCREEN);
        MobclickAgent.onPause(this);
        // Pauses the player and clears the player manager's current controller.
        if (videoController != null) {
            videoController.onPause();
            PlayerManager.getInstance().setCurrentController(null);
        }
    }

    public void loadCover(String url, int width, int height, ImageView imageView) {
        // Shows the placeholder while the image loads at the given target size.
        MkitImageLoader.loadImageWithSizeAndPlaceholder(context, url, imageView, R.mipmap.placehold, width, height);
    }

    private class ReportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Started from context, which is this activity.
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("fromch", true);
            intent.putExtra("tid", uuid);
            intent.putExtra("cid", cid);
            intent.putExtra("atype", atype);
            intent.putExtra("sourceId", sourceId);
            intent.putExtra("stid", strategyId);
            intent.putExtra("from", "ugc");
            context.startActivity(intent);
        }
    }

    private void openUserHomePage(String uid, String head, String name, int cid, String tid, int position) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        // The author's uid travels under the "authorId" key, with avatar and nickname under "head"
        // and "nickname".
        intent.putExtra("authorId", uid);
        intent.putExtra("head", head);
        intent.putExtra("nickname", name);
        intent.putExtra("cid", cid);
        intent.putExtra("uuid", tid);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UgcDetailActivity.this.onBackPressed();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 up, the app's details page is opened by action and package URI. Older
        // versions use the settings app's component with the package as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player reacts to the configuration change before the base activity does.
        if (videoController != null) {
            videoController.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);

    }

}
