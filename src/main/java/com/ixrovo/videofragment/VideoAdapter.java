/*
 * Shows a mixed feed of UgcBean items in a RecyclerView. The item's atype chooses the row kind:
 * 101 gives a last-read row that posts the item's cid on the EventBus, 100 gives a bare loading
 * row, and any other value gives a video row. A video row sizes its cover to fit the screen width
 * or a 203 dp height, shows the title, duration, counts and author, and connects an inline player
 * along with share, like, more-menu, user-page and detail actions. A like is saved in the local
 * LikeState table and sent to the server, and starting playback also requests a recommendation
 * list. playingPosition records which row started playing last, so only that row passes its
 * playback position to the detail screen.
 */
package com.ixrovo.videofragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.report.ReportActivity;
import com.lanlevio.common.share.ShareInfo2;
import com.lanlevio.common.share.UgcShare;
import com.lanlevio.common.share.WhatsAppShare;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.StringResUtil;
import com.lanlevio.common.util.TimeUtil;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.widget.FloatingTipView;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.greenbean.UgcBean;
import com.valvato.nomalbean.LikeBean;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.ixrovo.R;
import com.ixrovo.videofragment.pop.MorePopWindow;

import java.math.BigDecimal;
import java.util.List;

import mkit.player.callback.PlayerClickInfo;
import mkit.player.config.PlayerConfig;
import mkit.player.controller.PlayerManager;
import mkit.player.controller.VideoPlayerController;
import mkit.player.listener.ChangeViewListener;
import mkit.player.listener.ChangeViewType;
import mkit.player.listener.PreviewImageClickListener;
import mkit.player.listener.ShareListener;
import mkit.player.listener.VideoInfoListener;
import mkit.player.widget.VideoPlayerView;

import rx.Observable;

