/*
 * Feeds a staggered two-column RecyclerView with UGC entries, showing each one as a cover card
 * sized from its cover's aspect ratio, or as a loading row. Binding matches each bean by uuid with
 * a locally stored record, creating that record when the lookup comes back empty, and shows the
 * larger of the two like counts. A tap on a cover packs the bean's fields into an Intent for the
 * detail screen. A long press reveals a per-row dislike overlay and records its position in
 * highlightPosition, so that dismissDisLike can hide it before another overlay opens or a row is
 * rebound.
 */
package com.landeza.gifchannel;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.DateUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.widget.FloatingTipView;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.UgcBean;
import com.valvato.nomalbean.UgcItemImages;
import com.landeza.gifchannel.widget.DrawableTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Holders are created by inflateViewHolder and filled by bindUgcItem. The list passed to the
 * constructor is kept by reference, so getItemCount follows any outside change to it.
 */
public class StaggeredListAdapter extends RecyclerView.Adapter {
    /**
     * Bean atype that marks a show card; it also serves as the view type returned for such rows.
     */
    static final int TYPE_UGC_SHOW = 8;

    /**
     * View type for the loading row; getItemViewType also returns it for every atype other than
     * TYPE_UGC_SHOW.
     */
    static final int VIEW_TYPE_LOADING = 100;

    private List<UgcBean> items;

    private StaggeredListFragment fragment;

    private Context context;

    private int channelId;

    private StaggeredGridLayoutManager layoutManager;

    /**
     * Row heights keyed by the bean uuid; the first height computed for a uuid is reused on every
     * later bind of that uuid.
     */
    private ArrayMap<String, Integer> heightCache = new ArrayMap<>();

    /**
     * Adapter position of the row whose dislike overlay was last opened, or -1 when none is
     * recorded.
     */
    private int highlightPosition = -1;
    private FloatingTipView dislikeDialog;

    public StaggeredListAdapter(List<UgcBean> items, Context context, int channelId, StaggeredListFragment fragment, StaggeredGridLayoutManager layoutManager) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
        this.channelId = channelId;

