/*
 * Shows a comment's inline replies in a list and opens a bottom popup holding the comment's
 * paginated reply thread, a like button and a reply input. Tapping a row, or the parent list's
 * detail callback in the second constructor, calls showDetail. showDetail builds a
 * CommentDetailAdapter over the shared replies list, loads page 1 through loadReplies, and fetches
 * later pages on scroll using nextPage and the loading flag. Tapping the detail's input field
 * calls showCommentInput; its SendClickListener builds a JSON body for postComment, which inserts
 * the new reply locally on success. Dismissing the detail posts a comment_update event with the
 * row position, reply count and like change.
 */
package com.ixrovo.videofragment.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.interfaces.OpenCmtDetailListener;
import com.lanlevio.common.interfaces.ReplyDeleteListener;
import com.lanlevio.common.interfaces.UpdateReplyCountListener;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.lanlevio.common.widget.comment.PreImeEditText;
import com.valvato.ApiService;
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
import com.valvato.greenbean.CommentOperateParam;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.CommentResult;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.google.gson.Gson;
import com.ixrovo.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * replyItems feeds this adapter's inline rows, while replies feeds the detail popup's adapter and
 * is what countReplies and refreshTitle read.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyBaseHolder> {
    private Context context;
    private List<CommentHotReply> replyItems;
    /**
     * Created once and handed to every CommentDetailAdapter built in showDetail, so loadReplies
     * and postComment change the detail adapter's data directly and then notify it.
     */
    private List<CommentAllReply> replies = new ArrayList<>();

    private RecyclerView detailRecycler;
    private CommentDetailAdapter detailAdapter;
    private LinearLayoutManager layoutManager;
    private PopupWindow detailPopup;
    private RelativeLayout rootLayout;
    private LinearLayout parentLayout;
    private Dialog loadingDialog;

    private String topicId;
    /**
     * Next page to request, taken from the server's np value; -1 marks that no more pages exist
     * and stops scroll loading.
     */
    private int nextPage;
    /**
     * Guards the scroll listener so only one page request runs at a time; both loadReplies
     * callbacks set it back to false.
     */
    private boolean loading = false;

    private ImageView dismissView;
    private TextView titleView;

    //comment
    private PreImeEditText inputEdit;
    private ImageView sendView;
    private EditText commentEdit;//detail comment

    /**
     * Draft text and cursor are saved when the back key closes the input popup, restored by the
     * next showCommentInput, and cleared after a successful post.
     */
    private int draftSelection;
    private String draftText;
    private PopupWindow inputPopup;

    //like comments
    private ImageView likeView;//detail like
    private CommentLikedDao likedDao;
    /**
     * Whether the open detail comment has a row in the local CommentLiked table; a tap only moves
     * it from false to true.
     */
    private boolean liked;

    /**
     * List position reported in the comment_update event on dismiss; only the second constructor's
     * detail callback sets it.
     */
    private int detailPosition;
    /**
     * Set when a like is made, so the dismiss event can tell listeners the like state changed.
     */
    private boolean likeChanged;

    private String commentId;

    private String actionType;
    private int sourceId;


    /**
     * Used when inline replies are shown; dtoList is kept by reference, so deleteAllReplies clears
     * the caller's list.
     */
    public ReplyAdapter(Context context, List<CommentHotReply> dtoList,
                        String topicId, RelativeLayout rootLayout, LinearLayout parentLayout,
                        String commentId, String actionType, int sourceId) {
        this.context = context;
        this.replyItems = dtoList;
        this.topicId = topicId;
        this.rootLayout = rootLayout;
        this.parentLayout = parentLayout;
        this.commentId = commentId;
        this.actionType = actionType;
        this.sourceId = sourceId;

        // Created once per adapter, shown by SendClickListener while a post is pending, and
        // dismissed in either postComment callback.
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }


    /**
     * Used without inline rows: replyItems is not set here, and the detail opens through the list
     * adapter's callback instead.
     */
    public ReplyAdapter(final Context context, RelativeLayout rootLayout,
                        LinearLayout parentLayout, String topicId, final String commentId,
                        CommentListAdapter adapter, String actionType, int sourceId) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.parentLayout = parentLayout;
        this.topicId = topicId;
        this.commentId = commentId;
        this.actionType = actionType;
        this.sourceId = sourceId;

        loadingDialog = DialogUtils.createLoadingDialog(context);

        // The callback records the parent list position for the dismiss event and opens this
        // adapter's commentId, always passing position 0.
        adapter.setDetailListener(new OpenCmtDetailListener() {
            @Override
            public void openDetail(int position) {
                detailPosition = position;
                showDetail(commentId, 0);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Rows flagged hasMore become the view-all row (type 2); all others are plain reply rows
        // (type 1).
        return replyItems.get(position).hasMore ? 2 : 1;
    }


    @Override
    public ReplyBaseHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        ReplyBaseHolder holder = null;
        View view;
        // The second parameter carries the view type from getItemViewType, not an adapter
        // position.
        if (position == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_reply, viewGroup, false);
            holder = new ReplyHolder(view);
        } else if (position == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_view_all, viewGroup, false);
            holder = new ViewAllHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(ReplyBaseHolder holder, int position) {
        final CommentHotReply reply = replyItems.get(position);
        // Only reply rows get text here; view-all rows keep the text from their layout.
        if (holder.getItemViewType() == 1) {
            final ReplyHolder replyHolder = (ReplyHolder) holder;
            // A row whose author name or content is empty is skipped and keeps whatever text its
            // view already had.
            if (!TextUtils.isEmpty(reply.user.name) && !TextUtils.isEmpty(reply.content)) {
                // Names are set at 12sp and contents at 16sp. For author A writing "hi" in reply
                // to B's "ok", the result is "A : hi@B : ok", with both name parts small and both
                // contents large.
                String replyUser = reply.user.name + " : ";
                SpannableString replyUserSpan = new SpannableString(replyUser);
                replyUserSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12.0F)), 0, replyUser.length(), 0);
                replyUserSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, replyUser.length(), 0);

                SpannableString replyContentSpan = new SpannableString(reply.content);
                replyContentSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16.0F)), 0, reply.content.length(), 0);
                replyContentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, reply.content.length(), 0);

                CharSequence replyInfo;
                // The quoted target part is added only when the reply points at a comment with
                // non-empty content.
                if (reply.reply_to_comment != null && !TextUtils.isEmpty(reply.reply_to_comment.content)) {
                    String replyTarget = reply.reply_to_comment.user.name;
                    String replyTargetContent = reply.reply_to_comment.content;

                    String replyTargetUser = "@" + replyTarget + " : ";
                    SpannableString replyTargetUserSpan = new SpannableString(replyTargetUser);
                    replyTargetUserSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12.0F)), 0, replyTargetUser.length(), 0);
                    replyTargetUserSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, replyTargetUser.length(), 0);

                    SpannableString replyTargetContentSpan = new SpannableString(replyTargetContent);
                    replyTargetContentSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16.0F)), 0, replyTargetContent.length(), 0);
                    replyTargetContentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, replyTargetContent.length(), 0);

                    replyInfo = TextUtils.concat(replyUserSpan, replyContentSpan, replyTargetUserSpan, replyTargetContentSpan);
                } else {
                    replyInfo = TextUtils.concat(replyUserSpan, replyContentSpan);
                }
                replyHolder.tv_reply_content.setText(replyInfo);
            }
        }
    }


    @Override
    public int getItemCount() {
        return replyItems.size();
    }


    /**
     * Each call inflates a fresh popup and views, replacing the fields from any earlier call, and
     * rebuilds the detail adapter over the shared replies list; position is only passed on to the
     * reply input.
     */
    private void showDetail(final String cid, final int position) {
        View mView = LayoutInflater.from(this.context).inflate(R.layout.layout_comments_detail, null);

        dismissView = (ImageView) mView.findViewById(R.id.iv_dismiss);
        titleView = (TextView) mView.findViewById(R.id.tv_title);
        detailRecycler = (RecyclerView) mView.findViewById(R.id.comments_detail_view);
        commentEdit = (EditText) mView.findViewById(R.id.et_comment);
        likeView = (ImageView) mView.findViewById(R.id.iv_comment_like);
        commentEdit.setHint(this.context.getResources().getString(R.string.reply_hint));

        layoutManager = new RelatedLinearLayoutManager(this.context);
        detailRecycler.setLayoutManager(layoutManager);
        detailPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailPopup.setOutsideTouchable(true);
        detailPopup.setFocusable(true);
        detailPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Height is the stored display height, or the screen height if none is stored, minus
        // rootLayout's height; for example, 1920 - 600 gives a 1520 px popup anchored to the
        // bottom.
        detailPopup.setHeight(SharedPrefUtil.getInt(context, "display_height", ScreenUtils.getScreenHeight(this.context)) - rootLayout.getHeight());
        detailPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        detailPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);

        detailAdapter = new CommentDetailAdapter(this.context, replies, topicId, cid, actionType, sourceId);
        detailRecycler.setAdapter(detailAdapter);
        detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleCount, totalCount, firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {//向下滑动
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!loading) {
                        // Fires when the last loaded row is on screen: with the first visible row
                        // at 6, 4 rows visible and 10 items, 6 + 4 >= 10 starts a load.
                        if ((visibleCount + firstVisibleItem) >= totalCount) {
                            // loading is set even when nextPage is -1, and nothing clears it in
                            // that case, so once the last page is reached later scrolls do
                            // nothing.
                            loading = true;
                            // -1 means there are no more pages
                            if (nextPage != -1) {
                                // Post-increment sends the current page, but onNext
                                // overwrites nextPage with the server's np value anyway.
                                loadReplies(cid, nextPage++);
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The list is cleared after the adapter is attached and before page 1 is requested, so
        // rows from a previously opened detail do not carry over.
        replies.clear();
        loadReplies(cid, 1);

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailPopup != null && detailPopup.isShowing()) {
                    detailPopup.dismiss();
                }
            }
        });

        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sends the number of reply rows as the reply count, leaving out category header
                // rows.
                EventBus.getInstance().post(new Event("comment_update", detailPosition, countReplies(), likeChanged));
            }
        });

        // When the detail adapter reports that every reply is gone, the popup closes and the
        // inline reply rows are emptied as well.
        detailAdapter.setReplyDeleteListener(new ReplyDeleteListener() {
            @Override
            public void deleteAllReplies() {
                if (detailPopup != null && detailPopup.isShowing()) {
                    detailPopup.dismiss();
                }
                if (replyItems != null) {
                    replyItems.clear();
                    notifyDataSetChanged();
                }
            }
        });

        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentInput(cid, position);
            }
        });

        detailAdapter.setUpdateReplyCountListener(new UpdateReplyCountListener() {
            @Override
            public void updateReplyCount(List<CommentAllReply> replies) {
                // The list passed in is ignored; the title is recounted from the shared replies
                // list.
                refreshTitle();
            }
        });

        // Like state is read from the local database by comment id, not from the server; any
        // matching row counts as liked.
        likedDao = DBhelper.getDaoSession(context).getCommentLikedDao();
        List<CommentLiked> likeds = likedDao.queryBuilder().where(CommentLikedDao.Properties.Cid.eq(cid)).list();
        if (likeds == null || likeds.size() == 0) {
            liked = false;
        } else {
            liked = true;
            likeView.setImageResource(R.drawable.selector_cmt_liked);
        }
        // A like is one-way: the first tap updates the icon, calls likeComment and stores a local
        // row, and later taps only show a toast.
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!liked) {
                    likeView.setImageResource(R.drawable.selector_cmt_liked);
                    liked = true;
                    likeComment(topicId, cid);
                    CommentLiked likedComment = new CommentLiked();
                    likedComment.cid = cid;
                    likedComment.uid = CheckUtils.checkUID(context);
                    likedComment.tid = topicId;
                    likedDao.insertOrReplace(likedComment);
                    likeChanged = true;
                } else {
                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                }
            }
        });
    }


    /**
     * Builds the common request fields plus topic, comment, user and source ids, and sends them as
     * one JSON string; both the result and any error are ignored, so the local like record stands
     * either way.
     */
    private void likeComment(String tid, String cid) {
        CommentOperateParam operateParam = new CommentOperateParam();
        operateParam.mos = "1";
        operateParam.mver = Constant.APP_VER;
        operateParam.net = NetWorkChoice.getNet(context);
        operateParam.appname = Constant.APP_NAME;
        operateParam.dcid = Constant.PUB_CHANEL;
        operateParam.tempid = CheckUtils.getTempId(context);
        operateParam.lang = LangUtils.getLang(context);
        operateParam.did = Constant.DID;

        operateParam.tid = tid;
        operateParam.cid = cid;
        operateParam.uid = CheckUtils.checkUID(context);
        operateParam.pid = CheckUtils.getPID(context);
        operateParam.atype = actionType;
        operateParam.sourceId = sourceId;

        String param = new Gson().toJson(operateParam);
        Observable<Void> observable = ApiService.getService(context).likeComment(param);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception throwable) {

            }

            @Override
            public void onNext(Void arg) {

            }
        });
    }


    /**
     * Requests one page of the detail thread and appends its rows to replies; showDetail asks for
     * page 1 and the scroll listener for later pages.
     */
    private void loadReplies(final String cid, final int page) {
        Observable<CommentDetailResult> observable = ApiService.getService(context).
                getCommentDetail(cid, page + "", LangUtils.getLang(context), actionType, sourceId);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<CommentDetailResult>() {
            @Override
            protected void onResultError(Exception throwable) {
                loading = false;
            }

            @Override
            public void onNext(CommentDetailResult arg) {
                boolean unloadMore = false;
                if (arg != null && arg.comments != null) {
                    // start is the size before this page's rows are added, so the range insert
                    // lands at the end of the list.
                    int start = replies.size();
                    List<CommentAllReply> temp = new ArrayList<>();
                    // Hot replies get their own header on every page that returns them, while the
                    // all-replies header is added on page 1 only.
                    if (arg.comments.hot_comm != null && arg.comments.hot_comm.size() != 0) {
                        CommentAllReply header = new CommentAllReply();
                        header.showCategory = true;
                        header.category = context.getResources().getString(R.string.hot_replies);
                        replies.add(header);
                        replies.addAll(arg.comments.hot_comm);
                        temp.add(header);
                        temp.addAll(arg.comments.hot_comm);
                        unloadMore = true;
                    }
                    // For page 1 from an empty list with 2 hot and 3 normal replies, the rows are
                    // hot header, 2 hot, all header, 3 normal: 7 rows inserted from index 0. A
                    // page 2 with 4 normal replies adds just those 4.
                    if (arg.comments.normal_comm != null && arg.comments.normal_comm.size() != 0) {
                        CommentAllReply header = new CommentAllReply();
                        header.showCategory = true;
                        header.category = context.getResources().getString(R.string.all_replies);
                        if (page == 1) {
                            replies.add(header);
                        }
                        replies.addAll(arg.comments.normal_comm);
                        if (page == 1) {
                            temp.add(header);
                        }
                        temp.addAll(arg.comments.normal_comm);
                        unloadMore = true;
                    }
                    // The range insert is notified whenever this page added rows.
                    if (temp.size() != 0) {
                        detailAdapter.notifyItemRangeInserted(start, temp.size());
                    }
                    // If np is not a number, nextPage keeps its earlier value, which the scroll
                    // listener has already advanced by one.
                    try {
                        nextPage = Integer.parseInt(arg.np);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A null result, or a page with no hot or normal rows, ends paging: nextPage
                // becomes -1 and a footer view is added after the last row.
                if (!unloadMore) {
                    nextPage = -1;
                    View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, detailRecycler, false);
                    detailAdapter.setFooterView(footer);
                    detailAdapter.notifyItemInserted(replies.size());
                    detailAdapter.getFooterView().setVisibility(View.VISIBLE);
                }
                refreshTitle();
                loading = false;
            }
        });
    }


    /**
     * commentEdit only opens this popup, and typing happens in inputEdit; the send button gets a
     * click listener only once text exists, either restored from the draft or typed.
     */
    private void showCommentInput(final String commentId, final int replyPosition) {
        final View mView = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        inputEdit = (PreImeEditText) mView.findViewById(R.id.et_comment_input);
        sendView = (ImageView) mView.findViewById(R.id.iv_send);
        commentEdit.setHint(context.getResources().getString(R.string.reply_hint));

        if (draftText != null && !draftText.isEmpty()) {
            inputEdit.setText(draftText);
            inputEdit.setSelection(draftSelection);
            sendView.setOnClickListener(new SendClickListener(commentId, replyPosition));
            sendView.setImageResource(R.drawable.selector_comment_send);
        }

        // The back key is caught before the IME handles it, so the draft and cursor survive the
        // popup closing.
        inputEdit.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                draftText = inputEdit.getText().toString();
                draftSelection = inputEdit.getSelectionStart();
                inputPopup.dismiss();
            }
        });

        // If the input method is active, the soft keyboard is toggled before the popup appears.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        inputPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.setAnimationStyle(R.style.anim_edit_text_popup);

        // The popup is shown 50 ms later through a Handler on the calling thread's looper rather
        // than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
        }, 50);

        inputEdit.addTextChangedListener(new TextWatcher() {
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
                    selectionStart = inputEdit.getSelectionStart();
                    selectionEnd = inputEdit.getSelectionEnd();

                    // The watcher detaches itself while it edits s, so the deletions below do not
                    // re-enter afterTextChanged; it attaches again at the end.
                    inputEdit.removeTextChangedListener(this);
                    // Empty text only greys the icon; the click listener stays, and
                    // SendClickListener ignores empty content itself.
                    if (s.length() == 0) {
                        sendView.setImageResource(R.mipmap.ic_send_grey);
                    } else {
                        sendView.setOnClickListener(new SendClickListener(commentId, replyPosition));
                        sendView.setImageResource(R.drawable.selector_comment_send);
                    }
                    /**
                     * 非常关键，这样可以保证中文输入法的输入，若超过最大字符数，剪切新加入的输入内容部分
                     */
                    while (s.length() > 1000) {
                        // Each pass removes the character just before the cursor. With 1002
                        // characters and the cursor at 600 after a paste, two passes delete
                        // indexes 599 and 598, leaving 1000 characters and the cursor at 598.
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd--;
                    }
                    inputEdit.setSelection(selectionStart);
                    inputEdit.addTextChangedListener(this);//re-add the listener after trimming
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reads inputEdit when clicked, not when created, so the new instance made on each text change
     * still posts the current text.
     */
    private class SendClickListener implements View.OnClickListener {
        String commentId;
        int replyPosition;

        public SendClickListener(String commentId, int replyPosition) {
            this.commentId = commentId;
            this.replyPosition = replyPosition;
        }

        @Override
        public void onClick(View v) {
            // The dialog is shown only when there is content to post.
            String content = inputEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                loadingDialog.show();
                UserComment userComment = new UserComment();
                // Author details come from shared preferences and default to empty strings.
                userComment.uid = SharedPrefUtil.getString(context, "uid", "");
                userComment.uname = SharedPrefUtil.getString(context, "nickname", "");
                userComment.name = SharedPrefUtil.getString(context, "nickname", "");
                userComment.avatar = SharedPrefUtil.getString(context, "avatar", "");

                // The target's cid and root_cid are both the detail comment's id, so every reply
                // posted here targets the top comment.
                CommentInfo targetComment = new CommentInfo();
                targetComment.uid = userComment.uid;
                targetComment.cid = commentId;
                targetComment.root_cid = commentId;

                CommentParam commentParam = new CommentParam();
                commentParam.mos = "1";
                commentParam.mver = Constant.APP_VER;
                commentParam.net = NetWorkChoice.getNet(context);
                commentParam.appname = Constant.APP_NAME;
                commentParam.dcid = Constant.PUB_CHANEL;
                commentParam.tempid = CheckUtils.getTempId(context);

                commentParam.tid = topicId;
                commentParam.content = content;
                commentParam.user = userComment;
                commentParam.target = targetComment;
                commentParam.lang = LangUtils.getLang(context);
                commentParam.did = Constant.DID;
                commentParam.uid = userComment.uid;
                commentParam.pid = CheckUtils.getPID(context);
                commentParam.atype = actionType;
                commentParam.sourceId = sourceId;

                String jsonParam = new Gson().toJson(commentParam);
                postComment(jsonParam, content, userComment, replyPosition);
            }
        }
    }


    private void postComment(String jsonParam, final String cmt, final UserComment user, int replyPosition) {
        // Disabling send blocks a second post while this one is pending; both callbacks enable it
        // again.
        sendView.setEnabled(false);
        Observable<CommentResult> observable = ApiService.getService(context).postComment(jsonParam);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<CommentResult>() {
            @Override
            protected void onResultError(Exception throwable) {
                loadingDialog.dismiss();
                ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.post_failed));
                sendView.setEnabled(true);
            }

            @Override
            public void onNext(CommentResult arg) {
                loadingDialog.dismiss();
                // Success needs a non-empty cid from the server; otherwise only the dialog closes,
                // and the input popup and its text stay.
                if (arg != null && !TextUtils.isEmpty(arg.cid)) {
                    if (inputPopup != null && inputPopup.isShowing()) {
                        inputPopup.dismiss();
                    }
                    // Clearing the draft means the next input popup starts empty.
                    draftText = null;
                    draftSelection = 0;
                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.comment_sent));
                    // The reply is built locally from the sent text and user instead of reloading
                    // the page, with zero likes and an empty time.
                    CommentAllReply allReply = new CommentAllReply();
                    allReply.cid = arg.cid;
                    allReply.content = cmt;
                    allReply.user = user;
                    allReply.digg_count = "0";
                    allReply.add_time = "";
                    // Index 1 places the new reply just below the first header row; an empty
                    // list takes it at index 0.
                    int index = Math.min(1, replies.size());
                    replies.add(index, allReply);
                    refreshTitle();
                    detailAdapter.notifyItemInserted(index);
                }
                sendView.setEnabled(true);
            }
        });
    }


    private void refreshTitle() {
        // The count leaves out header rows, and the singular string is used for 0 or 1 replies.
        if (replies.size() > 0) {
            int count = countReplies();
            // For the rows header, r1, r2, the count is 2, so the plural string follows the
            // number; with no rows, the singular string shows without a number.
            if (count <= 1) {
                titleView.setText(count + context.getResources().getString(R.string.reply));
            } else {
                titleView.setText(count + context.getResources().getString(R.string.replies));
            }
        } else {
            titleView.setText(context.getResources().getString(R.string.reply));
        }
    }


    /**
     * Rows whose showCategory is TRUE are headers and are skipped. For header, r1, r2, header, r3
     * the result is 3, the number shown in the title and sent in the dismiss event.
     */
    private int countReplies() {
        int count = 0;
        for (CommentAllReply reply : replies) {
            if (!Boolean.TRUE.equals(reply.showCategory)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Common base type, so onCreateViewHolder can return either kind of row.
     */
    class ReplyBaseHolder extends RecyclerView.ViewHolder {
        public ReplyBaseHolder(View itemView) {
            super(itemView);
        }
    }


    public class ViewAllHolder extends ReplyBaseHolder {
        @BindView(R.id.tv_view_all)
        TextView tv_view_all;

        public ViewAllHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both kinds of row open the detail for this adapter's commentId, not a per-row id;
            // the layout position is passed along only for the reply input.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetail(commentId, getLayoutPosition());
                }
            });
        }

    }


    public class ReplyHolder extends ReplyBaseHolder {

        @BindView(R.id.tv_reply_content)
        TextView tv_reply_content;

        public ReplyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Same click behavior as ViewAllHolder; tv_reply_content is filled in by
            // onBindViewHolder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetail(commentId, getLayoutPosition());
                }
            });
        }

    }

}
