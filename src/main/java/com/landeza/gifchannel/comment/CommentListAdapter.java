/*
 * Feeds a RecyclerView with top-level comments and loading placeholders, and handles the actions
 * on each comment row. Binding a row reads the shared comments list, checks a local liked table to
 * color the like counter, and attaches listeners for like, reply, report and delete. A like
 * updates the row and the database at once and then tells the server, while delete and reply-post
 * wait for the server before changing the list or calling detailListener. A reply popup is rebuilt
 * on each request and keeps unsent text in savedInputText across dismissals. setDetailListener has
 * to be called before any reply path reaches openDetail.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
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
import com.landeza.gifchannel.R;
import com.lanlevio.common.interfaces.OpenCmtDetailListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

/**
 * 评论列表（楼层）adapter
 */
public class CommentListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list object, so removals made
     * here and changes made by the caller act on the same list.
     */
    private List<CommentList> comments = new ArrayList<>();
    private Context context;
    private String topicId;
    private String atype;
    /**
     * atype and sourceId are copied into every request param, every ReplyAdapter and the report
     * intent.
     */
    private int sourceId;
    private FrameLayout container;
    /**
     * Created once in the constructor. SendCommentListener shows it, and the post callbacks
     * dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * Queried by cid on each bind to decide the liked state, and written when the user likes a
     * comment.
     */
    private CommentLikedDao likedDao;
    /**
     * Overwritten on each bind that has hot replies and on each tap toward the detail view, so it
     * holds whichever adapter was built last.
     */
    private ReplyAdapter replyAdapter;
    /**
     * inputEditText, sendButton and inputPopup are replaced each time showInputPopup runs, and the
     * send and post callbacks read these fields, so they always act on the newest popup.
     */
    private PreImeEditText inputEditText;
    private ImageView sendButton;
    private PopupWindow inputPopup;
    private OpenCmtDetailListener detailListener;
    //保存输入框文字和光标位置
    private String savedInputText;
    /**
     * Restored by the next popup for any comment, because the draft is not tied to a cid. It is
     * reset to null/0 only after a successful post.
     */
    private int savedCursorPosition;


    public CommentListAdapter(Context context, List<CommentList> comments,
                              String topicId, FrameLayout container, String atype, int sourceId) {
        this.context = context;
        this.comments = comments;
        this.topicId = topicId;
        this.atype = atype;
        this.sourceId = sourceId;
        this.container = container;
        loadingDialog = DialogUtils.createLoadingDialog(context);
        // The DAO is obtained once. bindHolder then queries it synchronously on every bind of a
        // row that has a like count.
        likedDao = DBhelper.getDaoSession(context).getCommentLikedDao();
    }

    //1: 评论，2: 加载中
    @Override
    public int getItemViewType(int position) {
        // An item with loading set becomes type 2; any other item is type 1.
        int type;
        if (!comments.get(position).loading) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder only returns BaseHolder subclasses, so the cast holds for holders created
        // by this adapter.
        bindHolder((BaseHolder) holder, position);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Any view type other than 1 gets the loading layout and a LoadingHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_comment_gif, parent, false);
            holder = new CommentListHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_load, parent, false);
            holder = new LoadingHolder(view);
        }
        return holder;
    }

    /**
     * A common base, so that bindHolder can take either holder type.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Has no bound views; bindHolder leaves rows of this type untouched.
     */
    private class LoadingHolder extends BaseHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only type-1 rows are filled. Every listener is created anew on each bind and captures this
     * comment and the position it had at bind time.
     */
    public void bindHolder(BaseHolder holder1, final int position) {
        final CommentList comment = comments.get(position);
        if (holder1.getItemViewType() == 1) {
            final CommentListHolder holder = (CommentListHolder) holder1;
            //头像
            MkitImageLoader.loadImageWithCrop(context, comment.user.avatar, holder.iv_avatar);

            //昵称
            if (!TextUtils.isEmpty(comment.user.uname)) {
                holder.tv_name.setText(comment.user.uname);
                Log.d("sssaa", comment.user.uname);
            }
            // When both uname and name are present, name is shown because it is set last. If both
            // are empty, the text is left unchanged.
            if (!TextUtils.isEmpty(comment.user.name)) {
                holder.tv_name.setText(comment.user.name);
                Log.d("sssaa", "????" + comment.user.name);
            }
            //赞
            if (!TextUtils.isEmpty(comment.digg_count)) {
                // The liked state comes from the local table: any stored record with this cid
                // counts as liked. comment.isLiked is rewritten from that lookup on every bind.
                List<CommentLiked> likedList = likedDao.queryBuilder()
                        .where(CommentLikedDao.Properties.Cid.eq(comment.cid), new WhereCondition[0])
                        .list();
                if (likedList == null || likedList.size() == 0) {
                    //如果没赞过
                    comment.isLiked = false;
                    holder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    holder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.mipmap.ic_comment_like), null);

                } else {
                    //如果赞过
                    comment.isLiked = true;
                    holder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                    holder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                }
                // A count of "0" shows as empty text, so only the icon remains; "12" shows as 12.
                String likeCount = comment.digg_count.equals("0") ? "" : comment.digg_count;
                holder.tv_like_count.setText(likeCount);
            }
            //内容
            if (!TextUtils.isEmpty(comment.content)) {
                holder.tv_content.setMaxLines(8);
                // The text is cut to 8 lines with a width of the screen minus 64 dp. For example,
                // a 1080 px screen at density 3 gives 1080 − 192 = 888 px.
                holder.tv_content.setEllipsizedText(comment.content,
                        ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 64));
                CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod();
                // Tapping the text follows the reply button's rule: a reply_count of exactly "0"
                // opens the reply popup. Anything else, including an empty count, builds a
                // ReplyAdapter and opens the detail for this position.
                linkMovementMethod.setTextClickedListener(new CustomLinkMovementMethod.TextClickedListener() {
                    @Override
                    public void onTextClicked() {
                        if (!TextUtils.isEmpty(comment.reply_count) && comment.reply_count.equals("0")) {
                            //没有回复，显示输入框
                            showInputPopup(comment.cid, position);
                        } else {
                            //有回复，跳转至详情页
                            replyAdapter = new ReplyAdapter(context,
                                    DensityUtils.dpToPx(context, 200),
                                    container, topicId, comment.cid, CommentListAdapter.this,
                                    atype, sourceId);
                            detailListener.openDetail(position);
                        }
                    }
                });
                holder.tv_content.setMovementMethod(linkMovementMethod);

            }
            //时间
            if (!TextUtils.isEmpty(comment.add_time)) {
                // add_time is in seconds, and diff counts whole minutes. For example, now =
                // 1,000,000 s and add_time = 992,800 s give 7,200 s, so diff = 120 and hour = 2. A
                // non-numeric add_time makes Long.valueOf throw.
                long diff = (System.currentTimeMillis() / 1000 - Long.valueOf(comment.add_time)) / 60;//分钟
                long hour = diff / 60;//小时
                String time = DateUtils.formatRelativeTime(diff, hour, comment.add_time);
                holder.tv_time.setText(time);
            } else {
                holder.tv_time.setText(context.getResources().getString(R.string.time_justnow));
            }
            //回复（只显示数量）
            if (!TextUtils.isEmpty(comment.reply_count)) {
                // A count of 0 shows the bare reply label, 1 shows "1" + singular label + " >",
                // and 5 shows "5" + plural label + " >". A non-numeric count makes parseInt throw.
                int replyCount = Integer.parseInt(comment.reply_count);
                if (replyCount == 0) {
                    holder.tv_reply.setText(context.getResources().getString(R.string.reply));
                } else if (replyCount == 1) {
                    holder.tv_reply.setText(comment.reply_count + context.getResources().getString(R.string.reply) + " >");
                } else {
                    holder.tv_reply.setText(comment.reply_count + context.getResources().getString(R.string.replies) + " >");
                }
            }
            //热回
            if (comment.hot_reply != null && comment.hot_reply.size() != 0) {
                holder.replies_view.setVisibility(View.VISIBLE);
                //线性布局
                RelatedLinearLayoutManager linearLayoutManager = new RelatedLinearLayoutManager(context);
                holder.replies_view.setLayoutManager(linearLayoutManager);
                //adapter
                List<CommentHotReply> replies = new ArrayList<>();
                // More than three hot replies are cut to the first three plus a marker item with
                // hasMore set; for example, 5 hot replies become a 4-item list. Three or fewer are
                // passed on as the original list.
                if (comment.hot_reply.size() > 3) {
                    replies.add(comment.hot_reply.get(0));
                    replies.add(comment.hot_reply.get(1));
                    replies.add(comment.hot_reply.get(2));
                    //增加一条类型不一的reply用来标识加载更多
                    CommentHotReply reply = new CommentHotReply();
                    reply.hasMore = true;
                    replies.add(reply);
                    replyAdapter = new ReplyAdapter(context, replies, topicId,
                            DensityUtils.dpToPx(context, 200),
                            container, comment.cid,
                            atype, sourceId);
                } else {
                    replyAdapter = new ReplyAdapter(context, comment.hot_reply, topicId,
                            DensityUtils.dpToPx(context, 200),
                            container, comment.cid,
                            atype, sourceId);
                }
                holder.replies_view.setAdapter(replyAdapter);
                //显示热回复数量
                if (TextUtils.isEmpty(comment.reply_count)) {
                    holder.tv_reply.setText(comment.hot_reply.size() + context.getResources().getString(
                            comment.hot_reply.size() == 1 ? R.string.reply : R.string.replies) + " >");
                }

            } else {
                //没有热回复，隐藏这个recyclerview
                holder.replies_view.setVisibility(View.GONE);
            }
            //当前用户uid
            final String UID = CheckUtils.checkUID(context);

            holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("click", "longclick");

                    final OperationDialog operationDialog = new OperationDialog(context);
                    operationDialog.setTitle(context.getResources().getString(R.string.operation));
                    operationDialog.addOption(R.string.report);
                    operationDialog.setOnOptionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到举报页
                            Intent intent = new Intent(context, CommentReportActivity.class);
                            intent.putExtra("tid", topicId);
                            intent.putExtra("cid", comment.cid);
                            intent.putExtra("content", comment.content);
                            intent.putExtra("uid", SharedPrefUtil.getString(context, "uid", ""));
                            intent.putExtra("nickname", SharedPrefUtil.getString(context, "nickname", ""));
                            intent.putExtra("uname", SharedPrefUtil.getString(context, "nickname", ""));
                            intent.putExtra("target_uid", comment.user.uid);
                            intent.putExtra("target_uname", comment.user.name);
                            intent.putExtra("atype", atype);
                            intent.putExtra("sourceId", sourceId);
                            context.startActivity(intent);
                            operationDialog.dismiss();
                        }
                    });
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
            holder.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(comment.reply_count) && comment.reply_count.equals("0")) {
                        //没有回复，显示输入框
                        showInputPopup(comment.cid, position);
                    } else {
                        //有回复，跳转至详情页
                        replyAdapter = new ReplyAdapter(context, container,
                                topicId, comment.cid, comment, CommentListAdapter.this,
                                atype, sourceId);
                        detailListener.openDetail(position);
                    }
                }
            });
            holder.tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The update is optimistic: text, color, icon, in-memory count, flag and local
                    // record all change before the server answers, and nothing is undone
                    // afterwards. For example, digg_count "4" becomes "5". A comment that is
                    // already liked only shows a toast.
                    if (!comment.isLiked) {
                        int likeCount = TextUtils.isEmpty(comment.digg_count) ? 0 : Integer.parseInt(comment.digg_count);
                        holder.tv_like_count.setText(likeCount + 1 + "");
                        holder.tv_like_count.setTextColor(ContextCompat.getColor(context, R.color.main));
                        holder.tv_like_count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.ic_comment_liked), null);
                        comment.digg_count = likeCount + 1 + "";
                        comment.isLiked = true;
                        likeComment(topicId, comment.cid);
                        //保存至本地数据库
                        CommentLiked liked = new CommentLiked();
                        liked.cid = comment.cid;
                        liked.uid = UID;
                        liked.tid = topicId;
                        // insertOrReplace overwrites an existing row with the same key instead of
                        // failing on a repeat.
                        likedDao.insertOrReplace(liked);
                    } else {
                        ToastUtil.showCenteredToast(context,
                                context.getResources().getString(R.string.already_liked));
                    }
                }
            });

            //自己发出的评论，显示删除按钮；其它的不显示
            if (!TextUtils.isEmpty(UID)
                    && !TextUtils.isEmpty(comment.user.uid)
                    && UID.equals(comment.user.uid)) {
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_content.setLongClickable(false);
            } else {
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_content.setLongClickable(true);
            }
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button starts the server delete; the negative button only
                    // closes the dialog.
                    final CommonDialog commonDialog = new CommonDialog(context, false);
                    commonDialog.setTitle(R.string.delete_comment);
                    commonDialog.setPositiveButton(context.getResources().getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row to remove is located by cid when the server call returns.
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

    //删除评论
    private void deleteComment(String tid, final String cid, final int position) {
        CommentOperateParam param = new CommentOperateParam();
        // The fields mirror those in likeComment. mos is fixed at "1", and the body sent is the
        // Gson JSON of this param.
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
        String body = new Gson().toJson(param);
        Observable<Void> observable = ApiService.getService(context).delComment(body);
        // Errors are ignored: the row stays and no message appears.
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {

            @Override
            public void onNext(Void aVoid) {
                handleDeleteResult(aVoid);
            }

            @Override
            protected void onResultError(Exception e) {

            }

            private void handleDeleteResult(Void aVoid) {
                try {

                    // Searching by cid copes with the list having shifted since the tap. If the
                    // cid is no longer present, nothing changes and no event is posted.
                    int index = -1;
                    for (int i = 0; i < comments.size(); i++) {
                        if (cid.equals(comments.get(i).cid)) {
                            index = i;
                            break;
                        }
                    }
                    if (index < 0) {
                        return;
                    }
                    comments.remove(index);
                    notifyItemRemoved(index);
                    // The full refresh after notifyItemRemoved rebinds every row, so the positions
                    // captured in listeners match the list again.
                    notifyDataSetChanged();
                    if (comments.size() == 0) {
                        //所有评论都被删掉时发送comment_delete，否则发送comment_reduce
                        EventBus.getInstance().post(new Event("comment_delete"));
                    } else {
                        EventBus.getInstance().post(new Event("comment_reduce"));
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    //赞评论
    private void likeComment(String tid, String cid) {
        // The caller has already updated the UI and the local table. Both handlers here do
        // nothing, so a failed request leaves the comment shown as liked.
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
        String body = new Gson().toJson(param);
        Observable<Void> observable = ApiService.getService(context).likeComment(body);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {

            @Override
            public void onNext(Void aVoid) {
                handleLikeResult(aVoid);
            }

            @Override
            protected void onResultError(Exception e) {

            }

            private void handleLikeResult(Void aVoid) {

            }
        });
    }

    /**
     * The fields are filled by the generated binding through ButterKnife.bind. They stay
     * package-visible so that binding can assign them.
     */
    public class CommentListHolder extends BaseHolder {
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

        public CommentListHolder(View itemView) {
            super(itemView);
            // Binding looks up every view as required, so a layout lacking any of these ids fails
            // right here.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes loading placeholder items.
        return comments.size();
    }

    //输入框
    private void showInputPopup(final String cid, final int position) {
        // Each call inflates a new input view and popup and replaces the fields. The back listener
        // and text watcher are attached to this new instance.
        final View inputView = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);
        inputEditText = (PreImeEditText) inputView.findViewById(R.id.et_comment_input);
        sendButton = (ImageView) inputView.findViewById(R.id.iv_send);
        inputEditText.setHint(context.getResources().getString(R.string.reply_hint));
        //恢复保存的文字和光标位置

        if (savedInputText != null && !savedInputText.isEmpty()) {
            inputEditText.setText(savedInputText);
            // The cursor was saved from this same text, so it lies within its length.
            inputEditText.setSelection(savedCursorPosition);
        }
        //自定义返回键监听接口
        inputEditText.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                // The back key saves the draft and cursor before dismissing, so the next popup for
                // any comment restores them.
                savedInputText = inputEditText.getText().toString();
                savedCursorPosition = inputEditText.getSelectionStart();
                inputPopup.dismiss();
            }
        });


        //弹出键盘
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it shows as the popup opens.
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //弹出输入框
        inputPopup = new PopupWindow(inputView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.setAnimationStyle(R.style.anim_edit_text_popup);
        //延迟显示输入框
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
                try {

                    // The watcher removes itself while it edits s, so the deletions below do not
                    // re-enter it, and re-adds itself at the end. The send listener is attached
                    // only when an edit leaves text present; empty text only greys the icon.
                    selectionStart = inputEditText.getSelectionStart();
                    selectionEnd = inputEditText.getSelectionEnd();
                    inputEditText.removeTextChangedListener(this);
                    if (s.length() == 0) {
                        sendButton.setImageResource(R.mipmap.ic_send_grey);
                    } else {
                        sendButton.setOnClickListener(new SendCommentListener(cid, position));
                        sendButton.setImageResource(R.drawable.selector_comment_send);
                    }
                    // Caps the text at 1000 characters. Each pass deletes from one character
                    // before the cursor to the selection end and moves both marks back by one. For
                    // example, a paste at the end that reaches 1003 characters loses its last 3.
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
     * Carries the cid and list position of the comment being replied to.
     */
    private class SendCommentListener implements View.OnClickListener {
        private String cid;
        private int position;

        public SendCommentListener(String cid, int position) {
            this.cid = cid;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The loading dialog is shown only when there is text to send.
            String replyContent = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(replyContent)) {
                loadingDialog.show();
                UserComment user = new UserComment();
                user.uid = SharedPrefUtil.getString(context, "uid", "");
                user.uname = SharedPrefUtil.getString(context, "nickname", "");
                user.name = SharedPrefUtil.getString(context, "nickname", "");
                user.avatar = SharedPrefUtil.getString(context, "avatar", "");
                // The target carries the comment's cid as both cid and root_cid, so the reply is
                // addressed to this top-level comment.
                CommentInfo target = new CommentInfo();
                target.uid = user.uid;
                target.cid = cid;
                target.root_cid = cid;
                CommentParam param = new CommentParam();
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);
                param.tid = topicId;
                param.content = replyContent;
                param.user = user;
                param.target = target;
                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.uid = user.uid;
                param.pid = CheckUtils.getPID(context);
                param.atype = atype;
                param.sourceId = sourceId;
                String body = new Gson().toJson(param);
                postComment(body, cid, position);
            }
        }
    }

    /**
     * 对一个楼层（列表）评论
     */

    private void postComment(String body, final String cid, final int position) {
        // Disabling send blocks duplicate posts until the result or error handler re-enables it.
        sendButton.setEnabled(false);
        Observable<CommentResult> observable = ApiService.getService(context).postComment(body);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<CommentResult>() {
            @Override
            public void onNext(CommentResult commentResult) {
                handlePostResult(commentResult);
            }

            @Override
            protected void onResultError(Exception e) {
                // On failure the popup and the typed text stay, so the user can send again.
                loadingDialog.dismiss();
                ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.post_failed));
                sendButton.setEnabled(true);
            }

            private void handlePostResult(CommentResult commentResult) {
                loadingDialog.dismiss();
                // Success requires a non-empty cid in the result. Otherwise only the dialog closes
                // and send is re-enabled, with the popup left open.
                if (commentResult != null && !TextUtils.isEmpty(commentResult.cid)) {
                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.comment_sent));
                    if (inputPopup != null && inputPopup.isShowing()) {
                        inputPopup.dismiss();
                    }
                    // Clearing the draft lets the next popup start empty.
                    savedInputText = null;
                    savedCursorPosition = 0;
                    // comments.get(position) uses the position captured when the popup was opened.
                    replyAdapter = new ReplyAdapter(context, container,
                            topicId, cid, comments.get(position), CommentListAdapter.this,
                            atype, sourceId);
                    detailListener.openDetail(position);
                }

                sendButton.setEnabled(true);
            }
        });
    }

    public void setDetailListener(OpenCmtDetailListener detailListener) {
        // Must be set before any tap or post reaches openDetail.
        this.detailListener = detailListener;
    }
}
