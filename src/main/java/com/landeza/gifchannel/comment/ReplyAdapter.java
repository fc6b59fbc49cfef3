/*
 * Shows a comment's inline replies in a RecyclerView and, on a row tap or a request from
 * CommentListAdapter, opens a full-screen popup with the parent comment, a paged list of all
 * replies, a like button and a reply box. The popup inflates fresh views on each opening and keeps
 * them in fields that loadReplies, updateTitle, postReply and the click handlers read later, so
 * those need showDetailPopup to have run first. Reply pages are fetched through RetrofitManager
 * into allReplies, which CommentDetailAdapter renders, and a scroll listener asks for the next
 * page once the list end is visible. Likes go to the server and are also written to the local
 * CommentLiked table, which sets the liked look when the popup opens. Typing happens in a second
 * popup whose send button posts the reply, inserts it near the top and refreshes the title;
 * closing the detail popup posts a "comment_update" event with the position, reply count and like
 * flag.
 */
package com.landeza.gifchannel.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.lanlevio.common.widget.comment.ExpandableTextView;
import com.lanlevio.common.widget.comment.PreImeEditText;
import com.valvato.ApiService;
import com.valvato.api.CommonAPI;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.CommentAllReply;
import com.valvato.greenbean.CommentDetailResult;
import com.valvato.greenbean.CommentHotReply;
import com.valvato.greenbean.CommentInfo;
import com.valvato.greenbean.CommentLiked;
import com.valvato.greenbean.CommentLikedDao;
import com.valvato.greenbean.CommentList;
import com.valvato.greenbean.CommentOperateParam;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.CommentResult;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.R;
import com.lanlevio.common.interfaces.OpenCmtDetailListener;
import com.lanlevio.common.interfaces.ReplyDeleteListener;
import com.lanlevio.common.interfaces.UpdateReplyCountListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ReplyAdapter extends RecyclerView.Adapter {
    /**
     * Maps the view type from getItemViewType to a layout and holder: 1 inflates item_reply into a
     * ReplyHolder and 2 inflates item_view_all into a ViewAllHolder. Any other type returns null,
     * though getItemViewType only yields 1 or 2.
     */
    public ReplyAdapter.BaseReplyHolder createHolder(ViewGroup parent, int type) {
        ReplyHolder replyHolder;
        ViewAllHolder viewAllHolder;
        View itemView;
        switch (type) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
                replyHolder = new ReplyHolder(itemView);
                return replyHolder;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_all, parent, false);
                viewAllHolder = new ViewAllHolder(itemView);
                return viewAllHolder;
        }
        return null;
    }

    public void bindHolder(ReplyAdapter.BaseReplyHolder baseHolder, int position) {
        final CommentHotReply comment = replies.get(position);
        if (baseHolder.getItemViewType() == 1) {
            ReplyHolder holder = (ReplyHolder) baseHolder;
            // comment.user must be non-null; a row with an empty name or empty content skips the
            // text update altogether.
            if (!TextUtils.isEmpty(comment.user.name) && !TextUtils.isEmpty(comment.content)) {
                String name = comment.user.name + " : " ;
                String content = comment.content ;
                SpannableString nameSpannable = new SpannableString(name);
                // AbsoluteSizeSpan with a single int takes pixels, so the sp size is converted
                // first.
                nameSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12.0F)), 0, name.length(), 0);
                nameSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, name.length(), 0);
                SpannableString contentSpannable = new SpannableString(content);
                contentSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16.0F)), 0, content.length(), 0);
                contentSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, content.length(), 0);
                CharSequence commentSpannableContent;
                // reply_to_comment.user must be non-null whenever the quoted content is non-empty,
                // because its name is read without a check.
                if (comment.reply_to_comment != null && !TextUtils.isEmpty(comment.reply_to_comment.content)) {
                    String replyName = comment.reply_to_comment.user.name ;
                    String replyContent = comment.reply_to_comment.content ;
                    String replyString = "@" + replyName + " : " ;

                    SpannableString replyNameSpannable = new SpannableString(replyString);
                    replyNameSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12.0F)), 0, replyString.length(), 0);
                    replyNameSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, replyString.length(), 0);
                    SpannableString replyContentSpannable = new SpannableString(replyContent);
                    replyContentSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16.0F)), 0, replyContent.length(), 0);
                    replyContentSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, replyContent.length(), 0);


                    // TextUtils.concat keeps each part's spans, so the four differently styled
                    // pieces become one CharSequence.
                    commentSpannableContent = TextUtils.concat(nameSpannable, contentSpannable,replyNameSpannable, replyContentSpannable);
                } else {
                    commentSpannableContent = TextUtils.concat(nameSpannable, contentSpannable);
                }


                holder.tv_reply_content.setText(commentSpannableContent);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built by createHolder extends BaseReplyHolder, so this cast holds for all
        // rows.
        bindHolder((BaseReplyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Common base that lets onBindViewHolder cast every holder to one type before bindHolder
     * dispatches on its view type.
     */
    class BaseReplyHolder extends RecyclerView.ViewHolder {
        public BaseReplyHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewAllHolder extends BaseReplyHolder {
        @BindView(R.id.tv_view_all) TextView tv_view_all;

        public ViewAllHolder(View
                                     itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row, whatever reply it shows, opens the detail of parentCommentId
                    // rather than of the tapped reply; getLayoutPosition is handed on to the reply
                    // box and its send listener.
                    showDetailPopup(parentCommentId, getLayoutPosition());

                }
            });
        }
    }

    public class ReplyHolder extends BaseReplyHolder {
        @BindView(R.id.tv_reply_content) TextView tv_reply_content;

        public ReplyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same target as the "view all" row: the popup always lists the parent's
                    // replies.
                    showDetailPopup(parentCommentId, getLayoutPosition());
                }
            });
        }
    }
    //点赞的原点评
    private ExpandableTextView originContentView ;
    /**
     * Parent comment shown at the top of the popup; only the third constructor sets it, and when
     * it is null the header views keep their layout defaults.
     */
    private CommentList originComment ;
    private LinearLayoutManager detailLayoutManager ;
    private CommentDetailAdapter detailAdapter ;
    private RecyclerView detailRecyclerView ;
    private CommentLikedDao likedDao ;
    private PopupWindow detailPopup ;
    /**
     * Whether the parent counts as liked inside the popup; read from the local table on each
     * opening and set true on the first like tap.
     */
    private boolean detailLiked ;
    private TextView originNameView ;
    private TextView originTimeView ;
    private ImageView originAvatarView ;
    private TextView originLikeCountView ;
    private TextView originReplyView ;
    private ImageView detailLikeView ;
    private ImageView dismissView ;
    private TextView titleView ;
    private EditText commentEditText ;
    private int replyType;
    /**
     * Comment whose replies the popup lists; holder clicks and the CommentListAdapter callback
     * both open it.
     */
    private String parentCommentId ;
    private FrameLayout anchorView ;
    private Dialog loadingDialog ;
    private String topicId ;
    /**
     * Inline rows bound by this adapter; only the first constructor sets it, and deleteAllReplies
     * empties this same list object.
     */
    private List<CommentHotReply> replies ;
    /**
     * actionType and sourceId are sent with the detail fetch, the like and the post, and passed to
     * CommentDetailAdapter.
     */
    private String actionType;
    private int sourceId;
    /**
     * Position reported by CommentListAdapter.openDetail, posted back in the "comment_update"
     * event when the popup closes.
     */
    private int openedPosition ;
    /**
     * Set once the parent is liked from the popup and reported in the dismiss event.
     */
    private boolean hasNewLike ;
    /**
     * Next page to request; -1 means a response brought no replies and paging has ended. It stays
     * 0 until the first response sets it from np.
     */
    private int nextPage ;
    /**
     * Guards the scroll listener so one page request runs at a time; cleared when a request
     * finishes or fails, and left true once nextPage is -1.
     */
    private boolean loadingMore ;
    /**
     * Flat list shown in the detail popup: category header rows mixed with reply rows. Index 0 is
     * a header, and reply counts leave out every header row.
     */
    private List<CommentAllReply> allReplies ;

    /**
     * Inline-list form: binds the given replies and has no origin comment, so the popup header
     * stays unfilled.
     */
    public ReplyAdapter(Context context, List<CommentHotReply> replies, String topicId,  int replyType, FrameLayout anchorView, String parentCommentId, String actionType, int sourceId) {
        this.allReplies = new ArrayList<>() ;
        this.loadingMore = false ;
        this.context = context;
        this.replies = replies;
        this.topicId = topicId;
        this.replyType = replyType;
        this.anchorView = anchorView;
        this.parentCommentId = parentCommentId ;
        this.actionType = actionType;
        this.sourceId = sourceId;

        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    /**
     * Detail-only form with no inline list; the popup opens when CommentListAdapter calls
     * openDetail.
     */
    public ReplyAdapter(final Context context, int replyType, FrameLayout anchorView, String topicId, final String parentCommentId, CommentListAdapter adapter, String actionType, int sourceId) {

        this.allReplies = new ArrayList<>() ;
        this.loadingMore = false ;
        this.context = context;
        this.replyType = replyType;
        this.anchorView = anchorView;
        this.topicId = topicId ;
        this.parentCommentId = parentCommentId ;
        this.actionType = actionType;
        this.sourceId = sourceId;

        loadingDialog = DialogUtils.createLoadingDialog(context);

        adapter.setDetailListener(new OpenCmtDetailListener() {
            @Override
            public void openDetail(int position) {
                openedPosition = position ;
                // The popup always opens with position 0 here, which flows into showInputPopup;
                // the tapped position is kept only in openedPosition.
                showDetailPopup(parentCommentId, 0);
            }
        });
    }

    /**
     * Like the previous form but also takes the parent comment, which fills the popup header;
     * replyType stays 0.
     */
    public ReplyAdapter(final Context context, FrameLayout anchorView, String topicId, final String parentCommentId, CommentList originComment, CommentListAdapter adapter, String actionType, int sourceId) {
        this.allReplies = new ArrayList<>() ;
        this.loadingMore = false ;
        this.context = context;
        this.anchorView = anchorView;
        this.topicId = topicId ;
        this.parentCommentId = parentCommentId ;
        this.originComment = originComment ;
        this.actionType = actionType;
        this.sourceId = sourceId;

        loadingDialog = DialogUtils.createLoadingDialog(context);

        adapter.setDetailListener(new OpenCmtDetailListener() {
            @Override
            public void openDetail(int position) {
                openedPosition = position ;
                showDetailPopup(parentCommentId, 0);
            }
        });
    }

    private Context context;

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A reply flagged hasMore is drawn as the "view all" row (type 2); every other row is a
        // reply line (type 1).
        if (replies.get(position).hasMore) {
            return 2;
        } else {
            return 1;
        }
    }


    /**
     * Reply-box views, rebuilt by each showInputPopup; the draft fields below are saved only when
     * the box is closed with back.
     */
    private PreImeEditText inputEditText ;
    private String draftText ; //输入框草稿
    private int draftSelection ; //光标位置
    private PopupWindow inputPopup ;
    private ImageView sendButton ;

    /**
     * Builds and shows the full-screen detail popup for commentId, wiring the header, likes, reply
     * box and paging; position is only passed on to the reply box. Each call clears allReplies,
     * starts again from page 1 and stores the newly found views in fields used later by the
     * loading, title and post code.
     */
    private void showDetailPopup(final String commentId, final int position){
        View commentsDetailView = LayoutInflater.from(context).inflate(R.layout.ugc_comments_detail, null);
        likedDao = DBhelper.getDaoSession(context).getCommentLikedDao();
        originAvatarView = commentsDetailView.findViewById(R.id.reply_origin_avatar) ;
        originContentView = commentsDetailView.findViewById(R.id.reply_origin_content) ;
        originLikeCountView = commentsDetailView.findViewById(R.id.reply_origin_like_count) ;
        originNameView = commentsDetailView.findViewById(R.id.reply_origin_name) ;
        originReplyView = commentsDetailView.findViewById(R.id.reply_origin_reply) ;
        originTimeView = commentsDetailView.findViewById(R.id.reply_origin_time) ;

        if (originComment != null){
            if (originComment.user != null){
                if (!TextUtils.isEmpty(originComment.user.avatar)){
                    MkitImageLoader.loadImageWithCrop(context, originComment.user.avatar, originAvatarView);
                }
                if (!TextUtils.isEmpty(originComment.user.name)){
                    originNameView.setText(originComment.user.name);
                    Log.d("ssssaa", originComment.user.name + "  222");
                }
            }

            // Count and liked colour are set only when digg_count is non-empty; liked means at
            // least one CommentLiked row has this cid, whatever uid it holds.
            if (!TextUtils.isEmpty(originComment.digg_count)){
                originLikeCountView.setText(originComment.digg_count + "");
                List<CommentLiked> liked = likedDao.queryBuilder()
                        .where(CommentLikedDao.Properties.Cid.eq(originComment.cid))
                        .list();
                if (liked != null && liked.size() != 0){
                    originLikeCountView.setTextColor(ContextCompat.getColor(context, R.color.main));
                    originLikeCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                }else {
                    originLikeCountView.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    originLikeCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_like), null);
                }
            }

            // The tap checks the in-memory isLiked flag rather than the table, then updates count,
            // colour and flag together, sends the like and records a CommentLiked row for this
            // user and topic.
            originLikeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!originComment.isLiked){
                        // digg_count is counted as 0 when empty and must otherwise parse as an
                        // integer here, or the tap throws NumberFormatException; e.g. "12" becomes 13.
                        int digg = TextUtils.isEmpty(originComment.digg_count) ? 0 : Integer.parseInt(originComment.digg_count);
                        originLikeCountView.setText((digg + 1) + "");
                        originLikeCountView.setTextColor(ContextCompat.getColor(context, R.color.main));
                        originLikeCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                        originComment.digg_count = "" + (digg + 1);
                        originComment.isLiked = true ;
                        likeReply(topicId, originComment.cid);
                        CommentLiked liked = new CommentLiked();
                        liked.cid = originComment.cid;
                        liked.uid = CheckUtils.checkUID(context);
                        liked.tid = topicId;
                        likedDao.insertOrReplace(liked);
                    }else {
                        ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                    }
                }
            });

            originReplyView.setText(context.getResources().getString(R.string.reply));
            originReplyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputPopup(commentId, position);
                }
            });

            if (!TextUtils.isEmpty(originComment.content)) {
                originContentView.setText(originComment.content);
            }
            if (!TextUtils.isEmpty(originComment.add_time)) {
                // Elapsed minutes since add_time, which is in epoch seconds and must parse as a
                // long. For example, now 1000000 s and add_time 999700 give 5 minutes and 0 hours
                // for formatRelativeTime.
                long time = (System.currentTimeMillis() / 1000 - (Long.valueOf(originComment.add_time))) / 60;
                originTimeView.setText(DateUtils.formatRelativeTime(time, (time / 60), originComment.add_time));
            } else {
                originTimeView.setText(context.getResources().getString(R.string.time_justnow));
            }
        }

        dismissView = commentsDetailView.findViewById(R.id.iv_dismiss);
        titleView = commentsDetailView.findViewById(R.id.tv_title);
        detailRecyclerView = commentsDetailView.findViewById(R.id.comments_detail_view);
        commentEditText = commentsDetailView.findViewById(R.id.et_comment);
        detailLikeView = commentsDetailView.findViewById(R.id.iv_comment_like);

        commentEditText.setHint(context.getResources().getString(R.string.reply_hint));
        detailLayoutManager = new RelatedLinearLayoutManager(context);
        detailRecyclerView.setLayoutManager(detailLayoutManager);
        // Full-screen focusable popup that resizes for the keyboard, shown at the top of the
        // window that holds anchorView.
        detailPopup = new PopupWindow(commentsDetailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailPopup.setOutsideTouchable(true);
        detailPopup.setFocusable(true);
        detailPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        detailPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        detailPopup.setAnimationStyle(R.style.anim_edit_text_popup);
        detailPopup.showAtLocation(anchorView, Gravity.TOP, 0, 0);

        // The detail adapter shares the allReplies list object, so rows that loadReplies and
        // postReply append appear once it is notified.
        detailAdapter = new CommentDetailAdapter(context, allReplies, topicId, commentId, actionType, sourceId);
        detailRecyclerView.setAdapter(detailAdapter);
        detailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleCount, totalCount, firstVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. A page is requested when the last visible row
                // reaches the last item; for example, 8 visible rows starting at index 12 of 20
                // items gives 20 >= 20.
                if (dy > 0) {
                    visibleCount = detailLayoutManager.getChildCount();
                    totalCount = detailLayoutManager.getItemCount();
                    firstVisible = detailLayoutManager.findFirstVisibleItemPosition();

                    if (!loadingMore) {
                        if ((visibleCount + firstVisible) >= totalCount) {
                            loadingMore = true;
                            if (nextPage != -1){
                                // nextPage++ sends the current page number and then advances the
                                // counter; onNext later overwrites it from the server's np.
                                loadReplies(commentId, nextPage++);
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // allReplies outlives each popup, so rows from an earlier opening are dropped before page
        // 1 is fetched and its range insert starts at index 0.
        allReplies.clear();
        loadReplies(commentId, 1);


        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailPopup != null && detailPopup.isShowing()) {
                    detailPopup.dismiss();
                }
            }
        });

        // Runs however the popup closes: the dismiss icon, back, or delete-all. The reply count it
        // sends leaves out header rows.
        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //openedPosition从0开始；comments从1开始
                EventBus.getInstance().post(new Event("comment_update", openedPosition, countReplies(), hasNewLike));
            }
        });

        // When the detail adapter reports that every reply is gone, the popup closes and the
        // inline rows are emptied; replies is null in the two detail-only forms, hence the check.
        detailAdapter.setDeleteListener(new ReplyDeleteListener() {
            @Override
            public void deleteAllReplies() {
                if (detailPopup != null && detailPopup.isShowing()){
                    detailPopup.dismiss();
                }

                if (replies != null){
                    replies.clear();
                    notifyDataSetChanged();
                }
            }
        });

        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showInputPopup(commentId, position);
            }
        });

        // Any count change reported by the detail adapter refreshes the title from allReplies; the
        // list it passes is not used.
        detailAdapter.setUpdateReplyCountListener(new UpdateReplyCountListener() {
            @Override
            public void updateReplyCount(List<CommentAllReply> comments) {
                updateTitle();
            }
        });

        // The parent's like state comes from the local table keyed by commentId, so a like made in
        // an earlier opening still shows.
        List<CommentLiked> liked = likedDao.queryBuilder()
                .where(CommentLikedDao.Properties.Cid.eq(commentId))
                .list();
        if (liked != null && liked.size() != 0) {
            detailLiked = true;
            detailLikeView.setImageResource(R.drawable.selector_cmt_liked);
        } else {
            detailLiked = false;
        }

        // Unlike the header like, this tap is tracked by detailLiked and sets hasNewLike for the
        // dismiss event.
        detailLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!detailLiked) {
                    detailLikeView.setImageResource(R.drawable.selector_cmt_liked);
                    detailLiked = true;

                    likeReply(topicId, commentId);
                    CommentLiked liked = new CommentLiked();
                    liked.cid = commentId;
                    liked.uid = CheckUtils.checkUID(context);
                    liked.tid = topicId;
                    likedDao.insertOrReplace(liked);
                    hasNewLike = true ; //更新评论对应的点赞列表

                } else {
                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                }
            }
        });
    }

    /**
     * Sends a like for cid in topicId as Gson JSON of device, app, language and user fields plus
     * atype and sourceId. The response and any error are not used; callers update the UI and the
     * local table themselves.
     */
    private void likeReply(String topicId, String cid){
        CommentOperateParam param = new CommentOperateParam();
        param.mos = "1";
        param.mver = Constant.APP_VER;
        param.net = NetWorkChoice.getNet(context);
        param.appname = Constant.APP_NAME;
        param.dcid = Constant.PUB_CHANEL;
        param.tempid = CheckUtils.getTempId(context);
        param.lang = LangUtils.getLang(context);
        param.did = Constant.DID;
        param.tid = topicId;
        param.cid = cid;
        param.uid = CheckUtils.checkUID(context);
        param.pid = CheckUtils.getPID(context);
        param.atype = actionType;
        param.sourceId = sourceId;
        String json = new Gson().toJson(param);

        CommonAPI service = ApiService.getService(context);
        Observable observable = service.likeComment(json);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception e) {
            }

            @Override
            public void onNext(Void result) {

            }
        });
    }

    /**
     * Fetches one page of replies and appends a "hot" header and replies, then normal replies,
     * headed by an "all" header on the first page. If neither is present, paging ends and the
     * footer row is shown.
     */
    private void loadReplies(final String commentId, final int page) {
        CommonAPI service = ApiService.getService(context);
        Observable observable = service.getCommentDetail(commentId, page + "", LangUtils.getLang(context), actionType, sourceId);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<CommentDetailResult>() {
            @Override
            protected void onResultError(Exception e) {
                // A failed fetch adds no rows and no footer and only reopens the scroll trigger.
                loadingMore = false;
            }

            @Override
            public void onNext(CommentDetailResult result) {
                boolean hotNormalAdded = false;
                // A null result or null comments adds nothing, which falls through to the
                // end-of-list footer below.
                if (result != null && (result.comments) != null) {
                    // Start index of this page's rows, used for the range insert.
                    int posCount = allReplies.size();

                    // Mirrors exactly what this page appends, so its size is the inserted count.
                    // For example, page 1 with 2 hot and 3 normal replies gives 7 rows (hot
                    // header, 2, all header, 3), while a later page with 3 normal replies gives
                    // just 3.
                    List<CommentAllReply> moreReplies = new ArrayList<>();

                    if (result.comments.hot_comm != null && result.comments.hot_comm.size() != 0) {
                        CommentAllReply category = new CommentAllReply() ;

                        category.showCategory = true;
                        category.category = context.getResources().getString(R.string.hot_replies);
                        allReplies.add(category);
                        allReplies.addAll(result.comments.hot_comm);
                        moreReplies.add(category);
                        moreReplies.addAll(result.comments.hot_comm);

                        hotNormalAdded = true;
                    }
                    if (result.comments.normal_comm != null && result.comments.normal_comm.size() != 0) {
                        CommentAllReply category = new CommentAllReply() ;

                        category.showCategory = true;
                        category.category = context.getResources().getString(R.string.all_replies);
                        if (page == 1) {
                            allReplies.add(category) ;
                        }

                        allReplies.addAll(result.comments.normal_comm);
                        if (page == 1) {
                            moreReplies.add(category);
                        }
                        moreReplies.addAll(result.comments.normal_comm);
                        hotNormalAdded = true;
                    }
                    // The range insert covers both hot and normal replies added by this page.
                    detailAdapter.notifyItemRangeInserted(posCount, moreReplies.size());

                    // A missing or non-numeric np throws here and leaves nextPage unchanged.
                    try {
                        nextPage = Integer.parseInt(result.np);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // The footer sits one past the last row, so it is inserted at allReplies.size().
                // After that the scroll listener makes no request, because nextPage is -1.
                if (!hotNormalAdded) {
                    nextPage = -1;
                    View view = LayoutInflater.from(context)
                            .inflate(R.layout.item_footer, detailRecyclerView, false);
                    detailAdapter.setFooterView(view);
                    detailAdapter.notifyItemInserted(allReplies.size());
                    detailAdapter.getFooterView().setVisibility(View.VISIBLE);

                }

                updateTitle();
                loadingMore = false;
            }

        });

    }

    /**
     * Opens the bottom reply box above the keyboard, restores any saved draft and arms the send
     * button once there is text; commentId and position go to SendClickListener.
     */
    private void showInputPopup(final String commentId, final int position) {
        final View inputView = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        inputEditText = inputView.findViewById(R.id.et_comment_input);
        sendButton = inputView.findViewById(R.id.iv_send);

        // commentEditText belongs to the detail popup, so this needs showDetailPopup to have run.
        commentEditText.setHint(context.getResources().getString(R.string.reply_hint));

        if (draftText != null && !draftText.isEmpty()) {
            inputEditText.setText(draftText);
            inputEditText.setSelection(draftSelection);
        }

        // Back saves text and cursor before closing so the next opening restores them; inputPopup
        // is assigned further down, before any back press can arrive.
        inputEditText.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                draftText = inputEditText.getText().toString();
                draftSelection = inputEditText.getSelectionStart();
                inputPopup.dismiss();
            }
        });

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            // toggleSoftInput flips the keyboard's shown state whenever the input method is
            // active.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        inputPopup = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.setAnimationStyle(R.style.anim_edit_text_popup);

        // The box is shown 50 ms later on this thread's looper, and any exception while showing it
        // is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    inputPopup.showAtLocation(inputView, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                }
            }
        }, 50);

        inputEditText.addTextChangedListener(new TextWatcher() {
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
                // The watcher removes itself while it edits s, so its own deletions do not call it
                // again, and it re-adds itself at the end.
                try {
                    selectionStart = inputEditText.getSelectionStart();
                    selectionEnd = inputEditText.getSelectionEnd();
                    inputEditText.removeTextChangedListener(this);
                    // Empty text only greys the icon; a listener set earlier stays attached, but
                    // SendClickListener skips empty content.
                    if (s.length() == 0) {
                        sendButton.setImageResource(R.mipmap.ic_send_grey);
                    } else {
                        sendButton.setOnClickListener(new SendClickListener(commentId, position));
                        sendButton.setImageResource(R.drawable.selector_comment_send);
                    }

                    // Caps the text at 1000 chars by deleting the character just before the
                    // cursor. For example, pasting 5 chars at the end of 998 leaves the cursor at
                    // 1003; three passes remove positions 1002, 1001 and 1000, leaving 1000 chars
                    // with the cursor at 1000.
                    while (s.length() > 1000) {
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd--;
                    }
                    inputEditText.setSelection(selectionStart);
                    inputEditText.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the comment being replied to, captured when the send button was armed.
     */
    private class SendClickListener implements View.OnClickListener{
        String commentId ;
        int position ;
        public SendClickListener(String commentId, int position){
            this.commentId = commentId ;
            this.position = position ;
        }

        @Override
        public void onClick(View v) {
            // The loading dialog is shown only when there is content to send.
            String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                loadingDialog.show();
                // Sender fields come from shared preferences, with empty strings when unset; name
                // and uname both take the nickname.
                final UserComment sender = new UserComment();
                sender.uid = SharedPrefUtil.getString(context, "uid", "");
                sender.uname = SharedPrefUtil.getString(context, "nickname", "");
                sender.name = SharedPrefUtil.getString(context, "nickname", "");
                sender.avatar = SharedPrefUtil.getString(context, "avatar", "");

                CommentInfo target = new CommentInfo();
                target.uid = sender.uid;
                // cid and root_cid are both the parent comment, so every reply from this box
                // answers the parent directly.
                target.cid = commentId;
                target.root_cid = commentId;

                CommentParam param = new CommentParam();
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);
                param.tid = topicId;
                param.content = content;
                param.user = sender;
                param.target = target;
                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.uid = sender.uid;
                param.pid = CheckUtils.getPID(context);
                param.atype = actionType;
                param.sourceId = sourceId;

                String json = new Gson().toJson(param);

                // Content and sender are passed again so the new row can be shown locally without
                // a refetch.
                postReply(json, content, sender);
            }
        }
    }

    /**
     * Title shows the reply count without the header rows: 0 or 1 reply uses the singular
     * string, more the plural, an empty list just the word.
     */
    private void updateTitle() {
        if (allReplies.size() > 0) {
            // For example, [hot header, 1 hot, all header, 2 normal] counts 3 and uses the plural
            // string.
            int count = countReplies();
            if (count <= 1) {
                titleView.setText(count + context.getResources().getString(R.string.reply));
            } else {
                titleView.setText(count + context.getResources().getString(R.string.replies));
            }
        } else {
            titleView.setText(context.getResources().getString(R.string.reply));
        }
    }

    private int countReplies() {
        int count = 0;
        for (CommentAllReply reply : allReplies) {
            // Boolean.TRUE.equals lets a null showCategory count as a reply; only rows marked true
            // are headers.
            if (!Boolean.TRUE.equals(reply.showCategory)) {
                count++;
            }
        }
        return count;
    }

    private void postReply(String json, final String content, final UserComment user) {
        // The send button stays disabled until a response or error arrives, so a second tap cannot
        // post the same text again in the meantime.
        sendButton.setEnabled(false);
        CommonAPI service = ApiService.getService(context);
        Observable observable = service.postComment(json);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<CommentResult>() {
            @Override
            protected void onResultError(Exception e) {
                // On failure the dialog closes and a toast shows, and the box stays open with its
                // text.
                loadingDialog.dismiss();
                ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.post_failed));
                sendButton.setEnabled(true);
            }

            @Override
            public void onNext(CommentResult result) {
                loadingDialog.dismiss();
                // Success needs a non-empty cid; without one, only the dialog closes and the box
                // stays open.
                if (result != null && !TextUtils.isEmpty(result.cid)) {
                    if (inputPopup != null && inputPopup.isShowing()) {
                        inputPopup.dismiss();
                    }

                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.comment_sent));

                    CommentAllReply reply = new CommentAllReply();
                    reply.cid = result.cid;
                    reply.content = content;
                    reply.user = user;
                    reply.digg_count = "0";
                    reply.add_time = "";

                    // A new reply goes in at index 1, just below the first header row (at 0 when
                    // the list is empty), with zero likes and an empty time, so the header shows
                    // "just now".
                    int index = Math.min(1, allReplies.size());
                    allReplies.add(index, reply);
                    updateTitle();
                    detailAdapter.notifyItemInserted(index);
                }
                // Re-enabled after every response, whether or not a cid came back.
                sendButton.setEnabled(true);
            }
        });
    }


}
