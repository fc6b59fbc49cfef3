/*
 * Feeds a RecyclerView with a channel's posts, turning each entry into an image, GIF, video,
 * last-read or loading row, with an optional header row at position 0 that hosts a nested list of
 * pending uploads. When a header is present every data index is the layout position minus one, and
 * getItemCount, getItemViewType and getDataPosition all apply that shift. Binding a post card
 * takes counts from the bean and a local database copy, takes like state from LikeState rows, and
 * wires like, comment, share, detail and dislike actions; a like is written to the local database
 * before recordLike sends it to the server. GIFs are fetched into a cache directory only when
 * their cover is tapped, and releaseHolder pauses that download or stops the animation when a row
 * leaves the window. addHeader sets the upload DAO that the header's delete action reads without
 * assigning it.
 */
package com.landeza.gifchannel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.CommentPopup;
import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.share.UgcShare;
import com.lanlevio.common.share.WhatsAppShare;
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ShareUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.upload.UploadService;
import com.lanlevio.common.widget.FloatingTipView;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.lanlevio.common.widget.RoundProgressBar;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.greenbean.UgcBean;
import com.valvato.greenbean.UgcUploadBean;
import com.valvato.greenbean.UgcUploadBeanDao;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UgcPostStatusItem;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.widget.DrawableTextView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qualerix.dynamicgallerylib.GalleryParent;
import com.alrevo.common.OnPostingClickListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mkit.player.callback.PlayerClickInfo;
import mkit.player.controller.PlayerManager;
import mkit.player.controller.VideoPlayerController;
import mkit.player.listener.PreviewImageClickListener;
import mkit.player.listener.ShareListener;
import mkit.player.listener.VideoInfoListener;
import mkit.player.view.PlayerControlView;
import mkit.player.widget.VideoPlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

/**
 * Declared with the raw RecyclerView.Adapter type, so the framework callbacks receive
 * RecyclerView.ViewHolder and cast it to the inner ViewHolder before handing over to createHolder,
 * bindViewHolder and releaseHolder; every holder createHolder builds extends that inner class.
 */
public class UgcListAdapter extends RecyclerView.Adapter {
    /**
     * Non-null means layout position 0 is the posting header. getItemCount adds one row for it,
     * and getItemViewType and getDataPosition subtract one from every later position, so data row
     * 0 sits at layout position 1.
     */
    private View headerView;
    private Context context;
    private Activity activity;
    private List<UgcBean> ugcList;
    /**
     * One floating +1 tip per adapter, reused by the like buttons of all three card kinds; each
     * call passes the tapped button as the anchor.
     */
    private FloatingTipView likeFloatView;
    private int channelId;
    /**
     * Loading dialog built once in the constructor and passed to every UgcShare and WhatsAppShare
     * instance, whether the share starts from the card's popup or from the player's own share
     * listener.
     */
    private Dialog shareDialog;
    /**
     * A post counts as liked when this DAO holds at least one LikeState row whose Uuid matches.
     * Binding reads it to pick the button's look, and the like click handler inserts into it.
     */
    private LikeStateDao likeStateDao;
    /**
     * Always ends with a separator, so a GIF is saved at gifCacheDir plus the last path segment of
     * its URL; loadGif and releaseHolder build that same path, which lets the pause call reach the
     * running task.
     */
    private String gifCacheDir;
    /**
     * Read once in the constructor from the shared preference key uid, defaulting to an empty
     * string, and passed on to ShareUtils from the clipboard share row.
     */
    private String userId;
    /**
     * Created on the first dislike tap that takes the popup route and kept for later taps; its
     * click listener is replaced on every tap so it reports the holder just tapped.
     */
    private CommentPopup commentPopup;
    /**
     * Backing list for the header's nested upload list. The same instance is handed to every
     * UgcPostAdapter and exposed through getPostItems, so outside code fills it, and the retry and
     * delete handlers index into it with the adapter position they receive.
     */
    private List<UgcPostStatusItem> postItems = new ArrayList<>();
    /**
     * Replaced with a new UgcPostAdapter each time the header row is bound; getPostAdapter returns
     * null until that first bind.
     */
    private UgcPostAdapter postAdapter;
    /**
     * Assigned by addHeader and again inside onRetryClick; onDeleteClick reads it without
     * assigning it.
     */
    private UgcUploadBeanDao uploadDao;
    /**
     * Data index, header excluded, of the video row whose playback last started, or -1 before any
     * start; onPlayStart writes it and openDetail compares against it.
     */
    private int playingPosition = -1;

    /**
     * The cast holds because getItemViewType only yields codes that createHolder has a case for,
     * and each of those cases builds a subclass of the inner ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * releaseHolder calls the superclass onViewDetachedFromWindow itself, so this override only
     * forwards the cast holder.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        releaseHolder((ViewHolder) holder);
    }

    /**
     * Prepares what every row shares before any bind: the like tip, the share loading dialog, the
     * LikeState DAO, the download engine, the GIF cache path and the current user id. The
     * channelId kept here goes into like and recommend requests, detail screen extras and upload
     * retries.
     */
    public UgcListAdapter(List<UgcBean> ugcList, Context context, int channelId, Activity activity) {
        this.ugcList = ugcList;
        this.context = context;
        this.activity = activity;
        this.channelId = channelId;
        // The field has no initializer, so on this path the tip is created here for every new
        // adapter.
        if (likeFloatView == null) {
            likeFloatView = new FloatingTipView(context);
        }

        shareDialog = DialogUtils.createLoadingDialog(this.context);
        likeStateDao = DBhelper.getDaoSession(this.context).getLikeStateDao();

        // FileDownloader is set up here because loadGif and releaseHolder call
        // FileDownloader.getImpl() and assume this constructor has already run.
        FileDownloader.setup(this.context);

        if (this.context.getExternalCacheDir() == null) {
            FileUtils.createFile(this.context.getExternalCacheDir());
        }
        // Falls back to the internal cache directory when external storage gives none. For an
        // external cache at /sd/cache the result is /sd/cache/gif/, ending with the separator that
        // the file name is appended to.
        if (this.context.getExternalCacheDir() == null) {
            gifCacheDir = this.context.getCacheDir().getAbsolutePath() + File.separator + "gif" + File.separator;
        } else {
            gifCacheDir = this.context.getExternalCacheDir().getAbsolutePath() + File.separator + "gif" + File.separator;
        }
        userId = SharedPrefUtil.getString(this.context, "uid", "");
    }

    /**
     * Sets the upload DAO used by the header's delete action, then records the header and notifies
     * an insertion at position 0, which shifts every existing data row down by one layout
     * position.
     */
    public void addHeader(View headerView) {
        uploadDao = DBhelper.getDaoSession(context).getUgcUploadBeanDao();
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Layout position 0 with a header is -1, the posting header. Any other position is first
     * shifted to a data index, and a bean with an otheritem becomes the last-read row 101 whatever
     * its atype.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return -1;
        }
        // Turns the layout position into a data index; with a header, layout position 4 reads
        // ugcList entry 3.
        if (headerView != null)
            position--;

