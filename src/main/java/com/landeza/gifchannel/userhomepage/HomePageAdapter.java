/*
 * Drives a user's home page list: an optional profile header row followed by that user's posts,
 * laid out either as square tiles three to a row or as full-width cards, depending on the grid's
 * current span count. The header's toggle button changes the span count and re-notifies the rows,
 * and getItemViewType reads the span count again on each bind to choose a layout. Cards show
 * author, relative time, like, comment, share and channel controls. Likes are written to the local
 * database before the network request is sent. Taps on either layout build an intent in openDetail
 * and start a detail screen. A share stores its request data in the share fields and raises
 * sharePending; one of the two subscriber classes later reads those fields, opens the Facebook or
 * WhatsApp share and clears the flag.
 */
package com.landeza.gifchannel.userhomepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ShareUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.util.ViewClicks;
import com.lanlevio.common.widget.FloatingTipView;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.LikeState;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.Share;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UserHomePageBean;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.share.model.ShareLinkContent;
import com.landeza.gifchannel.R;
import com.landeza.gifchannel.UgcDetailActivity;
import com.landeza.gifchannel.UgcListActivity;
import com.landeza.gifchannel.UgcShowDetailActivity;
import com.landeza.gifchannel.widget.DrawableTextView;
import com.qualerix.dynamicgallerylib.GalleryParent;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mkit.player.callback.PlayerClickInfo;
import mkit.player.controller.PlayerManager;
import mkit.player.controller.VideoPlayerController;
import mkit.player.listener.PreviewImageClickListener;
import mkit.player.listener.ShareListener;
import mkit.player.widget.VideoPlayerView;

import rx.Observable;
import rx.functions.Action1;

/**
 * Each non-header row maps to beans[position - 1] when the header is on and to beans[position]
 * otherwise, so all bean lookups go through getDataPosition.
 */
public class HomePageAdapter extends RecyclerView.Adapter {
    /**
     * Stored as the caller's list reference; getItemCount reads its size, so changes the caller
     * makes to the list need a notify call before the view sees them.
     */
    private List<UserHomePageBean> beans;
    private Context context;
    /**
     * Shared with the RecyclerView: getItemViewType reads its span count, and the header toggle
     * changes that count between 1 and 3.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * View type for full-width cards, used when the span count is 1; the header uses 100 and the
     * square tiles use 1.
     */
    private final int onePicType = 2;
    private final int threePicType = 3;
    private RecyclerView recyclerView;

    private RelativeLayout headerLayout;
    private boolean hasHeader;
    private String headImageUrl;
    private String nickname;
    private String description;
    private String headerExtra;
    /**
     * deletePosition, deleteUuid and deleteCid come from the constructor and are copied into every
     * detail intent, whichever post is opened.
     */
    private int deletePosition;
    private String deleteUuid;
    private int deleteCid;
    /**
     * Floating "+1" label shown above a like button when a card is liked for the first time.
     */
    private FloatingTipView floatingHint;

    /**
     * Created once in the constructor; each share call shows it and each share subscriber
     * dismisses it, on success or error.
     */
    private Dialog loadingDialog;
    /**
     * shareUuid through shareSourceId describe the latest share request; the subscribers read them
     * when the response arrives, not when the request starts.
     */
    private String shareUuid;
    private String shareContent;
    private String shareAtype;
    private int shareSourceId;
    /**
     * True from the moment a share request is sent until its subscriber handles the result or
     * error; while it is true, new share calls send nothing.
     */
    private boolean sharePending;
    private com.facebook.share.widget.ShareDialog shareDialog;
    /**
     * Needed where a plain Context is not enough: every card holder builds its video controller
     * from it, and the Facebook share dialog is created on it.
     */
    private Activity activity;

    /**
     * Used at bind time to look up a channel's icon in the local database for the card's group
     * label.
     */
    private ChannelItemDao channelItemDao;
    /**
     * Built once in the constructor. Channel lookups in bindViewHolder start from a fresh builder.
     */
    private QueryBuilder<ChannelItem> channelQuery;

    /**
     * Every holder comes from createHolder, which only returns BaseHolder subclasses, so this cast
     * always succeeds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Sets up the loading dialog, the tip view and the channel DAO once for the adapter's
     * lifetime; callers then add the header through setHeader.
     */
    public HomePageAdapter(Context context, RecyclerView recyclerView, int deleteCid, int deletePosition, String deleteUuid, List<UserHomePageBean> beans, GridLayoutManager gridLayoutManager, Activity activity) {
        this.beans = beans;
        this.gridLayoutManager = gridLayoutManager;
        this.context = context;
        this.recyclerView = recyclerView;
        this.deletePosition = deletePosition;
        this.deleteUuid = deleteUuid;
        this.deleteCid = deleteCid;
        // In a new instance this field is still null at this point, so the tip view is always
        // created here.
        if (floatingHint == null) {
            floatingHint = new FloatingTipView(context);
        }
        loadingDialog = DialogUtils.createLoadingDialog(this.context);
        this.activity = activity;
        channelItemDao = DBhelper.getDaoSession(this.context).getChannelItemDao();
        channelQuery = channelItemDao.queryBuilder();

    }

    /**
     * Stores the header data and reports an insertion at position 0. getItemCount counts the extra
     * row only when hasHeader is true, and the header row draws nickname and headImageUrl when it
     * is bound.
     */
    public void setHeader(RelativeLayout header, boolean hasHeader, String headerExtra, String head, String des, String nickname) {
        headerLayout = header;
        headImageUrl = head;
        description = des;
        this.nickname = nickname;
        this.headerExtra = headerExtra;
        this.hasHeader = hasHeader;
        // Row 0 then resolves to view type 100, so the header is inflated and bound through
        // createHolder and bindViewHolder.
        notifyItemInserted(0);
    }