/**
 * 该适配器中有多种ViewHolder:
 * 1,普通视频信息的显示和功能操作(YoutubeVideoViewHolder);
 * 2,已读图文的连接(LastReadViewHolder)
 * 3,加载项(LoadViewHolder);
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * The activity supplies the context for inflating, database access and dialogs, and it starts
     * the user-page, detail and report screens.
     */
    private Activity activity;

    /**
     * One loading dialog is created in the constructor and handed to every share object the rows
     * create.
     */
    private Dialog loadingDialog;
    /**
     * A row counts as liked when at least one LikeState record with its uuid exists.
     */
    private LikeStateDao likeStateDao;
    /**
     * A single floating "+1" view is reused for every like tap in the list.
     */
    private FloatingTipView likeAnimator;

    /**
     * Held by reference, not copied. getItemCount and every bind call methods on it, so it must
     * not be null.
     */
    private List<UgcBean> items;
    private String userId;
    /**
     * onPlayStart sets this to the playing row's adapter position, and openVideoDetail compares
     * against it. It stays -1 until some row has started playing.
     */
    private int playingPosition = -1;//最近开始播放的条目位置


    public VideoAdapter(Activity activity, List<UgcBean> items) {
        super();
        this.activity = activity;
        this.items = items;
        likeStateDao = DBhelper.getDaoSession(activity).getLikeStateDao();
        if(likeAnimator==null){
            likeAnimator = new FloatingTipView(activity);
        }
        loadingDialog = DialogUtils.createLoadingDialog(activity);
        // Empty when no uid has been saved; the value goes into the share info built by the more
        // menu.
        userId = SharedPrefUtil.getString(activity, "uid", "");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // The cases match the values getItemViewType returns. Type 7 uses the video layout, 100
        // the loading layout and 101 the last-read layout.
        switch (viewType) {
            case 7:
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
                viewHolder = new YoutubeVideoViewHolder(itemView);
                break;
            case 100:
                View loadView = LayoutInflater.from(activity).inflate(R.layout.item_load, parent, false);
                viewHolder = new LoadViewHolder(loadView);
                break;
            case 101:
                View lastReadView = LayoutInflater.from(activity).inflate(R.layout.item_video_lastread, parent, false);
                viewHolder = new LastReadViewHolder(lastReadView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // An atype that is not 100 or 101 falls back to the video row, e.g. atype 3 is shown as
        // type 7.
        if (items.get(position).getAtype() == 101) {
            return 101;//已读连接
        } else if (items.get(position).getAtype() == 100) {
            return 100;
        } else if (items.get(position).getAtype() == 7) {
            return 7;
        } else {
            return 7;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }


    private class LoadViewHolder extends ViewHolder {


        public LoadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Loading rows (type 100) need no binding, so the switch has no case for them. The instanceof
     * checks stop a holder of a different kind from being bound as the wrong type.
     */
    private void bindItem(ViewHolder holder, int position) {
        final UgcBean data = items.get(position);
        switch (getItemViewType(position)) {
            case 7:
                if (holder instanceof YoutubeVideoViewHolder) {
                    bindVideoViewHolder((YoutubeVideoViewHolder) holder, data, position);
                }
                break;
            case 101:
                if (holder instanceof LastReadViewHolder) {
                    bindLastReadViewHolder((LastReadViewHolder) holder, data, position);
                }
                break;
        }
    }


    private class LastReadViewHolder extends ViewHolder {


        FrameLayout lastReadLayout;

        public LastReadViewHolder(View itemView) {
            super(itemView);

            // lastReadLayout is the tap target that bindLastReadViewHolder sets up.
            lastReadLayout = (FrameLayout) itemView.findViewById(R.id.lastreaditem);

        }
    }

    private void bindLastReadViewHolder(LastReadViewHolder holder, UgcBean data, int position) {


        // cid is captured at bind time, so a tap posts the id of the item this row was last bound
        // to.
        final String cid = data.getCid();

        holder.lastReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("click", "ss");
                // The event only carries the cid; whatever subscribes to the EventBus decides what
                // happens next.
                EventBus.getInstance().post(new Event(cid));
            }
        });


    }


    /**
     * Each holder owns one VideoPlayerController, which is created with the holder and reused
     * whenever the holder is rebound to a different item.
     */
    public class YoutubeVideoViewHolder extends ViewHolder {


        VideoPlayerView playerView;
        VideoPlayerController playerController;
        TextView titleView;//新闻标题
        TextView sourceView;//新闻来源
        TextView viewCountView;//新闻浏览数
        TextView timeView;//新闻播放时长;

        View videoShapeView;

        RelativeLayout playItemLayout;
        RelativeLayout intentLayout;
        ImageView dislikeButton;//视频的不喜欢按钮
        ImageView likeIcon;
        ImageView commentIcon;
        TextView likeCountView;
        TextView commentCountView;

        RelativeLayout moreButton;

        LinearLayout likeLayout;
        LinearLayout commentLayout;

        ImageView userIconView;

        YoutubeVideoViewHolder(View itemView) {
            super(itemView);
            playerView = (VideoPlayerView) itemView.findViewById(R.id.exo_item_player_view);
            titleView = (TextView) itemView.findViewById(R.id.youtube_video_title);
            sourceView = (TextView) itemView.findViewById(R.id.news_from);
            viewCountView = (TextView) itemView.findViewById(R.id.news_views);
            timeView = (TextView) itemView.findViewById(R.id.news_time);
            videoShapeView = itemView.findViewById(R.id.video_shape);
            playItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_play);
            intentLayout = (RelativeLayout) itemView.findViewById(R.id.item_intent);
            dislikeButton = (ImageView) itemView.findViewById(R.id.dislike_btn);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_item_like);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_item_coment);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_item_like_count);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_item_coment_count);
            moreButton = (RelativeLayout) itemView.findViewById(R.id.iv_item_selector_more);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_like);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_coment);
            userIconView = (ImageView) itemView.findViewById(R.id.user_ico_iv);


            // The controller is added to PlayerManager once per holder, not on every bind. This
            // lets openVideoDetail get whichever controller PlayerManager reports as current.
            playerController = new VideoPlayerController(activity, playerView, new PlayerConfig(activity));
            PlayerManager.getInstance().addController(playerController);

            // Taps on the title area and on the comment area both open the same detail screen.
            intentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoDetail(YoutubeVideoViewHolder.this);
                }
            });
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoDetail(YoutubeVideoViewHolder.this);
                }
            });
            userIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHome();
                }
            });
        }

        private void openUserHome() {
            // getLayoutPosition can be -1 while layout is pending, so there is no item to open.
            if (getLayoutPosition() == -1) return;
            // The item is read at its current layout position, not the one it was bound at.
            // Without an author the user-page screen starts with no extras at all.
            UgcBean   data   = items.get(getLayoutPosition());
            Intent    intent = new Intent(activity, UserHomePageActivity.class);
            if(data.getAuthor()!=null) {
                intent.putExtra("nickname", data.getAuthor().getNickname());
                intent.putExtra("head", data.getAuthor().getAvatar());
                intent.putExtra("authorId", data.getAuthor().getUid());
                intent.putExtra("cid", data.getCid());
            }
            activity.startActivity(intent);

        }

        /**
         * Pauses the controller that PlayerManager reports as current. It passes that controller's
         * position only when this row is the one that last started playing. For example, if row 4
         * started playing and is at 12000, tapping row 4 sends 12000, while tapping row 6 sends 0.
         * When there is no current controller, videoPosition is not added.
         */
        private void openVideoDetail(YoutubeVideoViewHolder holder) {

            if (getLayoutPosition() == -1) return;
            UgcBean data = items.get(getLayoutPosition());
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            VideoPlayerController p = PlayerManager.getInstance().getCurrentController();

            if (p != null) {
                p.setPlayWhenReady(false);
                long position = 0;
                int index = holder.getAdapterPosition();
                // 仅当该条目是最近播放的条目时才传递播放进度
                if (playingPosition == index) {
                    position = p.getCurrentPosition();
                }
                intent.putExtra("videoPosition", position);
            }

            intent.putExtra("extra_uuid", data.getUuid());
            intent.putExtra("extra_cid", data.getCid());
            intent.putExtra("playurl", data.getPlayUrl());
            intent.putExtra("atype", data.getAtype());
            intent.putExtra("sourceId", data.getSourceId());
            intent.putExtra("content", data.getContent());
            // The like count travels as a String, unlike the numeric extras around it.
            intent.putExtra("likeCount", String.valueOf(data.getLikeCount()));
            intent.putExtra("strategyId", data.getStrategyId());
            // A Bundle key holds one value, so this String replaces the int stored under "atype" a
            // few lines up, and the detail screen receives a String.
            intent.putExtra("atype", "" + data.getAtype());
            intent.putExtra("position", getLayoutPosition());
            intent.putExtra("comefrom", "detail");
            // These are the display sizes that bindVideoViewHolder saved on the item from its
            // cover dimensions.
            intent.putExtra("w", data.getmDeafultVideoWidth());
            intent.putExtra("h", data.getmDeafultVideoHeight());

            // Only the first cover is sent, matching the cover the list row shows.
            if (data.getCovers() != null && data.getCovers().size() > 0)
                intent.putExtra("coverUrl", data.getCovers().get(0).getUrl());
            if(data.getAuthor()!=null) {
                intent.putExtra("nickname", data.getAuthor().getNickname());
                intent.putExtra("avatar", data.getAuthor().getAvatar());
                intent.putExtra("authorId", data.getAuthor().getUid());
            }
            activity.startActivity(intent);

        }

    }


    /**
     * Re-enables the row and lays out the cover before the title, duration, player and stats are
     * bound. The more-menu listener is replaced on every bind so that it shares the current item.
     */
    private void bindVideoViewHolder(YoutubeVideoViewHolder holder, UgcBean data, int position) {
        final UgcBean bean = data;
        holder.itemView.setEnabled(true);
        if (data.getCovers() != null && data.getCovers().size() > 0) {
            List<UgcItemImages> covers = data.getCovers();
            String              coverUrl = covers.get(0).getUrl();
            int                 vw       = covers.get(0).getVw();
            int                 vh       = covers.get(0).getVh();
            // If either of the cover's video dimensions is zero, the image's width and height are
            // used instead.
            if (vh == 0 || vw == 0) {
                vw = covers.get(0).getW();
                vh = covers.get(0).getH();
            }
            float videoW  = (float) vw;
            float videoH  = (float) vh;
            // The cover's aspect ratio is compared with the default box, which is the screen width
            // by 203 dp. On a 1080-wide screen at 3x density the box is 1080 by 609, so its ratio
            // is about 1.77.
            float aspect  = videoW / videoH;
            int          defaultVideoWidth  = ScreenUtils.getScreenWidth(activity);
            int          defaultVideoHeight = ScreenUtils.dp2px(activity, 203.0F);
            float d_aspec = (float) defaultVideoWidth / (float) defaultVideoHeight;
            // When both dimensions are zero the item simply takes the default box size.
            if (vw == 0 && vh == 0) {
                data.setmDeafultVideoWidth(defaultVideoWidth);
                data.setmDeafultVideoHeight(defaultVideoHeight);
            } else if (aspect < d_aspec) {//如果比例小于默认比例
                //将w改变，h不变
                int w = vw * defaultVideoHeight / vh;
                // A cover narrower than the box keeps the box height and scales its width with
                // integer division. For example, 720x1280 in a 1080x609 box gives w = 720*609/1280
                // = 342.
                data.setmDeafultVideoWidth(w);
                data.setmDeafultVideoHeight(defaultVideoHeight);
            } else {//如果比例等于或大于默认比例
                // A cover as wide as the box or wider keeps the screen width and scales its
                // height. For example, 1920x800 on a 1080-wide screen gives h = 800*1080/1920 =
                // 450.
                int h = vh * defaultVideoWidth / vw;
                //将h改变，w不变
                data.setmDeafultVideoWidth(defaultVideoWidth);
                data.setmDeafultVideoHeight(h);
            }
            // The cover goes into the player's preview image, with the video background colour
            // shown while it loads.
            MkitImageLoader.loadImageWithPlaceholderView(coverUrl, holder.playerView.getPreviewImage(), R.color.video_background);
            Log.e("tag", "---------------视频封面地址" + coverUrl);
        }


        // The content length is turned into its string form and parsed as an int before being
        // formatted as a duration.
        holder.timeView.setText(TimeUtil.formatDuration(Integer.parseInt(String.valueOf(bean.getContentLen()))));

        // Forced visible because onPlayStart hides the title during autoplay, and this holder may
        // be recycled from such a row.
        holder.titleView.setVisibility(View.VISIBLE);

        holder.titleView.setText(data.getContent());

        bindPlayer(holder, data);

        // Each tap builds a new ShareInfo2 and a new popup from the bean captured at this bind.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo2     shareInfo = new ShareInfo2(activity, activity, bean.getUuid(), bean.getContent(), bean.getAtype() + "", bean.getSourceId(), loadingDialog, bean.getPlayUrl(), userId, activity.getPackageName(),String.valueOf(bean.getStrategyId()),bean.getCid());

                MorePopWindow morePopWindow = new MorePopWindow(activity, shareInfo, 0);

                morePopWindow.show();

                morePopWindow.setEvent(new MorePopWindow.MorePopEvent() {


                    @Override
                    public void disLikeClickEvent() {
                        // Posts the row's adapter position as it is at tap time; handling the
                        // dislike is up to the EventBus subscriber.
                        EventBus.getInstance().post(new Event("dislike", holder.getAdapterPosition()));
                    }

                    @Override
                    public void reportClickEvent() {
                        if (holder.getLayoutPosition() == -1) return;
                        UgcBean data = items.get(holder.getLayoutPosition());
                        // Reads the item at the current layout position. Integer.valueOf requires
                        // the cid to be a numeric string.
                        ReportActivity.start(activity, true, data.getUuid(), data.getAtype() + "", data.getSourceId(), Integer.valueOf(data.getCid()), data.getStrategyId(), "pgcvideo",false);
                    }
                });
            }
        });
        // Stats are bound last, after the player listeners have been set up.
        bindVideoStats(holder, data, position);
    }

    private void bindVideoStats(YoutubeVideoViewHolder holder, UgcBean data, int position) {
        final String uuid = data.getUuid();
        // Items without a uuid keep the recycled holder's previous stats, avatar and like
        // listener. When the uuid is present, the author fields are bound only if there is an author.
        if (uuid != null) {
            if (data.getAuthor() != null) {
                holder.sourceView.setText(data.getAuthor().getNickname());
                String news_head_url = data.getAuthor().getAvatar();
                MkitImageLoader.loadImageWithCrop(activity,news_head_url,holder.userIconView);
            }
            // A count of zero is shown as an empty label, e.g. 0 gives "" and 12 gives "12".
            String likeCount = String.valueOf(data.getLikeCount()).equals("0") ? "" : String.valueOf(data.getLikeCount());
            String commentCount = String.valueOf(data.getCommentCount()).equals("0") ? "" : String.valueOf(data.getCommentCount());
            holder.likeCountView.setText(likeCount);
            holder.commentCountView.setText(commentCount);

            // The database is queried once per bind. The click listener captures this list and
            // adds to it on a like, so a second tap before the next bind shows the already-liked
            // toast without another query.
            final List<LikeState> likes = likeStateDao.queryBuilder().where(LikeStateDao.Properties.Uuid.eq(uuid)).list();
            if (likes != null && likes.size() != 0) {
                holder.likeIcon.setBackgroundResource(R.mipmap.video_hot_like);

            } else {
                holder.likeIcon.setBackgroundResource(R.mipmap.video_list_like);
            }

            bindReadCount(holder, data);

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (likes.size() == 0) {
                        likeAnimator.setText("+1", Color.parseColor("#fd3535"), 20);
                        likeAnimator.show(holder.likeIcon);
                        holder.likeIcon.setBackgroundResource(R.mipmap.video_hot_like);
                        // The displayed count is the bind-time count plus one, e.g. 5 becomes 6.
                        // data's own likeCount is not changed, so a rebind shows the stored value
                        // again.
                        int likeCount = data.getLikeCount() + 1;
                        holder.likeCountView.setText(likeCount + "");
                        LikeState likeState = new LikeState(uuid);
                        likeStateDao.insert(likeState);
                        likes.add(likeState);

                        // The new count goes to sendLikeInfo for the cached item. Integer.valueOf
                        // requires the cid to be a numeric string.
                        sendLikeInfo(likeCount, uuid, data.getAtype() + "", "1", Integer.valueOf(data.getCid()), data.getSourceId(), data.getStrategyId());
                    } else {
                        ToastUtil.showCenteredToast(activity, activity.getResources().getString(R.string.already_liked));
                    }
                }
            });
        }

    }

    private void bindReadCount(YoutubeVideoViewHolder holder, UgcBean data) {

        String readCount = String.valueOf(data.getReadCount());
        // A zero read count is shown as an empty label.
        if (readCount.equals("0")) {
            holder.viewCountView.setText("");
        } else {
            int    readCountInt = Integer.valueOf(readCount);
            String readCountIntString;

            // Counts strictly between 1000 and 1000000 are shown in thousands, rounded half-up to
            // one decimal. For example, 1550 becomes 1.55 and then "1.6K" followed by the views
            // text. Exactly 1000 fails this test and falls through to the plain branch.
            if (readCountInt < 1000000 && readCountInt > 1000) {
                Double k = readCountInt / 1000.0;
                readCountIntString = BigDecimal.valueOf(k).setScale(1, BigDecimal.ROUND_HALF_UP) + "K" + StringResUtil.getStringSafe(R.string.views, activity);
            } else if (readCountInt > 1000000) {
                Double k = readCountInt / 1E06;
                readCountIntString = BigDecimal.valueOf(k).setScale(1, BigDecimal.ROUND_HALF_UP) + "M" + StringResUtil.getStringSafe(R.string.views, activity);
            } else {
                readCountIntString = readCountInt + StringResUtil.getStringSafe(R.string.views, activity);
            }
            holder.viewCountView.setText(readCountIntString);
        }
    }

    /**
     * Autoplay is turned off and every listener is replaced on each bind, so callbacks use the
     * bean now bound to the holder. The final seekTo(0) sends the reused controller back to the
     * start.
     */
    private void bindPlayer(final YoutubeVideoViewHolder holder, UgcBean data) {
        final UgcBean bean = data;
        holder.playerController.setAutoPlay(false);

        holder.playerController.setVideoInfoListener(new VideoInfoListener() {

            @Override
            public void onPlayStart(boolean autoPlay) {
                // This is the only place playingPosition is set; openVideoDetail reads it to
                // decide whether to pass the playback position.
                playingPosition = holder.getAdapterPosition();
                // A start by the user keeps the title visible. An autoplay start hides the title
                // and logs the "wv_play" event.
                if (!autoPlay) {
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    EventSender.sendEvent(activity, "wv_play");
                }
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
            public void isPlaying(boolean play) {

            }
        });

        PlayerClickInfo onClickInfoListener = holder.playerView.getOnClickInfoListener();
        // Each share tap builds a new share object from the bean captured at this bind, using the
        // shared loading dialog.
        onClickInfoListener.setShareListener(new ShareListener() {
            @Override
            public void facebookShare() {
                //facebook share
                UgcShare fbShare = new UgcShare(activity, activity, bean.getUuid(), bean.getContent(), bean.getAtype() + "", bean.getSourceId(), loadingDialog);
                fbShare.mkitShare("1");

            }

            @Override
            public void whatAppShare() {
                //whatsapp share
                WhatsAppShare whatsAppShare = new WhatsAppShare(activity, activity, bean.getUuid(), bean.getContent(), bean.getAtype() + "", bean.getSourceId(), loadingDialog);
                whatsAppShare.mkitShare("2");
            }
        });

        onClickInfoListener.setChangeViewListener(new ChangeViewListener() {
            @Override
            public void changeTitle(ChangeViewType viewType, int visibility) {
                // VIEW_TITLE toggles the title. VIEW_NUMBER_TIME toggles the duration and view
                // count together. Any other type is ignored.
                switch (viewType) {
                    case VIEW_TITLE://隐藏或显示顶部"标题"布局
                        holder.titleView.setVisibility(visibility);
                        break;
                    case VIEW_NUMBER_TIME:
                        holder.timeView.setVisibility(visibility);
                        holder.viewCountView.setVisibility(visibility);
                        break;
                    default:
                        break;
                }

            }
        });
        // Tapping the preview image and tapping the play button do the same thing: set the URL,
        // start playback and request recommendations. Neither does anything when playUrl is null.
        onClickInfoListener.setPreviewImageClickListener(new PreviewImageClickListener() {
            @Override
            public void onPreviewImageClicke() {
                String playUrl = bean.getPlayUrl();
                if (playUrl != null) {
                    holder.playerController.setPlayUrl(playUrl);
                    holder.playerController.start();
                    loadRecommendList(bean.getCid(), bean.getUuid(), bean.getAtype(), bean.getSourceId(), bean.getStrategyId());
                }
            }
        });
        holder.playerController.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放视频
                String playUrl = bean.getPlayUrl();
                if (playUrl != null) {
                    holder.playerController.setPlayUrl(playUrl);
                    holder.playerController.start();
                    loadRecommendList(bean.getCid(), bean.getUuid(), bean.getAtype(), bean.getSourceId(), bean.getStrategyId());
                }
            }
        });

        // Sends the controller back to the start so a recycled row does not continue from the
        // previous item's position.
        holder.playerController.seekTo(0L);
    }


    @Override
    public int getItemCount() {
        // Counts every item, including loading and last-read rows.
        return items.size();
    }


    /**
     * The common base type lets the adapter's generic parameter cover the video, last-read and
     * loading holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The request is fire-and-forget: both the result and any error are ignored. Callers pass the
     * item's uuid as uid and its strategyId as channelId.
     */
    private void loadRecommendList(String cid, String uid, int atype, int sourceId, int channelId) {
        Observable observable = ApiService.getService(activity).recommendList(cid, uid, atype + "", sourceId, channelId);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {
            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(Void data) {

            }
        });
    }

    /**
     * Saves a LikeState through UgcDbUtils and, if a cached HolgaUgcItem with this uuid exists,
     * writes likeCount into the first match. It then sends the like to the server and ignores the
     * response. likeCount is used only for the local update.
     */
    private void sendLikeInfo(int likeCount, String uuid, String atype, String operatetype, int cid, int sourceid, int channelid) {
        List<HolgaUgcItem> list = UgcDbUtils.queryUgcItems(activity, uuid);
        LikeState likeState = new LikeState(uuid);
        UgcDbUtils.insertLikeState(activity, likeState);
        if (list != null && list.size() > 0) {
            HolgaUgcItem item = list.get(0);
            UgcDbUtils.updateLikeCount(activity, item, likeCount);
        }
        Observable dataObservable = ApiService.getService(activity).getLikeInfo(uuid, atype, operatetype, cid, LangUtils.getLang(activity), sourceid, channelid);

        RetrofitManager.getInstance().load(dataObservable, new DefaultSubscriber<LikeBean>() {
            @Override
            protected void onResultError(Exception e) {

            }

            @Override
            public void onNext(LikeBean bean) {

            }
        });
    }

}
