/*
 * Shows one video's detail page: it plays the video, shows the author and text, offers like,
 * download and share actions, lists comments page by page with a pop-up input, and lists a few
 * related videos. readIntentExtras copies the video's identity and counts from the launching
 * intent into shared fields. refreshAll then binds every section from those fields; for
 * "detailpush" entries this waits until loadDetail has replaced the fields from the server reply.
 * Network calls go through RetrofitManager, and subscriber classes update views and fields in
 * place when replies arrive. Like and comment counts are kept in step with a local database row
 * and posted on the EventBus with listPosition, while comment changes made elsewhere come back
 * through the same bus.
 */
package com.ixrovo.videofragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.download.DownloadCallback;
import com.lanlevio.common.download.VideoDownloader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.report.ReportActivity;
import com.lanlevio.common.share.ShareInfo2;
import com.lanlevio.common.share.UgcShare;
import com.lanlevio.common.share.WhatsAppShare;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.KeepAliveReporter;
import com.lanlevio.common.util.LocaleHelper;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.widget.FloatingTipView;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.lanlevio.common.widget.RoundProgressBar;
import com.lanlevio.common.widget.comment.PreImeEditText;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.CommentInfo;
import com.valvato.greenbean.CommentList;
import com.valvato.greenbean.CommentListResult;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.CommentResult;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.greenbean.UgcBean;
import com.valvato.greenbean.UgcDetailResult;
import com.valvato.greenbean.User;
import com.valvato.greenbean.VideoResultRelated;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.videofragment.comment.CommentListAdapter;
import com.ixrovo.videofragment.pop.MorePopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mkit.player.listener.MoreClickListener;
import mkit.player.listener.ShareListener;
import mkit.player.widget.VideoPlayerView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.umeng.analytics.MobclickAgent;

public class VideoDetailActivity extends BaseSwipeBackActivity {

    private Context context;
    private Activity thisActivity;

    @BindView(R.id.exo_play_context_id)
    VideoPlayerView mVideoPlayer;

    @BindView(R.id.rl_video)
    RelativeLayout rl_video;