    /**
     * setNickname, setHeadImage and setDescription only change fields and call no notify method,
     * so the header shows the new values only after it is bound again.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadImage(String headImage) {
        headImageUrl = headImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * Installs a span lookup so the header always covers the full row while each post takes one
     * span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the header (type 100) returns 3 and fills the row,
                    // and each post returns 1 and takes a third of it; with a span count of 1,
                    // both return 1 and are full width.
                    return getItemViewType(position) == 100 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Position 0 is type 100 when hasHeader is set. The post layout follows the
     * current span count: 1 gives full-width cards, any other count gives tiles.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0 && hasHeader) {
            type = 100;
        } else if (gridLayoutManager.getSpanCount() == 1) {
            type = onePicType;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Inflates one of three layouts from the view type; type 100 gives the header, onePicType
     * gives a card, and every other type, including the tile type 1, gives a tile.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        View view;
        if (viewType == 100) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_homepage, parent, false);
            holder = new HeaderHolder(view);
        } else if (viewType == onePicType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onepic_homepage, parent, false);
            holder = new OnePicHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_threepic_homepage, parent, false);
            holder = new ThreePicHolder(view);
        }
        return holder;
    }

    /**
     * Binds by view type: the header gets profile data and the layout toggle, tiles get a sized
     * cover and a tap target, and cards get the full post controls. Views that only some post
     * types use are set visible or gone on every bind, because holders are recycled between posts.
     */
    public void bindViewHolder(BaseHolder holder, final int position) {
        if (holder.getItemViewType() == 100) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            ViewGroup.LayoutParams params = headerHolder.rootLayout.getLayoutParams();
            // The description and edit-profile views are hidden on every header bind, whatever
            // setHeader stored.
            headerHolder.descriptionText.setVisibility(View.GONE);
            headerHolder.editProfileText.setVisibility(View.GONE);
            headerHolder.nicknameText.setText(nickname);
            MkitImageLoader.loadImage(context, headImageUrl, headerHolder.headView);
            // Switches between 1 and 3 columns and sets the icon to match the new mode.
            headerHolder.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gridLayoutManager.getSpanCount() == 1) {
                        gridLayoutManager.setSpanCount(3);
                        headerHolder.changeButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.homepage_show_threepic));
                    } else {
                        gridLayoutManager.setSpanCount(1);
                        headerHolder.changeButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.homepage_show_onepic));
                    }
                    // Rebinds the posts below the header so getItemViewType picks their new
                    // layout; for example, a header with 10 posts has 11 rows and rebinds range
                    // (1, 10). The header row itself is not rebound.
                    if (hasHeader()) {
                        notifyItemRangeChanged(1, getItemCount() - 1);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Header offset removed: with a header, layout position 4 reads beans[3].
            final int dataPosition = getDataPosition(holder);
            final UserHomePageBean bean = beans.get(dataPosition);
            final int atype = bean.getAtype();

            if (holder.getItemViewType() == 1) {
                final ThreePicHolder threePicHolder = (ThreePicHolder) holder;
                // three square pictures per row
                ViewGroup.LayoutParams params = threePicHolder.image.getLayoutParams();
                // Square tiles a third of the screen wide: on a 1080 px screen each tile is 360 by
                // 360.
                int itemSize = ScreenUtils.getScreenWidth(context) / 3;
                params.width = itemSize;
                params.height = itemSize;
                threePicHolder.image.setLayoutParams(params);
                // Pads by column from dataPosition % 3: remainder 0 (left column) gets 2dp on the
                // right, 1 (middle) gets 1dp on each side, and 2 (right column) gets 2dp on the
                // left, with 3dp at the bottom in all three cases. For example, dataPosition 7
                // fails the first test and passes the second because (7 - 1) % 3 == 0, so it gets
                // middle padding.
                if (dataPosition == 0 || dataPosition % 3 == 0) {
                    threePicHolder.itemView.setPadding(0, 0, ScreenUtils.dpToPx(context, 2.0f), ScreenUtils.dpToPx(context, 3.0f));
                } else if (dataPosition - 1 == 0 || (dataPosition - 1) % 3 == 0) {
                    threePicHolder.itemView.setPadding(ScreenUtils.dpToPx(context, 1.0f), 0, ScreenUtils.dpToPx(context, 1.0f), ScreenUtils.dpToPx(context, 3.0f));
                } else if ((dataPosition + 1) % 3 == 0) {
                    threePicHolder.itemView.setPadding(ScreenUtils.dpToPx(context, 2.0f), 0, 0, ScreenUtils.dpToPx(context, 3.0f));
                }
                // The tile always loads the first cover, so every post shown as a tile must have
                // at least one cover.
                MkitImageLoader.loadImageWithCenterCrop(context, bean.getCovers().get(0).getUrl(), threePicHolder.image);
                final int screenWidth;
                final int coverHeight;
                // Image posts (atype 3 or 4) show the multi-picture tag only when there are two or
                // more covers. They also compute the full-screen height that is handed to
                // openDetail on tap, with the same 660dp cap as the cards.
                if (atype == 3 || atype == 4) {
                    if (bean.getCovers().size() >= 2) {
                        threePicHolder.tagImage.setVisibility(View.VISIBLE);
                        MkitImageLoader.loadImage(context, R.mipmap.homepage_pics, threePicHolder.tagImage);
                    } else {
                        threePicHolder.tagImage.setVisibility(View.GONE);
                    }
                    int w = bean.getCovers().get(0).getW();
                    int h = bean.getCovers().get(0).getH();
                    screenWidth = ScreenUtils.getScreenWidth(context);
                    // Height from the cover's aspect ratio at full screen width: a 1000x2000 cover
                    // on a 1080 px screen gives 1080 / 0.5 = 2160, which the 660dp cap reduces
                    // (1980 px at a density of 3).
                    int coverHeight1 = (int) (screenWidth / ((float) w / (float) h));
                    int maxHeight = DensityUtils.dpToPx(context, 660.0f);
                    if (coverHeight1 > maxHeight) {
                        coverHeight = maxHeight;
                    } else {
                        coverHeight = coverHeight1;
                    }
                } else if (atype == 5 || atype == 6 || atype == 8 || atype == 9) {
                    threePicHolder.tagImage.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, R.mipmap.homepage_video, threePicHolder.tagImage);
                    int w = bean.getCovers().get(0).getW();
                    int h = bean.getCovers().get(0).getH();
                    screenWidth = ScreenUtils.getScreenWidth(context);
                    coverHeight = (int) (screenWidth / ((float) w / (float) h));
                } else {
                    // Other post types hide the tag, and a tile tap does nothing for them.
                    threePicHolder.tagImage.setVisibility(View.GONE);
                    screenWidth = 0;
                    coverHeight = 0;
                }
                // The tap passes the full-screen width and height computed above, not the tile's
                // own size.
                threePicHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (atype == 3 || atype == 4) {
                            openDetail("image ", bean, atype, screenWidth, coverHeight, dataPosition);
                        } else if (atype == 5 || atype == 6 || atype == 8 || atype == 9) {
                            openDetail("video", bean, atype, screenWidth, coverHeight, dataPosition);
                        }
                    }
                });
            } else if (holder.getItemViewType() == onePicType) {
                final OnePicHolder onePicHolder = (OnePicHolder) holder;
                // Hidden first so a recycled card that last showed an image post does not keep
                // that area for a video post; only the image branch below shows it again.
                onePicHolder.imageLayout.setVisibility(View.GONE);
                // info for author
                String headUrl = "";
                String authorName = "";
                if (bean.getAuthor() != null) {
                    headUrl = bean.getAuthor().getAvatar();
                    authorName = bean.getAuthor().getNickname();
                }
                final int likeCount = bean.getLikeCount();
                int commentCount = bean.getCommentCount();
                final long addTime = bean.getAddTime();
                // Age in whole seconds, with each millisecond value divided by 1000 first. For
                // example, a post added 90 minutes ago gives time = 5400, mins = 90 and hours = 1,
                // which formatTime turns into "1h ".
                long time = System.currentTimeMillis() / 1000L - addTime / 1000L;
                long mins = time / 60;
                long hours = mins / 60;
                String timeStr = formatTime(mins, hours, addTime);
                onePicHolder.timeText.setText(timeStr);
                onePicHolder.authorName.setText(authorName);
                MkitImageLoader.loadImage(context, headUrl, onePicHolder.authorHead);
                //like
                if (likeCount != 0) {
                    onePicHolder.likeButton.setText(likeCount + "");
                } else {
                    onePicHolder.likeButton.setText(R.string.like);
                }
                if (!bean.getLiked()) {
                    onePicHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like), null, null, null);
                    onePicHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
                } else {
                    onePicHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                    onePicHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                    bean.setLiked(true);
                }
                // Likes optimistically: the card, the bean and the local database all move to the
                // liked state with the count raised by one before the request is sent. For
                // example, a count of 4 shows 5 and sends clickCount 5. The handler reads
                // likeCount as it was at bind time, and a second tap on a liked post only shows a
                // toast, so there is no unlike path.
                onePicHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!bean.getLiked()) {
                            floatingHint.setText("+1", Color.parseColor("#fd3535"), 20);
                            floatingHint.show(onePicHolder.likeButton);
                            onePicHolder.likeButton.setText(likeCount + 1 + "");
                            onePicHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.main));
                            onePicHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ugc_like_selected), null, null, null);
                            bean.setLiked(true);
                            bean.setLikeCount(likeCount + 1);
                            // The like request is sent with type "1" and subchannel 0; the post's
                            // atype is passed as a string.
                            likeUgc(bean.getUuid(), atype + "", "1", likeCount + 1, 0, bean.getSourceId(), bean.getStrategyId());
                        } else {
                            ToastUtil.showCenteredToast(context, context.getResources().getString(R.string.already_liked));
                        }

                    }
                });
                //comment
                if (commentCount != 0) {
                    onePicHolder.commentButton.setText(commentCount + "");
                } else {
                    onePicHolder.commentButton.setText(R.string.comments);
                }
                //share
                onePicHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getUuid() != null) {
                            showSharePopup(onePicHolder.rootLayout, bean.getUuid(), CheckUtils.checkUID(context), "", atype + "", bean.getSourceId(), bean.getPlayUrl());
                        }
                    }
                });
                // The label appears only when the first channel has a title for the current
                // language. Its icon comes from the local channel table, filtered by type 3, the
                // saved "language" preference (default "en") and the channel id, ordered by
                // position; the first row's icon is used, or an empty string when there is no
                // match.
                if (!getChannelTitle(bean).isEmpty()) {
                    onePicHolder.groupText.setVisibility(View.VISIBLE);
                    onePicHolder.groupText.setText(getChannelTitle(bean));
                    List<ChannelItem> currentChannels = new ArrayList<>();
                    currentChannels = channelItemDao.queryBuilder().where(ChannelItemDao.Properties.Type.eq(3),
                            ChannelItemDao.Properties.Lang.eq(SharedPrefUtil.getString(context, "language", "en")),
                            ChannelItemDao.Properties.ChannelId.eq(String.valueOf(bean.getChannels().get(0).getId())))
                            .orderAsc(ChannelItemDao.Properties.Position).list();
                    String icon = currentChannels != null && currentChannels.size() > 0 ? currentChannels.get(0).getIcon() : "";

                    // Sets up the label's throttled click stream on each bind, sending taps to
                    // that channel's list screen.
                    openChannelList(onePicHolder.groupText, context,
                            String.valueOf(bean.getChannels().get(0).getId()),
                            getChannelTitle(bean), icon);
                } else {
                    onePicHolder.groupText.setVisibility(View.GONE);
                }


                // to distinguish whether is image or video
                if (atype == 3 || atype == 4) {
                    onePicHolder.imageLayout.setVisibility(View.VISIBLE);
                    onePicHolder.videoView.setVisibility(View.GONE);
                    int imageWidth = 0;
                    int imageHeight = 0;
                    if (bean.getCovers() != null) {
                        final List<UgcItemImages> covers = bean.getCovers();
                        if (covers.size() >= 2) {
                            onePicHolder.countText.setVisibility(View.VISIBLE);
                            // Multi-image posts show their count, for example "4P" for four
                            // covers.
                            onePicHolder.countText.setText(covers.size() + "P");
                        } else {
                            onePicHolder.countText.setVisibility(View.GONE);
                        }
                        // Sizes the image to screen width, the same way as the tiles; when the
                        // height would pass 660dp it is clamped to 660dp and the "too long" label
                        // is shown.
                        if (covers.size() > 0) {
                            // scale the cover to the screen width, capped at 660dp
                            int w = covers.get(0).getW();
                            int h = covers.get(0).getH();
                            imageWidth = ScreenUtils.getScreenWidth(context);
                            imageHeight = (int) (imageWidth / ((float) w / (float) h));
                            ViewGroup.LayoutParams params = onePicHolder.image.getLayoutParams();
                            int maxHeight = DensityUtils.dpToPx(context, 660.0f);
                            if (imageHeight > maxHeight) {
                                params.height = maxHeight;
                                params.width = imageWidth;
                                onePicHolder.image.setLayoutParams(params);
                                onePicHolder.tooLongText.setVisibility(View.VISIBLE);
                            } else {
                                params.height = imageHeight;
                                params.width = imageWidth;
                                onePicHolder.image.setLayoutParams(params);
                                onePicHolder.tooLongText.setVisibility(View.GONE);
                            }

                            // loadCoverImage checks whether the height equals the 660dp cap, so
                            // clamped images get the top-rounded loader and the rest get the sized
                            // placeholder loader.
                            loadCoverImage(params.width, params.height, covers.get(0).getUrl(), onePicHolder.image);
                        }
                        onePicHolder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Builds three parallel lists (URLs, widths and heights) in cover
                                // order, so index i in each refers to the same image; the gallery
                                // opens at index "0".
                                List<String> urls = new ArrayList<>();
                                for (int i = 0; i < covers.size(); i++) {
                                    urls.add(covers.get(i).getUrl());
                                }
                                List<Integer> ws = new ArrayList<>();
                                for (int i = 0; i < covers.size(); i++) {
                                    ws.add(covers.get(i).getW());
                                }
                                List<Integer> hs = new ArrayList<>();
                                for (int i = 0; i < covers.size(); i++) {
                                    hs.add(covers.get(i).getH());
                                }
                                // The casts hold because all three lists were created as ArrayList
                                // just above.
                                GalleryParent.start(context, (ArrayList<String>) urls, (ArrayList) ws, (ArrayList<Integer>) hs, "0", true);
                            }


                        });
                    }
                    // Both stay 0 when the post has no covers, and the handlers below capture
                    // them.
                    final int width = imageWidth;
                    final int height = imageHeight;

                    // The top bar, the comment button and the content text all open the same image
                    // detail with the same sizes.
                    onePicHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            openDetail("image", bean, atype, width, height, dataPosition);
                        }
                    });
                    onePicHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getUuid() != null) {
                                openDetail("image", bean, atype, width, height, dataPosition);
                            }
                        }
                    });
                    //content
                    if (bean.getContent() != null && !bean.getContent().equals("")) {
                        String content = bean.getContent();
                        onePicHolder.contentText.setVisibility(View.VISIBLE);
                        onePicHolder.contentText.setText(content);
                        onePicHolder.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDetail("image", bean, atype, width, height, dataPosition);
                            }
                        });
                    } else {
                        onePicHolder.contentText.setVisibility(View.GONE);
                    }
                } else if (atype == 5 || atype == 6 || atype == 8 || atype == 9) {
                    bindVideo(onePicHolder, bean);
                    onePicHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (atype == 5 || atype == 6 || atype == 8 || atype == 9) {
                                int width = 0;
                                int height = 0;
                                Log.d("ffff", width + "   " + height);
                                openDetail("video", bean, atype, width, height, dataPosition);
                            }
                        }
                    });
                    //comment
                    onePicHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getUuid() != null) {
                                openDetail("video", bean, atype, 0, 0, dataPosition);
                            }
                        }
                    });
                    //content
                    if (bean.getContent() != null && !bean.getContent().equals("")) {
                        String content = bean.getContent();
                        onePicHolder.contentText.setVisibility(View.VISIBLE);
                        onePicHolder.contentText.setText(content);
                        onePicHolder.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDetail("video", bean, atype, 0, 0, dataPosition);
                            }
                        });
                    } else {
                        onePicHolder.contentText.setVisibility(View.GONE);
                    }

                }

            }
        }  //not header
    }

    /**
     * to single ugc detail
     */
    private void openDetail(String from, UserHomePageBean bean, int atype, int w, int h, int position) {
        // Recomputes the relative time at tap time, the same way the card does.
        final long addTime = bean.getAddTime();
        Long time = System.currentTimeMillis() / 1000L - bean.getAddTime() / 1000L;
        Long mins = time / 60;
        // to count hours
        Long day = mins / 60;
        //format time
        String timeStr = formatTime(mins, day, addTime);
        int readCount = bean.getReadCount();
        int likeCount = bean.getLikeCount();
        int downCount = bean.getDownCount();
        // Share counts come from getShareInfo, so every post opened here must carry share info.
        int facebookCount = bean.getShareInfo().getShareCountFacebook();
        int whatsAppCount = bean.getShareInfo().getShareCountWhatsApp();
        int commentCount = bean.getCommentCount();
        String content = bean.getContent();
        String uuid = bean.getUuid();
        int strategyId = bean.getStrategyId();
        Intent intent = null;
        // Chooses the target by atype: 8 opens UgcShowDetailActivity, 9 uses an implicit intent
        // with a custom action, and every other type opens UgcDetailActivity. If no installed
        // activity handles the custom action, startActivity throws ActivityNotFoundException.
        if (atype == 8) {
            intent = new Intent(context, UgcShowDetailActivity.class);
        } else if (atype == 9) {
            intent = new Intent();
            intent.setAction("android.intent.action.ROZDHANVIDEO");
        } else {
            intent = new Intent(context, UgcDetailActivity.class);
        }
        // The uuid is sent under both "uuid" and "extra_uuid", and the adapter's delete context
        // fields go along unchanged.
        intent.putExtra("id", bean.getId());
        intent.putExtra("content", content);
        intent.putExtra("uuid", uuid);
        intent.putExtra("extra_uuid", uuid);
        intent.putExtra("deletePosition", deletePosition);
        intent.putExtra("deleteUuid", deleteUuid);
        if (bean.getAuthor() != null) {
            String avatar = bean.getAuthor().getAvatar();
            String nickname = bean.getAuthor().getNickname();
            String uid = bean.getAuthor().getUid();
            String authorId = bean.getAuthor().getPid();

            intent.putExtra("avatar", avatar);
            intent.putExtra("nickname", nickname);
            intent.putExtra("uid", uid);
            intent.putExtra("authorId", authorId);
        }
        intent.putExtra("readCount", readCount);
        intent.putExtra("extra_cid", bean.getCid());
        intent.putExtra("likeCount", likeCount);
        intent.putExtra("downCount", downCount);
        intent.putExtra("shareCountFacebook", facebookCount);
        intent.putExtra("shareCountWhatsApp", whatsAppCount);
        intent.putExtra("commentCount", commentCount);
        // The first cover's size is always sent, so the post must have at least one cover.
        intent.putExtra("width", bean.getCovers().get(0).getW());
        intent.putExtra("height", bean.getCovers().get(0).getH());
        intent.putExtra("from", from);
        intent.putExtra("atype", atype + "");
        intent.putExtra("sourceId", bean.getSourceId());
        intent.putExtra("time", timeStr);
        intent.putExtra("deleteCid", deleteCid);
        intent.putExtra("strategyId", strategyId);
        intent.putExtra("position", position);
        intent.putExtra("comefrom", "detailuhome");
        intent.putExtra("isLiked", bean.getLiked());
        // Image posts send one URL per image, with every display width set to the screen width and
        // each height scaled to match. "h" and "w" are written on each pass, so the intent keeps
        // the last image's video height and width.
        if (atype == 3 || atype == 4) {
            List<UgcItemImages> images = bean.getImages();
            ArrayList<String> imgs = new ArrayList<>();
            ArrayList<Integer> widths = new ArrayList<>();
            ArrayList<Integer> heights = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                imgs.add(images.get(i).getUrl());
                int width = images.get(i).getW();
                int height = images.get(i).getH();
                int videoWidth = images.get(i).getVw();
                intent.putExtra("h", images.get(i).getVh());
                intent.putExtra("w", videoWidth);
                int w1 = ScreenUtils.getScreenWidth(context);
                // The division is done in float because width is cast: an 800x1200 image on a 1080
                // px screen gives 1080 / 0.667 = 1620. A zero height makes the divisor infinite,
                // so h1 becomes 0.
                int h1 = (int) (w1 / ((float) width / height));
                widths.add(w1);
                heights.add(h1);
            }

            intent.putStringArrayListExtra("imgs", imgs);
            intent.putIntegerArrayListExtra("widths", widths);
            intent.putIntegerArrayListExtra("heights", heights);
        } else if (atype == 5 || atype == 6 || atype == 8 || atype == 9) {
            List<UgcItemImages> covers = bean.getCovers();
            String coverUrl = covers.get(0).getUrl();
            String playUrl = bean.getPlayUrl();
            intent.putExtra("coverImage", coverUrl);
            intent.putExtra("playurl", playUrl);
            intent.putExtra("coverUrl", coverUrl);
            intent.putExtra("h", covers.get(0).getH());
            intent.putExtra("w", covers.get(0).getW());
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One extra row when the header is on: 10 posts give 11 rows.
        return !hasHeader ? beans.size() : beans.size() + 1;
    }

    /**
     * Uses the holder's layout position, the position in the current layout, minus one when the
     * header occupies row 0.
     */
    public int getDataPosition(BaseHolder holder) {
        int oldPosition = holder.getLayoutPosition();
        return hasHeader ? oldPosition - 1 : oldPosition;
    }

    /**
     * The second argument is a count of hours. Under 1 hour: 0 minutes gives "Just now", anything
     * else gives "Nm ". Under 24 hours gives "Nh ". 24 to 47 hours gives "1d ", 48 to 71 gives "2d
     * ", 72 to 95 gives "3d ", and anything older falls back to formatDate.
     */
    private String formatTime(Long mins, Long day, Long addTime) {
        Log.d("time", "mins" + mins + "  h" + day + "  atime" + addTime);
        String timeStr = null;
        //just now
        if (day < 1) {
            // Negative values come from addTime being in the future. Math.abs then shows a post 3
            // minutes ahead as "3m ", while anything under a minute ahead truncates to 0 and shows
            // "Just now".
            if (mins >= 0 && mins < 1) {
                timeStr = "Just now";
            } else {
                timeStr = Math.abs(mins) + "m ";
            }
        } else if (day < 24) {
            timeStr = Math.abs(day) + "h ";
        } else if (day < 48 && day >= 24) {
            timeStr = "1d ";
        } else if (day < 72 && day >= 48) {
            timeStr = "2d ";
        } else if (day < 96 && day >= 72) {
            timeStr = "3d ";
        } else {
            timeStr = formatDate(addTime);
            Log.d("time", "else");
        }
        return timeStr;
    }

    /**
     * Formats the millisecond time as a full date string, parses it back to a Date, reformats it
     * as day-month, and passes that to DateUtils.formatMonthName with a trailing space added. If
     * the parse fails, the stack trace is printed and an empty string is returned.
     */
    public static String formatDate(Long time) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd-MM");
        String date = "";
        try {
            date = DateUtils.formatMonthName(dayMonthFormat.format(format.parse(format.format(time)))) + " ";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The loader is chosen by comparing the height exactly to 660dp in pixels: a height equal to
     * the cap gets top-rounded corners, and any other height gets a sized load with a placeholder.
     */
    private void loadCoverImage(int w, int h, String url, ImageView image) {
        if (h == DensityUtils.dpToPx(context, 660.0f)) {
            MkitImageLoader.loadImageWithTopRoundedCorners(context, url, w, h, R.mipmap.placehold, image);
        } else {
            MkitImageLoader.loadImageWithSizeAndPlaceholder(context, url, image, R.mipmap.placehold, w, h);
        }
    }

    /**
     * Common holder type, so createHolder returns a single type and onBindViewHolder can cast to
     * it.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    class ThreePicHolder extends BaseHolder {
        ImageView image;
        ImageView tagImage;

        ThreePicHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.homepage_image);
            tagImage = (ImageView) itemView.findViewById(R.id.homepage_image_tag);
        }

    }

    /**
     * Each card holder makes its own VideoPlayerController for its player view at construction and
     * registers it with the PlayerManager singleton. The controller is then reused for every post
     * the holder binds, and it is built from the adapter's activity field.
     */
    class OnePicHolder extends BaseHolder {
        ImageView authorHead;
        ImageView image;
        TextView timeText;
        TextView authorName;
        TextView contentText;
        TextView tooLongText;
        TextView countText;
        DrawableTextView likeButton;
        DrawableTextView commentButton;
        DrawableTextView shareButton;
        RelativeLayout topLayout;
        RelativeLayout imageLayout;
        VideoPlayerView videoView;
        LinearLayout rootLayout;
        VideoPlayerController player;
        TextView groupText;

        OnePicHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.homepage_rl_top);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.homepage_rl_image);
            authorHead = (ImageView) itemView.findViewById(R.id.homepage_image_head_author);
            image = (ImageView) itemView.findViewById(R.id.homepage_image);
            authorName = (TextView) itemView.findViewById(R.id.homepage_txt_name_author);
            timeText = (TextView) itemView.findViewById(R.id.homepage_txt_time);
            contentText = (TextView) itemView.findViewById(R.id.homepage_txt_content);
            tooLongText = (TextView) itemView.findViewById(R.id.homepage_image_toolong);
            countText = (TextView) itemView.findViewById(R.id.homepage_txt_count);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.news_like);
            commentButton = (DrawableTextView) itemView.findViewById(R.id.news_comment);
            shareButton = (DrawableTextView) itemView.findViewById(R.id.news_share);
            videoView = (VideoPlayerView) itemView.findViewById(R.id.exo_item_player_view);
            groupText = (TextView) itemView.findViewById(R.id.tv_group);
            player = new VideoPlayerController(activity, videoView);
            PlayerManager.getInstance().addController(player);

        }
    }

    /**
     * Holds the profile header views; bindViewHolder sets the nickname, avatar and toggle button
     * and hides the description and edit-profile views.
     */
    class HeaderHolder extends BaseHolder {
        ImageView headView;
        TextView nicknameText;
        TextView descriptionText;
        TextView editProfileText;
        TextView totalText;
        ImageView changeButton;
        LinearLayout rootLayout;

        HeaderHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            headView = (ImageView) itemView.findViewById(R.id.user_homepage_head);
            changeButton = (ImageView) itemView.findViewById(R.id.user_homepage_change);
            nicknameText = (TextView) itemView.findViewById(R.id.user_homepage_nickname);
            editProfileText = (TextView) itemView.findViewById(R.id.tv_edit_profile);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            totalText = (TextView) itemView.findViewById(R.id.user_homepage_total);
        }
    }

    /**
     * Local state is written first: a LikeState row for the uuid is inserted, and the like count
     * of the first cached item with that uuid is updated when one exists. The network request is
     * sent after that. Its response and its errors are both handled with empty bodies, so the
     * local liked state stays as written whatever the server returns.
     */
    private void likeUgc(final String uuid, final String atype, String type, final int clickCount, int subchannelId, int sourceId, int stratergyId) {
        List<HolgaUgcItem> ugcList = UgcDbUtils.queryUgcItems(context, uuid);
        LikeState likeState = new LikeState(uuid);
        UgcDbUtils.insertLikeState(context, likeState);
        if (ugcList != null && ugcList.size() > 0) {
            UgcDbUtils.updateLikeCount(context, ugcList.get(0), clickCount);
        }
        Observable<LikeBean> call = ApiService.getService(context).getLikeInfo(uuid, atype, type, subchannelId, LangUtils.getLang(context), sourceId, stratergyId);
        RetrofitManager.getInstance().load(call, new DefaultSubscriber<LikeBean>() {
            @Override
            protected void onResultError(Exception e) {
            }

            @Override
            public void onNext(LikeBean likeBean) {
                handleLikeResponse(likeBean);
            }

            public void handleLikeResponse(LikeBean result) {

            }
        });
    }

    /**
     * Shows the player and, only when the post has a play URL, sizes it to screen width (with no
     * height cap), loads the cover as its preview and wires up sharing and playback. With an empty
     * play URL, the view is shown but nothing else is bound.
     */
    private void bindVideo(final OnePicHolder onePicHolder, final UserHomePageBean bean) {
        onePicHolder.videoView.setVisibility(View.VISIBLE);
        final String url = bean.getPlayUrl();
        if (!TextUtils.isEmpty(url)) {
            if (bean.getCovers() != null) {
                List<UgcItemImages> covers = bean.getCovers();
                int w = covers.get(0).getW();
                int h = covers.get(0).getH();
                int width = ScreenUtils.getScreenWidth(context);
                // Aspect-scaled height, for example 1080 / (1280 / 720f) = 607 for a 1280x720
                // cover on a 1080 px screen.
                int height = (int) (width / ((float) w / (float) h));
                ViewGroup.LayoutParams layoutParams = onePicHolder.videoView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                onePicHolder.videoView.setLayoutParams(layoutParams);
                loadCoverImage(layoutParams.width, layoutParams.height, covers.get(0).getUrl(), onePicHolder.videoView.getPreviewImage());
            }
            PlayerClickInfo info = onePicHolder.videoView.getOnClickInfoListener();
            // The player's share buttons pass the post's own content, unlike the card popup, which
            // passes empty content.
            info.setShareListener(new ShareListener() {
                @Override
                public void whatAppShare() {
                    //share whatsapp
                    shareWhatsAppUgc(bean.getUuid(), bean.getContent(), String.valueOf(bean.getAtype()), bean.getSourceId());
                }

                @Override
                public void facebookShare() {
                    //share facebook
                    shareFacebookUgc(bean.getUuid(), bean.getContent(), String.valueOf(bean.getAtype()), bean.getSourceId());
                }
            });
            // A tap on the preview image and a tap on the player both set the URL and start
            // playback, so playback starts only from a user tap.
            info.setPreviewImageClickListener(new PreviewImageClickListener() {
                @Override
                public void onPreviewImageClicke() {
                    onePicHolder.player.setPlayUrl(url);
                    onePicHolder.player.play();
                }

            });

            onePicHolder.player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onePicHolder.player.setPlayUrl(url);
                    onePicHolder.player.play();
                }
            });
        }
    }

    /**
     * Shows a full-screen popup anchored at the bottom-left of the parent, with Facebook and
     * WhatsApp share rows and a play-link row. A tap above the options panel or the back key
     * closes it, as do the Facebook and play-link rows after they act.
     */
    private void showSharePopup(View parent, final String uuid, final String uid, String contentStr, final String atype, final int sourceId, final String playUrl) {
        View popView = LayoutInflater.from(context)
                .inflate(R.layout.layout_bottom_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(popView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        LinearLayout layout1 = (LinearLayout) popView.findViewById(R.id.ll_popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch y inside the popup with the panel's top edge: with the panel
                // at y 1400, lifting a finger at y 800 dismisses the popup. The listener returns
                // true, so it consumes every touch on the popup view.
                int height = popView.findViewById(R.id.ll_popupwindow).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        layout1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returns true for every key, so the panel consumes all key events it receives,
                // not only the back key.
                return true;
            }
        });

        //facebook
        final TextView popupFacebook = (TextView) popView.findViewById(R.id.popwindow_facebook);
        popupFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uuid != null) {
                    shareFacebookUgc(uuid, contentStr, atype, sourceId);
                    popupWindow.dismiss();
                }
            }
        });
        RelativeLayout rl_clipboard = (RelativeLayout) popView.findViewById(R.id.rl_clipboard);
        // The play-link row is shown only when there is a play URL; its click handler is set
        // either way.
        if (TextUtils.isEmpty(playUrl)) {
            rl_clipboard.setVisibility(View.GONE);
        } else {
            rl_clipboard.setVisibility(View.VISIBLE);
        }
        rl_clipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the play URL, the post's ids and the app's package name to
                // ShareUtils.share, with the source id and atype as strings.
                ShareUtils.share(context, playUrl, uuid, uid, context.getPackageName(), "" + sourceId, "" + atype);
                popupWindow.dismiss();
            }
        });

        //whatsapp
        RelativeLayout rl_whatsapp = (RelativeLayout) popView.findViewById(R.id.rl_whatsapp);
        // The WhatsApp row is shown only when the com.whatsapp package is installed. Tapping it
        // starts the share but leaves the popup open.
        if (CheckUtils.isAppInstalled(context, "com.whatsapp")) {
            rl_whatsapp.setVisibility(View.VISIBLE);
            rl_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uuid != null) {
                        shareWhatsAppUgc(uuid, contentStr, atype, sourceId);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading dialog and records the request in the share fields before sending. If a
     * share is already pending, the fields are still overwritten but no request is sent, and the
     * pending subscriber then reads these newer values. Channel "1" marks Facebook both here and
     * in the fallback URL.
     */
    private void shareFacebookUgc(String uuid, String ugcContent, String atype, int sourceId) {
        DialogUtils.showDialog(loadingDialog);
        shareUuid = uuid;
        shareContent = ugcContent;
        shareAtype = atype;
        shareSourceId = sourceId;
        if (!sharePending) {
            sharePending = true;
            Observable<Share> call = ApiService.getShareService(context).shareUgc(Constant.APP_NAME, Constant
                    .PUB_CHANEL, Constant.APP_VER, Constant.DID, "1", shareUuid);
            RetrofitManager.getInstance().load(call, new FacebookShareSubscriber());
        }
    }

    /**
     * The same flow as the Facebook share, with channel "2" for WhatsApp and
     * WhatsAppShareSubscriber handling the response.
     */
    private void shareWhatsAppUgc(String uuid, String ugcContent, String atype, int sourceId) {
        DialogUtils.showDialog(loadingDialog);
        shareUuid = uuid;
        shareContent = ugcContent;
        shareAtype = atype;
        shareSourceId = sourceId;
        if (!sharePending) {
            sharePending = true;
            Observable<Share> call = ApiService.getShareService(context).shareUgc(Constant.APP_NAME, Constant
                    .PUB_CHANEL, Constant.APP_VER, Constant.DID, "2", shareUuid);
            RetrofitManager.getInstance().load(call, new WhatsAppShareSubscriber());
        }
    }

    /**
     * Finishes a WhatsApp share: it dismisses the loading dialog and always clears sharePending,
     * so another share can start.
     */
    private class WhatsAppShareSubscriber extends DefaultSubscriber<Share> {

        @Override
        public void onNext(Share share) {
            handleWhatsAppShare(share);
        }

        @Override
        protected void onResultError(Exception e) {
            DialogUtils.dismissDialog(loadingDialog);
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.release();
            sharePending = false;
            ToastUtil.showToast(context, context.getString(R.string
                    .check_net));
        }

        /**
         * Uses the returned id as the share link, or builds the long share URL when it is empty.
         * It then sends the content and link as plain text to the WhatsApp package and records the
         * share. A null result dismisses the dialog and shares nothing.
         */
        public void handleWhatsAppShare(Share result) {

            DialogUtils.dismissDialog(loadingDialog);
            if (result != null) {
                String shareUrl = result.id;
                if (TextUtils.isEmpty(shareUrl)) {
                    // Fallback link: SHARE_URL_LONG followed by "2/", the uuid, the device id, the
                    // app name, the publish channel and the app version, separated by slashes.
                    shareUrl = Constant.SHARE_URL_LONG +
                            "2/" + shareUuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL +
                            "/" + Constant.APP_VER;
                }
                Intent sendIntent = new Intent();
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "\n" + shareUrl);
                sendIntent.setType("text/plain");
                context.startActivity(sendIntent);
                recordShare(shareUuid, "2", LangUtils.getLang(context), shareAtype, shareSourceId);
            }
            sharePending = false;
        }
    }

    /**
     * Finishes a Facebook share; on error it shows the network-check toast, and in every case it
     * clears sharePending.
     */
    private class FacebookShareSubscriber extends DefaultSubscriber<Share> {

        @Override
        public void onNext(Share share) {
            handleFacebookShare(share);
        }

        @Override
        protected void onResultError(Exception e) {
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, context.getString(R.string
                    .check_net));
            sharePending = false;
        }

        /**
         * Gets the link the same way as the WhatsApp handler, with "1/" in the fallback. The share
         * is shown and recorded only when the Facebook ShareDialog can show link content;
         * otherwise nothing is shown and no record is sent.
         */
        public void handleFacebookShare(Share result) {
            DialogUtils.dismissDialog(loadingDialog);
            if (result != null) {
                String shareUrl = result.id;
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = Constant.SHARE_URL_LONG +
                            "1/" + shareUuid + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL +
                            "/" + Constant.APP_VER;
                }
                if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareUrl))
                            .setContentTitle(shareContent)
                            .build();
                    // A new ShareDialog is created on the adapter's activity for each share and
                    // kept in the shareDialog field.
                    shareDialog = new com.facebook.share.widget.ShareDialog(activity);
                    shareDialog.show(linkContent);
                    recordShare(shareUuid, "1", LangUtils.getLang(context), shareAtype, shareSourceId);
                }
            }
            sharePending = false;
        }
    }

    /**
     * Reports a completed share to the server: way is "1" for Facebook and "2" for WhatsApp. The
     * response and any error are ignored.
     */
    private void recordShare(String uuid, String way, String language, String atype, int sourceId) {
        Observable<String> call = ApiService.getService(context).getShare(uuid, way, language, atype, sourceId);
        RetrofitManager.getInstance().load(call, new DefaultSubscriber<String>() {
            @Override
            protected void onResultError(Exception e) {
            }

            @Override
            public void onNext(String s) {
                handleShareResponse(s);
            }

            public void handleShareResponse(String result) {
            }
        });
    }

    /**
     * get group title name by language
     */

    private String getChannelTitle(UserHomePageBean bean) {
        String channelString = "";
        // Language codes "1", "2" and "3" pick the Hindi, Marathi and Tamil titles of the first
        // channel, and any other code picks English. A post with no channels gives an empty
        // string, which hides the group label.
        if (bean.getChannels() != null && bean.getChannels().size() > 0) {
            if (LangUtils.getLang(context).equals("1")) {
                channelString = bean.getChannels().get(0).getTitleHindi();
            } else if (LangUtils.getLang(context).equals("2")) {
                channelString = bean.getChannels().get(0).getTitleMarathi();
            } else if (LangUtils.getLang(context).equals("3")) {
                channelString = bean.getChannels().get(0).getTitleTamil();
            } else {
                channelString = bean.getChannels().get(0).getTitleEnglish();
            }
        }
        return channelString;
    }

    /**
     * Opens the list screen for the channel with its title and icon. It is called at bind time and
     * handles taps on the group label.
     */
    private void openChannelList(View v, final Context context, final String cid, final String title, final String icon) {
        // throttleFirst lets through the first tap in each 200 ms window and drops the rest: two
        // taps 100 ms apart open the list once.
        ViewClicks.clicks(v).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleClick(aVoid);
            }

            public void handleClick(Void aVoid) {
                UgcListActivity.start(context, cid, title, icon);
            }
        });
    }
}
