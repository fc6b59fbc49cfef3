/*
 * Drives a RecyclerView that lists a comment thread, with optional category header rows and an
 * optional footer view, and lets the user like, report, delete and reply to entries.
 * onBindViewHolder wires each row's listeners. A reply opens showInputPopup, whose text watcher
 * installs a SendClickListener; that listener builds a CommentParam and hands it to postComment,
 * which inserts the new reply at index 1. Likes and deletes are sent as JSON CommentOperateParam
 * requests, and liked state is kept in a local table keyed by comment id. The comments list is the
 * caller's own list and is changed in place, while the reply-target fields, the draft text and the
 * popup views are shared by all rows.
 */
package com.landeza.gifchannel.comment;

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
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.DensityUtils;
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
import com.landeza.gifchannel.R;
import com.lanlevio.common.interfaces.ReplyDeleteListener;
import com.lanlevio.common.interfaces.UpdateReplyCountListener;
import com.google.gson.Gson;

import java.util.List;

import rx.Observable;

public class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailAdapter.CommentViewHolder>{
    private Context context;
    /**
     * Id of the thread being commented on. It is sent with every like, delete and post request,
     * and it is stored in local like rows.
     */
    private String tid;
    /**
     * Passed as rootCid to showInputPopup for every reply, so it becomes target.root_cid of each
     * posted comment.
     */
    private String replyTid;
    private List<CommentAllReply> comments;
    private UpdateReplyCountListener updateReplyCountListener;
    private Dialog loadingDialog;
    private PopupWindow inputPopup;
    private PreImeEditText inputEditText;
    private ImageView sendButton;
    /**
     * Holds the unsent text and cursor position saved when the back key closes the popup, and
     * restores them when the next popup opens. A successful post clears it.
     */
    private String draftText;
    private int draftSelection;
    private CommentLikedDao likedDao;
    private ReplyDeleteListener deleteListener;
    private String atype;
    private int sourceId;
    /**
     * Set from the comment being replied to just before the popup opens. After a successful post
     * it fills reply_to_comment on the locally inserted row.
     */
    private String replyTargetName;
    private String replyTargetContent;
    /**
     * When this is non-null, one extra row is appended after all comments.
     */
    private View footerView;

