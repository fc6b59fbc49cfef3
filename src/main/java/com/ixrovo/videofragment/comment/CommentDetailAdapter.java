/*
 * Shows a comment thread in a RecyclerView as category header rows, comment rows and an optional
 * footer, and handles liking, reporting, deleting and replying. Rows come from the replies list
 * the caller passes in, and the adapter edits that same list after a delete or post succeeds, then
 * notifies the RecyclerView. Liked state lives in a local CommentLiked table keyed by cid: it is
 * read at bind time and written when a like is tapped. Replying opens a bottom popup whose draft
 * text and cursor survive a back press. A successful post inserts the new reply at index 1 and
 * hands the list to the reply-count listener.
 */
package com.ixrovo.videofragment.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.interfaces.ReplyDeleteListener;
import com.lanlevio.common.interfaces.UpdateReplyCountListener;
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.lanlevio.common.widget.OperationDialog;
import com.lanlevio.common.widget.comment.ExpandableTextView;
import com.lanlevio.common.widget.comment.PreImeEditText;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.CommentAllReply;
import com.valvato.greenbean.CommentInfo;
import com.valvato.greenbean.CommentLiked;
import com.valvato.greenbean.CommentLikedDao;
import com.valvato.greenbean.CommentOperateParam;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.CommentResult;
import com.valvato.greenbean.User;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.comment.CustomLinkMovementMethod;
import com.ixrovo.R;

import java.util.List;

import rx.Observable;

public class CommentDetailAdapter extends RecyclerView.Adapter {
    /**
     * Passed unchanged, with atype, into every like, delete and post request and into the report
     * screen.
     */
    private int sourceId;
    private Context context;
    /**
     * Thread id sent with every like, delete, post and report, and stored on local like records.
     */
    private String tid;
    /**
     * Used as rootCid for every reply opened here, so each new reply names the same root.
     */
    private String postId;
    /**
     * Not copied: deletes and the insert at index 1 change the caller's list as well.
     */
    private List<CommentAllReply> replies;
    /**
     * Local like records; any row with a comment's cid makes that comment show as liked.
     */
    private CommentLikedDao likedDao;
    /**
     * When set, adds one row after the last reply, drawn with this same view instance.
     */
    private View footerView;
    /**
     * The input popup, edit text and send button are rebuilt on every showReplyInput call; the
     * send listener and postComment use whichever set is newest.
     */
    private PopupWindow inputPopup;
    private PreImeEditText inputEditText;
    private ImageView sendButton;
    /**
     * Created once in the constructor, shown when a reply is sent, and dismissed when the post
     * succeeds or fails.
     */
    private Dialog loadingDialog;
    private ReplyDeleteListener deleteListener;
    private UpdateReplyCountListener replyCountListener;
    /**
     * Set just before showReplyInput opens. postComment copies them into the new reply's quoted
     * comment, so they describe the comment most recently opened for reply.
     */
    private String replyToName;
    private String replyToContent;
    /**
     * Saved on back press and restored when the input reopens; cleared only after a post succeeds.
     * It is shared by all rows, so a draft started on one comment reappears when replying to
     * another.
     */
    private String draftText;
    private int draftCursor;
    private String atype;