        if (ugcList.get(position).getOtheritem() != null) {
            return 101;
        } else {
            // atype is used directly as the view type for 3 to 6. A text post (7), which no holder
            // here shows, and any other atype map to 100, which binds no content.
            return ugcList.get(position).getAtype() == 3 ? 3 :
                    ugcList.get(position).getAtype() == 4 ? 4 :
                            ugcList.get(position).getAtype() == 5 ? 5 :
                                    ugcList.get(position).getAtype() == 6 ? 6 :
                                            ugcList.get(position).getAtype() == 7 ? 100 :
                                                    ugcList.get(position).getAtype() == 100 ? 100 : 100;
        }
    }

    /**
     * Inflates one layout per view type code. Codes 5 and 6 share the video layout and
     * UgcVideoViewHolder, so both render the same way, and 100 gives a loading row that
     * bindViewHolder leaves untouched. Every code getItemViewType returns has a case, so the
     * default null is not reached from that method.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        switch (viewType) {
            case 3:
                View imageView = LayoutInflater.from(context).inflate(R.layout.item_ugc_image, parent, false);
                viewHolder = new ImageViewHolder(imageView);
                break;
            case 4:
                View gifView = LayoutInflater.from(context).inflate(R.layout.item_ugc_gif, parent, false);
                viewHolder = new GifViewHolder(gifView);
                break;
            case 5:
                View videoView = LayoutInflater.from(context).inflate(R.layout.item_ugc_video, parent, false);
                viewHolder = new UgcVideoViewHolder(videoView);
                break;
            case 6:
                View gifVideoView = LayoutInflater.from(context).inflate(R.layout.item_ugc_video, parent, false);
                viewHolder = new UgcVideoViewHolder(gifVideoView);
                break;
            case 101:
                View lastReadView = LayoutInflater.from(context).inflate(R.layout.lastread_item, parent, false);
                viewHolder = new LastReadViewHolder(lastReadView);
                break;
            case -1:
                View header = LayoutInflater.from(context).inflate(R.layout.layout_post_header, parent, false);
                viewHolder = new PostingViewHolder(header);
                break;
            case 100:
                View loadView = LayoutInflater.from(context).inflate(R.layout.item_load, parent, false);
                viewHolder = new LoadingViewHolder(loadView);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * Uses the holder's current layout position rather than the position passed to
     * onBindViewHolder and removes the header offset: with a header, layout position 3 maps to
     * data index 2; without one it stays 3.
     */
    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition();
        return headerView != null ? layoutPosition - 1 : layoutPosition;
    }

    /**
     * Returns the live list, not a copy, so entries added through it show in the header once the
     * caller notifies postAdapter.
     */
    public List<UgcPostStatusItem> getPostItems() {
        return postItems;
    }

    public UgcPostAdapter getPostAdapter() {
        return postAdapter;
    }

    /**
     * Dispatches on the holder's view type. The header row gets a fresh nested list with retry and
     * delete handlers; data rows take their bean from getDataPosition(holder) rather than the
     * position argument, then fill a card and wire its actions. Loading rows, type 100, match no
     * branch and get nothing bound.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            PostingViewHolder postingViewHolder = (PostingViewHolder) holder;
            // Nested scrolling is turned off so the inner upload list moves with the outer feed
            // instead of taking the scroll itself.
            postingViewHolder.postList.setNestedScrollingEnabled(false);
            RelatedLinearLayoutManager layoutManager = new RelatedLinearLayoutManager(context);
            postingViewHolder.postList.setLayoutManager(layoutManager);
            // A new adapter is built on every header bind, but it wraps the shared postItems list,
            // so pending uploads survive the header being recycled and bound again.
            postAdapter = new UgcPostAdapter(context, postItems, postingViewHolder.postList);
            postingViewHolder.postList.setAdapter(postAdapter);
            postAdapter.setOnPostingClickListener(new OnPostingClickListener() {
                @Override
                public void onRetryClick(int position) {
                    if (position != -1) {
                        postItems.get(position).isFailed = false;
                        postAdapter.notifyItemChanged(position);
                        long key = postItems.get(position).key;
                        uploadDao = DBhelper.getDaoSession(context).getUgcUploadBeanDao();
                        List<UgcUploadBean> uploadBeenList = uploadDao.queryBuilder()
                                .where(UgcUploadBeanDao.Properties.TimeKey.eq(key))
                                .list();

                        // Takes the first matching row, so one stored upload per key is expected;
                        // the item's key and the TimeKey column must stay in step for retry to
                        // find it.
                        UgcUploadBean uploadBean = uploadBeenList.get(0);
                        // Upload types 6 and 8 restart a video upload and types 3 and 4 an image
                        // upload; any other type only clears the failed flag and starts nothing.
                        if (uploadBean.getType() == 6 || uploadBean.getType() == 8) {
                            //retry upload video post
                            UploadService.startVideoUpload(context, uploadBean.getVideo(), uploadBean.getContent(), true, key, channelId);

                        } else if (uploadBean.getType() == 3 || uploadBean.getType() == 4) {
                            //retry upload image post
                            ArrayList<String> images = new ArrayList<>();
                            // Image paths are stored as a JSON array of objects, each with a url
                            // field; an array of two objects whose url values are a.jpg and b.jpg
                            // becomes the list a.jpg, b.jpg. A parse error is swallowed, the
                            // entries read before it are kept, and the upload still starts with
                            // that list.
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(uploadBean.getImageList());
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    images.add(((JSONObject) jsonArray.get(j)).getString("url"));
                                }
                            } catch (JSONException e) {

                            }
                            UploadService.startImagesUpload(context, images, uploadBean.getContent(), true, key, channelId);
                        }
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                    if (position != -1) {
                        long key = postItems.get(position).key;
                        List<UgcUploadBean> uploadBeenList = uploadDao.queryBuilder()
                                .where(UgcUploadBeanDao.Properties.TimeKey.eq(key))
                                .list();
                        UgcUploadBean uploadBean = uploadBeenList.get(0);
                        uploadDao.deleteByKey(uploadDao.getKey(uploadBean));
                        // The entry is removed before notifyItemRemoved so the nested adapter's
                        // count already matches when the removal is animated.
                        postItems.remove(position);
                        postAdapter.notifyItemRemoved(position);
                    }
                }
            });
        } else {
            // Computed once at bind time and captured by the click listeners below, so openDetail
            // gets the row's data index as it was when the row was last bound.
            final int dataPosition = getDataPosition((RecyclerView.ViewHolder) holder);
            final UgcBean bean = ugcList.get(dataPosition);
            if (holder.getItemViewType() == 3) {//image
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;
                if (bean != null) {
                    imageHolder.imageView.setVisibility(View.VISIBLE);
                    final String uuid = bean.getUuid();
                    long addTime = bean.getAddTime();
                    int likeCount = bean.getLikeCount();
                    int commentCount = bean.getCommentCount();

                    // Local copies of this post, keyed by uuid, are what recordLike writes to. The
                    // card shows the larger of the server count and the first local copy's count,
                    // so a like made on this device is not undone by an older feed value: server
                    // 10 and local 11 display as 11.
                    List<HolgaUgcItem> itemList = UgcDbUtils.queryUgcItems(context, bean.getUuid());
                    if (itemList != null && itemList.size() > 0) {
                        likeCount = likeCount > itemList.get(0).getLikeCount() ? likeCount : itemList.get(0).getLikeCount();
                        commentCount = commentCount > itemList.get(0).getCommentCount() ? commentCount : itemList.get(0).getCommentCount();
                    }

                    // shareContent stays empty when the post has no text, and that empty title is
                    // what the share popup receives.
                    String shareContent = "";
                    if (bean.getContent() != null && !bean.getContent().equals("")) {
                        shareContent = bean.getContent();
                        imageHolder.contentText.setVisibility(View.VISIBLE);
                        imageHolder.contentText.setText(shareContent);
                    } else {
                        imageHolder.contentText.setVisibility(View.GONE);
                    }

                    // addTime is in milliseconds; both sides are cut to whole seconds before
                    // subtracting, then whole minutes and hours come from integer division. A post
                    // 150 minutes old gives mins 150 and hours 2, shown as 2h.
                    Long mins = (System.currentTimeMillis() / 1000 - addTime / 1000) / 60;
                    Long hours = mins / 60;
                    String timeString = formatTimeAgo(mins, hours, addTime);
                    imageHolder.timeText.setText(timeString);

                    // Sizing, the image count badge and the gallery tap all depend on covers;
                    // without them none of these is set on this bind.
                    if (bean.getCovers() != null) {
                        final List<UgcItemImages> imageList = bean.getCovers();
                        // The badge appears only for two or more covers and reads the count
                        // followed by P, so 4 covers show 4P.
                        if (imageList.size() >= 2) {
                            imageHolder.imageCount.setVisibility(View.VISIBLE);
                            imageHolder.imageCount.setText(imageList.size() + "P");
                        } else {
                            imageHolder.imageCount.setVisibility(View.GONE);
                        }

                        if (imageList.size() > 0) {// showing first cover always
                            int width = imageList.get(0).getW();
                            int height = imageList.get(0).getH();
                            int screenWidth = ScreenUtils.getScreenWidth(context);
                            // Height scales the first cover to the full screen width: height =
                            // screenWidth / (w / h). On a 1080 px screen a 1000 x 500 cover gives
                            // 1080 / 2.0 = 540. A zero w makes the float division infinite, the
                            // int cast yields Integer.MAX_VALUE, and the cap below applies.
                            int showHeight = (int) (screenWidth / ((float) width / height));

                            ViewGroup.LayoutParams imageParams = imageHolder.imageView.getLayoutParams();
                            // Heights over 660dp are capped and the long-image label is shown. If
                            // 660dp comes to 1980 px, a 400 x 2000 cover (ratio 0.2, 5400 px at
                            // 1080 wide) is shown 1980 px tall with the label.
                            int maxHeight = DensityUtils.dpToPx(context, 660);
                            if (showHeight > maxHeight) {
                                imageParams.height = maxHeight;
                                imageParams.width = screenWidth;
                                imageHolder.imageView.setLayoutParams(imageParams);
                                imageHolder.longImageText.setVisibility(View.VISIBLE);
                            } else {
                                imageParams.height = showHeight;
                                imageParams.width = screenWidth;
                                imageHolder.imageView.setLayoutParams(imageParams);
                                imageHolder.longImageText.setVisibility(View.GONE);
                            }
                            // Passing the possibly capped height lets loadImage recognise a capped
                            // image by comparing it with 660dp again.
                            loadImage(imageParams.width, imageParams.height, imageList.get(0).getUrl(), imageHolder.imageView);
                        }

                        // The tap hands the gallery three lists built in cover order, URLs, widths
                        // and heights, so index i in each describes the same cover.
                        imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> coversImgs = new ArrayList<>();
                                for (int i = 0; i < imageList.size(); i++) {
                                    coversImgs.add(imageList.get(i).getUrl());
                                }
                                ArrayList<Integer> widths = new ArrayList<>();
                                for (int i = 0; i < imageList.size(); i++) {
                                    widths.add(imageList.get(i).getW());
                                }

                                ArrayList<Integer> heights = new ArrayList<>();
                                for (int i = 0; i < imageList.size(); i++) {
                                    heights.add(imageList.get(i).getH());
                                }
                                GalleryParent.start(context, coversImgs, widths, heights, "0", true);
                            }
                        });
                    }

                    // Without an author both name and avatar are made INVISIBLE and keep their
                    // space; with an author but an empty avatar only the avatar is GONE.
                    if (bean.getAuthor() != null) {

                        if (bean.getAuthor().getNickname() != null) {
                            String authorName = bean.getAuthor().getNickname();
                            imageHolder.authorName.setVisibility(View.VISIBLE);
                            imageHolder.authorName.setText(authorName);
                        }

                        if (!(TextUtils.isEmpty(bean.getAuthor().getAvatar()))) {
                            String authorAvatar = bean.getAuthor().getAvatar();
                            imageHolder.authorAvatar.setVisibility(View.VISIBLE);
                            MkitImageLoader.loadImage(context, authorAvatar, imageHolder.authorAvatar);
                        } else {
                            imageHolder.authorAvatar.setVisibility(View.GONE);
                        }

                    } else {
                        imageHolder.authorName.setVisibility(View.INVISIBLE);
                        imageHolder.authorAvatar.setVisibility(View.INVISIBLE);
                    }

                    // Each pass writes into the same single set of views, so the last comment in
                    // the list decides what stays shown. An empty but non-null list still makes
                    // the comment area visible.
                    if (bean.getComments() != null) {
                        imageHolder.commentLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getComments().size(); i++) {
                            if (bean.getComments().get(i).getContent() != null) {
                                imageHolder.hotComment.setText(bean.getComments().get(i).getContent());
                            }
                            if (bean.getComments().get(i).getUser().getNickname() != null) {
                                imageHolder.commentAuthor.setText(bean.getComments().get(i).getUser().getNickname());
                            }
                            if (bean.getComments().get(i).getUser().getAvatar() != null) {
                                String authorAvatar = bean.getComments().get(i).getUser().getAvatar();
                                if (!authorAvatar.equals("")) {
                                    MkitImageLoader.loadImage(context, authorAvatar, imageHolder.commentAvatar);
                                } else {
                                    imageHolder.commentAvatar.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        imageHolder.commentLayout.setVisibility(View.GONE);
                    }
                    // A zero count shows the like label instead of the number 0.
                    if (likeCount == 0) {
                        imageHolder.likeButton.setText(context.getResources().getString(R.string.like));
                    } else {
                        imageHolder.likeButton.setText("" + likeCount);
                    }

                    List<LikeState> likeIdList = likeStateDao.queryBuilder()
                            .where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
                    if (likeIdList == null || likeIdList.size() == 0) {
                        imageHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like), null, null, null);
                        imageHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    } else {
                        imageHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                        imageHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                    }

                    // The count shown at bind time is frozen here and a tap adds one to it, so
                    // with 12 displayed the tap shows and stores 13.
                    final int currentLikeCount = likeCount;
                    imageHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A post without a uuid only switches its button to a selected 1;
                            // nothing is stored or sent.
                            if (uuid == null) {
                                likeFloatView.setText("+1", Color.parseColor("#fd3535"), 20);
                                likeFloatView.show(imageHolder.likeButton);
                                imageHolder.likeButton.setText("1");
                                imageHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                                imageHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                            } else {
                                // The database is read again at tap time instead of trusting
                                // bind-time state, so a like made since the bind, from this row or
                                // another row with the same uuid, blocks a second like.
                                List<LikeState> likeIdList = likeStateDao.queryBuilder()
                                        .where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
                                if (likeIdList.size() == 0) {
                                    likeFloatView.setText("+1", Color.parseColor("#fd3535"), 20);
                                    likeFloatView.show(imageHolder.likeButton);
                                    int count = Integer.valueOf(currentLikeCount) + 1;
                                    imageHolder.likeButton.setText("" + count);

                                    imageHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                                    imageHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                                    // The LikeState row is written so the button is drawn selected
                                    // on the next bind, and the bean's count is raised so later
                                    // binds start from the new number rather than the feed value.
                                    LikeState likeState = new LikeState(uuid);
                                    likeStateDao.insert(likeState);
                                    likeIdList.add(likeState);
                                    bean.setLikeCount(count);

                                    //update like count
                                    recordLike(uuid, bean.getAtype() + "", "1", count, channelId, bean.getSourceId(), bean.getStrategyId());
                                } else {
                                    // A repeat tap only shows the already-liked toast; the count
                                    // is left as it is.
                                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                                }
                            }
                        }
                    });
                    if (commentCount == 0) {
                        imageHolder.commentButton.setText(context.getResources().getString(R.string.comments));
                    } else {
                        imageHolder.commentButton.setText("" + commentCount);
                    }

                    imageHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Comment taps open the detail screen with from set to comment, type 3
                            // and video offset 0.
                            openDetail("comment", bean, 3, 0, dataPosition);
                        }
                    });

                    final String shareTitle = shareContent;
                    imageHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSharePopup(imageHolder.rootLayout, uuid, shareTitle, bean.getAtype() + "", bean.getSourceId(), bean.getPlayUrl());
                        }
                    });

                    // Taps on the header area and on the text both open the detail screen with
                    // from set to image.
                    imageHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("image", bean, 3, 0, dataPosition);
                        }
                    });
                    imageHolder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("image", bean, 3, 0, dataPosition);
                        }
                    });
                }
                // Wired even when the bean is null, so every image row gets a working dislike
                // button.
                setupDislike(imageHolder.dislikeButton, imageHolder);

            } else if (holder.getItemViewType() == 4) {
                final GifViewHolder gifHolder = (GifViewHolder) holder;

                if (bean != null) {
                    // Every bind resets the row to its cover state, animation view hidden, GIF tag
                    // and text shown, progress hidden, so a recycled row starts out showing the
                    // cover.
                    gifHolder.gifView.setVisibility(View.GONE);
                    gifHolder.gifTag.setVisibility(View.VISIBLE);
                    gifHolder.gifText.setVisibility(View.VISIBLE);
                    gifHolder.progressBar.setVisibility(View.GONE);
                    gifHolder.gifCover.setVisibility(View.VISIBLE);

                    final String uuid = bean.getUuid();
                    long addTime = bean.getAddTime();
                    int likeCount = bean.getLikeCount();
                    int commentCount = bean.getCommentCount();

                    List<HolgaUgcItem> itemList = UgcDbUtils.queryUgcItems(context, bean.getUuid());
                    if (itemList != null && itemList.size() > 0) {
                        likeCount = likeCount > itemList.get(0).getLikeCount() ? likeCount : itemList.get(0).getLikeCount();
                        commentCount = commentCount > itemList.get(0).getCommentCount() ? commentCount : itemList.get(0).getCommentCount();
                    }

                    String shareContent = "";
                    if (bean.getContent() != null && !bean.getContent().equals("")) {
                        shareContent = bean.getContent();
                        gifHolder.contentText.setVisibility(View.VISIBLE);
                        gifHolder.contentText.setText(shareContent);
                    } else {
                        gifHolder.contentText.setVisibility(View.GONE);
                    }

                    Long mins = (System.currentTimeMillis() / 1000 - addTime / 1000) / 60;
                    Long hours = mins / 60;
                    String timeString = formatTimeAgo(mins, hours, addTime);
                    gifHolder.timeText.setText(timeString);

                    if (bean.getCovers() != null) {
                        List<UgcItemImages> imageList = bean.getCovers();
                        if (imageList.size() > 0) {
                            int width = imageList.get(0).getW();
                            int height = imageList.get(0).getH();
                            int screenWidth = ScreenUtils.getScreenWidth(context);
                            // Same width-scaled height as image rows but with no cap, and the same
                            // LayoutParams object goes to both the animation view and the cover so
                            // the two stay the same size.
                            int showHeight = (int) (screenWidth / ((float) width / height));

                            ViewGroup.LayoutParams imageParams = gifHolder.gifView.getLayoutParams();
                            imageParams.height = showHeight;
                            imageParams.width = screenWidth;
                            gifHolder.gifView.setLayoutParams(imageParams);
                            gifHolder.gifCover.setLayoutParams(imageParams);
                            loadImage(imageParams.width, imageParams.height, imageList.get(0).getUrl(), gifHolder.gifCover);
                        }
                    }

                    // The animation comes from images, not covers; only its first entry is loaded,
                    // and only once the cover is tapped.
                    final List<UgcItemImages> gifs = bean.getImages();
                    gifHolder.gifCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGif(gifHolder, gifs);
                        }
                    });

                    if (bean.getAuthor() != null) {

                        if (bean.getAuthor().getNickname() != null) {
                            String authorName = bean.getAuthor().getNickname();
                            gifHolder.authorName.setVisibility(View.VISIBLE);
                            gifHolder.authorName.setText(authorName);
                        }

                        if (!(TextUtils.isEmpty(bean.getAuthor().getAvatar()))) {
                            String authorAvatar = bean.getAuthor().getAvatar();
                            gifHolder.authorAvatar.setVisibility(View.VISIBLE);
                            MkitImageLoader.loadImage(context, authorAvatar, gifHolder.authorAvatar);
                        } else {
                            gifHolder.authorAvatar.setVisibility(View.GONE);
                        }

                    } else {
                        gifHolder.authorName.setVisibility(View.INVISIBLE);
                        gifHolder.authorAvatar.setVisibility(View.INVISIBLE);
                    }

                    if (bean.getComments() != null) {
                        gifHolder.commentLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getComments().size(); i++) {
                            if (bean.getComments().get(i).getContent() != null) {
                                gifHolder.hotComment.setText(bean.getComments().get(i).getContent());
                            }
                            if (bean.getComments().get(i).getUser().getNickname() != null) {
                                gifHolder.commentAuthor.setText(bean.getComments().get(i).getUser().getNickname());
                            }
                            if (bean.getComments().get(i).getUser().getAvatar() != null) {
                                String authorAvatar = bean.getComments().get(i).getUser().getAvatar();
                                if (!authorAvatar.equals("")) {
                                    MkitImageLoader.loadImage(context, authorAvatar, gifHolder.commentAvatar);
                                } else {
                                    gifHolder.commentAvatar.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        gifHolder.commentLayout.setVisibility(View.GONE);
                    }
                    if (likeCount == 0) {
                        gifHolder.likeButton.setText(context.getResources().getString(R.string.like));
                    } else {
                        gifHolder.likeButton.setText("" + likeCount);
                    }

                    List<LikeState> likeIdList = likeStateDao.queryBuilder()
                            .where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
                    if (likeIdList == null || likeIdList.size() == 0) {
                        gifHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like), null, null, null);
                        gifHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    } else {
                        gifHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                        gifHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                    }

                    final int currentLikeCount = likeCount;
                    gifHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uuid == null) {
                                likeFloatView.setText("+1", Color.parseColor("#fd3535"), 20);
                                likeFloatView.show(gifHolder.likeButton);
                                gifHolder.likeButton.setText("1");
                                gifHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                                gifHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                            } else {
                                List<LikeState> likeIdList = likeStateDao.queryBuilder()
                                        .where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
                                if (likeIdList.size() == 0) {
                                    likeFloatView.setText("+1", Color.parseColor("#fd3535"), 20);
                                    likeFloatView.show(gifHolder.likeButton);
                                    // Same rule as image rows: bind-time count plus one, so a card
                                    // showing the like label for 0 becomes 1.
                                    int count = Integer.valueOf(currentLikeCount) + 1;
                                    gifHolder.likeButton.setText("" + count);

                                    gifHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                                    gifHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                                    LikeState likeState = new LikeState(uuid);
                                    likeStateDao.insert(likeState);
                                    likeIdList.add(likeState);
                                    bean.setLikeCount(count);

                                    //update gif like count
                                    recordLike(uuid, bean.getAtype() + "", "1", count, channelId, bean.getSourceId(), bean.getStrategyId());
                                } else {
                                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                                }
                            }
                        }
                    });
                    if (commentCount == 0) {
                        gifHolder.commentButton.setText(context.getResources().getString(R.string.comments));
                    } else {
                        gifHolder.commentButton.setText("" + commentCount);
                    }

                    gifHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 4 makes openDetail add the image lists and the coverImage
                            // extra.
                            openDetail("comment", bean, 4, 0, dataPosition);
                        }
                    });

                    final String shareTitle = shareContent;
                    gifHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSharePopup(gifHolder.rootLayout, uuid, shareTitle, bean.getAtype() + "", bean.getSourceId(), bean.getPlayUrl());
                        }
                    });
                    gifHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("image", bean, 4, 0, dataPosition);
                        }
                    });
                    gifHolder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("image", bean, 4, 0, dataPosition);
                        }
                    });
                }
                setupDislike(gifHolder.dislikeButton, gifHolder);

            } else if (holder.getItemViewType() == 5 || holder.getItemViewType() == 6) {
                final UgcVideoViewHolder videoViewHolder = (UgcVideoViewHolder) holder;
                if (bean != null) {
                    final String uuid = bean.getUuid();
                    long addTime = bean.getAddTime();
                    int likeCount = bean.getLikeCount();
                    int commentCount = bean.getCommentCount();

                    List<HolgaUgcItem> itemList = UgcDbUtils.queryUgcItems(context, bean.getUuid());
                    if (itemList != null && itemList.size() > 0) {
                        likeCount = likeCount > itemList.get(0).getLikeCount() ? likeCount : itemList.get(0).getLikeCount();
                        commentCount = commentCount > itemList.get(0).getCommentCount() ? commentCount : itemList.get(0).getCommentCount();
                    }

                    String shareContent = "";
                    if (bean.getContent() != null && !bean.getContent().equals("")) {
                        shareContent = bean.getContent();
                        videoViewHolder.contentText.setVisibility(View.VISIBLE);
                        videoViewHolder.contentText.setText(shareContent);
                    } else {
                        videoViewHolder.contentText.setVisibility(View.GONE);
                    }

                    Long mins = (System.currentTimeMillis() / 1000 - addTime / 1000) / 60;
                    Long hours = mins / 60;
                    String timeString = formatTimeAgo(mins, hours, addTime);
                    videoViewHolder.timeText.setText(timeString);

                    if (bean.getAuthor() != null) {

                        if (bean.getAuthor().getNickname() != null) {
                            videoViewHolder.authorName.setVisibility(View.VISIBLE);
                            String authorName = bean.getAuthor().getNickname();
                            videoViewHolder.authorName.setText(authorName);
                        }

                        if (!(TextUtils.isEmpty(bean.getAuthor().getAvatar()))) {
                            String authorAvatar = bean.getAuthor().getAvatar();
                            videoViewHolder.authorAvatar.setVisibility(View.VISIBLE);
                            MkitImageLoader.loadImage(context, authorAvatar, videoViewHolder.authorAvatar);
                        } else {
                            videoViewHolder.authorAvatar.setVisibility(View.GONE);
                        }
                    } else {
                        videoViewHolder.authorName.setVisibility(View.INVISIBLE);
                        videoViewHolder.authorAvatar.setVisibility(View.INVISIBLE);
                    }

                    // bindVideo sizes the player, loads its preview and wires playback; it does
                    // nothing when the bean has no play URL.
                    bindVideo(videoViewHolder, bean);

                    if (bean.getComments() != null) {
                        videoViewHolder.commentLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getComments().size(); i++) {
                            if (bean.getComments().get(i).getContent() != null) {
                                videoViewHolder.hotComment.setText(bean.getComments().get(i).getContent());
                            }
                            if (bean.getComments().get(i).getUser().getNickname() != null) {
                                videoViewHolder.commentAuthor.setText(bean.getComments().get(i).getUser().getNickname());
                            }
                            if (bean.getComments().get(i).getUser().getAvatar() != null) {
                                String authorAvatar = bean.getComments().get(i).getUser().getAvatar();
                                if (!authorAvatar.equals("")) {
                                    MkitImageLoader.loadImage(context, authorAvatar, videoViewHolder.commentAvatar);
                                } else {
                                    videoViewHolder.commentAvatar.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        videoViewHolder.commentLayout.setVisibility(View.GONE);
                    }
                    if (likeCount == 0) {
                        videoViewHolder.likeButton.setText(context.getResources().getString(R.string.like));
                    } else {
                        videoViewHolder.likeButton.setText("" + likeCount);
                    }

                    List<LikeState> likeIdList = likeStateDao.queryBuilder()
                            .where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
                    if (likeIdList == null || likeIdList.size() == 0) {
                        videoViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like), null, null, null);
                        videoViewHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    } else {
                        videoViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                        videoViewHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                    }

                    final int currentLikeCount = likeCount;
                    videoViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uuid == null) {
                                likeFloatView.setText("+1", Color.parseColor("#fd3535"), 20);
                                likeFloatView.show(videoViewHolder.likeButton);
                                videoViewHolder.likeButton.setText("1");
                                videoViewHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));

                                videoViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                            } else {
                                List<LikeState> likeIdList = likeStateDao.queryBuilder()
                                        .where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
                                if (likeIdList.size() == 0) {
                                    likeFloatView.setText("+1", Color.parseColor("#fd3535"), 20);
                                    likeFloatView.show(videoViewHolder.likeButton);
                                    int count = Integer.valueOf(currentLikeCount) + 1;
                                    videoViewHolder.likeButton.setText("" + count);
                                    videoViewHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));

                                    videoViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                                    LikeState likeState = new LikeState(uuid);
                                    likeStateDao.insert(likeState);
                                    likeIdList.add(likeState);
                                    bean.setLikeCount(count);

                                    //update like count
                                    recordLike(uuid, bean.getAtype() + "", "1", count, channelId, bean.getSourceId(), bean.getStrategyId());
                                } else {
                                    ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                                }
                            }
                        }
                    });
                    if (commentCount == 0) {
                        videoViewHolder.commentButton.setText(context.getResources().getString(R.string.comments));
                    } else {
                        videoViewHolder.commentButton.setText("" + commentCount);
                    }
                    videoViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The player's current position is passed along, but openDetail
                            // forwards it only when this row is the one whose playback last
                            // started; otherwise the detail screen gets 0.
                            openDetail("comment", bean, 5, videoViewHolder.playerController.getPosition(), dataPosition);
                        }
                    });

                    final String shareTitle = shareContent;
                    videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSharePopup(videoViewHolder.rootLayout, uuid, shareTitle, bean.getAtype() + "", bean.getSourceId(), bean.getPlayUrl());
                        }
                    });
                    videoViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("video", bean, 5, videoViewHolder.playerController.getPosition(), dataPosition);
                        }
                    });
                    videoViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("video", bean, 5, videoViewHolder.playerController.getPosition(), dataPosition);
                        }
                    });

                    // Unlike image and GIF rows, the dislike button here is wired only when the
                    // bean is non-null.
                    setupDislike(videoViewHolder.dislikeButton, videoViewHolder);
                }
            } else if (holder.getItemViewType() == 101) {
                final LastReadViewHolder lastReadViewHolder = (LastReadViewHolder) holder;
                lastReadViewHolder.lastReadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the last-read row posts an Event carrying this bean's cid on the
                        // shared EventBus; nothing else is bound for this row.
                        EventBus.getInstance().post(new Event(bean.getCid()));
                    }
                });
            }
        }


    }

    /**
     * Reads only the first entry of gifs, so the list must hold at least one. A value not starting
     * with http is taken as a local file and decoded at once; anything else is downloaded into
     * gifCacheDir and decoded when the download completes.
     */
    private void loadGif(final GifViewHolder gifHolder, List<UgcItemImages> gifs) {
        final String gifUrl = gifs.get(0).getUrl();
        if (!gifUrl.startsWith("http")) {
            gifHolder.gifView.setVisibility(View.VISIBLE);
            gifHolder.gifTag.setVisibility(View.GONE);
            gifHolder.gifText.setVisibility(View.GONE);
            gifHolder.progressBar.setVisibility(View.GONE);

            try {
                GifDrawable gifDrawable = new GifDrawable(gifUrl);
                gifHolder.gifView.setImageDrawable(gifDrawable);
                gifHolder.gifCover.setVisibility(View.GONE);
                // Recording the path and drawable lets releaseHolder stop this animation when the
                // row detaches.
                gifHolder.setGif(gifUrl, gifDrawable);
            } catch (IOException e) {
                Log.w("PreviewAdapter", "load gif error");
            }
        } else {
            gifHolder.gifView.setVisibility(View.GONE);
            // The cache file name is everything after the last slash, so a URL ending in
            // /media/abc.gif is saved as abc.gif, and two URLs ending in the same name share one
            // cache file.
            final String fileName = gifUrl.substring(gifUrl.lastIndexOf("/") + 1);
            // Stores the remote URL with no drawable while downloading, so a detach during the
            // download pauses the task instead of stopping an animation.
            gifHolder.setGif(gifUrl, null);

            // Progress callbacks are limited to 5 per download.
            FileDownloader.getImpl().create(gifUrl)
                    .setPath(gifCacheDir + fileName)
                    .setCallbackProgressTimes(5)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            if (gifHolder.gifText != null && gifHolder.gifTag != null && gifHolder.progressBar != null) {
                                gifHolder.gifText.setVisibility(View.GONE);
                                gifHolder.gifTag.setVisibility(View.VISIBLE);
                                gifHolder.progressBar.setVisibility(View.VISIBLE);
                                // Percentage of bytes received: 300000 of 1200000 gives 25.
                                int progress = soFarBytes * 100 / totalBytes;
                                gifHolder.progressBar.setProgress(progress);
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            if (gifHolder.gifText != null && gifHolder.gifTag != null && gifHolder.progressBar != null
                                    && gifHolder.gifCover != null && gifHolder.gifView != null) {
                                gifHolder.gifText.setVisibility(View.GONE);
                                gifHolder.progressBar.setProgress(100);
                                GifDrawable gifDrawable;
                                try {
                                    gifDrawable = new GifDrawable(task.getTargetFilePath());
                                    gifHolder.gifView.setVisibility(View.VISIBLE);
                                    gifHolder.gifView.setImageDrawable(gifDrawable);
                                    gifHolder.gifCover.setVisibility(View.GONE);
                                    gifHolder.setGif(task.getTargetFilePath(), gifDrawable);
                                } catch (IOException e) {
                                    Log.w("PreviewAdapter", "load gif error");
                                }
                                gifHolder.gifTag.setVisibility(View.GONE);
                                gifHolder.progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            if (gifHolder.gifText != null && gifHolder.gifTag != null && gifHolder.progressBar != null) {
                                gifHolder.gifText.setVisibility(View.VISIBLE);
                                gifHolder.gifTag.setVisibility(View.VISIBLE);
                                gifHolder.progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            if (gifHolder.gifText != null && gifHolder.gifTag != null && gifHolder.progressBar != null && gifHolder.gifView != null) {
                                gifHolder.gifText.setVisibility(View.GONE);
                                gifHolder.gifTag.setVisibility(View.GONE);
                                gifHolder.progressBar.setVisibility(View.GONE);
                                gifHolder.gifView.setVisibility(View.VISIBLE);
                                MkitImageLoader.loadImageInView(gifUrl, gifHolder.gifView);
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        }
    }

    @Override
    public int getItemCount() {
        return headerView == null ? ugcList.size() : ugcList.size() + 1;
    }

    /**
     * Does nothing for a post without a uuid. Otherwise it packs the post into extras for
     * UgcDetailActivity; covers must hold at least one entry, since the first cover's size is read
     * for every type. The last parameter is the tapped row's data index, which the video branch
     * compares with the field of the same name.
     */
    private void openDetail(String from, UgcBean bean, int type, long position, int playingPosition) {
        String uuid = bean.getUuid();
        if (uuid != null) {
            long addTime = bean.getAddTime();
            Long mins = (System.currentTimeMillis() / 1000 - addTime / 1000) / 60;
            Long hours = mins / 60;
            String timeString = formatTimeAgo(mins, hours, addTime);
            int readCount = bean.getReadCount();
            // Counts come from the bean alone, without the local-copy maximum used on the card,
            // though a like made in this adapter also raises the bean's count.
            int likeCount = bean.getLikeCount();
            int commentCount = bean.getCommentCount();
            String shareContent = bean.getContent();
            int strategyId = bean.getStrategyId();

            Intent intent = new Intent(context, UgcDetailActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("content", shareContent);
            intent.putExtra("uuid", uuid);
            if (bean.getAuthor() != null) {
                String avatar = bean.getAuthor().getAvatar();
                String author = bean.getAuthor().getNickname();
                String uid = bean.getAuthor().getUid();
                intent.putExtra("avatar", avatar);
                intent.putExtra("nickname", author);
                intent.putExtra("uid", uid);
            }
            intent.putExtra("readCount", readCount);
            intent.putExtra("likeCount", likeCount);
            intent.putExtra("commentCount", commentCount);
            intent.putExtra("width", bean.getCovers().get(0).getW());
            intent.putExtra("height", bean.getCovers().get(0).getH());
            intent.putExtra("from", from);
            // atype is the type argument as a string, so a type 6 row arrives here as 5 because
            // its callers pass 5.
            intent.putExtra("atype", type + "");
            intent.putExtra("sourceId", bean.getSourceId());
            intent.putExtra("time", timeString);
            intent.putExtra("cid", channelId);
            intent.putExtra("strategyId", strategyId);
            // position is the tapped row's data index, not the video offset, which travels as
            // videoPosition.
            intent.putExtra("position", playingPosition);
            intent.putExtra("comefrom", "detail");
            // Image and GIF posts get three parallel lists, one entry per image: the URL, the
            // screen width, and the height scaled to that width. On a 1080 px screen a 1000 x 500
            // image adds 1080 and 540.
            if (type == 3 || type == 4) {
                List<UgcItemImages> images = bean.getImages();
                ArrayList<String> imgs = new ArrayList<>();
                ArrayList<Integer> widths = new ArrayList<>();
                ArrayList<Integer> heights = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    imgs.add(images.get(i).getUrl());
                    int width = images.get(i).getW();
                    int height = images.get(i).getH();
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    widths.add(screenWidth);
                    heights.add((int) (screenWidth / ((float) width / height)));
                }
                intent.putStringArrayListExtra("imgs", imgs);
                intent.putIntegerArrayListExtra("widths", widths);
                intent.putIntegerArrayListExtra("heights", heights);
            } else if (type == 5 || type == 6) {
                intent.putExtra("playUrl", bean.getPlayUrl());
                // The offset is forwarded only when the tapped row is the one whose playback last
                // started; with playingPosition 2 and a tap on data row 5, videoPosition is 0.
                if (playingPosition == this.playingPosition) {
                    intent.putExtra("videoPosition", position);
                } else {
                    intent.putExtra("videoPosition", 0);
                }
            }
            // GIF and video posts also carry the first cover's URL.
            if (type == 4 || type == 5 || type == 6) {
                intent.putExtra("coverImage", bean.getCovers().get(0).getUrl());//current post covers[0]
            }
            context.startActivity(intent);
        }
    }


    /**
     * Common base for every holder here, so createHolder can return one type and the framework
     * callbacks can cast to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the like locally before telling the server: a LikeState row is inserted through
     * UgcDbUtils, a local copy of the post is ensured, its like count is set to count, and then
     * the like request goes out with the channel, language, source and strategy ids.
     */
    private void recordLike(String uuid, String atype, String mode, int count, int channelId, int sourceId, int strategyId) {
        List<HolgaUgcItem> holgaUgcItemList = UgcDbUtils.queryUgcItems(context, uuid);
        LikeState likeState = new LikeState(uuid);
        UgcDbUtils.insertLikeState(context, likeState);
        // When no local copy exists an empty HolgaUgcItem is created, inserted and added to the
        // list, so get(0) below has an item to update.
        if (holgaUgcItemList.size() == 0) {
            HolgaUgcItemDao holgaUgcItemDao = DBhelper.getDaoSession(context.getApplicationContext()).getHolgaUgcItemDao();
            HolgaUgcItem holgaUgcItem = new HolgaUgcItem();
            holgaUgcItemList.add(holgaUgcItem);
            holgaUgcItemDao.insert(holgaUgcItem);
        }
        UgcDbUtils.updateLikeCount(context, holgaUgcItemList.get(0), count);
        Observable likeObserval = ApiService.getService(context).getLikeInfo(uuid, atype, mode, channelId, LangUtils.getLang(context), sourceId, strategyId);
        RetrofitManager.getInstance().load(likeObserval, new DefaultSubscriber() {
            @Override
            public void onNext(Object obj) {
                onLikeInfo((LikeBean) obj);
            }

            @Override
            protected void onResultError(Exception e) {
            }

            public void onLikeInfo(LikeBean bean) {
            }
        });
    }

    /**
     * Shows a full-screen bottom sheet of share targets for a post; nothing opens for a null uuid.
     * The Facebook row is always wired, the WhatsApp row only when its app is installed, and the
     * clipboard row is shown only when a play URL exists.
     */
    private void showSharePopup(View v, final String uuid, final String shareTitle, final String atype, final int sourceId, final String playurl) {
        if (uuid != null) {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_popwindow, null);
            final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popupwindow);
            // Focusable so the popup receives key events, which the back-key listener below relies
            // on.
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches above the sheet dismiss it: a finger lifted with y above the sheet's
                    // top edge closes the popup. Every touch is consumed, so none reaches the
                    // views underneath.
                    int height = contentView.findViewById(R.id.ll_popupwindow).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
            });

            // Back presses dismiss the popup; every key event on the sheet is consumed whatever
            // its key.
            ll_popup.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (popupWindow.isShowing()) {//消失popupWindow
                            popupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });

            TextView facebook = (TextView) contentView.findViewById(R.id.popwindow_facebook);
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFacebook(uuid, shareTitle, atype, sourceId);
                    popupWindow.dismiss();
                }
            });
            RelativeLayout whatsappShare = (RelativeLayout) contentView.findViewById(R.id.rl_whatsapp);
            // Only the package check decides; when the app is absent the row keeps its layout's
            // default visibility and gets no listener.
            if (CheckUtils.isAppInstalled(context, "com.whatsapp")) {
                whatsappShare.setVisibility(View.VISIBLE);
                whatsappShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (uuid != null) {
                            shareWhatsApp(uuid, shareTitle, atype, sourceId);
                            popupWindow.dismiss();
                        }
                    }
                });
            }
            RelativeLayout clipboardLayout = (RelativeLayout) contentView.findViewById(R.id.rl_clipboard);
            // An empty or null play URL hides the clipboard row, although its listener is still
            // attached below.
            if (!TextUtils.isEmpty(playurl)) {
                clipboardLayout.setVisibility(View.VISIBLE);
            } else {
                clipboardLayout.setVisibility(View.GONE);
            }
            clipboardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the play URL, uuid, current user id, this app's package name, source
                    // id and atype to ShareUtils.
                    ShareUtils.share(context, playurl, uuid, userId, context.getPackageName(), sourceId + "", atype);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Builds the same UgcShare with mode string 1 as the player's facebookShare callback in
     * bindVideo.
     */
    private void shareFacebook(String uuid, String shareTitle, String atype, int sourceId) {
        UgcShare shareUtil = new UgcShare(activity, context, uuid, shareTitle, atype, sourceId, shareDialog);
        shareUtil.mkitShare("1");
    }

    /**
     * Builds the same WhatsAppShare with mode string 2 as the player's whatAppShare callback in
     * bindVideo.
     */
    private void shareWhatsApp(String uuid, String shareTitle, String atype, int sourceId) {
        WhatsAppShare shareUtil = new WhatsAppShare(activity, context, uuid, shareTitle, atype, sourceId, shareDialog);
        shareUtil.mkitShare("2");
    }

    /**
     * Buckets age by whole hours: under 1 gives Just now for 0 minutes or else the minute count,
     * under 24 the hour count, 24 to 47 gives 1d, 48 to 71 2d, 72 to 95 3d, and 96 or more falls
     * back to a day-month date. A future addTime lands in the first bucket: -30 minutes gives
     * hours 0 and prints 30m through Math.abs.
     */
    private String formatTimeAgo(Long mins, Long hours, Long addTime) {
        String dateString = "";
        Log.d("time", "mins" + mins + "  h" + hours + "  atime" + addTime);
        if (hours < 1) {
            if (mins >= 0 && (mins < 1)) {
                dateString = "Just now";
            } else {
                dateString = Math.abs(mins) + "m ";
            }
        } else if (hours < 24) {
            dateString = Math.abs(hours) + "h ";
        } else if ((hours < 48) && (hours >= 24)) {
            dateString = "1d ";
        } else if ((hours < 72) && (hours >= 48)) {
            dateString = "2d ";
        } else if ((hours < 96) && (hours >= 72)) {
            dateString = "3d ";
        } else {
            dateString = formatDate(addTime);
            Log.d("time", "else");
        }
        return dateString;
    }

    /**
     * Formats the millisecond time as a full date-time, parses it back, formats day-month and
     * passes that to DateUtils.formatMonthName, adding a trailing space. Both formatters use the
     * device's default time zone and locale. A ParseException leaves the empty string.
     */
    private String formatDate(Long date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM");
        String newDate = "";
        try {
            //Formatting the dateString to convert it into a Date
            Date d = sdf1.parse(sdf1.format(date));
            newDate = DateUtils.formatMonthName(sdf.format(d).toString()) + " ";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }


    /**
     * A height exactly equal to 660dp is read as a capped long image and gets top-only rounded
     * corners; any other height gets a sized load with the background colour as the error
     * placeholder. Video heights never qualify since bindVideo caps them at 480dp, but an uncapped
     * GIF cover can match by chance.
     */
    private void loadImage(int width, int height, String imageUrl, ImageView imageView) {
        if (height == DensityUtils.dpToPx(context, 660)) {
            MkitImageLoader.loadImageWithTopRoundedCorners(context, imageUrl, width, height, R.color.video_background, imageView);
        } else {
            MkitImageLoader.loadImageWithSizeAndError(context, imageUrl, imageView, R.color.video_background, width, height);
        }
    }

    /**
     * Nothing is bound without a play URL. Playback does not start here: the URL is set only when
     * the preview image or the play control is tapped, and each of those also sends
     * requestRecommend before starting.
     */
    private void bindVideo(final UgcVideoViewHolder holder, final UgcBean bean) {
        final String playUrl = bean.getPlayUrl();
        if (playUrl != null) {
            // When covers are present the first entry must exist. The player is sized like image
            // rows but capped at 480dp; on a 1080 px screen a 1920 x 1080 cover gives 1080 /
            // 1.778, about 607 px, which is kept when it is under the 480dp value.
            if (bean.getCovers() != null) {
                List<UgcItemImages> imageList = bean.getCovers();
                int width = imageList.get(0).getW();
                int height = imageList.get(0).getH();
                int screenWidth = ScreenUtils.getScreenWidth(context);
                int showHeight = (int) (screenWidth / ((float) width / height));
                ViewGroup.LayoutParams videoPlayerParams = holder.playerView.getLayoutParams();
                if (showHeight < DensityUtils.dpToPx(context, 480)) {
                    videoPlayerParams.height = showHeight;
                    videoPlayerParams.width = screenWidth;
                    holder.playerView.setLayoutParams(videoPlayerParams);
                } else {
                    videoPlayerParams.height = DensityUtils.dpToPx(context, 480);
                    videoPlayerParams.width = screenWidth;
                    holder.playerView.setLayoutParams(videoPlayerParams);
                }
                loadImage(videoPlayerParams.width, videoPlayerParams.height, imageList.get(0).getUrl(), holder.playerView.getPreviewImage());
            }

            // Controller input is switched off on every bind of the row.
            holder.playerController.setControllerEnabled(false);

            holder.playerController.setVideoInfoListener(new VideoInfoListener() {
                @Override
                public void onPlayStart(boolean playWhenReady) {
                    // The data position (header excluded) is recorded when playback starts.
                    // openDetail compares it with the position the caller passes in, to decide
                    // whether to hand over the current playback offset.
                    playingPosition = getDataPosition(holder);
                }

                @Override
                public void onLoadingChanged() {

                }

                @Override
                public void onPlayerError(@Nullable ExoPlaybackException error) {

                }

                @Override
                public void onPlayEnd() {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void isPlaying(boolean playing) {

                }
            });

            // The player view's own share buttons build the same helpers as the card share popup,
            // with the bean's content as the title and modes 1 and 2.
            PlayerClickInfo playerClickInfo = holder.playerView.getOnClickInfoListener();
            playerClickInfo.setShareListener(new ShareListener() {
                @Override
                public void facebookShare() {
                    UgcShare ugcShareUtils = new UgcShare(activity, context, bean.getUuid(), bean.getContent(), String.valueOf(bean.getAtype()), bean.getSourceId(), shareDialog);
                    ugcShareUtils.mkitShare("1");
                }

                @Override
                public void whatAppShare() {
                    WhatsAppShare whatsAppShareUtils = new WhatsAppShare(activity, context, bean.getUuid(), bean.getContent(), String.valueOf(bean.getAtype()), bean.getSourceId(), shareDialog);
                    whatsAppShareUtils.mkitShare("2");
                }
            });

            playerClickInfo.setPreviewImageClickListener(new PreviewImageClickListener() {
                @Override
                public void onPreviewImageClicke() {
                    holder.playerController.setPlayUrl(playUrl);
                    requestRecommend(bean);
                    holder.playerController.start();
                }
            });

            // The play control does the same as tapping the preview: set the URL, request
            // recommendations, then start.
            holder.playerController.setOnPlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.playerController.setPlayUrl(playUrl);
                    requestRecommend(bean);
                    holder.playerController.start();
                }
            });
            // Each bind seeks back to 0, so a recycled player does not resume at the previous
            // post's position.
            holder.playerController.seekTo(0);

        }
    }


    /**
     * Sends the channel, uuid, atype, source id and strategy id of the post about to play; the
     * reply does not change the feed.
     */
    private void requestRecommend(UgcBean bean) {
        Observable recommendObserval = ApiService.getService(context).recommendList("" + channelId, bean.getUuid(), "" + bean.getAtype(), bean.getSourceId(), bean.getStrategyId());
        RetrofitManager.getInstance().load(recommendObserval, new DefaultSubscriber() {
            @Override
            public void onNext(Object obj) {
                onRecommend((Void) obj);
            }

            @Override
            protected void onResultError(Exception e) {
            }

            public void onRecommend(Void v) {

            }
        });
    }


    /**
     * Holds the nested RecyclerView that bindViewHolder fills with pending uploads.
     */
    private class PostingViewHolder extends ViewHolder {
        RecyclerView postList;

        private PostingViewHolder(View itemView) {
            super(itemView);
            postList = (RecyclerView) itemView.findViewById(R.id.rv_posting);
        }
    }

    private class LoadingViewHolder extends ViewHolder {
        private LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only its frame is bound, as the tap target that posts the channel event.
     */
    private class LastReadViewHolder extends ViewHolder {
        FrameLayout lastReadLayout;

        private LastReadViewHolder(View itemView) {
            super(itemView);
            lastReadLayout = (FrameLayout) itemView.findViewById(R.id.lastreaditem);
        }
    }

    /**
     * url and gifDrawable describe the current animation state: a remote URL with no drawable
     * while downloading, a local path and a drawable once shown. releaseHolder reads both.
     */
    private class GifViewHolder extends ViewHolder {
        LinearLayout rootLayout;
        RelativeLayout topLayout;
        RelativeLayout commentLayout;
        DrawableTextView likeButton;
        DrawableTextView commentButton;
        DrawableTextView shareButton;
        TextView authorName;
        TextView timeText;
        TextView contentText;
        TextView hotComment;
        TextView commentAuthor;
        ImageView authorAvatar;
        ImageView dislikeButton;
        ImageView commentAvatar;
        ImageView gifCover;
        ImageView gifTag;
        GifImageView gifView;
        TextView gifText;
        RoundProgressBar progressBar;
        String url;
        GifDrawable gifDrawable;

        private GifViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_comment);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.news_like);
            commentButton = (DrawableTextView) itemView.findViewById(R.id.news_comment);
            shareButton = (DrawableTextView) itemView.findViewById(R.id.news_share);
            authorName = (TextView) itemView.findViewById(R.id.ugc_item_name_author);
            timeText = (TextView) itemView.findViewById(R.id.ugc_item_time);
            contentText = (TextView) itemView.findViewById(R.id.ugc_item_content);
            hotComment = (TextView) itemView.findViewById(R.id.ugc_item_hotcomment);
            commentAuthor = (TextView) itemView.findViewById(R.id.ugc_item_name_comment);
            authorAvatar = (ImageView) itemView.findViewById(R.id.ugc_item_head_author);
            dislikeButton = (ImageView) itemView.findViewById(R.id.ugc_item_dislike);
            commentAvatar = (ImageView) itemView.findViewById(R.id.ugc_item_head_comment);
            gifCover = (ImageView) itemView.findViewById(R.id.ugc_item_gif_cover);
            gifTag = (ImageView) itemView.findViewById(R.id.ugc_item_gif_tag);
            gifView = (GifImageView) itemView.findViewById(R.id.ugc_item_gif);
            gifText = (TextView) itemView.findViewById(R.id.ugc_item_gif_txt);
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.ugc_item_gif_progress);

        }

        private void setGif(String url, GifDrawable gifDrawable) {
            this.url = url;
            this.gifDrawable = gifDrawable;
        }
    }

    private class ImageViewHolder extends ViewHolder {
        LinearLayout rootLayout;
        RelativeLayout topLayout;
        RelativeLayout commentLayout;
        DrawableTextView likeButton;
        DrawableTextView commentButton;
        DrawableTextView shareButton;
        TextView authorName;
        TextView timeText;
        TextView contentText;
        TextView hotComment;
        TextView commentAuthor;
        ImageView imageView;
        TextView longImageText;
        ImageView authorAvatar;
        ImageView dislikeButton;
        ImageView commentAvatar;
        TextView imageCount;

        private ImageViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_comment);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.news_like);
            commentButton = (DrawableTextView) itemView.findViewById(R.id.news_comment);
            shareButton = (DrawableTextView) itemView.findViewById(R.id.news_share);
            authorName = (TextView) itemView.findViewById(R.id.ugc_item_name_author);
            timeText = (TextView) itemView.findViewById(R.id.ugc_item_time);
            contentText = (TextView) itemView.findViewById(R.id.ugc_item_content);
            hotComment = (TextView) itemView.findViewById(R.id.ugc_item_hotcomment);
            commentAuthor = (TextView) itemView.findViewById(R.id.ugc_item_name_comment);
            imageCount = (TextView) itemView.findViewById(R.id.ugc_item_image_count);
            imageView = (ImageView) itemView.findViewById(R.id.ugc_item_image);
            longImageText = (TextView) itemView.findViewById(R.id.ugc_item_img_toolong);
            authorAvatar = (ImageView) itemView.findViewById(R.id.ugc_item_head_author);
            dislikeButton = (ImageView) itemView.findViewById(R.id.ugc_item_dislike);
            commentAvatar = (ImageView) itemView.findViewById(R.id.ugc_item_head_comment);
        }
    }

    /**
     * Each holder builds its own VideoPlayerController from the activity and this row's player
     * view and registers it with the PlayerManager singleton when the holder is created, once per
     * holder rather than once per bind.
     */
    public class UgcVideoViewHolder extends ViewHolder {

        LinearLayout rootLayout;
        RelativeLayout topLayout;
        RelativeLayout commentLayout;
        DrawableTextView likeButton;
        DrawableTextView commentButton;
        DrawableTextView shareButton;
        TextView authorName;
        TextView timeText;
        TextView contentText;
        TextView hotComment;
        TextView commentAuthor;
        ImageView authorAvatar;
        ImageView dislikeButton;
        ImageView commentAvatar;
        VideoPlayerView playerView;
        VideoPlayerController playerController;

        public UgcVideoViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_comment);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.news_like);
            commentButton = (DrawableTextView) itemView.findViewById(R.id.news_comment);
            shareButton = (DrawableTextView) itemView.findViewById(R.id.news_share);
            authorName = (TextView) itemView.findViewById(R.id.ugc_item_name_author);
            timeText = (TextView) itemView.findViewById(R.id.ugc_item_time);
            contentText = (TextView) itemView.findViewById(R.id.ugc_item_content);
            hotComment = (TextView) itemView.findViewById(R.id.ugc_item_hotcomment);
            commentAuthor = (TextView) itemView.findViewById(R.id.ugc_item_name_comment);
            authorAvatar = (ImageView) itemView.findViewById(R.id.ugc_item_head_author);
            dislikeButton = (ImageView) itemView.findViewById(R.id.ugc_item_dislike);
            commentAvatar = (ImageView) itemView.findViewById(R.id.ugc_item_head_comment);
            playerView = (VideoPlayerView) itemView.findViewById(R.id.exo_item_player_view);
            playerController = new VideoPlayerController(activity, playerView, new PlayerControlView(activity));
            PlayerManager.getInstance().register(playerController);
        }
    }

    /**
     * The dislike event carries the holder's layout position at tap time, header offset included.
     * On API levels N and JELLY_BEAN_MR2 the event is posted straight away; on every other level
     * the shared comment popup is shown first and the event is posted from its click.
     */
    private void setupDislike(final ImageView dislike, final ViewHolder holder) {
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    EventBus.getInstance().post(new Event("ugc_item_dislike", holder.getLayoutPosition()));
                } else {
                    // The listener is attached after showPopup and replaced on every tap, so the
                    // event uses the holder of the latest tap.
                    if (commentPopup == null) {
                        commentPopup = new CommentPopup(activity);
                    }
                    commentPopup.showPopup(dislike);
                    commentPopup.setOnCommentPopupClickListener(new CommentPopup.OnCommentPopupClickListener() {
                        @Override
                        public void onCommentClick(View v) {
                            EventBus.getInstance().post(new Event("ugc_item_dislike", holder.getLayoutPosition()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs for every detached row, but only GIF rows with a recorded url are acted on. A remote
     * url means a download may be running, so a task with the same url and cache path is built and
     * paused; a local path means the animation was shown, so its drawable is stopped.
     */
    public void releaseHolder(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e("Window", "onViewDetachedFromWindow======" + holder.getLayoutPosition() + "--------------" + holder.getClass().getName());
        //cancel the image loading when scroll execute.
        // 移除屏幕的时候，结束gif
        if (holder instanceof GifViewHolder) {
            GifViewHolder localGifHolder = (GifViewHolder) holder;
            if (localGifHolder != null && localGifHolder.url != null) {
                if (localGifHolder.url.startsWith("http")) {
                    // The cache path must match the one loadGif built exactly for the pause to
                    // reach the running download task.
                    String fileName = localGifHolder.url.substring(localGifHolder.url.lastIndexOf("/") + 1);
                    FileDownloader.getImpl().create(localGifHolder.url)
                            .setPath(gifCacheDir + fileName)
                            .pause();
                    Log.e("Window", "onViewDetachedFromWindow===111111===" + holder.getLayoutPosition());
                } else {
                    if (localGifHolder.gifDrawable != null)
                        localGifHolder.gifDrawable.stop();
                }
            }
        }

    }
}