    /**
     * The list is stored by reference, so later add and remove calls change the caller's list too.
     * The like DAO and the loading dialog are created once here and reused for every row and
     * request.
     */
    public CommentDetailAdapter(Context context, List<CommentAllReply> comments, String tid, String replyTid, String atype, int sourceId) {
        this.context = context;
        this.comments = comments;
        this.tid = tid;
        this.replyTid = replyTid;
        this.atype = atype;
        this.sourceId = sourceId;
        likedDao = DBhelper.getDaoSession(context).getCommentLikedDao();
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for the footer, 1 for a normal comment and 2 for a row whose showCategory is
        // true. Example: with a footer and 3 comments, getItemCount() is 4, so position 3 gives -1
        // without reading the list.
        return (footerView != null && position == getItemCount() - 1) ? -1 : (!comments.get(position).showCategory ? 1 : 2);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentViewHolder vh = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_gif, parent, false);
            vh = new AllCommentsHolder(view);
        } else if (viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_category, parent, false);
            vh = new CategoryHolder(view);
        } else if (viewType == -1) {
            // The footer holder reuses the view given to setFooterView, so there is one footer
            // view per adapter.
            vh = new CommentViewHolder(footerView);
        }
        return vh;

    }

    //添加FooterView
    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        // The row count and view types change only when the adapter is next refreshed or bound.
        this.footerView = footerView;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            //评论内容
            final CommentAllReply comment = comments.get(position);
            //头像
            MkitImageLoader.loadImageWithCrop(context, comment.user.avatar, ((AllCommentsHolder) holder).iv_avatar);
            // If both names are non-empty, name is set second and is the one shown.
            if (!TextUtils.isEmpty(comment.user.uname)) {
                ((AllCommentsHolder) holder).tv_name.setText(comment.user.uname);
            }
            if (!TextUtils.isEmpty(comment.user.name)) {
                ((AllCommentsHolder) holder).tv_name.setText(comment.user.name);
            }
            if (!TextUtils.isEmpty(comment.digg_count)) {
                // A count of "0" shows an empty label, so only non-zero counts appear next to the
                // icon.
                final String likeCount = comment.digg_count.equals("0") ? "" : comment.digg_count;
                ((AllCommentsHolder) holder).tv_like_count.setText(likeCount);
                // Liked state comes from the local table: any stored CommentLiked row with this
                // cid counts as liked. It is written into comment.isLiked, which the like click
                // reads.
                List<CommentLiked> liked = likedDao.queryBuilder().where(CommentLikedDao.Properties.Cid.eq(comment.cid)).list();
                if (liked == null || liked.size() == 0) {
                    comment.isLiked = false;
                    ((AllCommentsHolder) holder).tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    ((AllCommentsHolder) holder).tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_like), null);
                } else {
                    comment.isLiked = true;
                    ((AllCommentsHolder) holder).tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                    ((AllCommentsHolder) holder).tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                }
            }
            //回复
            ((AllCommentsHolder) holder).tv_reply.setText(context.getResources().getString(R.string.reply));
            //评论内容
            if (!TextUtils.isEmpty(comment.content)) {
                // bindContent is later called again for the same row in the branch below, and that
                // later call decides the text finally shown.
                bindContent((AllCommentsHolder) holder, comment, null, position);
            }
            //回复内容
            if (comment.reply_to_comment != null && comment.reply_to_comment.user != null) {
                // A quoted reply is shown only when the quoted comment has both a user name and
                // content. Otherwise this branch binds nothing, and the text set just above stays.
                if (!TextUtils.isEmpty(comment.reply_to_comment.user.name)
                    && !TextUtils.isEmpty(comment.reply_to_comment.content)) {
                    String uName = comment.user.name + " : ";
                    SpannableString sp_uName = new SpannableString(uName);
                    sp_uName.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12f)), 0, uName.length(), 0); //12sp
                    sp_uName.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, uName.length(), 0);

                    String content = comment.content;
                    SpannableString sp_content = new SpannableString(content);
                    sp_content.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16f)), 0, content.length(), 0); //16sp
                    sp_content.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, content.length(), 0);


                    String replyToName = comment.reply_to_comment.user.name;
                    String replyToContent = comment.reply_to_comment.content;
                    String str_replyTo = "@" + replyToName + " : ";
                    SpannableString sp_replyTo = new SpannableString(str_replyTo);
                    sp_replyTo.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 12f)), 0, str_replyTo.length(), 0); //12sp
                    sp_replyTo.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, str_replyTo.length(), 0);

                    SpannableString sp_replyToContent = new SpannableString(replyToContent);
                    sp_replyToContent.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, 16f)), 0, replyToContent.length(), 0); //16sp
                    sp_replyToContent.setSpan(new ForegroundColorSpan(Color.parseColor("#242424")), 0, replyToContent.length(), 0);

                    // Only sp_content, sp_replyTo and sp_replyToContent form the shown text, in
                    // that order: the comment, then "@name : ", then the quoted content.
                    CharSequence display = TextUtils.concat(sp_content, sp_replyTo, sp_replyToContent);
                    bindContent((AllCommentsHolder) holder, comment, display, position);
                }
            } else {
                if (!TextUtils.isEmpty(comment.content)) {
                    bindContent((AllCommentsHolder) holder, comment, null, position);
                }
            }
            //时间
            if (!TextUtils.isEmpty(comment.add_time)) {
                // add_time is read as seconds since the epoch. Example: a comment posted 7,200 s
                // ago gives 120 minutes and 2 hours. A non-numeric value throws
                // NumberFormatException.
                long diffInMinutes = (System.currentTimeMillis() / 1000 - Long.valueOf(comment.add_time)) / 60;
                long diffInHours = diffInMinutes / 60;
                CharSequence time = DateUtils.formatRelativeTime(diffInMinutes, diffInHours, comment.add_time);
                ((AllCommentsHolder) holder).tv_time.setText(time);
            } else {
                ((AllCommentsHolder) holder).tv_time.setText(context.getResources().getString(R.string.time_justnow));
            }
            // The current user id is read once per bind. It decides whether the delete control
            // shows, and it goes into the stored like row.
            final String uid = CheckUtils.checkUID(context);
            //评论内容长按监听
            ((AllCommentsHolder) holder).tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final OperationDialog operationDialog = new OperationDialog(context);
                    operationDialog.setTitle(context.getResources().getString(R.string.operation));
                    operationDialog.addOption(R.string.report);
                    operationDialog.setOnOptionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report screen gets the thread, comment and both users' ids and
                            // names, plus the channel atype and sourceId.
                            Intent intent = new Intent(context, CommentReportActivity.class);
                            //文章id
                            intent.putExtra("tid", tid);
                            //评论id
                            intent.putExtra("cid", comment.cid);
                            //评论内容
                            intent.putExtra("content", comment.content);
                            //举报人uid
                            intent.putExtra("uid", SharedPrefUtil.getString(context, "uid", ""));
                            //举报人昵称
                            intent.putExtra("nickname", SharedPrefUtil.getString(context, "nickname", ""));
                            //被举报人账号
                            intent.putExtra("target_uid", comment.user.uid);
                            //被举报人昵称
                            intent.putExtra("target_uname", comment.user.name);
                            //频道英文标识
                            intent.putExtra("atype", atype);
                            //频道内容id
                            intent.putExtra("sourceId", sourceId);
                            context.startActivity(intent);
                            operationDialog.dismiss();
                        }
                    });

                    return true;
                }
            });
            //回复监听
            ((AllCommentsHolder) holder).tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These shared fields are read later by postComment to fill reply_to_comment
                    // on the inserted row. Opening a different reply before the post finishes
                    // overwrites them.
                    replyTargetName = comment.user.name;
                    replyTargetContent = comment.content;

                    // Passes this row's cid as the reply target. The position is passed through to
                    // SendClickListener, which does not use it.
                    showInputPopup(replyTid, comment.cid, position);
                }
            });
            //点赞监听
            ((AllCommentsHolder) holder).tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count and icon change at once, before the server replies. The stored
                    // like row then keeps the comment shown as liked on later binds, even if the
                    // request fails. Example: digg_count "5" becomes "6" on screen and in the
                    // model.
                    if (!comment.isLiked) {
                        // An empty digg_count counts as zero. A non-numeric value throws.
                        int count = TextUtils.isEmpty(comment.digg_count) ? 0 : Integer.parseInt(comment.digg_count);
                        ((AllCommentsHolder) holder).tv_like_count.setText(count + 1 + "");
                        ((AllCommentsHolder) holder).tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                        ((AllCommentsHolder) holder).tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                        comment.digg_count = count + 1 + "";
                        comment.isLiked = true;
                        // The like request's result is not acted on; see sendLike.
                        sendLike(tid, comment.cid);
                        CommentLiked commentLiked = new CommentLiked();
                        commentLiked.cid = comment.cid;
                        commentLiked.uid = uid;
                        commentLiked.tid = tid;
                        // insertOrReplace is used, so a repeated like of the same comment does not
                        // raise a duplicate-row error.
                        likedDao.insertOrReplace(commentLiked);
                    } else {
                        ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                    }
                }
            });
            //删除监听
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(comment.user.uid) && uid.equals(comment.user.uid)) {
                ((AllCommentsHolder) holder).tv_delete.setVisibility(View.VISIBLE);
                ((AllCommentsHolder) holder).tv_content.setLongClickable(false);
            } else {
                ((AllCommentsHolder) holder).tv_delete.setVisibility(View.GONE);
                ((AllCommentsHolder) holder).tv_content.setLongClickable(true);
            }
            ((AllCommentsHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonDialog dialog = new CommonDialog(context, false);
                    dialog.setMessage(R.string.delete_comment);
                    dialog.setPositiveButton(context.getResources().getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is looked up at confirm time, so rows inserted or
                            // removed since binding do not shift it onto a different comment.
                            deleteComment(tid, comment.cid, comments.indexOf(comment));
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
            // Category rows show only the category text. An empty category leaves whatever text
            // the recycled view last held.
            CommentAllReply comment = comments.get(position);
            if (!TextUtils.isEmpty(comment.category)) {
                ((CategoryHolder) holder).tv_comment_category.setText(comment.category);
            }
        }
    }

    /**
     * Limits the content to 8 lines. Its width is the screen width minus 64 dp; for example, 1080
     * px minus 192 px at density 3 gives 888 px. Tapping the text opens the same reply popup as
     * the reply button.
     */
    private void bindContent(AllCommentsHolder holder, final CommentAllReply comment, CharSequence display, final int position) {
        holder.tv_content.setMaxLines(8);
        CharSequence content = comment.content;
        holder.tv_content.setEllipsizedText(display == null ? content : display,
                ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 64f));
        CustomLinkMovementMethod movementMethod = new CustomLinkMovementMethod();
        movementMethod.setTextClickedListener(new CustomLinkMovementMethod.TextClickedListener() {
            @Override
            public void onTextClicked() {
                replyTargetName = comment.user.name;
                replyTargetContent = comment.content;
                // Sets the same shared reply-target fields as the reply button, so a later post
                // quotes this comment.
                showInputPopup(replyTid, comment.cid, position);
            }
        });
        holder.tv_content.setMovementMethod(movementMethod);
    }

    //删除评论
    private void deleteComment(String tid, String cid, final int position) {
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

        // The parameter object is sent as a JSON string. Its field set matches the one built in
        // sendLike.
        Observable<Void> observable = ApiService.getService(context).delComment(new Gson().toJson(param));
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(Void aVoid) {
                onDeleteSuccess(aVoid);
            }

            // The removal uses the position found at confirm time. A size of 1 after removal means only the
            // root entry is left, and the listener is then told every reply is gone.
            public void onDeleteSuccess(Void aVoid) {
                comments.remove(position);
                notifyItemRemoved(position);
                // notifyDataSetChanged after notifyItemRemoved rebinds every row, which refreshes
                // the positions captured by the row listeners.
                notifyDataSetChanged();
                if (comments.size() == 1) {
                    // deleteListener is called without a null check, so setDeleteListener must be
                    // called before a delete can succeed.
                    deleteListener.deleteAllReplies();
                }
            }
        });
    }


    //点赞发送
    private void sendLike(String tid, String cid) {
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

        // Failures and successes are both left unhandled here. The local like state set by the
        // click listener is not rolled back.
        Observable<Void> observable = ApiService.getService(context).likeComment(new Gson().toJson(param));
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(Void aVoid) {
                handleLikeResult(aVoid);
            }

            public void handleLikeResult(Void aVoid) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The footer adds one row past the list; otherwise the count is the list size.
        return (footerView != null) ? comments.size() + 1 : comments.size();
    }

    public void setDeleteListener(ReplyDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Base holder for all three row types; the footer uses it directly with no extra fields.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class AllCommentsHolder extends CommentViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_like_count)
        TextView tv_like_count;
        @BindView(R.id.tv_content_gif)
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

    public class CategoryHolder extends CommentViewHolder {
        @BindView(R.id.tv_comment_category)
        TextView tv_comment_category;
        public CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Carries the reply target chosen when the popup opened: rootCid is the thread root passed as
     * replyTid, and cid is the comment being replied to.
     */
    private class SendClickListener implements View.OnClickListener {
        //文章cid对应rootCid,@人的cid对应cid
        private String rootCid;
        private String cid;
        private int position;
        public SendClickListener(String rootCid, String cid, int position) {
            this.rootCid = rootCid;
            this.cid = cid;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The loading dialog is shown only when there is content to post.
            String content = inputEditText.getText().toString();
            // This check is needed because the text watcher leaves an earlier listener on the send
            // button after the text is cleared.
            if (!TextUtils.isEmpty(content)) {
                loadingDialog.show();
                UserComment user = new UserComment();
                // The author's identity comes from shared preferences, with an empty string for
                // any value not stored. The same UserComment object later becomes the user of the
                // row inserted locally.
                user.uid = SharedPrefUtil.getString(context, "uid", "");
                user.uname = SharedPrefUtil.getString(context, "nickname", "");
                user.name = SharedPrefUtil.getString(context, "nickname", "");
                user.avatar = SharedPrefUtil.getString(context, "avatar", "");

                CommentInfo target = new CommentInfo();
                target.uid = user.uid;
                target.cid = cid;
                target.root_cid = rootCid;

                CommentParam param = new CommentParam();
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);

                param.tid = tid;
                param.content = content;
                param.user = user;
                param.target = target;

                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.uid = user.uid;
                param.pid = CheckUtils.getPID(context);
                param.atype = atype;
                param.sourceId = sourceId;
                // The raw content and the user are passed along as well, so the new row can be
                // built locally without refetching.
                postComment(new Gson().toJson(param), content, user);
            }
        }
    }

    /**
     * Each call inflates a new input view and replaces the shared inputEditText, sendButton and
     * inputPopup fields. The send listener is only set once text is typed, so it captures this
     * call's rootCid and cid.
     */
    private void showInputPopup(final String rootCid, final String cid, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        inputEditText = (PreImeEditText) view.findViewById(R.id.et_comment_input);
        sendButton = (ImageView) view.findViewById(R.id.iv_send);
        inputEditText.setHint(context.getResources().getString(R.string.reply_hint));
        // A draft saved by the back key is restored with its cursor, whichever comment the popup
        // is now replying to.
        if (draftText != null && !draftText.isEmpty()) {
            inputEditText.setText(draftText);
            inputEditText.setSelection(draftSelection);
        }
        inputEditText.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                draftText = inputEditText.getText().toString();
                draftSelection = inputEditText.getSelectionStart();
                inputPopup.dismiss();
            }
        });
        //切换软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard whenever the input method manager reports active.
        if (imm.isActive()) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        inputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.setAnimationStyle(R.style.anim_edit_text_popup);
        final View finalView = view;
        // Shows the popup 50 ms later on the Handler's looper. Any exception from showAtLocation
        // is dropped, so a failed show leaves no popup and no crash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    inputPopup.showAtLocation(finalView, Gravity.BOTTOM, 0 ,0);
                }catch (Exception e){

                }
            }
        },50);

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
                    // The listener is removed while the text is trimmed, because s.delete would
                    // otherwise call afterTextChanged again from inside itself. It is added back
                    // at the end.
                    inputEditText.removeTextChangedListener(this);
                    if (s.length() == 0) {
                        sendButton.setImageResource(R.mipmap.ic_send_grey);
                    } else {
                        // A new SendClickListener is installed on every non-empty edit. Clearing
                        // the text only greys the icon and keeps the last listener.
                        sendButton.setOnClickListener(new SendClickListener(rootCid, cid, position));
                        sendButton.setImageResource(R.drawable.selector_comment_send);
                    }
                    // Trims the text to 1000 characters by deleting the character before the
                    // cursor each pass. Example: pasting to a length of 1003 with the cursor at
                    // the end removes the last 3 characters.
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

    private void postComment(String param, final String content, final UserComment user) {
        // Sending is disabled while the request runs, so a second tap cannot post the same text
        // again. Both the error and the result paths enable it again.
        sendButton.setEnabled(false);
        Observable<CommentResult> observable = ApiService.getService(context).postComment(param);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<CommentResult>() {
            @Override
            protected void onResultError(Exception e) {
                loadingDialog.dismiss();
                ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.post_failed));
                sendButton.setEnabled(true);
            }

            @Override
            public void onNext(CommentResult commentResult) {
                handleCommentResult(commentResult);
            }

            public void handleCommentResult(CommentResult commentResult) {
                loadingDialog.dismiss();
                // Only a result with a non-empty cid counts as posted. Otherwise the dialog closes
                // and the send button is enabled again, with no toast and no list change.
                if (commentResult != null && !TextUtils.isEmpty(commentResult.cid)) {
                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.comment_sent));
                    // The draft is cleared so the next popup opens empty.
                    draftText = null;
                    if (inputPopup != null && inputPopup.isShowing()) {
                        inputPopup.dismiss();
                    }
                    //更新ui
                    CommentAllReply reply = new CommentAllReply();
                    reply.cid = commentResult.cid;
                    reply.content = content;
                    reply.user = user;
                    // A digg_count of "0" gives an empty like label, and an empty add_time makes
                    // the bind show the "just now" string.
                    reply.digg_count = "0";
                    reply.add_time = "";
                    User user1 = new User();
                    user1.nickname = replyTargetName;
                    user1.name = replyTargetName;
                    reply.reply_to_comment.user = user1;
                    reply.reply_to_comment.content = replyTargetContent;
                    // Inserting at index 1 keeps the entry at index 0 first, and puts the newest
                    // reply directly below it.
                    comments.add(1, reply);
                    notifyItemInserted(1);
                    // The listener gets the whole changed list and must be set before a post
                    // succeeds, since it is called without a null check.
                    updateReplyCountListener.updateReplyCount(comments);
                }
                sendButton.setEnabled(true);
            }
        });
    }

    public void setUpdateReplyCountListener(UpdateReplyCountListener updateReplyCountListener) {
        this.updateReplyCountListener = updateReplyCountListener;
    }

}