    /**
     * Opens the DAO session and builds the loading dialog right away, so context must already be
     * able to reach the database and host a dialog.
     */
    public CommentDetailAdapter(Context context, List<CommentAllReply> replies, String tid, String postId, String atype, int sourceId) {
        this.context = context;
        this.replies = replies;
        this.tid = tid;
        this.postId = postId;
        this.atype = atype;
        this.sourceId = sourceId;
        likedDao = DBhelper.getDaoSession(context).getCommentLikedDao();
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    // -1: footer, 1: comment, 2: category header
    @Override
    public int getItemViewType(int position) {
        // The footer check must come first: with a footer set, the last position equals
        // replies.size(), which replies.get would reject. For example, 3 replies plus a footer
        // give a count of 4, and position 3 maps to -1.
        int viewType;
        if (footerView != null && position == getItemCount() - 1)
            viewType = -1;
        else if (!replies.get(position).showCategory)
            viewType = 1;
        else viewType = 2;
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        return createHolder(parentView, viewType);
    }

    /**
     * Returns null for any type other than -1, 1 or 2; getItemViewType produces only those three.
     */
    public BaseHolder createHolder(ViewGroup parentView, int viewType) {
        BaseHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parentView, false);
            holder = new AllCommentsHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_category, parentView, false);
            holder = new CategoryHolder(view);
        } else if (viewType == -1) {
            // The footer is not inflated; the holder wraps the view given to setFooterView.
            holder = new BaseHolder(footerView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, always placed last.
        if (footerView != null)
            return replies.size() + 1;
        else return replies.size();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        // Makes no notify call; the extra row appears only when the RecyclerView next reads the
        // item count.
        this.footerView = footerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because createHolder produces every holder as a BaseHolder subtype.
        bindViewHolder((BaseHolder) holder, position);
    }

    public void bindViewHolder(BaseHolder holder, int position) {
        // Comment rows (type 1) get content, counts and all click handlers. Category rows (type 2)
        // only get their label. Footer rows bind nothing.
        if (holder.getItemViewType() == 1) {
            final CommentAllReply comment = replies.get(position);
            final AllCommentsHolder allCommentsHolder = (AllCommentsHolder) holder;
            MkitImageLoader.loadImage(context, comment.user.avatar, allCommentsHolder.iv_avatar);
            // uname is set first and name overwrites it when both are present, so name wins.
            if (!TextUtils.isEmpty(comment.user.uname)) {
                allCommentsHolder.tv_name.setText(comment.user.uname);
            }
            if (!TextUtils.isEmpty(comment.user.name)) {
                allCommentsHolder.tv_name.setText(comment.user.name);
            }
            if (!TextUtils.isEmpty(comment.digg_count)) {
                // A count of "0" shows as empty text, while "12" shows as 12.
                String count = comment.digg_count.equals("0") ? "" : comment.digg_count;
                allCommentsHolder.tv_like_count.setText(count);
                // Liked means any local record with this cid, whatever its uid. The answer is also
                // stored in comment.isLiked so the click handler can read it.
                List<CommentLiked> list = likedDao.queryBuilder().where(CommentLikedDao.Properties.Cid.eq(comment.cid)).list();
                if (list != null && list.size() != 0) {
                    comment.isLiked = true;
                    allCommentsHolder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                    allCommentsHolder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                } else {
                    comment.isLiked = false;
                    allCommentsHolder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    allCommentsHolder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_like), null);
                }
            }
            allCommentsHolder.tv_reply.setText(context.getResources().getString(R.string.reply));
            // Plain content is bound here. When the comment quotes another one, the block below
            // binds again with combined text, and that later call replaces this one.
            if (!TextUtils.isEmpty(comment.content)) {
                bindContent(allCommentsHolder, comment, null, position);
            }
            // Builds four parts: "name : " in grey at 12sp, this comment's content in dark text at
            // 16sp, then "@target : " in grey at 12sp and the quoted content at 16sp. For example,
            // reply "ok" from user A to user B's "hi" reads "A : ok@B : hi".
            if (comment.reply_to_comment != null && comment.reply_to_comment.user != null) {
                if (!TextUtils.isEmpty(comment.reply_to_comment.user.name) && !TextUtils.isEmpty(comment.reply_to_comment.content)) {
                    String name = comment.user.name + " : ";
                    SpannableString span_1 = new SpannableString(name);
                    AbsoluteSizeSpan replySpan_1 = new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12.0f));
                    span_1.setSpan(replySpan_1, 0, name.length(), 0);
                    span_1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, name.length(), 0);

                    SpannableString span_2 = new SpannableString(comment.content);
                    AbsoluteSizeSpan replySpan_2 = new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16.0f));
                    span_2.setSpan(replySpan_2, 0, comment.content.length(), 0);
                    span_2.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, comment.content.length(), 0);

                    String uname = comment.reply_to_comment.user.name;
                    String content = comment.reply_to_comment.content;

                    name = "@" + uname + " : ";
                    SpannableString span_3 = new SpannableString(name);
                    AbsoluteSizeSpan replySpan_3 = new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12.0f));
                    span_3.setSpan(replySpan_3, 0, name.length(), 0);
                    span_3.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, name.length(), 0);

                    SpannableString span_4 = new SpannableString(content);
                    AbsoluteSizeSpan replySpan_4 = new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16.0f));
                    span_4.setSpan(replySpan_4, 0, content.length(), 0);
                    span_4.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, content.length(), 0);

                    CharSequence newContent = TextUtils.concat(span_1, span_2, span_3, span_4);
                    bindContent(allCommentsHolder, comment, newContent, position);
                }
            } else if (!TextUtils.isEmpty(comment.content)) {
                bindContent(allCommentsHolder, comment, null, position);
            }
            if (!TextUtils.isEmpty(comment.add_time)) {
                // minutes elapsed since add_time (seconds)
                long before = (System.currentTimeMillis() / 1000 - Long.valueOf(comment.add_time)) / 60;
                // Passes the elapsed minutes and whole hours. For example, an add_time 7200
                // seconds ago gives 120 minutes and 2 hours.
                allCommentsHolder.tv_time.setText(DateUtils.formatRelativeTime(before, before / 60, comment.add_time));
            } else {
                // An empty add_time, which postComment sets on freshly posted replies, shows the
                // just-now text.
                allCommentsHolder.tv_time.setText(context.getResources().getString(R.string.time_justnow));
            }
            // Read once per bind; the like record and the ownership check below both use this
            // value.
            final String currentUid = CheckUtils.checkUID(context);
            // A long press offers a single report option. It opens CommentReportActivity with the
            // thread, the comment, the reporter's stored uid and nickname, and the target user,
            // then closes the dialog.
            allCommentsHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final OperationDialog operationDialog = new OperationDialog(context);
                    operationDialog.setTitle(context.getResources().getString(R.string.operation));
                    operationDialog.addOption(R.string.report);
                    operationDialog.setOnOptionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent report = new Intent(context, CommentReportActivity.class);
                            report.putExtra("tid", tid);
                            report.putExtra("cid", comment.cid);
                            report.putExtra("content", comment.content);
                            report.putExtra("uid", SharedPrefUtil.getString(context, "uid", ""));
                            report.putExtra("nickname", SharedPrefUtil.getString(context, "nickname", ""));
                            report.putExtra("target_uid", comment.user.uid);
                            report.putExtra("target_uname", comment.user.name);
                            report.putExtra("atype", atype);
                            report.putExtra("sourceId",sourceId);
                            context.startActivity(report);
                            operationDialog.dismiss();
                        }
                    });
                    return true;
                }
            });

            // Records which comment is being answered before the input opens, so postComment can
            // quote it.
            allCommentsHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyToName = comment.user.name;
                    replyToContent = comment.content;
                    showReplyInput(postId, comment.cid, position);
                }
            });

            // A like is counted locally right away, before the request succeeds. The count,
            // isLiked and the local record are not rolled back if the request fails. An empty
            // digg_count counts as 0; parseInt throws if it is not a number.
            allCommentsHolder.tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!comment.isLiked) {
                        // For example, digg_count "4" shows and stores "5".
                        int count = TextUtils.isEmpty(comment.digg_count) ? 0 : Integer.parseInt(comment.digg_count);
                        allCommentsHolder.tv_like_count.setText(++count + "");
                        allCommentsHolder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                        allCommentsHolder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                        comment.digg_count = count + "";
                        comment.isLiked = true;
                        likeComment(tid, comment.cid);
                        CommentLiked liked = new CommentLiked();
                        liked.cid = comment.cid;
                        // The record also keeps uid and tid, but the bind-time check looks only at
                        // cid.
                        liked.uid = currentUid;
                        liked.tid = tid;
                        likedDao.insertOrReplace(liked);
                    } else {
                        // A second tap on an already liked comment only shows a toast; there is no
                        // unlike path.
                        ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                    }
                }
            });

            // Own comments (both uids non-empty and equal) show delete and lose the report long
            // press. All other comments hide delete and keep it.
            if (!TextUtils.isEmpty(currentUid) && !TextUtils.isEmpty(comment.user.uid) && currentUid.equals(comment.user.uid)) {
                allCommentsHolder.tv_delete.setVisibility(View.VISIBLE);
                allCommentsHolder.tv_content.setLongClickable(false);
            } else {
                allCommentsHolder.tv_delete.setVisibility(View.GONE);
                allCommentsHolder.tv_content.setLongClickable(true);
            }

            allCommentsHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation; only the positive button calls deleteComment,
                    // and both buttons close the dialog.
                    final CommonDialog dialog = new CommonDialog(context, false);
                    dialog.setMessage(R.string.delete_comment);
                    dialog.setPositiveButton(context.getResources().getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteComment(tid, comment.cid, position);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else if (holder.getItemViewType() == 2) {
            // Category rows keep their previous label when category is empty.
            CommentAllReply comment = replies.get(position);
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            if (!TextUtils.isEmpty(comment.category)) {
                categoryHolder.tv_comment_category.setText(comment.category);
            }
        }
    }

    /**
     * Caps the text at 8 lines and ellipsizes it to the screen width minus 64dp. On a 1080px
     * screen at density 3, that is 1080 - 192 = 888px. Tapping the text opens the reply input just
     * as tv_reply does, and newContent, when given, replaces the plain content.
     */
    private void bindContent(AllCommentsHolder allCommentsHolder, final CommentAllReply comment, CharSequence newContent, final int position) {
        allCommentsHolder.tv_content.setMaxLines(8);
        allCommentsHolder.tv_content.setEllipsizedText(newContent == null ? comment.content : newContent,
                ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 64.0f));
        final CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod();
        linkMovementMethod.setTextClickedListener(new CustomLinkMovementMethod.TextClickedListener() {
            @Override
            public void onTextClicked() {
                replyToName = comment.user.name;
                replyToContent = comment.content;
                showReplyInput(postId, comment.cid, position);
            }
        });
        allCommentsHolder.tv_content.setMovementMethod(linkMovementMethod);
    }

    /**
     * The row is removed only after the server answers; the error path does nothing. The row is
     * looked up again by cid when the server answers.
     */
    private void deleteComment(final String tid, final String cid, final int position) {
        // Same request fields as likeComment; only the endpoint differs. The object is serialized
        // to one JSON string with Gson.
        CommentOperateParam param = new CommentOperateParam();
        param.mos = "1";
        param.mver = Constant.APP_VER;
        param.net = NetWorkChoice.getNet(context);
        param.appname = Constant.APP_NAME;
        param.dcid = Constant.PUB_CHANEL;
        param.tempid = CheckUtils.getTempId(context);
        param.lang = LangUtils.getLang(context);
        param.did = Constant.DID;
        param.tid = tid;
        param.cid = cid;
        param.uid = CheckUtils.checkUID(context);
        param.pid = CheckUtils.getPID(context);
        param.atype = atype;
        param.sourceId = sourceId;
        String params = new com.google.gson.Gson().toJson(param);
        Observable observable = ApiService.getService(context).delComment(params);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                onDeleted((Void) o);
            }

            @Override
            protected void onResultError(Exception e) {

            }

            public void onDeleted(Void result) {
                // position is only the fallback when cid is no longer found. If an earlier row was
                // removed since this row was bound, the loop finds the shifted index instead.
                int index = position;
                for (int i = 0; i < replies.size(); i++) {
                    if (TextUtils.equals(cid, replies.get(i).cid)) {
                        index = i;
                        break;
                    }
                }
                replies.remove(index);
                notifyItemRemoved(index);
                // The full refresh rebinds every row, so click handlers pick up positions shifted
                // by the removal.
                notifyDataSetChanged();
                // When one entry is left, deleteListener is told all replies are gone, so it has
                // to be set before a delete can succeed.
                if (replies.size() == 1) {
                    deleteListener.deleteAllReplies();
                }
            }
        });
    }

    /**
     * Sends the like with the same parameter set as deleteComment. The response is not read, and
     * the click handler has already updated the row and the local record.
     */
    private void likeComment(String tid, final String cid) {
        CommentOperateParam param = new CommentOperateParam();
        param.mos = "1";
        param.mver = Constant.APP_VER;
        param.net = NetWorkChoice.getNet(context);
        param.appname = Constant.APP_NAME;
        param.dcid = Constant.PUB_CHANEL;
        param.tempid = CheckUtils.getTempId(context);
        param.lang = LangUtils.getLang(context);
        param.did = Constant.DID;
        param.tid = tid;
        param.cid = cid;
        param.uid = CheckUtils.checkUID(context);
        param.pid = CheckUtils.getPID(context);
        param.atype = atype;
        param.sourceId = sourceId;
        String params = new com.google.gson.Gson().toJson(param);
        Observable observable = ApiService.getService(context).likeComment(params);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                onLiked((Void) o);
            }

            @Override
            protected void onResultError(Exception e) {

            }

            public void onLiked(Void result) {

            }
        });
    }

    public void setReplyDeleteListener(ReplyDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Builds a fresh popup each call. rootCid becomes the reply's root_cid and cid the comment
     * being answered; position goes to the send listener.
     */
    private void showReplyInput(final String rootCid, final String cid, final int position) {
        final View inputView = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        inputEditText = (PreImeEditText) inputView.findViewById(R.id.et_comment_input);
        sendButton = (ImageView) inputView.findViewById(R.id.iv_send);
        inputEditText.setHint(context.getResources().getString(R.string.reply_hint));
        // restore the draft kept when the input was closed with back
        if (draftText != null && !draftText.isEmpty()) {
            inputEditText.setText(draftText);
            inputEditText.setSelection(draftCursor);
            // The text watcher attaches a send listener only on the next edit, so a restored draft
            // needs one here to be sendable without typing.
            sendButton.setOnClickListener(new SendCommentClickListener(rootCid, cid, position));
            sendButton.setImageResource(R.drawable.selector_comment_send);
        }
        // Back saves the text and cursor, then closes the popup; the next showReplyInput restores
        // them.
        inputEditText.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                draftText = inputEditText.getText().toString();
                draftCursor = inputEditText.getSelectionStart();
                inputPopup.dismiss();
            }
        });
        // Toggles the soft keyboard when the input method manager reports it is active.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Full width and content height. Focusable so the edit text can take input, with outside
        // touches closing it and a transparent background.
        inputPopup = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(0));
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.setAnimationStyle(R.style.anim_edit_text_popup);
        // new Handler() uses the calling thread's looper, so this method must run on the main
        // thread; the popup shows 50 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputPopup.showAtLocation(inputView, Gravity.BOTTOM, 0, 0);
            }
        }, 50);
        // Removes itself while changing the Editable so its own deletes and setSelection do not
        // re-trigger it, then adds itself back.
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
            public void afterTextChanged(Editable editable) {
                try {
                    selectionStart = inputEditText.getSelectionStart();
                    selectionEnd = inputEditText.getSelectionEnd();
                    inputEditText.removeTextChangedListener(this);
                    // Empty text only greys the icon and keeps any earlier send listener, which
                    // ignores empty text anyway.
                    if (editable.length() == 0) {
                        sendButton.setImageResource(R.mipmap.ic_send_grey);
                    } else {
                        // A new listener is attached on every non-empty change, replacing the
                        // previous one.
                        sendButton.setOnClickListener(new SendCommentClickListener(rootCid, cid, position));
                        sendButton.setImageResource(R.drawable.selector_comment_send);
                    }
                    // cut input beyond 1000 characters before the cursor
                    while (editable.length() > 1000) {
                        // With a collapsed cursor at 500 and length 1003, this deletes one
                        // character before the cursor three times, leaving the cursor at 497.
                        editable.delete(selectionStart - 1, selectionEnd);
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
     * Holds the reply target fixed at creation, but reads the text from the current inputEditText
     * at click time; empty text does nothing.
     */
    private class SendCommentClickListener implements View.OnClickListener {
        private String rootCid;
        private String cid;
        private int position;

        public SendCommentClickListener(String rootCid, String cid, int position) {
            this.rootCid = rootCid;
            this.cid = cid;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                loadingDialog.show();
                // The sender comes from stored preferences, with the nickname used as both uname
                // and name. The same object becomes the user of the inserted reply.
                UserComment comment = new UserComment();
                comment.uid = SharedPrefUtil.getString(context, "uid", "");
                comment.uname = SharedPrefUtil.getString(context, "nickname", "");
                comment.name = SharedPrefUtil.getString(context, "nickname", "");
                comment.avatar = SharedPrefUtil.getString(context, "avatar", "");
                // cid is the comment being answered; root_cid is the thread root.
                CommentInfo info = new CommentInfo();
                info.uid = comment.uid;
                info.cid = cid;
                info.root_cid = rootCid;
                CommentParam param = new CommentParam();
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);
                param.tid = tid;
                param.content = content;
                param.user = comment;
                param.target = info;
                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.uid = comment.uid;
                param.pid = CheckUtils.getPID(context);
                param.atype = atype;
                param.sourceId = sourceId;
                String params = new com.google.gson.Gson().toJson(param);
                postComment(params, content, comment);
            }
        }
    }

    private void postComment(String params, final String content, final UserComment sender) {
        // Send stays disabled until the request finishes, which blocks duplicate posts; both
        // result paths enable it again.
        sendButton.setEnabled(false);
        Observable observable = ApiService.getService(context).postComment(params);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                onResult((CommentResult) o);
            }

            @Override
            protected void onResultError(Exception e) {
                loadingDialog.dismiss();
                ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.post_failed));
                sendButton.setEnabled(true);
            }

            public void onResult(CommentResult result) {
                loadingDialog.dismiss();
                // Only a non-empty result.cid counts as success. A null result or an empty cid
                // just closes the loading dialog and enables send, with no message.
                if (result != null) {
                    if (!TextUtils.isEmpty(result.cid)) {
                        ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.comment_sent));
                        if (inputPopup != null) {
                            if (inputPopup.isShowing()) {
                                inputPopup.dismiss();
                            }
                        }
                        // Clears the draft so the next reply opens empty.
                        draftText = null;
                        draftCursor = 0;
                        CommentAllReply newReply = new CommentAllReply();
                        newReply.cid = result.cid;
                        newReply.content = content;
                        newReply.user = sender;
                        newReply.digg_count = "0";
                        // The empty add_time makes bindViewHolder show the just-now text for this
                        // row.
                        newReply.add_time = "";
                        User replyUser = new User();
                        // The quoted target comes from the fields set when the reply input was
                        // opened.
                        replyUser.nickname = replyToName;
                        replyUser.name = replyToName;
                        newReply.reply_to_comment.user = replyUser;
                        newReply.reply_to_comment.content = replyToContent;
                        // position 0 holds the root comment
                        replies.add(1, newReply);
                        notifyItemInserted(1);
                        // Receives the whole updated list, so replyCountListener must be set
                        // before a post can succeed.
                        replyCountListener.updateReplyCount(replies);
                    }
                }
                sendButton.setEnabled(true);
            }
        });
    }

    public void setUpdateReplyCountListener(UpdateReplyCountListener replyCountListener) {
        this.replyCountListener = replyCountListener;
    }

    /**
     * Common holder type that lets bindViewHolder cast every holder; the footer uses it as is.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ButterKnife.bind fills the label through CommentDetailAdapter$CategoryHolder_ViewBinding.
     */
    public class CategoryHolder extends BaseHolder {
        @BindView(R.id.tv_comment_category)
        TextView tv_comment_category;

        public CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind fills all eight view fields through
     * CommentDetailAdapter$AllCommentsHolder_ViewBinding, which throws if any view is missing.
     */
    public class AllCommentsHolder extends BaseHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_like_count)
        TextView tv_like_count;
        @BindView(R.id.tv_content)
        ExpandableTextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_reply)
        TextView tv_reply;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.replies_view)
        RecyclerView replies_view;

        public AllCommentsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
