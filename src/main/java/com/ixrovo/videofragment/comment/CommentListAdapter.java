/*
 * Shows a topic's comments in a RecyclerView, using a separate loading row for any item whose
 * loading flag is set. Each comment row shows the author, like count, content, relative time,
 * reply count and up to three hot replies plus a "more" marker, and wires the like, reply, report
 * and delete actions. A like is sent to the server and also stored in a local CommentLiked table,
 * which later binds read to colour the like button. Replies are typed in a bottom popup; draftText
 * and draftCursor keep unsent text between popups. A successful post, or a tap on a comment that
 * has replies, calls detailListener.openDetail, so setDetailListener must be called before those
 * taps.
 */
package com.ixrovo.videofragment.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.interfaces.OpenCmtDetailListener;
import com.lanlevio.common.widget.CommonDialog;
import com.lanlevio.common.widget.OperationDialog;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.lanlevio.common.widget.comment.ExpandableTextView;
import com.lanlevio.common.widget.comment.PreImeEditText;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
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
import com.google.gson.Gson;
import com.landeza.gifchannel.comment.CustomLinkMovementMethod;
import com.ixrovo.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommentListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor assigns the caller's list itself, so the caller and this adapter share one
     * list, and deleteComment removes items from it.
     */
    private List<CommentList> comments = new ArrayList<>();
    private Context context;
    /**
     * topLayout and bottomLayout are only passed on to each ReplyAdapter this class creates.
     */
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;
    private String topicId;
    /**
     * actionType and sourceId go out as atype and sourceId in every like, delete and post request.
     */
    private String actionType;
    private int sourceId;
    /**
     * Holds only the most recently created ReplyAdapter. It is overwritten by every bind that has
     * hot replies and by every reply, content or post action that opens the detail.
     */
    private ReplyAdapter replyAdapter;
    /**
     * Created once in the constructor and reused: shown when a reply is sent and dismissed when
     * postComment gets a result.
     */
    private Dialog loadingDialog;

    /**
     * These views belong to the latest reply popup and are replaced each time showReplyInput runs.
     */
    private PopupWindow inputPopup;
    private PreImeEditText inputEditText;
    private ImageView sendButton;
    /**
     * Unsent reply text and cursor, saved when the popup is closed with back, restored by the next
     * showReplyInput, and cleared after a successful post.
     */
    private String draftText;
    private int draftCursor;

    /**
     * Each stored row marks a comment id as liked on this device; bindViewHolder counts a comment
     * as liked when any row matches its cid.
     */
    private CommentLikedDao commentLikedDao;

    /**
     * Called without a null check by the content tap, the reply tap and a successful post.
     */
    private OpenCmtDetailListener detailListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only returns BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommentListAdapter(Context context, List<CommentList> data, String topicId, RelativeLayout topLayout, LinearLayout bottomLayout, String actionType, int sourceId) {
        this.context = context;
        this.comments = data;
        this.topicId = topicId;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.actionType = actionType;
        this.sourceId = sourceId;
        // Building the loading dialog needs the context, so it is created here rather than at the
        // field declaration.
        loadingDialog = DialogUtils.createLoadingDialog(context);

        commentLikedDao = DBhelper.getDaoSession(context).getCommentLikedDao();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the loading row and type 1 a normal comment. createItemHolder treats every
        // type other than 1 as a loading row.
        return (comments.get(position).loading) ? 2 : 1;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            viewHolder = new CommentListHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_load, parent, false);
            viewHolder = new LoadingViewHolder(itemView);
        }
        return viewHolder;
    }

    public void bindViewHolder(BaseViewHolder holder, final int position) {
        // Loading rows are fetched too, but only type 1 rows get any binding.
        final CommentList comment = comments.get(position);
        if (holder.getItemViewType() == 1) {
            final CommentListHolder commentListViewHolder = (CommentListHolder) holder;
            MkitImageLoader.loadImage(context, comment.user.avatar, commentListViewHolder.iv_avatar);
            // Both names are checked and name is applied second, so it wins. With uname "a" and
            // name "b" the row shows "b"; with only uname set it shows uname.
            if (!TextUtils.isEmpty(comment.user.uname)) {
                commentListViewHolder.tv_name.setText(comment.user.uname);
            }
            if (!TextUtils.isEmpty(comment.user.name)) {
                commentListViewHolder.tv_name.setText(comment.user.name);
            }

            // Liked state comes from the local table, not from the server. The result is cached in
            // comment.isLiked so the like click handler can decide without querying again.
            if (!TextUtils.isEmpty(comment.digg_count)) {
                List<CommentLiked> liked = commentLikedDao.queryBuilder().where(CommentLikedDao.Properties.Cid.eq(comment.cid)).list();
                if (liked == null || liked.size() == 0) {
                    comment.isLiked = false;
                    commentListViewHolder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    commentListViewHolder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_like), null);
                } else {
                    comment.isLiked = true;
                    commentListViewHolder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                    commentListViewHolder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                }

                // A count of "0" shows as blank text next to the icon; any other value, such as
                // "12", is shown as it is.
                String text = (comment.digg_count.equals("0")) ? "" : comment.digg_count;
                commentListViewHolder.tv_like_count.setText(text);
            }

            if (!TextUtils.isEmpty(comment.content)) {
                commentListViewHolder.tv_content.setMaxLines(8);
                // The text width is the screen width minus 64dp. For example, a 1080px screen at
                // density 3 gives 1080 − 192 = 888px for ellipsizing the content within 8 lines.
                int maxWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 64.0F);
                commentListViewHolder.tv_content.setEllipsizedText(comment.content, maxWidth);
                // Tapping the content text follows the same rule as tapping the reply label.
                CustomLinkMovementMethod mMethod = new CustomLinkMovementMethod();
                mMethod.setTextClickedListener(new CustomLinkMovementMethod.TextClickedListener() {
                    @Override
                    public void onTextClicked() {
                        // An empty reply_count is treated as having replies and opens the detail.
                        // Only the exact string "0" opens the reply input instead.
                        if (TextUtils.isEmpty(comment.reply_count) || !comment.reply_count.equals("0")) {
                            replyAdapter = new ReplyAdapter(context, topLayout, bottomLayout, topicId, comment.cid, CommentListAdapter.this, actionType, sourceId);
                            detailListener.openDetail(position);
                        } else {
                            showReplyInput(comment.cid, position);
                        }
                    }
                });
                commentListViewHolder.tv_content.setMovementMethod(mMethod);
            }

            if (!TextUtils.isEmpty(comment.add_time)) {
                // add_time is in seconds. The difference is converted to minutes, and minutes / 60
                // gives hours. For example, 3600 seconds ago gives 60 minutes and 1 hour.
                long diff_time = (System.currentTimeMillis() / 1000 - Long.valueOf(comment.add_time)) / 60;
                commentListViewHolder.tv_time.setText(DateUtils.formatRelativeTime(diff_time, diff_time / 60, comment.add_time));
            } else {
                commentListViewHolder.tv_time.setText(this.context.getResources().getString(R.string.time_justnow));
            }

            if (!TextUtils.isEmpty(comment.reply_count)) {
                // reply_count must be numeric here, or parseInt throws. A count of 0 shows just
                // the reply label; 1 shows "1" plus the singular label and " >"; 5 shows "5" plus
                // the plural label and " >".
                int reply_count = Integer.parseInt(comment.reply_count);
                if (reply_count == 0) {
                    commentListViewHolder.tv_reply.setText(this.context.getResources().getString(R.string.reply));
                } else if (reply_count == 1) {
                    commentListViewHolder.tv_reply.setText(comment.reply_count + this.context.getResources().getString(R.string.reply) + " >");
                } else {
                    commentListViewHolder.tv_reply.setText(comment.reply_count + this.context.getResources().getString(R.string.replies) + " >");
                }
            }

            // With no hot replies the nested list is hidden. Otherwise it gets a fresh layout
            // manager and adapter on every bind.
            if (comment.hot_reply == null || comment.hot_reply.size() == 0) {
                commentListViewHolder.replies_view.setVisibility(View.GONE);
            } else {
                commentListViewHolder.replies_view.setVisibility(View.VISIBLE);
                commentListViewHolder.replies_view.setLayoutManager(new RelatedLinearLayoutManager(context));
                List<CommentHotReply> replyData = new ArrayList<>();
                // With more than three hot replies, only the first three are shown, followed by an
                // empty entry flagged hasMore. Five hot replies become four rows; exactly three
                // are shown as they are, with no marker.
                if (comment.hot_reply.size() > 3) {
                    replyData.add(comment.hot_reply.get(0));
                    replyData.add(comment.hot_reply.get(1));
                    replyData.add(comment.hot_reply.get(2));
                    CommentHotReply reply = new CommentHotReply();
                    reply.hasMore = true;
                    replyData.add(reply);
                    replyAdapter = new ReplyAdapter(context, replyData, topicId, topLayout, bottomLayout, comment.cid, actionType, sourceId);
                } else {
                    replyAdapter = new ReplyAdapter(context, comment.hot_reply, topicId, topLayout, bottomLayout, comment.cid, actionType, sourceId);
                }
                commentListViewHolder.replies_view.setAdapter(replyAdapter);
            }

            // The current user's uid decides below whether the delete action is shown, and it is
            // stored with each local like record.
            final String uid = CheckUtils.checkUID(context);
            // The long press offers only a report option. It works only on rows where content long
            // clicks are left enabled, which are comments by other users.
            commentListViewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("click", "longclick");
                    final OperationDialog dialog = new OperationDialog(context);
                    dialog.setTitle(context.getResources().getString(R.string.operation));
                    dialog.addOption(R.string.report);
                    dialog.setOnOptionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CommentReportActivity.class);
                            intent.putExtra("tid", topicId);
                            intent.putExtra("cid", comment.cid);
                            intent.putExtra("content", comment.content);
                            // The reporter's identity is read from shared preferences. The "uname"
                            // extra is filled from the nickname key as well.
                            intent.putExtra("uid", SharedPrefUtil.getString(context, "uid", ""));
                            intent.putExtra("nickname", SharedPrefUtil.getString(context, "nickname", ""));
                            intent.putExtra("uname", SharedPrefUtil.getString(context, "nickname", ""));
                            intent.putExtra("target_uid", comment.user.uid);
                            intent.putExtra("target_uname", comment.user.name);
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    // Returning true consumes the long press, so no regular click follows it.
                    return true;
                }
            });

            ((CommentListHolder) holder).tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(comment.reply_count) || !comment.reply_count.equals("0")) {
                        replyAdapter = new ReplyAdapter(context, topLayout, bottomLayout, topicId, comment.cid, CommentListAdapter.this, actionType, sourceId);
                        detailListener.openDetail(position);
                    } else {
                        showReplyInput(comment.cid, position);
                    }
                }
            });

            commentListViewHolder.tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The UI and the item update before the request is sent. For example, a
                    // digg_count of "4" becomes "5" on screen and in the item at once, and later
                    // binds read that value.
                    if (!comment.isLiked) {
                        // This assumes digg_count is numeric. An empty count, which was never set
                        // up above, is treated as 0.
                        int count = TextUtils.isEmpty(comment.digg_count) ? 0 : Integer.parseInt(comment.digg_count);
                        commentListViewHolder.tv_like_count.setText("" + (count + 1));
                        commentListViewHolder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                        commentListViewHolder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                        comment.digg_count = "" + (count + 1);
                        comment.isLiked = true;

                        // The request's result and errors are ignored. The local row is written
                        // right away whatever the request's outcome, so later binds show the
                        // comment as liked.
                        likeComment(topicId, comment.cid);
                        CommentLiked commentLiked = new CommentLiked();
                        commentLiked.cid = comment.cid;
                        commentLiked.uid = uid;
                        commentLiked.tid = topicId;
                        commentLikedDao.insertOrReplace(commentLiked);
                    } else {
                        // A comment that is already liked cannot be unliked from this button; a
                        // toast is shown instead.
                        ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                    }
                }
            });

            // Delete is shown only when both uids are non-empty and equal. Such a comment is the
            // user's own, so its long press report is turned off.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(comment.user.uid) || !uid.equals(comment.user.uid)) {
                commentListViewHolder.tv_delete.setVisibility(View.GONE);
                commentListViewHolder.tv_content.setLongClickable(true);
            } else {
                commentListViewHolder.tv_delete.setVisibility(View.VISIBLE);
                commentListViewHolder.tv_content.setLongClickable(false);
            }

            ((CommentListHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonDialog commonDialog = new CommonDialog(context, false);
                    commonDialog.setMessage(R.string.delete_comment);
                    commonDialog.setPositiveButton(context.getResources().getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the adapter index captured when this row was bound.
                            deleteComment(topicId, comment.cid, position);
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
            });

        }
    }

    /**
     * Sends a delete request for one comment. On success it removes the item at the given index
     * and posts an event that tells listeners whether the list is now empty. Errors are ignored,
     * so on failure the list stays unchanged.
     */
    private void deleteComment(String tid, String cid, final int position) {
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

        // The whole parameter object goes to the API as a single JSON string.
        String params = new Gson().toJson(operateParam);
        Observable<Void> resultObservable = ApiService.getService(context).delComment(params);

        RetrofitManager.getInstance().load(resultObservable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(Void noneData) {
                comments.remove(position);
                notifyItemRemoved(position);
                // The full refresh after notifyItemRemoved rebinds every row, so the positions
                // captured by click listeners match the shortened list again.
                notifyDataSetChanged();

                // An event named "comment_delete" is posted when the last comment is gone;
                // otherwise the event is "comment_reduce".
                if (comments.size() == 0) {
                    EventBus.getInstance().post(new Event("comment_delete"));
                } else {
                    EventBus.getInstance().post(new Event("comment_reduce"));
                }
            }
        });
    }

    /**
     * Builds the same request parameters as deleteComment and sends a like for the comment. Both
     * the reply and any error are ignored; the caller has already updated the UI and the local
     * table.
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

        String params = new Gson().toJson(operateParam);
        Observable<Void> resultObservable = ApiService.getService(context).likeComment(params);

        RetrofitManager.getInstance().load(resultObservable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(Void noneData) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * The fields are left package-visible so the separate binding class can assign them during
     * ButterKnife.bind.
     */
    public class CommentListHolder extends BaseViewHolder {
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

        public CommentListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Common holder type, so creation and binding can handle both row kinds through one signature.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Loading rows have nothing to bind, so this holder only wraps the inflated view.
     */
    private class LoadingViewHolder extends BaseViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Inflates a new input popup for replying to rooCid and restores any saved draft. The popup is
     * shown 50 ms later, and the send button's state follows the text from then on. position is
     * passed through, so a successful post can open the detail for that row.
     */
    private void showReplyInput(final String rooCid, final int position) {
        final View replyPopup = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        inputEditText = (PreImeEditText) replyPopup.findViewById(R.id.et_comment_input);
        sendButton = (ImageView) replyPopup.findViewById(R.id.iv_send);
        inputEditText.setHint(context.getResources().getString(R.string.reply_hint));
        // The text watcher is added only further down, so setting the draft here does not trigger
        // it. The send listener and active icon are therefore set directly for a restored draft.
        if (draftText != null && !draftText.isEmpty()) {
            inputEditText.setText(draftText);
            inputEditText.setSelection(draftCursor);
            sendButton.setOnClickListener(new SendClickListener(rooCid, position));
            sendButton.setImageResource(R.drawable.selector_comment_send);
        }
        // Closing with back keeps the text and cursor in the adapter, so reopening the input for
        // any comment restores them.
        inputEditText.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                draftText = inputEditText.getText().toString();
                draftCursor = inputEditText.getSelectionStart();
                inputPopup.dismiss();
            }
        });

        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state rather than only hiding it.
        if (m.isActive()) {
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The popup is focusable so the text field can take input, and ADJUST_RESIZE lets the
        // window resize above the keyboard.
        inputPopup = new PopupWindow(replyPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(0));
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.setAnimationStyle(R.style.anim_edit_text_popup);
        // The Handler is created on the calling thread's looper, and the popup is shown at the
        // bottom of the screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputPopup.showAtLocation(replyPopup, Gravity.BOTTOM, 0, 0);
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
                try {
                    selectionStart = inputEditText.getSelectionStart();
                    selectionEnd = inputEditText.getSelectionEnd();
                    // The watcher removes itself while it edits s, so its own deletions and
                    // selection change do not call it again.
                    inputEditText.removeTextChangedListener(this);
                    // Empty text only greys the icon and keeps any earlier send listener.
                    // SendClickListener ignores empty content anyway.
                    if (s.length() == 0) {
                        sendButton.setImageResource(R.mipmap.ic_send_grey);
                    } else {
                        sendButton.setOnClickListener(new SendClickListener(rooCid, position));
                        sendButton.setImageResource(R.drawable.selector_comment_send);
                    }
                    // Cut characters before the cursor until the text is back to 1000 characters
                    while (s.length() > 1000) {
                        // For example, pasting to 1002 characters with the cursor at 500 deletes
                        // the characters at 499 and then 498, leaving 1000 characters and the
                        // cursor at 498.
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd--;
                    }
                    inputEditText.setSelection(selectionStart);
                    inputEditText.addTextChangedListener(this);
                } catch (Exception ex) {
                    // Exceptions from the edit are printed and otherwise swallowed.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the current input as a reply to rootCid. The loading dialog is shown only when the
     * text is not empty.
     */
    private class SendClickListener implements View.OnClickListener {
        /**
         * rootCid is the comment being replied to; position is its adapter index, used to open its
         * detail after posting.
         */
        private String rootCid;
        private int position;

        public SendClickListener(String cid, int position) {
            this.rootCid = cid;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the field that holds the latest popup's text box, which is the one on screen.
            String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                loadingDialog.show();
                UserComment user = new UserComment();
                // Author details come from shared preferences; both uname and name use the
                // nickname.
                user.uid = SharedPrefUtil.getString(context, "uid", "");
                user.uname = SharedPrefUtil.getString(context, "nickname", "");
                user.name = SharedPrefUtil.getString(context, "nickname", "");
                user.avatar = SharedPrefUtil.getString(context, "avatar", "");

                CommentInfo commentInfo = new CommentInfo();
                commentInfo.uid = user.uid;
                commentInfo.cid = rootCid;
                // The target's cid and root_cid are both set to the comment being replied to.
                commentInfo.root_cid = rootCid;

                CommentParam commentPrarm = new CommentParam();
                commentPrarm.mos = "1";
                commentPrarm.mver = Constant.APP_VER;
                commentPrarm.net = NetWorkChoice.getNet(context);
                commentPrarm.appname = Constant.APP_NAME;
                commentPrarm.dcid = Constant.PUB_CHANEL;
                commentPrarm.tempid = CheckUtils.getTempId(context);
                commentPrarm.tid = topicId;
                commentPrarm.content = content;
                commentPrarm.user = user;
                commentPrarm.target = commentInfo;
                commentPrarm.lang = LangUtils.getLang(context);
                commentPrarm.did = Constant.DID;
                commentPrarm.uid = user.uid;
                commentPrarm.pid = CheckUtils.getPID(context);
                commentPrarm.atype = actionType;
                commentPrarm.sourceId = sourceId;

                String params = new Gson().toJson(commentPrarm);
                // The loading dialog shown above is dismissed by either postComment callback.
                postComment(params, rootCid, position);
            }
        }
    }

    /**
     * Posts one reply, then opens the root comment's detail on success. The send button is
     * disabled until a result arrives, so repeated taps cannot send duplicates.
     */
    private void postComment(String params, final String cid, final int position) {
        sendButton.setEnabled(false);
        Observable<CommentResult> result = ApiService.getService(context).postComment(params);

        RetrofitManager.getInstance().load(result, new DefaultSubscriber<CommentResult>() {
            @Override
            protected void onResultError(Exception e) {
                loadingDialog.dismiss();
                ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.post_failed));
                sendButton.setEnabled(true);
            }

            @Override
            public void onNext(CommentResult data) {
                loadingDialog.dismiss();
                // A reply counts as posted only when the result carries a non-empty cid. Otherwise
                // the popup and draft stay as they are, and only the loading dialog and the button
                // are reset.
                if (data != null && !TextUtils.isEmpty(data.cid)) {
                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.comment_sent));
                    if (inputPopup != null && inputPopup.isShowing()) {
                        inputPopup.dismiss();
                    }
                    // The draft is cleared so the next input popup opens empty.
                    draftText = null;
                    draftCursor = 0;

                    replyAdapter = new ReplyAdapter(context, topLayout, bottomLayout, topicId, cid, CommentListAdapter.this, actionType, sourceId);
                    detailListener.openDetail(position);
                }
                sendButton.setEnabled(true);
            }
        });
    }

    /**
     * Must be set before any tap or post that opens a comment's detail.
     */
    public void setDetailListener(OpenCmtDetailListener detailListener) {
        this.detailListener = detailListener;
    }
}