    @BindView(R.id.detail_user_ico_iv)
    ImageView ivUserIco;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_detail_content)
    TextView tv_Content;

    @BindView(R.id.tv_detail_nickname)
    TextView tv_nickName;

    @BindView(R.id.tv_duration)
    TextView tv_duration;

    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;

    @BindView(R.id.video_deatil_like_tv)
    TextView tvDetailLike;

    @BindView(R.id.video_deatil_down_tv)
    TextView tvDetailDown;

    @BindView(R.id.video_deatil_whatsapp_tv)
    TextView tvDetailWhatsapp;

    @BindView(R.id.video_deatil_facebook_tv)
    TextView tvDetailFacebook;

    @BindView(R.id.sv_content)
    NestedScrollView scrollView;

    @BindView(R.id.play)
    ImageView play;

    @BindView(R.id.video_deatil_back_iv)
    ImageView mDetailBack;

    @BindView(R.id.video_deatil_more_iv)
    ImageView mDetailMore;

    @BindView(R.id.ll_comments)
    LinearLayout ll_comments;

    @BindView(R.id.comments_view)
    RecyclerView comments_view;

    @BindView(R.id.rc_relative_view)
    RecyclerView      rc_relative_view;

    @BindView(R.id.tv_comment_share)
    TextView tvCommentShare;

    @BindView(R.id.ll_comments_title)
    LinearLayout ll_comments_title;

    @BindView(R.id.ll_comments_empty)
    LinearLayout ll_comments_empty;

    @BindView(R.id.ll_comments_no_more)
    LinearLayout ll_comments_no_more;

    @BindView(R.id.view_title_divide)
    View view_title_divide;

    @BindView(R.id.layout_root)
    LinearLayout layout_root;

    @BindView(R.id.et_comment)
    EditText et_comment;

    @BindView(R.id.lay_comment_post)
    RelativeLayout lay_comment_post;

    /**
     * Percentage ring that replaces the spinner once the downloader reports byte progress.
     */
    @BindView(R.id.progress_download)
    RoundProgressBar mRoundProgressBar;

    /**
     * Indeterminate spinner shown while a download is pending, before any byte counts arrive.
     */
    @BindView(R.id.progress_downloading)
    ProgressBar      mProgressBar;

    /**
     * relatedItems is what the adapter shows first: at most eight entries plus one marker entry.
     * rawRelated keeps every entry the server returned and replaces the list when the marker's
     * more action fires.
     */
    private VideoRelatedAdapter relatedAdapter;
    private List<VideoResultRelated.DataBean> relatedItems;
    private List<VideoResultRelated.DataBean> rawRelated;

    private mkit.player.controller.PlayerController        playerController;

    private LinearLayoutManager       commentLayoutManager;
    /**
     * Backing list shared with commentAdapter. It is changed in place (pages are appended, a newly
     * sent comment goes to index 0), so the adapter must be notified after each change.
     */
    private List<CommentList> comments;
    private CommentListAdapter        commentAdapter;

    /**
     * Identity of the current video, copied from intent extras and, for push entries, replaced
     * from the detail reply; every request, share object and event is built from these fields.
     */
    private String content;
    private String   uuid;
    private int cid;
    private String   coverUrl;
    private String   nickname;
    private String   atype, authorId;
    private int sourceId;
    private String   avatarUrl;
    private int strategyId, listPosition;
    /**
     * Start offset handed to the player, from the videoPosition extra, 0 if absent.
     */
    private long     videoPosition;

    /**
     * A non-empty likeStates means this device has already liked the uuid; the like handler
     * inserts through the dao and appends to the list, so a second tap only shows a toast.
     */
    private LikeStateDao likeStateDao;
    private List<LikeState> likeStates;
    /**
     * These start at -1, but readIntentExtras always overwrites them with the w and h extras,
     * which default to 0; setupPlayer treats a 0 side as unknown.
     */
    private int videoHeight = -1;
    private int  videoWidth = -1;
    /**
     * Created fresh on every tap of the comment field, so they are null until the first tap; the
     * send path and the text watcher both use them.
     */
    private PreImeEditText    commentInput;
    private ImageView         sendButton;
    private PopupWindow       commentPopup;
    /**
     * Text and cursor saved when the pop-up input is closed with back, and put back into the next
     * pop-up.
     */
    private String   draftText;
    private int      draftCursor;

    /**
     * Page number for the next comment request; -1 means the server returned an empty page, and
     * scrolling then loads nothing more.
     */
    private int nextPage;
    /**
     * Kept from the moment of sending until the server reply, so the new comment can be shown
     * locally without reloading the list.
     */
    private String    pendingComment;
    private UserComment     pendingUser;
    private String   playUrl = null;
    /**
     * loadingMore blocks a second page request while one is in flight; commentsExpanded records
     * which way the next tap on the comment count scrolls.
     */
    private boolean   loadingMore = false, commentsExpanded;

    private Subscription   busSubscription;

    /**
     * showLikeCount sets both displayedLikeCount and likeCount to the larger of its two arguments.
     */
    private int                       displayedLikeCount = 0;
    private int      likeCount;
    private int      commentCount;
    /**
     * Local database rows for this uuid. Only the first row is read and updated, and every update
     * is skipped when the query finds none.
     */
    private List<HolgaUgcItem>        holgaItems;
    private FloatingTipView           tipView;
    private Dialog loadingDialog;

    /**
     * Most recent download started from this page; resetDownloadUi cancels it.
     */
    VideoDownloader downloadTask;
    /**
     * Becomes "1" when the intent's from extra is "insidepush", and is sent with the detail
     * request.
     */
    private String        fromSource = "0";
    /**
     * Entry point of this page, falling back to "detail" when the intent has none. It chooses the
     * detail request variant, which report call loadRecommended makes, and which EventBus tags are
     * posted.
     */
    private String comeFrom  = "detail";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup in this activity goes through the context
        // wrapped with the "en" locale.
        super.attachBaseContext(LocaleHelper.wrapLocale(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutobe_video_detail);
        // Binds the @BindView fields. This must come before any use of them, including
        // readIntentExtras, which sets text on tv_nickName and tv_Content.
        ButterKnife.bind(this);
        context = this;
        thisActivity = this;

        // Created before readIntentExtras because refreshAll reaches setupPlayer, which configures
        // and starts this controller.
        playerController = new mkit.player.controller.PlayerController(this, mVideoPlayer);

        readIntentExtras();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The stored intent is replaced first because readIntentExtras reads getIntent(); without
        // this, the previous video's extras would be loaded again.
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Attached to the send button by the text watcher whenever the input is non-empty. Text that
     * is empty after trimming does nothing. Otherwise the loading dialog is shown, and a
     * CommentParam is serialized with Gson and posted.
     */
    private class SendClickListener implements View.OnClickListener {
        public void onClick(View v) {
            pendingComment = commentInput.getText().toString()
                                         .trim();

            if (!TextUtils.isEmpty(pendingComment)) {
                loadingDialog.show();
                // send comment

                pendingUser = new UserComment();
                // Sender fields come from the values UserInfoSubscriber saved, with empty strings
                // if none have been saved yet; the saved nickname fills both uname and name.
                pendingUser.uid = SharedPrefUtil.getString(context, "uid", "");
                pendingUser.uname = SharedPrefUtil.getString(context, "nickname", "");
                pendingUser.name = SharedPrefUtil.getString(context, "nickname", "");
                pendingUser.avatar = SharedPrefUtil.getString(context, "avatar", "");

                // The comment target is sent with empty uid, cid and root_cid.
                CommentInfo ci = new CommentInfo();
                ci.uid = "";
                ci.cid = "";
                ci.root_cid = "";

                CommentParam param = new CommentParam();
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);
                // tid carries the current uuid, which ties the comment to this video.
                param.tid = uuid;
                param.content = pendingComment;
                param.user = pendingUser;
                param.target = ci;
                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.uid = pendingUser.uid;
                param.pid = CheckUtils.getPID(context);
                param.atype = atype+"";
                param.sourceId = sourceId;

                Gson gson = new Gson();
                String jsonparam = gson.toJson(param);
                postComment(jsonparam);
            }
        }
    }

    /**
     * Send is disabled until the reply arrives, so a second tap cannot post the same text twice.
     * The error path and onCommentSent both turn it back on.
     */
    private void postComment(String jsonParam) {
        sendButton.setEnabled(false);
        Observable<CommentResult> observable = ApiService.getService(this)
                                                         .postComment(jsonParam);
        RetrofitManager.getInstance().load(observable, new CommentPostSubscriber(),
                804, this.lifecycleSubject);
    }

    /**
     * A reply with a non-empty cid counts as success: the pop-up closes, the comment is inserted
     * at the top, the count goes up by one, and the page scrolls to the comments. A null reply or
     * an empty cid skips all of that without a message, but the dialog still closes, and the count
     * is still written and the event still posted with the count unchanged.
     */
    private class CommentPostSubscriber extends DefaultSubscriber<CommentResult> {
        @Override
        public void onNext(CommentResult result) {
            onCommentSent(result);
        }

        @Override
        public void onResultError(Exception e) {
            loadingDialog.dismiss();
            ToastUtil.showCenteredToast(VideoDetailActivity.this, getString(R
                    .string.post_failed));
            sendButton.setEnabled(true);
        }

        public void onCommentSent(CommentResult result) {
            loadingDialog.dismiss();
            if (result != null && !TextUtils.isEmpty(result.cid)) {
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }

                ToastUtil.showCenteredToast(VideoDetailActivity.this, getString(R
                        .string.comment_sent));
                // Switches from the empty state to the list, because this may be the first comment
                // posted while the empty view was showing.
                ll_comments_empty.setVisibility(View.GONE);
                ll_comments_title.setVisibility(View.VISIBLE);
                view_title_divide.setVisibility(View.VISIBLE);
                comments_view.setVisibility(View.VISIBLE);

                // Built locally from the reply cid and the pending text and user; add_time is
                // empty and the counters start at 0 because the server's full record is not
                // fetched.
                CommentList comment = new CommentList();
                    comment.cid = result.cid;
                comment.content = pendingComment;
                comment.user = pendingUser;
                comment.digg_count = "0";
                comment.add_time = "";
                comment.reply_count = "0";
                // Index 0 puts the new comment above every loaded page; notifyDataSetChanged
                // redraws the whole list because every position shifts by one.
                comments.add(0, comment);
                commentAdapter.notifyDataSetChanged();

                // The count becomes the previous total plus the new one.
                commentCount = commentCount + 1;
                tv_comment_count.setText(commentCount + "");

                // Delayed 100 ms so the inserted row has been laid out before scrollToView reads
                // view offsets.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToView(scrollView, ll_comments);
                    }
                }, 100);
            }

            sendButton.setEnabled(true);

            // Writes the new total to the local row so loadLocalCounts reads it the next time this
            // uuid is opened.
            if (holgaItems != null && holgaItems.size() > 0) {
                UgcDbUtils.updateCommentCount(context, holgaItems.get(0), commentCount);
            }

            // Entries opened from a user home page post a homepage_ tag and all others the
            // update_video_ tag; both carry listPosition from the position extra.
            if(TextUtils.equals(comeFrom,"detailuhome")){
                EventBus.getInstance()
                        .post(new Event("homepage_update_comment", listPosition));
            }else{
                EventBus.getInstance()
                        .post(new Event("update_video_comment", listPosition));
            }
        }
    }

    /**
     * Scrolls so the view's top edge sits at the top of the scroll view. The offset is the view's
     * top summed over every ancestor up to the scroll view; for example, a view 300 px into a
     * layout that itself sits 500 px into the scroll content gives y = 800.
     */
    private void scrollToView(final NestedScrollView scrollView, final View view) {
        Point childOffset = new Point();
        accumulateScrollPosition(scrollView, view.getParent(), view, childOffset);
        scrollView.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Recursive step: adds the child's left and top to the running offset, then moves up one level
     * until the parent is targetParent. The view must be a descendant of targetParent, because
     * each ancestor on the way is cast to ViewGroup.
     */
    private void accumulateScrollPosition(ViewGroup targetParent, final ViewParent parent,
                                          final View child,
                                          Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;

        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();

        if (!parentGroup.equals(targetParent)) {
            accumulateScrollPosition(targetParent, parentGroup.getParent(), parentGroup,
                    accumulatedOffset);
        }
    }

    /**
     * Fetches user info for the current language; UserInfoSubscriber stores it where
     * SendClickListener reads the sender fields. Errors are ignored.
     */
    private void loadUserInfo() {
        Observable<User> observable = ApiService.getService(this)
                                                .getUserInfo(LangUtils.getLang(context));
        RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(), 804,
                this.lifecycleSubject);
    }

    private class UserInfoSubscriber extends DefaultSubscriber<User> {
        @Override
        public void onNext(User user) {
            saveUserInfo(user);
        }

        @Override
        public void onResultError(Exception e) {

        }

        /**
         * A null user leaves the values saved earlier as they were.
         */
        public void saveUserInfo(User user) {
            if (user != null) {
                SharedPrefUtil.saveString(context, "uid", user.uid);
                SharedPrefUtil.saveString(context, "nickname", user.nickname);
                SharedPrefUtil.saveString(context, "avatar", user.avatar);
                SharedPrefUtil.saveString(context, "utype", user.utype);
                SharedPrefUtil.saveString(context, "pid", user.pid);

            }
        }
    }

    /**
     * Listens to every Event on the bus, including ones this page posts itself. Only the
     * comment_delete, comment_reduce and comment_update tags are handled, and other tags fall
     * through. onDestroy unsubscribes the subscription held in busSubscription.
     */
    private void subscribeEvents() {
        busSubscription =
                EventBus.getInstance()
                        .observe(Event.class)
                        .subscribe(new Action1<Event>() {
                            @Override
                            public void call(Event event) {
                                applyEvent(event);
                            }

                            public void applyEvent(Event event) {
                                if (event.getTag()
                                         .equals("comment_delete")) {

                                    // comment_delete resets the section to the empty state, writes
                                    // 0 to the local row, and forwards a reduce event to the
                                    // launching list.
                                    ll_comments_empty.setVisibility(View.VISIBLE);
                                    ll_comments_title.setVisibility(View.GONE);
                                    view_title_divide.setVisibility(View.GONE);
                                    ll_comments_no_more.setVisibility(View.GONE);
                                    comments_view.setVisibility(View.GONE);
                                    tv_comment_count.setText("");
                                    if (holgaItems != null && holgaItems.size() > 0) {
                                        UgcDbUtils.updateCommentCount(context, holgaItems.get(0),
                                                0);
                                    }
                                    if(TextUtils.equals(comeFrom,"detailuhome")){
                                        EventBus.getInstance()
                                                .post(new Event("homepage_comment_reduce", listPosition));
                                    }else{
                                        EventBus.getInstance()
                                                .post(new Event("video_comment_reduce", listPosition));
                                    }

                                } else if (event.getTag()
                                                .equals("comment_reduce")) {
                                    // comment_reduce lowers the shown and stored count by one and
                                    // forwards a reduce event; the comments list itself is not
                                    // changed here.
                                    commentCount--;
                                    tv_comment_count.setText(commentCount + "");
                                    if (holgaItems != null && holgaItems.size() > 0) {
                                        UgcDbUtils.updateCommentCount(context,
                                                holgaItems.get(0), commentCount);
                                    }
                                    if(TextUtils.equals(comeFrom,"detailuhome")){
                                        EventBus.getInstance()
                                                .post(new Event("homepage_comment_reduce", listPosition));
                                    }else{
                                        EventBus.getInstance()
                                                .post(new Event("video_comment_reduce", listPosition));
                                    }
                                } else if (event.getTag()
                                                .equals("comment_update")) {
                                    // comment_update: the event code is the row index in comments
                                    // and must be in range, extra is the new reply count, and flag
                                    // means one more like on that row. A digg_count that is not a
                                    // number is left unchanged.
                                    CommentList c = comments.get(event.getCode());
                                    c.reply_count = event.getExtra() + "";
                                    if (event.isFlag()) {
                                        try {
                                            c.digg_count = Integer.parseInt(c.digg_count) + 1 + "";
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Only the row at that index is redrawn.
                                    commentAdapter.notifyItemChanged(event.getCode());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                            }
                        });
    }

    /**
     * Shows a short related list: the first eight entries (fewer if the server returned fewer)
     * followed by one entry of type 1002, which the adapter's more action replaces with the full
     * list. For example, 12 results show 9 rows at first and 12 after more. An empty or missing
     * list leaves the section untouched, and errors are ignored.
     */
    private class RelatedSubscriber extends DefaultSubscriber<VideoResultRelated> {

        @Override
        public void onNext(VideoResultRelated videoResultRelated) {
            applyRelated(videoResultRelated);
        }

        @Override
        public void onResultError(Exception e) {

        }

        public void applyRelated(VideoResultRelated videoResultRelated) {
            if (videoResultRelated != null && videoResultRelated.data != null && videoResultRelated.data
                    .size() > 0) {
                for (int i = 0; i < 8 && i < videoResultRelated.data.size(); i++) {
                    relatedItems.add(videoResultRelated.data.get(i));
                }

                VideoResultRelated.DataBean moreBean = new VideoResultRelated.DataBean();
                moreBean.type = 1002;
                relatedItems.add(moreBean);

                // Every returned entry is kept here, including the first eight, so the more action
                // can show them all without the marker.
                rawRelated.addAll(videoResultRelated.data);
                relatedAdapter.setItems(relatedItems);
            }
        }
    }

    /**
     * Created once and reused. It must exist before the like button is tapped, which is why
     * refreshAll calls this before bindActions.
     */
    private void ensureTipView() {
        if (tipView == null) {
            tipView = new FloatingTipView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed first so no further bus event reaches the handlers while the page is being
        // destroyed.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        playerController.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing comes in pairs, onPageStart here with onPageEnd in onPause; the
        // player is resumed and paused alongside.
        MobclickAgent.onPageStart("VideoDetailActivity");
        MobclickAgent.onResume(this);
        playerController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoDetailActivity");
        MobclickAgent.onPause(this);
        playerController.onPause();
    }

    private void loadRelatedVideos() {
        // New lists and a new adapter are made on every call, so a reload for a new intent does
        // not keep the previous video's related rows.
        relatedItems = new ArrayList<>();
        rawRelated = new ArrayList<>();
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView rather
        // than on its own.
        rc_relative_view.setNestedScrollingEnabled(false);
        rc_relative_view.setLayoutManager(new RelatedLinearLayoutManager(this));
        relatedAdapter = new VideoRelatedAdapter(context);
        rc_relative_view.setAdapter(relatedAdapter);
        relatedAdapter.setOnItemActionListener(new VideoRelatedAdapter.ItemActionListener() {
            @Override
            public void onItemClick(VideoResultRelated.DataBean dataBean, int adapterPosition) {

                // Before opening the chosen video, hides the comment section and zeroes the like
                // counters. If the intent comes back to this instance through onNewIntent, the new
                // page therefore starts from zero rather than from the old video's values.
                ll_comments.setVisibility(View.GONE);
                displayedLikeCount = 0;
                likeCount = 0;

                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("extra_uuid", dataBean.uuid);
                intent.putExtra("playurl", dataBean.playUrl);
                intent.putExtra("atype", dataBean.atype + "");
                intent.putExtra("sourceId", dataBean.sourceId);
                intent.putExtra("content", dataBean.content);
                intent.putExtra("likeCount", String.valueOf(dataBean.likeCount));

                intent.putExtra("strategyId", dataBean.strategyId);
                // read back with getStringExtra, so it is passed as text
                intent.putExtra("extra_cid",String.valueOf(cid));
                intent.putExtra("comefrom","detailrelated");

                // Size hints: vw and vh are used when both are non-zero, otherwise w and h. With
                // no covers, no coverUrl, w or h is sent, and setupPlayer falls back to its
                // default size.
                if (dataBean.covers != null && dataBean.covers.size() > 0) {
                    intent.putExtra("coverUrl", dataBean.covers.get(0).url);
                    if(dataBean.covers.get(0).vw!=0&&dataBean.covers.get(0).vh!=0){
                        intent.putExtra("w", dataBean.covers.get(0).vw);
                        intent.putExtra("h", dataBean.covers.get(0).vh);
                    }else{
                        intent.putExtra("w", dataBean.covers.get(0).w);
                        intent.putExtra("h", dataBean.covers.get(0).h);
                    }
                }
                if (dataBean.author != null) {
                    intent.putExtra("authorId", dataBean.author.uid);
                    intent.putExtra("nickname", dataBean.author.nickname);
                    intent.putExtra("avatar", dataBean.author.avatar);
                }

                // The current download is cancelled after launching, so it does not keep running
                // for the video being left.
                startActivity(intent);

                resetDownloadUi();
            }

            @Override
            public void onMoreClick() {
                // Swaps in the full server list, which has no marker entry, so the more row
                // disappears.
                relatedAdapter.setItems(rawRelated);
            }
        });

        Log.e("uuid","视频播放详情页面的uuid---------------》》》》"+uuid);
        // Related entries are fetched by uuid alone; RelatedSubscriber fills the lists created
        // above.
        Observable<VideoResultRelated> huangguan5 = ApiService.getService(VideoDetailActivity.this)
                                                              .getHolgadataRelated(uuid);
        RetrofitManager.getInstance()
                       .load(huangguan5, new RelatedSubscriber(), 804, this.lifecycleSubject);

    }

    /**
     * Reloads every section for the current fields. Called from readIntentExtras, or, for push
     * entries, once the detail request has succeeded or failed.
     */
    private void refreshAll() {
        // Order matters: ensureTipView, loadLikeState and loadLocalCounts must run before
        // bindActions, because the like handler uses tipView and likeStates, and initComments
        // (reached from bindActions) shows commentCount.
        ensureTipView();
        loadLikeState();
        loadRelatedVideos();
        bindCommentInput();
        loadLocalCounts();
        bindActions();
        MkitImageLoader.loadImageWithCrop(context,avatarUrl,
                ivUserIco);
        setupPlayer(mVideoPlayer, playUrl);

        // Runs after loadLocalCounts so a stored like count, if there is one, is shown; the larger
        // of the two counters wins.
        showLikeCount(likeCount, displayedLikeCount);

        // A call whose reply is ignored; cid is passed as text.
        loadRecommended(cid+"", uuid, atype, sourceId, strategyId);
    }

    /**
     * Reads cached counts for this uuid. When no row exists, the previous likeCount and
     * commentCount are kept, which are 0 on a new activity.
     */
    private void loadLocalCounts() {
        holgaItems = UgcDbUtils.queryUgcItems(context, uuid);
        if (holgaItems != null && holgaItems.size() > 0) {
            likeCount = holgaItems.get(0)
                                  .getLikeCount();
            commentCount = holgaItems.get(0)
                                     .getCommentCount();
        }
    }

    private void readIntentExtras() {
        // A new loading dialog is made for each intent; the share, download and comment paths all
        // use the current one.
        loadingDialog = DialogUtils.createLoadingDialog(context);

        uuid = getIntent().getStringExtra("extra_uuid");

        // extra_cid arrives as text. A missing or non-numeric value falls back to 500, because
        // Integer.valueOf throws NumberFormatException for null as well.
        try {
            cid = Integer.valueOf(getIntent().getStringExtra("extra_cid"));
        } catch (NumberFormatException e) {
            cid = 500;
        }

        playUrl = getIntent().getStringExtra("playurl");
        coverUrl = getIntent().getStringExtra("coverUrl");
        nickname = getIntent().getStringExtra("nickname");
        content = getIntent().getStringExtra("content");
        avatarUrl = getIntent().getStringExtra("avatar");

        strategyId = getIntent().getIntExtra("strategyId", 0);

        authorId = getIntent().getStringExtra("authorId");
        // Echoed back in every EventBus event this page posts; 0 if absent.
        listPosition = getIntent().getIntExtra("position", 0);
        videoPosition = getIntent().getLongExtra("videoPosition", 0L);

        atype= getIntent().getStringExtra("atype");
        sourceId=getIntent().getIntExtra("sourceId",0);

        // 0 when absent; setupPlayer then replaces both sides with its default size.
        videoHeight=getIntent().getIntExtra("h",0);
        videoWidth=getIntent().getIntExtra("w",0);

        tv_nickName.setText(nickname);
        tv_Content.setText(content);

        comeFrom=getIntent().getStringExtra("comefrom");
        if(TextUtils.isEmpty(comeFrom)){
            comeFrom="detail";
        }

        if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("insidepush")){
            fromSource="1";
        }


        //from detailpush
        if(TextUtils.equals(comeFrom,"detailpush")){
            // For push entries the fields are replaced from the detail reply, so binding waits for
            // loadDetail, which calls refreshAll on success, on an empty reply or on an error.
            // Swipe-back is turned off, and a mainpage preference and an open event are recorded.
            setSwipeBackEnable(false);
            SharedPrefUtil.saveString(getApplicationContext(), "mainpage", "2");
            String name="iup";
            KeepAliveReporter.reportEvent(getApplicationContext(),name,"user_open");
        }else{
            refreshAll();
        }

        // Called for every entry. For entries other than push, it only raises the like and comment
        // counts when the server has higher ones.
        loadDetail();
    }

    /**
     * Picks the request by comeFrom, passing the comeFrom value as the first argument. detailuhome
     * and detailpush send cid 0 instead of the current cid, and any other value, including detail,
     * takes the default case with "detail".
     */
    private void loadDetail(){
        Observable<UgcDetailResult> observable=null;
        switch(comeFrom){
            default:
                observable = ApiService.getService(this).getHolgaUgcDetail("detail",cid,LangUtils.getLang(context),uuid,atype+"",sourceId,fromSource,strategyId);
                break;
            case "detailrelated":
                observable = ApiService.getService(this).getHolgaUgcDetail("detailrelated",cid,LangUtils.getLang(context),uuid,atype+"",sourceId,fromSource,strategyId);
                break;
            case "detailshare":
                observable = ApiService.getService(this).getHolgaUgcDetail("detailshare",cid,LangUtils.getLang(context),uuid,atype+"",sourceId,fromSource,strategyId);
                break;
            case "detailuhome":
                observable = ApiService.getService(this).getHolgaUgcDetail("detailuhome",0,LangUtils.getLang(context),uuid,atype+"",sourceId, fromSource,strategyId);
                break;
            case "detailpush":
                observable = ApiService.getService(this).getHolgaUgcDetail("detailpush",0,LangUtils.getLang(context),uuid,atype+"",sourceId, fromSource,strategyId);
                break;
        }
        RetrofitManager.getInstance().load(
                observable,
                new DefaultSubscriber<UgcDetailResult>() {

                    @Override
                    public void onNext(UgcDetailResult ugcDetailResult) {
                        applyDetail(ugcDetailResult);
                    }

                    public void applyDetail(UgcDetailResult ugcDetailResult) {
                        // An empty reply still has to bind the push page, using whatever the
                        // intent supplied.
                        if(ugcDetailResult==null||ugcDetailResult.data==null){
                            if(TextUtils.equals(comeFrom,"detailpush")){
                                refreshAll();
                            }
                            return;
                        }

                        UgcBean data = ugcDetailResult.data;
                        // For push entries, every identity field comes from the reply. The first
                        // cover supplies the cover URL and size, so the reply must contain at
                        // least one cover.
                        if(TextUtils.equals(comeFrom,"detailpush")){
                            playUrl=data.getPlayUrl();
                            coverUrl=data.getCovers().get(0).getUrl();
                            content=data.getContent();
                            uuid=data.getUuid();
                            authorId = data.getAuthorId()+"";
                            avatarUrl=data.getAuthor().getAvatar();
                            nickname=data.getAuthor().getNickname();
                            atype=data.getAtype()+"";
                            sourceId=data.getSourceId();

                            // A non-numeric cid becomes 0 here, unlike the 500 fallback used for
                            // the intent extra.
                            try {
                                cid = Integer.valueOf(data.getCid());
                            } catch (NumberFormatException e) {
                                cid = 0;
                            }

                            strategyId=data.getStrategyId();

                            tv_nickName.setText(nickname);
                            tv_Content.setText(content);

                            videoHeight=data.getCovers().get(0).getVh();
                            videoWidth=data.getCovers().get(0).getVw();

                            // Bound only after every field has been replaced. The count checks
                            // below then compare against the stored counts that loadLocalCounts
                            // has just read.
                            refreshAll();
                        }

                        // Counts only rise here: a server value larger than the local one replaces
                        // it and is broadcast with listPosition, and a smaller one is ignored. For
                        // example, local 10 and server 12 shows 12 and posts sync_video_like with
                        // 12.
                        if(data.getLikeCount()>likeCount&&tvDetailLike!=null){
                            likeCount=data.getLikeCount();
                            showLikeCount(likeCount,likeCount);
                            EventBus.getInstance()
                                    .post(new Event("sync_video_like", listPosition,likeCount));
                        }
                        if(data.getCommentCount()>commentCount&&tv_comment_count!=null){
                            commentCount = data.getCommentCount();
                            tv_comment_count.setText(commentCount +"");
                            EventBus.getInstance()
                                    .post(new Event("sync_video_comment", listPosition,commentCount));
                        }
                    }

                    @Override
                    public void onResultError(Exception e) {
                        // On a failed request only the push page still needs binding; other
                        // entries were already bound from the intent.
                        if(TextUtils.equals(comeFrom,"detailpush")){
                            refreshAll();
                        }
                    }
                },
                804, this.lifecycleSubject);
    }


    /**
     * Sets the like icon from the local table, where any stored row for this uuid counts as liked.
     * The likeStateDao and likeStates set here are reused by the like handler.
     */
    private void loadLikeState() {
        //like
        likeStateDao = DBhelper.getDaoSession(context).getLikeStateDao();
        likeStates = likeStateDao.queryBuilder()
                                 .where(LikeStateDao.Properties.Uuid.eq(uuid))
                                 .list();

        if (likeStates!=null&&likeStates.size() != 0) {
            tvDetailLike.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_liked, 0, 0);
        } else {
            tvDetailLike.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_like, 0, 0);
        }
    }

    /**
     * Creates the comment list and adapter, wires paging and the header buttons, and requests page
     * 1. It runs from bindActions, so each refreshAll rebuilds it.
     */
    private void initComments() {
        //评论列表
        comments = new ArrayList<>();
        comments.clear();
        comments_view.setNestedScrollingEnabled(false);
        comments_view.setFocusable(false);
        ll_comments_no_more.setVisibility(View.GONE);
        commentLayoutManager = new RelatedLinearLayoutManager(this);
        comments_view.setLayoutManager(commentLayoutManager);
        commentAdapter =
                new CommentListAdapter(context, comments, uuid, rl_video, layout_root,""+atype,sourceId);
        comments_view.setAdapter(commentAdapter);

        //评论列表滑动处理
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int
                    oldScrollX, int oldScrollY) {
                // Loads the next page only when scrolled exactly to the bottom, that is, when
                // scrollY equals content height minus viewport height. nextPage++ sends the
                // current page and moves the counter on; the reply then replaces nextPage with the
                // server's np, or with -1 when the page is empty.
                if (scrollY == (v.getChildAt(0)
                                 .getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (!loadingMore && nextPage != -1) {
                        loadingMore = true;
                        loadComments(nextPage++);
                    }
                }
            }
        });
        //评论与分享
        loadingMore = true;
        // loadingMore is set first so a scroll event cannot request page 1 again while this first
        // request is in flight; page 1 is sent, and nextPage is 2 until the reply says otherwise.
        nextPage = 1;
        loadComments(nextPage++);
        // Shows the cached total before the list arrives; a count of 0 shows nothing rather than
        // "0".
        if (commentCount != 0) {
            tv_comment_count.setText(commentCount + "");
        } else {
            tv_comment_count.setText("");
        }

        // Each tap scrolls to the comments or back to the nickname, in turn. The flag flips only
        // when the delayed scroll runs, so two taps within 200 ms scroll the same way twice.
        tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                            scrollToView(scrollView, tv_nickName);
                            commentsExpanded = false;
                        }
                    }, 200);
                }
            }
        });

        // The share text and the more icon both open the same menu.
        tvCommentShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });

        // Goes through onBackPressed, so it also waits on the player's canExit.
        mDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mDetailMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
    }

    /**
     * Builds the share data from the current fields and opens the more menu in mode 1. Report
     * opens ReportActivity for this item with the "pgcvideo" kind, and the dislike entry does
     * nothing.
     */
    private void showMoreMenu() {
        ShareInfo2 shareInfo = new ShareInfo2(thisActivity, context, uuid, content,
                "" + atype, sourceId, loadingDialog,playUrl, uid, context
                .getPackageName(),String.valueOf(strategyId),cid+"");

        MorePopWindow morePopWindow=new MorePopWindow(thisActivity,shareInfo,1);
        morePopWindow.show();

        morePopWindow.setEvent(new MorePopWindow.MorePopEvent() {
            @Override
            public void reportClickEvent() {
                ReportActivity.start(thisActivity,true,uuid,atype,sourceId,cid,strategyId,
                        "pgcvideo",false);
            }
            @Override
            public void disLikeClickEvent() {

            }
        });
    }

    /**
     * Requests one page of comments for the current uuid, with p sent as text;
     * CommentListSubscriber appends the result and updates nextPage.
     */
    private void loadComments(int p) {
        Observable<CommentListResult> observable = ApiService.getService(this)
                                                             .getCommentList(uuid,p + "",
                                                                     LangUtils.getLang(context),""+atype,sourceId);
        RetrofitManager.getInstance()
                       .load(observable, new CommentListSubscriber(), 804, this
                                       .lifecycleSubject);
    }

    private class CommentListSubscriber extends DefaultSubscriber<CommentListResult> {

        @Override
        public void onNext(CommentListResult commentResponse) {
            applyCommentList(commentResponse);
        }

        /**
         * A failed page clears loadingMore so the next scroll to the bottom can send a request
         * again.
         */
        @Override
        public void onResultError(Exception e) {
            loadingMore = false;
        }

        public void applyCommentList(CommentListResult commentResponse) {
            // Shown on every reply, because a tap on a related video may have hidden it.
            ll_comments.setVisibility(View.VISIBLE);

            if (commentResponse != null && commentResponse.comments != null && commentResponse.comments
                    .size() != 0) {

                ll_comments_empty.setVisibility(View.GONE);
                ll_comments_title.setVisibility(View.VISIBLE);
                view_title_divide.setVisibility(View.VISIBLE);
                comments_view.setVisibility(View.VISIBLE);

                //当前评论的数量
                int s = comments.size();
                List<CommentList> newData = commentResponse.comments;
                comments.addAll(newData);
                // Only the appended range is announced. s is the size before adding, so with 20
                // rows loaded and 10 new ones, rows 20 to 29 are inserted.
                commentAdapter.notifyItemRangeInserted(s, newData.size());

                // The count shown is never lowered below the known total, which can exceed the
                // number of comments loaded so far.
                commentCount = Math.max(commentCount, comments.size());
                // np is the server's next page. If it is not a number, nextPage keeps the value it
                // was advanced to when the request was sent.
                try {
                    nextPage = Integer.parseInt(commentResponse.np);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty or missing page ends paging. With comments already loaded, the no-more
                // footer shows; with none, the section switches to the empty state and the count
                // is reset to 0.
                nextPage = -1;
                if (comments != null && comments.size() > 0) {
                    ll_comments_no_more.setVisibility(View.VISIBLE);
                } else {
                    commentCount = 0;
                    ll_comments_empty.setVisibility(View.VISIBLE);
                    ll_comments_title.setVisibility(View.GONE);
                    view_title_divide.setVisibility(View.GONE);
                    comments_view.setVisibility(View.GONE);
                    ll_comments_no_more.setVisibility(View.GONE);
                }
            }

            // Cleared after both branches, so scrolling can request again unless nextPage is -1.
            loadingMore = false;

            // A zero count leaves the text as it was.
            if (commentCount != 0) {
                tv_comment_count.setText(commentCount + "");
            }
        }
    }

    /**
     * Tapping the inline field opens the pop-up input built by CommentInputClickListener.
     */
    private void bindCommentInput() {
        et_comment.setOnClickListener(new CommentInputClickListener());
    }

    /**
     * Wires the action row, the author icon and the comment section, and fetches user info when
     * the saved nickname or avatar is missing. Each call adds fresh listeners and, when comments
     * are on, a new comment list and a new bus subscription.
     */
    private void bindActions() {
        tvDetailLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on a video not yet liked on this device shows a red +1 tip, shows
                // likeCount + 1, stores a LikeState row and sends the like. The row is saved
                // before the request is sent, so later taps only toast already_liked, whatever the
                // server answers.
                if (likeStates.size() == 0) {
                    tipView.setText("+1", Color.parseColor("#fd3535"),
                            20);
                    tipView.show(tvDetailLike);
                    tvDetailLike.setText(likeCount + 1 + "  " + getString(R.string.like));
                    LikeState like = new LikeState(uuid);
                    likeStateDao.insert(like);
                    likeStates.add(like);
                    loadLikeInfo(uuid,atype+"", "1", cid, sourceId, strategyId);
                    tvDetailLike.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_detail_liked, 0, 0);
                } else {
                    ToastUtil.showCenteredToast(context, context.getResources()
                                                                .getString(R.string.already_liked));
                }
            }
        });

        tvDetailDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        tvDetailFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFacebook();
            }
        });
        tvDetailWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWhatsapp();
            }
        });

        ivUserIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorProfile(authorId,avatarUrl,nickname,cid);
            }
        });

        // Constant.VIDEO_COMMENTS turns the whole comment section on or off; when it is off,
        // neither the list nor the event subscription is set up.
        if (Constant.VIDEO_COMMENTS) {
            lay_comment_post.setVisibility(View.VISIBLE);
            //初始化评论列表
            initComments();
            //监听评论收发情况
            subscribeEvents();
        } else {
            lay_comment_post.setVisibility(View.GONE);
        }

        // A missing nickname or avatar would leave a comment's sender fields empty, so the user
        // info is fetched 500 ms later.
        if (SharedPrefUtil.getString(context, "nickname", "").isEmpty() || SharedPrefUtil
                .getString(context, "avatar", "")
                .isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            }, 500);
        }
    }

    /**
     * Starts a VideoDownloader for the current video and maps its callbacks onto the page: pending
     * shows the spinner, progress switches to the percentage ring, completed marks the button as
     * downloaded, and error or warn reset the button.
     */
    private void startDownload() {

        ShareInfo2 shareInfo = new ShareInfo2(thisActivity, context, uuid,
                content, atype+"", sourceId, loadingDialog, playUrl, uid, context
                .getPackageName(),String.valueOf(strategyId),cid+"");


        downloadTask=new VideoDownloader(thisActivity, shareInfo, new DownloadCallback(){
            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                resetDownloadUi();
            }

            @Override
            public void warn(BaseDownloadTask task) {
                // warn clears the task's stored record and partial file through FileDownloader
                // before the toast and the reset.
                FileDownloader.getImpl().clear(task.getId(),task.getTargetFilePath());
                ToastUtil.showLongToast(getApplication(),
                        getResources().getString(R.string.download_cancel));
                resetDownloadUi();
            }

            @Override
            public void completed(final BaseDownloadTask task) {
                // A reused old file means the video was already on disk; the toast and the
                // downloaded icon are shown, and the ring and the media scan are skipped.
                if (handleExistingDownload(task, null)) {
                    return;
                }

                if (tvDetailDown != null&&mRoundProgressBar!=null) {
                    mRoundProgressBar.setProgress(100);
                    mProgressBar.setVisibility(View.GONE);
                    tvDetailDown.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(context,R.mipmap.ic_detail_downloaded),
                            null, null);
                   // The finished file is handed to the media scanner after 5 s so it is added to
                   // the media store.
                   final File file= new File(task.getPath());
                    new Handler().postDelayed(new Runnable(){
                        //把文件插入到系统图库
                        @Override
                        public void run() {
                            MediaScannerConnection.scanFile(getApplication(), new String[] {
                                    file.toString() }, null,
                                    null);
                        }
                    },5000);
                }
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if(mProgressBar!=null){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if(mProgressBar!=null&&mRoundProgressBar!=null){
                    // The spinner gives way to the ring on the first progress report.
                    mProgressBar.setVisibility(View.GONE);
                    mRoundProgressBar.setVisibility(View.VISIBLE);
                    // Progress is floored at 5% so the ring is visible from the start. For
                    // example, 3 of 100 bytes shows 5, and 40 of 100 shows 40. The multiply is
                    // done in long.
                    if (totalBytes != 0) {
                        int percent = (int) ((long) soFarBytes * 100 / totalBytes);
                        if (percent <= 5) {
                            mRoundProgressBar.setProgress(5);
                        } else {
                            mRoundProgressBar.setProgress(percent);
                        }
                    }
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

        });
        downloadTask.download();
    }

    /**
     * Returns the download button to its start state and cancels the current task if one exists.
     * It is used on download error and warn, and when leaving for a related video.
     */
    private void resetDownloadUi() {
        if(mProgressBar!=null&&mRoundProgressBar!=null){
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
            mRoundProgressBar.setVisibility(View.GONE);
            tvDetailDown.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(context,R.mipmap.ic_detail_download),
                    null, null);
        }

        if(downloadTask!=null){
            downloadTask.cancel();
        }
    }

    /**
     * Returns true only when there is no error message and the downloader reused an existing file,
     * after toasting already_downloaded. The downloaded icon is set in every case, including when
     * false is returned.
     */
    private boolean handleExistingDownload(BaseDownloadTask task, String errMsg) {
        boolean existedTag=false;
        if (errMsg == null && task.isReusedOldFile()) {
            ToastUtil.showLongToast(getApplication(),
                    getResources().getString(R.string.already_downloaded));
            existedTag=true;
        }

        if (tvDetailDown != null) {
            tvDetailDown.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(context,R.mipmap.ic_detail_downloaded),
                    null, null);
        }

        return existedTag;
    }


    /**
     * Passes "2" to mkitShare, where shareFacebook passes "1".
     */
    private void shareWhatsapp() {
        new WhatsAppShare(thisActivity, context, uuid, content,
                atype+"", sourceId, loadingDialog).mkitShare("2");
    }

    private void shareFacebook() {
        new UgcShare(thisActivity, context, uuid,
                content, atype+"", sourceId, loadingDialog).mkitShare("1");
    }

    /**
     * The parameters hide the fields of the same name; the avatar goes under the "head" extra and
     * cid as an int.
     */
    private void openAuthorProfile(String uid, String head, String nickname, int cid) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra("authorId", uid);
        intent.putExtra("head", head);
        intent.putExtra("nickname", nickname);
        intent.putExtra("cid",cid);
        context.startActivity(intent);
    }

    /**
     * Does nothing, not even the preview, when playUrl is null or empty. Otherwise it loads the
     * cover into the preview, replaces unknown sizes, and starts playback at videoPosition with
     * sound on and no looping. The player's own more and share buttons are routed to the page's
     * handlers.
     */
    private void setupPlayer(VideoPlayerView player, String playUrl) {
        if (!TextUtils.isEmpty(playUrl)) {
            Log.i("tag", "视频地址------>>" + playUrl);
            MkitImageLoader.loadImageInView(coverUrl, player.getPreviewImage());
            int fitWidth, fitHeight;

            //有些资源图片宽高返回为0x0,适配版式用
            if(videoHeight==0||videoWidth==0){
                // A 0 side means the size is unknown, so both are replaced with the full screen
                // width and 203 dp.
                videoWidth = ScreenUtils.getScreenWidth(context);;
                videoHeight = ScreenUtils.dpToPx(context, 203);
            }

            int maxWidth = ScreenUtils.getScreenWidth(context);
            int maxHeight = ScreenUtils.dpToPx(context, 203);


            if (videoWidth >= maxWidth || videoHeight >= maxHeight) {
                fitWidth = videoWidth;
                fitHeight = videoHeight;
            }else {
                if ((float) videoWidth / videoHeight < (float) maxWidth / maxHeight) {
                    fitWidth = videoWidth * maxHeight / videoHeight;
                    fitHeight = maxHeight;
                } else {
                    fitWidth = maxWidth;
                    fitHeight = videoHeight * maxWidth / videoWidth;
                }
            }

            // These settings come before prepare and start, which use the URL and start position
            // set here.
            playerController.setLooping(false);
            playerController.setMuted(false);
            playerController.setStartPosition(videoPosition);
            playerController.setPlayUrl(playUrl);
            playerController.prepare();
            playerController.start();

            // The player view's info listener carries the more and share buttons shown over the
            // video; they reuse the page's own menu and share actions.
            mkit.player.callback.OnClickInfoListener infoClickListener=player.getOnClickInfoListener();
            infoClickListener.setMoreClickListener(new MoreClickListener() {
                @Override
                public void clickListener() {
                    showMoreMenu();
                }
            });

            infoClickListener.setShareListener(new ShareListener() {
                @Override
                public void facebookShare() {
                    shareFacebook();
                }

                @Override
                public void whatAppShare() {
                    shareWhatsapp();
                }
            });
        }

    }
    /**
     * Builds a new pop-up input on every tap: it finds the field and send button, restores any
     * draft, and shows the pop-up at the bottom after 50 ms. Pressing back in the field saves the
     * text and cursor as the draft and closes the pop-up.
     */
    private class CommentInputClickListener implements View.OnClickListener {
        public void onClick(View v) {
            final View contentView = getLayoutInflater().inflate(R.layout.layout_comment_input, null);
            commentInput = (PreImeEditText) contentView.findViewById(R.id.et_comment_input);
            sendButton = (ImageView) contentView.findViewById(R.id.iv_send);
            commentInput.addTextChangedListener(commentWatcher);
            //在已经输入了字符且退出后再次进入该界面的处理
            if (draftText != null && !draftText.isEmpty()) {
                commentInput.setText(draftText);
                commentInput.setSelection(draftCursor);
            }

            commentInput.setBackListener(new PreImeEditText.BackListener() {
                public void back() {
                    draftText = commentInput.getText()
                                            .toString();
                    draftCursor = commentInput.getSelectionStart();
                    commentPopup.dismiss();
                }
            });

            InputMethodManager mInputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Focusable with a background drawable, so the pop-up takes key input and closes on an
            // outside touch; ADJUST_RESIZE lets it sit above the soft keyboard.
            commentPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            commentPopup.setOutsideTouchable(true);
            commentPopup.setFocusable(true);
            commentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            commentPopup.setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE);
            commentPopup.setAnimationStyle(R.style.anim_edit_text_popup);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                }
            }, 50);
        }
    }

    /**
     * Switches the send button between grey and active as text changes, and caps the text at 1000
     * characters. It removes itself before editing and adds itself back afterwards, so its own
     * deletions do not trigger it again.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            try {
                selectionStart = commentInput.getSelectionStart();
                selectionEnd = commentInput.getSelectionEnd();
                commentInput.removeTextChangedListener(commentWatcher);
                // Non-empty text installs a new SendClickListener on every change. Empty text only
                // greys the icon and leaves any earlier listener in place, whose trim check then
                // makes a tap do nothing.
                if (s.length() == 0) {
                    sendButton.setImageResource(R.mipmap.ic_send_grey);
                } else {
                    sendButton.setOnClickListener(new VideoDetailActivity.SendClickListener());
                    sendButton.setImageResource(R.drawable.selector_comment_send);
                }

                // Text over 1000 characters is cut one character at a time just before the cursor.
                // For example, text 1003 long with the cursor at 1003 loses three characters and
                // leaves the cursor at 1000. Any exception is caught and printed.
                while (s.length() > 1000) {
                    s.delete(selectionStart - 1, selectionEnd);
                    --selectionStart;
                    --selectionEnd;
                }

                commentInput.setSelection(selectionStart);
                commentInput.addTextChangedListener(commentWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends one call whose reply is ignored: relatedDetail, without the strategy id, for entries
     * from the related list, and recommendDetail, with it, for all others.
     */
    private void loadRecommended(String cidText,String itemUuid,String itemAtype,int itemSourceId,int itemStrategyId) {
        Observable<Void> observable=null;
        if(TextUtils.equals(comeFrom,"detailrelated")){
            observable=ApiService.getService(context).relatedDetail(cidText,itemUuid,itemAtype,itemSourceId);
            RetrofitManager.getInstance().load(observable,
                    new DefaultSubscriber<Void>() {
                        @Override
                        public void onNext(Void o) {
                            applyResult(o);
                        }

                        public void applyResult(Void result) {
                        }

                        @Override
                        protected void onResultError(Exception e) {
                        }
                    },
                    804, this.lifecycleSubject);
        }else{
            observable =
                    ApiService.getService(context)
                            .recommendDetail(cidText+"", itemUuid, itemAtype, itemSourceId, itemStrategyId);
            RetrofitManager.getInstance().load(observable,
                    new DefaultSubscriber<Void>() {
                        @Override
                        public void onNext(Void o) {
                            applyResult(o);
                        }

                        public void applyResult(Void result) {
                        }

                        @Override
                        protected void onResultError(Exception e) {
                        }
                    },
                    804, this.lifecycleSubject);
        }
    }

    /**
     * Sends the like for the current item. Without waiting for the reply, it posts the update
     * event for the launching list and writes likeCount to the local row; p is "1" when called
     * from the like handler.
     */
    private void loadLikeInfo(String u,String t,String p,int id,int s,int st) {
        Observable<LikeBean> observable;
        observable = ApiService.getService(context).getLikeInfo(u,t, p , id, LangUtils.getLang(context),s,st);
        RetrofitManager.getInstance().load(observable,new DefaultSubscriber<LikeBean>() {
            @Override
            public void onNext(LikeBean likeBean) {
                applyLikeInfo(likeBean);
            }

            public void applyLikeInfo(LikeBean likeBean) {

            }

            @Override
            protected void onResultError(Exception e) {
            }
        }, 804, this.lifecycleSubject);

        if(TextUtils.equals(comeFrom,"detailuhome")){
            EventBus.getInstance()
                    .post(new Event("homepage_update_like", listPosition));
        }else{
            EventBus.getInstance()
                    .post(new Event("update_video_like", listPosition));
        }

        if (holgaItems != null && holgaItems.size() > 0) {
            UgcDbUtils.updateLikeCount(context, holgaItems.get(0), likeCount);
        }
    }

    /**
     * Shows the larger of the two counts and stores it in both fields. For example, (3, 7) shows 7
     * followed by the like label and sets both fields to 7; a 0 shows the like label with no
     * number.
     */
    private void showLikeCount(int likeCount, int likeCount2) {
        if(likeCount2>likeCount){
            likeCount=likeCount2;
        }

        this.likeCount = likeCount;
        displayedLikeCount = likeCount;
        if (likeCount == 0) {
            tvDetailLike.setText(getString(R.string.like));
        } else {
            tvDetailLike.setText(likeCount + " " + getResources().getString(R.string.like));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player handles the change before the activity's own handling runs.
        playerController.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it cannot exit yet, the press is used up and the page stays
        // open.
        if(playerController.canExit()){
            returnToMain();
        }
    }

    /**
     * If this activity is the only one in its task, MainActivity is started in a new, cleared task
     * so the user does not leave the app from here; the page finishes in either case.
     */
    private void returnToMain() {
        Log.i("reborn", "reborn1");
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks =  activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        int count = info.numActivities;
        if (count == 1){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Log.i("reborn", "reborn2");
        }
        finish();
    }

    //实现转场动画
    @Override
    public void finish() {
        // Replaces the default exit transition: no animation for the screen being revealed, and
        // slide_exit for this one.
        super.finish();
        overridePendingTransition(0,R.anim.slide_exit);
    }

}