        // dislikeDialog has no initializer, so this check always passes and each adapter builds
        // its own FloatingTipView.
        if (dislikeDialog == null) {
            dislikeDialog = new FloatingTipView(context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any atype other than TYPE_UGC_SHOW falls through to VIEW_TYPE_LOADING, so only those two
        // view types ever reach onCreateViewHolder.
        return items.get(position).getAtype() == TYPE_UGC_SHOW ? TYPE_UGC_SHOW : items.get(position).getAtype() == VIEW_TYPE_LOADING ? VIEW_TYPE_LOADING : VIEW_TYPE_LOADING;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inflates item_ugc_show or item_load without attaching to parent, since RecyclerView attaches
     * rows itself. Because getItemViewType yields only these two types, the default branch that
     * leaves holder null is not reached through onCreateViewHolder.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view;
        Log.d("adapter", "onCreateViewHolder");
        switch (viewType) {
            case TYPE_UGC_SHOW:
                view = LayoutInflater.from(context).inflate(R.layout.item_ugc_show, parent, false);
                holder = new ShowViewHolder(view);
                break;
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(context).inflate(R.layout.item_load, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUgcItem((ViewHolder) holder, position);
    }

    /**
     * Only TYPE_UGC_SHOW rows are filled; a loading row keeps its inflated layout. The stored
     * record is fetched before anything else because the like count further down reads its first
     * element.
     */
    public void bindUgcItem(ViewHolder viewHolder, int position) {
        final UgcBean ugcBean = items.get(position);
        if (viewHolder.getItemViewType() == TYPE_UGC_SHOW) {
            final ShowViewHolder holder = (ShowViewHolder) viewHolder;
            if (ugcBean != null) {
                String sourceId = ugcBean.getUuid();
                // Looks up the locally stored records for this uuid; on a null or empty result
                // insertUgcItem creates the record, and its returned list replaces the lookup.
                List<HolgaUgcItem> ugcItem = UgcDbUtils.queryUgcItems(context, sourceId);
                if (ugcItem == null || ugcItem.size() == 0) {
                    ugcItem = UgcDbUtils.insertUgcItem(context, sourceId);
                }

                if (ugcBean.getCovers() != null) {
                    List<UgcItemImages> images = ugcBean.getCovers();
                    if (images.size() > 0) {
                        int width = images.get(0).getW();
                        int height = images.get(0).getH();

                        int screenWidth = ScreenUtils.getScreenWidth(context);
                        int margin = ScreenUtils.dp2px(context, 1.0F);
                        holder.itemView.setTag(sourceId);
                        ViewGroup.LayoutParams coverLayoutParams = holder.coverView.getLayoutParams();
                        // Each card takes half the screen width minus 1dp, which matches two
                        // columns.
                        coverLayoutParams.width = (screenWidth / 2) - margin;
                        // 根据封面的宽高比计算控件的高度
                        int top_height;
                        // Example: with a 1080px screen, a 3px margin and a 400x300 cover, the
                        // width is 540-3=537 and the height is 537/1.3333334, truncated to 402.
                        coverLayoutParams.height = (int) (coverLayoutParams.width / ((float) width / height));

                        // The uuid set as the tag is the cache key. A row already seen takes its
                        // first computed height from the cache, even when the cover height just
                        // recomputed differs from it.
                        if (heightCache.containsKey(holder.itemView.getTag() + "")) {
                            top_height = heightCache.get(holder.itemView.getTag() + "");
                        } else {
                            top_height = coverLayoutParams.height;
                            heightCache.put(holder.itemView.getTag() + "", top_height);
                        }

                        ViewGroup.LayoutParams top_layoutParams = holder.itemView.getLayoutParams();
                        top_layoutParams.height = top_height;
                        holder.itemView.setLayoutParams(top_layoutParams);
                        holder.coverView.setLayoutParams(coverLayoutParams);

                        // Loads the first cover at its own width and height, with the border
                        // colour as placeholder.
                        MkitImageLoader.loadImageWithSizeAndPlaceholder(context, images.get(0).getUrl(),
                                holder.coverView, R.color.shape_border, width, height);
                    }
                }

                // The count shown is the larger of the stored record's like count and the bean's,
                // e.g. stored 12 and bean 9 gives 12.
                int readCount = ugcItem.get(0).getLikeCount() >= ugcBean.getLikeCount() ? ugcItem.get(0).getLikeCount() : ugcBean.getLikeCount();

                String content = "";
                if (!TextUtils.isEmpty(ugcBean.getContent())) {
                    content = ugcBean.getContent();
                    holder.titleView.setText(content);
                } else {
                    holder.titleView.setText("");
                }

                holder.likeCountView.setText("" + readCount);

                // With an author present, the nickname is set when it is non-null, and the avatar
                // shows only when its URL is non-empty. A bean without an author hides both views.
                if (ugcBean.getAuthor() != null) {
                    if (ugcBean.getAuthor().getNickname() != null) {
                        holder.nicknameView.setVisibility(View.VISIBLE);
                        String nickname = ugcBean.getAuthor().getNickname();
                        holder.nicknameView.setText(nickname);
                    } else {
                        holder.nicknameView.setText("");
                    }

                    if (!TextUtils.isEmpty(ugcBean.getAuthor().getAvatar())) {
                        String avatar = ugcBean.getAuthor().getAvatar();
                        holder.avatarView.setVisibility(View.VISIBLE);
                        MkitImageLoader.loadImage(context, avatar, holder.avatarView);
                    } else {
                        holder.avatarView.setVisibility(View.GONE);
                    }
                } else {
                    holder.nicknameView.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.GONE);
                }

                // A zero count hides the like view instead of showing 0.
                if (readCount == 0) {
                    holder.likeCountView.setVisibility(View.GONE);
                } else {
                    holder.likeCountView.setVisibility(View.VISIBLE);
                    holder.likeCountView.setText(readCount + "");
                }

                // Closes any overlay left open on another row and hides this holder's own overlay,
                // since a recycled holder may still show it from an earlier position.
                dismissDisLike();
                holder.dislikeLayout.setVisibility(View.GONE);

                holder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDisLike();

                        // Only beans with a uuid open the detail screen. The position is read at
                        // click time, so it matches the row's current layout position.
                        if (ugcBean.getUuid() != null) {

                            // Reads the cover from the bean bound to this row. The detail height
                            // is then scaled to the full screen width, using the same ratio as the cover.
                            int coverWidth = ugcBean.getCovers().get(0).getW();
                            int coverHeight = ugcBean.getCovers().get(0).getH();
                            int screenWidth = ScreenUtils.getScreenWidth(context);
                            // Example: a 1080px screen and a 400x300 cover give 1080/1.3333334,
                            // truncated to 810.
                            int videoHeight = (int) (screenWidth / ((float) coverWidth / (float) coverHeight));
                            openDetail("show", ugcBean, TYPE_UGC_SHOW, screenWidth, videoHeight, holder.getLayoutPosition());
                        }
                    }
                });

            }

            // Attached outside the null check, so every show row gets the long-press, overlay and
            // dislike listeners.
            holder.coverView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    dismissDisLike();
                    // Records this row before revealing its overlay, so the next dismissDisLike
                    // call can find and hide it.
                    highlightPosition = holder.getLayoutPosition();
                    holder.dislikeLayout.setVisibility(View.VISIBLE);

                    // The cover fades from 0.2 to 0.8 alpha and scales 0.9, then 1.1, then 1. The
                    // overlay reuses the alpha and X holders, so it fades and stretches only
                    // horizontally; both animations run for 200 ms.
                    PropertyValuesHolder animatorAlpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.8f);
                    PropertyValuesHolder animatorX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.1f, 1f);
                    PropertyValuesHolder animatorY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.1f, 1f);

                    ObjectAnimator coverAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.coverView, animatorAlpha, animatorX, animatorY);
                    coverAnimator.setDuration(200);
                    coverAnimator.start();

                    ObjectAnimator disLikeAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.dislikeLayout, animatorAlpha, animatorX);
                    disLikeAnimator.setDuration(200);
                    disLikeAnimator.start();

                    // Returning true consumes the long press, so the cover's click listener does
                    // not also fire.
                    return true;
                }
            });

            holder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping a visible overlay hides it and resets highlightPosition to -1.
                    if (view.isShown()) {
                        holder.dislikeLayout.setVisibility(View.GONE);
                        highlightPosition = -1;
                    }
                }
            });

            holder.dislikeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts "show_item_dislike" with the row's current layout position on the
                    // shared EventBus; this adapter does not remove the item itself.
                    EventBus.getInstance().post(new Event("show_item_dislike", holder.getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Hides the overlay at highlightPosition only while that row is laid out. The bounds check
     * stops a stale position past the end of the list from being looked up. highlightPosition
     * itself is not reset here.
     */
    public void dismissDisLike() {
        if (highlightPosition != -1 && highlightPosition < getItemCount()) {
            View preView = layoutManager.findViewByPosition(highlightPosition);
            if (preView != null) {
                // The overlay is found by id because only the row's view is at hand, not its
                // holder.
                RelativeLayout preContainer = preView.findViewById(R.id.disLike_Rl);
                preContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Common holder type, so inflateViewHolder can return either subclass.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class LoadingViewHolder extends ViewHolder {

        LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the show card's child views once per inflated row.
     */
    private class ShowViewHolder extends ViewHolder {
        TextView titleView;
        TextView nicknameView;
        DrawableTextView likeCountView;
        ImageView avatarView;
        ImageView coverView;
        ImageView dislikeIconView;
        RelativeLayout parentLayout;
        RelativeLayout dislikeLayout;
        TextView dislikeTextView;

        ShowViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            nicknameView = view.findViewById(R.id.tv_nickname);
            likeCountView = view.findViewById(R.id.tv_like);
            avatarView = view.findViewById(R.id.iv_avatar);
            dislikeIconView = view.findViewById(R.id.iv_dislike);
            coverView = view.findViewById(R.id.iv_cover);
            parentLayout = view.findViewById(R.id.lay_parent);
            dislikeLayout = view.findViewById(R.id.disLike_Rl);
            dislikeTextView = view.findViewById(R.id.disLike_Tv);
        }
    }

    /**
     * Builds the detail Intent from the bean and starts it from the adapter's context. addTime is
     * read as milliseconds and compared with the current time in seconds; an addTime 90 minutes
     * ago gives mins 90, h 1 and the label "1h ". Share counts default to 0 when there is no share
     * info, author extras are added only when an author exists, and a show item also carries its
     * first cover URL and its play URL.
     */
    private void openDetail(String from, UgcBean ugcBean, int atype, int width, int height, int position) {

        long addTime = ugcBean.getAddTime();
        Long curTime = System.currentTimeMillis() / 1000;
        Long noodeTime = addTime / 1000;
        Long mins = (curTime - noodeTime) / 60;
        Long h = mins / 60;
        String formatTime = formatTime(mins, h, addTime);

        int readCount = ugcBean.getReadCount();
        int likeCount = ugcBean.getLikeCount();
        int downCount = ugcBean.getDownCount();
        int shareCountFb = 0;
        int shareCountWA = 0;
        if (ugcBean.getShareInfo() != null) {
            shareCountFb = ugcBean.getShareInfo().getShareCountFacebook();
            shareCountWA = ugcBean.getShareInfo().getShareCountWhatsApp();
        }
        String content = ugcBean.getContent();
        String uuid = ugcBean.getUuid();
        int strategyId = ugcBean.getStrategyId();

        Intent intent;
        intent = new Intent(context, UgcShowDetailActivity.class);
        intent.putExtra("id", ugcBean.getId());
        intent.putExtra("content", content);
        intent.putExtra("uuid", uuid);

        if (ugcBean.getAuthor() != null) {
            String avatar = ugcBean.getAuthor().getAvatar();
            String nickname = ugcBean.getAuthor().getNickname();
            String uid = ugcBean.getAuthor().getUid();
            intent.putExtra("avatar", avatar);
            intent.putExtra("nickname", nickname);
            intent.putExtra("uid", uid);
        }
        intent.putExtra("readCount", readCount);
        intent.putExtra("likeCount", likeCount);
        intent.putExtra("readCount", readCount);
        intent.putExtra("likeCount", likeCount);
        intent.putExtra("downCount", downCount);
        intent.putExtra("shareCountFacebook", shareCountFb);
        intent.putExtra("shareCountWhatsApp", shareCountWA);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("from", from);
        intent.putExtra("atype", atype + "");
        intent.putExtra("sourceId", ugcBean.getSourceId());
        intent.putExtra("time", formatTime);
        intent.putExtra("cid", channelId);
        intent.putExtra("strategyId", strategyId);
        intent.putExtra("position", position);
        intent.putExtra("comefrom", "detail");
        if (atype == TYPE_UGC_SHOW) {
            String coverImage = ugcBean.getCovers().get(0).getUrl();
            String playUrl = ugcBean.getPlayUrl();
            Log.d("url", playUrl);
            intent.putExtra("coverImage", coverImage);
            intent.putExtra("playUrl", playUrl);
        }
        context.startActivity(intent);
    }

    /**
     * Picks a relative label from whole minutes and hours. Under an hour it gives "Just now" for 0
     * minutes, otherwise "Nm ". Under a day it gives "Nh ", then "1d ", "2d " and "3d " by 24-hour
     * bands, and 96 hours or more falls back to formatDate. A time a few minutes ahead, such as
     * mins -5, truncates to h 0 and shows "5m " through Math.abs.
     */
    private String formatTime(Long mins, Long h, Long addTime) {
        Log.d("time", "mins" + mins + "  h" + h + "  atime" + addTime);
        String formatTime;
        if (h < 1) {
            if (mins >= 0 && mins < 1) {
                formatTime = "Just now";
            } else {
                formatTime = Math.abs(mins) + "m ";
            }
        } else if (h < 24) {
            formatTime = Math.abs(h) + "h ";
        } else if (h < 48 && h >= 24) {
            formatTime = "1d ";
        } else if (h < 72 && h >= 48) {
            formatTime = "2d ";
        } else if (h < 96 && h >= 72) {
            formatTime = "3d ";
        } else {
            formatTime = formatDate(addTime);
            Log.d("time", "else");
        }
        return formatTime;
    }

    /**
     * Formats addTime as a millisecond instant into a full timestamp, parses that back to a Date
     * and reformats it as day-month text, which DateUtils.formatMonthName turns into the returned
     * label plus a trailing space. A ParseException is printed and leaves the empty result.
     */
    public static String formatDate(Long addTime) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd-MM");
        String format = "";
        try {
            format = DateUtils.formatMonthName(dayMonthFormat.format(simpleDate.parse(simpleDate.format(addTime)))) + " ";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }
}
