/*
 * Feeds a RecyclerView from a list of HolgaItem. getItemViewType picks a numeric row type from
 * each item's ad fields, otheritem, atype, cid and image JSON; onCreateViewHolder inflates the
 * matching layout and holder; onBindViewHolder fills the row. News rows load resized image URLs
 * and a relative time, video rows wire a player controller with play, replay and share buttons,
 * and ad rows hand the item to ad views. Taps open detail screens after notifying the registered
 * listener, and dislike taps post events on the shared EventBus.
 */
package com.ixrovo.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.CommentPopup;
import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.share.UgcShare;
import com.lanlevio.common.share.WhatsAppShare;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.StringResUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaItem;
import com.valvato.utils.CheckUtils;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.solvivo.admob.mkitmoblib.MobViewOne;
import com.ixrovo.R;
import com.lanlevio.common.clickinterface.OnOpenWebDetailClickListener;
import com.ixrovo.videofragment.VideoDetailActivity;
import com.ixrovo.web.WebActivity;
import com.ixrovo.web.utils.TimeUtils;
import com.qualerix.free.facebookadmoblib.facebookads.FacebookNativeAdsView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mkit.player.controller.PlayerManager;
import mkit.player.controller.VideoPlayerController;
import mkit.player.factory.PlayerFactory;
import mkit.player.listener.ChangeViewListener;
import mkit.player.listener.ChangeViewType;
import mkit.player.listener.DetachedFromWindowListener;
import mkit.player.listener.VideoInfoListener;
import mkit.player.listener.VideoPlayReset;
import mkit.player.util.LogUtil;
import mkit.player.callback.PlayerClickInfo;
import mkit.player.widget.VideoPlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to BaseViewHolder.
 * Each bind branch then casts again to the concrete holder built for that type, which means the
 * type numbers in getItemViewType, createItemViewHolder and bindItemViewHolder must stay in step.
 */
public class HomeListAdapter extends RecyclerView.Adapter {
    private final float density;
    /**
     * Title size in pixels: 15 scaled by the screen density, for example 30 at density 2.0. The
     * paint field is set to this size in the constructor.
     */
    private final float titleTextSize;
    private Paint paint;
    /**
     * Created lazily on the first dislike tap and then reused for all rows. Each tap replaces its
     * click listener, so only the action of the row tapped last runs.
     */
    private CommentPopup commentPopup;
    /**
     * Used for inflating, image loading and starting activities. VideoViewHolder and the share
     * buttons cast it to Activity, so it must be an Activity.
     */
    private Context context;
    /**
     * Only its activity is used here, to build the dislike popup.
     */
    private HomeListFragment fragment;
    /**
     * The caller's own list, kept without copying and read by position in every method; changes to
     * it need the adapter's notify calls to show.
     */
    private List<HolgaItem> items;
    /**
     * Scratch value that getItemViewType writes and then reads in the same call. It is set to 0
     * when an item's image field is null, so such an item gets the error row.
     */
    private int imageCount;
    private OnOpenWebDetailClickListener detailClickListener;
    /**
     * Shared across every bind call. When an item's rtime is empty, minutesAgo is set so that the
     * row shows its formatted atime.
     */
    long minutesAgo;
    /**
     * Always minutesAgo / 60 when it is passed on; for example 130 minutes gives 2.
     */
    long hoursAgo;
    /**
     * Loading dialog built once in the constructor and handed to every share helper the video rows
     * create.
     */
    private Dialog dialog;
    private final String uid;
    /**
     * Maps the concatenation of actType, atype, showType and exActType to a row type for ad items.
     */
    private HashMap<String, Integer> adTypeMap;
    /**
     * Layout position of the video row whose play control was last tapped, or -1 before any tap.
     * It lets the next tap on another row rebind the old one.
     */
    private int selectedPosition = -1;

    /**
     * Reads the screen density, builds the ad type map, the title paint, the user id and the
     * loading dialog once; none of these change afterwards.
     */
    public HomeListAdapter(List<HolgaItem> items, RecyclerView recyclerView, Context context,
                           HomeListFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        List<String> adId = Arrays.asList(Constant.AD_LIST_DATA);
        List<Integer> adValue = Arrays.asList(Constant.AD_LIST_TYPE);
        adTypeMap = new HashMap<>();
        // Pairs Constant.AD_LIST_DATA with AD_LIST_TYPE index by index. A repeated key keeps the
        // later value, and AD_LIST_TYPE needs at least as many entries as AD_LIST_DATA, or get
        // throws.
        for (int i = 0; i < adId.size(); i++) {
            adTypeMap.put(adId.get(i), adValue.get(i));
        }

        density = this.context.getResources().getDisplayMetrics().density;
        titleTextSize = 15 * density;
        paint = new Paint();
        paint.setTextSize(titleTextSize);
        uid = CheckUtils.checkUID(this.context);
        dialog = DialogUtils.createLoadingDialog(this.context);
    }

    /**
     * Ad items, meaning those with a non-null adId, are typed only by adTypeMap. Other items are
     * checked in order: otheritem set gives 101, atype "9" gives 1000 (video), cid "7" with atype
     * 0, 1 or 2 gives 333, and only then does the image count choose the layout.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType;

        if (items.get(position).getAdId() != null) {
            // The parts are joined with no separator, so "1", "2", "3", "4" give the key "1234"; a
            // null part becomes the text "null" inside the key.
            String adType = items.get(position).getActType()
                    + items.get(position).getAtype()
                    + items.get(position).getShowType()
                    + items.get(position).getExActType();
            // Keys missing from the map give 10001, which createItemViewHolder inflates as the
            // error row.
            itemType = adTypeMap.get(adType) == null ? 10001 : adTypeMap.get(adType);
        } else {
            // imageCount is a field, so if parsing throws, it keeps the value the previous call
            // stored and that count picks the layout.
            try {
                if (items.get(position).getImage() != null) {
                    // An empty image string counts as -1, which maps to the load row (100).
                    if (items.get(position).getImage().length() == 0) {
                        imageCount = -1;
                    } else {
                        JSONArray array = new JSONArray(items.get(position).getImage());
                        imageCount = array.length();
                    }
                } else {
                    imageCount = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (items.get(position).getOtheritem() != null) {
                itemType = 101;
            } else if (items.get(position).getAtype() != null
                    && items.get(position).getAtype().equals("9")) {
                itemType = 1000;
            } else if (items.get(position).getCid() != null
                    && TextUtils.equals(items.get(position).getCid(), "7")
                    && items.get(position).getAtype() != null
                    && (items.get(position).getAtype().equals("0")
                    || items.get(position).getAtype().equals("1")
                    || items.get(position).getAtype().equals("2"))) {
                itemType = 333;
            } else {
                // Counts 1 to 5 keep their own type, 6 shares the five-image row, and any count
                // above 6 falls to the three-image row; for example, 7 images give type 3.
                switch (imageCount) {
                    case -1:
                        itemType = 100;
                        break;
                    case 0:
                        itemType = 10001;
                        break;
                    case 1:
                        itemType = 1;
                        break;
                    case 2:
                        itemType = 2;
                        break;
                    case 3:
                        itemType = 3;
                        break;
                    case 4:
                        itemType = 4;
                        break;
                    case 5:
                        itemType = 5;
                        break;
                    case 6:
                        itemType = 5;
                        break;
                    default:
                        itemType = 3;
                        break;
                }
            }
        }

        return itemType;
    }

    /**
     * Inflates each layout into parent without attaching it, as RecyclerView expects, and wraps it
     * in the holder whose fields match that layout. A viewType with no case here leaves holder
     * null.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_type1, parent, false);
                holder = new OneViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_type2, parent, false);
                holder = new TwoViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_type3, parent, false);
                holder = new ThreeViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_type4, parent, false);
                holder = new FourViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_type5_2, parent, false);
                holder = new FiveViewHolder(view);
                break;
            case 100:
                view = LayoutInflater.from(context).inflate(R.layout.item_load, parent, false);
                holder = new LoadViewHolder(view);
                break;
            case 10001:
                view = LayoutInflater.from(context).inflate(R.layout.errordata_layout, parent, false);
                holder = new ErrorViewHolder(view);
                break;
            case 101:
                view = LayoutInflater.from(context).inflate(R.layout.lastread_item, parent, false);
                holder = new LastReadViewHolder(view);
                break;
            case 1000:
                // Each video holder builds and registers its own player controller in its
                // constructor.
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_video_main, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case 3001:
                view = LayoutInflater.from(context).inflate(R.layout.item_ad1, parent, false);
                holder = new Ad1ViewHolder(view);
                break;
            case 3002:
                view = LayoutInflater.from(context).inflate(R.layout.item_ad1big, parent, false);
                holder = new Ad1BigViewHolder(view);
                break;
            case 4001:
                view = LayoutInflater.from(context).inflate(R.layout.base_ad_container, parent, false);
                holder = new FAViewHolder(view);
                break;
            case 333:
                view = LayoutInflater.from(context).inflate(R.layout.item_type3_small, parent, false);
                holder = new ThreeSmallViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's view type, which RecyclerView takes from getItemViewType for this
     * position, so each cast matches the holder built for that type. Rows are recycled, and a
     * dislike tap disables itemView, so the news and ad branches re-enable it first.
     */
    @SuppressLint("SimpleDateFormat")
    public void bindItemViewHolder(final BaseViewHolder holder, int position) {
        final HolgaItem item = items.get(position);
        if (holder.getItemViewType() == 1) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.itemView.setEnabled(true);
            try {
                // Derives a smaller image URL by dropping the four characters before the last dot
                // and inserting a width tag, so ".../pic-720.jpg" becomes ".../pic-360.jpg". A URL
                // with no dot, or with fewer than four characters before it, makes substring throw
                // an exception that this catch does not handle.
                JSONArray array = new JSONArray(item.getImage());
                String imageUrl = array.get(0).toString();

                int index = imageUrl.lastIndexOf(".");
                String suffix = imageUrl.substring(index);
                String res = imageUrl.substring(0, index - 4) + "-360" + suffix;
                MkitImageLoader.loadImageWithPlaceholderContext(context, res, oneViewHolder.news_photo, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // rtime holds Unix seconds, since the current time is taken as milliseconds divided by
            // 1000. For example, an rtime 7800 seconds in the past gives minutesAgo 130.
            if (!item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            oneViewHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            // Prefixing "" turns a null title or domain into the text "null" rather than passing
            // null to setText.
            oneViewHolder.news_title.setText("" + item.getTitle());
            oneViewHolder.news_from.setText("" + item.getDomain());

            // Both branches set a colour because a recycled view keeps the previous row's title
            // colour: read rows turn grey and unread rows black.
            if (item.getIsRead()) {
                oneViewHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                oneViewHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }

            // The avatar comes from the headimage key of the subscription JSON, and an empty value
            // hides the view. A parse failure or a missing key skips both branches, leaving the
            // visibility the recycled view already had.
            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    oneViewHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, oneViewHolder.news_head);
                } else {
                    oneViewHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dislike listener captures this bind-time position, and that position is what the
            // posted event carries.
            setupDislikeButton(oneViewHolder.dislike_btn, position, oneViewHolder.itemView);
        } else if (holder.getItemViewType() == 2) {
            // Both photos use the "-290" tag with the same four-character rewrite as the one-image
            // row. The array needs at least two entries, or get throws a JSONException that the
            // catch below logs.
            TwoViewHolder twoHolder = (TwoViewHolder) holder;
            twoHolder.itemView.setEnabled(true);
            try {
                JSONArray array = new JSONArray(item.getImage());
                String imageUrl = array.get(0).toString();
                int index = imageUrl.lastIndexOf(".");
                String suffix = imageUrl.substring(index);
                String res = imageUrl.substring(0, index - 4) + "-290" + suffix;


                String imageUrl2 = array.get(1).toString();
                int index2 = imageUrl2.lastIndexOf(".");
                String suffix2 = imageUrl2.substring(index2);
                String res2 = imageUrl2.substring(0, index2 - 4) + "-290" + suffix2;

                MkitImageLoader.loadImageWithPlaceholderContext(context, res, twoHolder.news_photo1, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, res2, twoHolder.news_photo2, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            twoHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            twoHolder.news_title.setText("" + item.getTitle());
            twoHolder.news_from.setText("" + item.getDomain());
            if (item.getIsRead()) {
                twoHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                twoHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }
            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    twoHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, twoHolder.news_head);
                } else {
                    twoHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupDislikeButton(twoHolder.dislike_btn, position, twoHolder.itemView);
        } else if (holder.getItemViewType() == 3) {
            // The first photo gets the "-400" tag and the other two "-216"; for example,
            // "a-720.jpg" becomes "a-400.jpg" in the first slot and "b-720.jpg" becomes
            // "b-216.jpg" in the second.
            ThreeViewHolder threeHolder = (ThreeViewHolder) holder;
            threeHolder.itemView.setEnabled(true);
            try {
                JSONArray array = new JSONArray(item.getImage());

                String imageUrl = array.get(0).toString();
                int index = imageUrl.lastIndexOf(".");
                String suffix = imageUrl.substring(index);
                String res = imageUrl.substring(0, index - 4) + "-400" + suffix;

                String imageUrl1 = array.get(1).toString();
                int index1 = imageUrl1.lastIndexOf(".");
                String suffix1 = imageUrl1.substring(index1);
                String res1 = imageUrl1.substring(0, index1 - 4) + "-216" + suffix1;

                String imageUrl2 = array.get(2).toString();
                int index2 = imageUrl2.lastIndexOf(".");
                String suffix2 = imageUrl2.substring(index2);
                String res2 = imageUrl2.substring(0, index2 - 4) + "-216" + suffix2;
                MkitImageLoader.loadImageWithPlaceholderContext(context, res, threeHolder.news_photo1, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, res1, threeHolder.news_photo2, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, res2, threeHolder.news_photo3, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            threeHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            threeHolder.news_title.setText("" + item.getTitle());
            threeHolder.news_from.setText("" + item.getDomain());
            if (item.getIsRead()) {
                threeHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                threeHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }
            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    threeHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, threeHolder.news_head);
                } else {
                    threeHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupDislikeButton(threeHolder.dislike_btn, position, threeHolder.itemView);
        } else if (holder.getItemViewType() == 4) {
            // Only photos one and four are rewritten to "-216"; photos two and three load the
            // array's URLs unchanged. The array needs at least four entries for any photo to load,
            // since all four URLs are read before the first load call.
            FourViewHolder fourHolder = (FourViewHolder) holder;
            fourHolder.itemView.setEnabled(true);
            try {
                JSONArray array = new JSONArray(item.getImage());
                String imageUrl = array.get(0).toString();
                int index = imageUrl.lastIndexOf(".");
                String suffix = imageUrl.substring(index);
                String res = imageUrl.substring(0, index - 4) + "-216" + suffix;

                String imageUrl1 = array.get(3).toString();
                int index1 = imageUrl1.lastIndexOf(".");
                String suffix1 = imageUrl1.substring(index1);
                String res1 = imageUrl1.substring(0, index1 - 4) + "-216" + suffix1;
                MkitImageLoader.loadImageWithPlaceholderContext(context, res, fourHolder.news_photo1, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, array.get(1).toString(), fourHolder.news_photo2, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, array.get(2).toString(), fourHolder.news_photo3, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, res1, fourHolder.news_photo4, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            fourHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            fourHolder.news_title.setText("" + item.getTitle());
            fourHolder.news_from.setText("" + item.getDomain());
            if (item.getIsRead()) {
                fourHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                fourHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }
            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    fourHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, fourHolder.news_head);
                } else {
                    fourHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupDislikeButton(fourHolder.dislike_btn, position, fourHolder.itemView);
        } else if (holder.getItemViewType() == 5) {
            // Rewrites photos one and four, and loads two, three and five as given. A six-image
            // item, which getItemViewType also sends here, shows only its first five images.
            FiveViewHolder fiveHolder = (FiveViewHolder) holder;
            fiveHolder.itemView.setEnabled(true);
            try {
                JSONArray array = new JSONArray(item.getImage());
                String imageUrl = array.get(0).toString();
                int index = imageUrl.lastIndexOf(".");
                String suffix = imageUrl.substring(index);
                String res = imageUrl.substring(0, index - 4) + "-216" + suffix;
                String imageUrl1 = array.get(3).toString();
                int index1 = imageUrl1.lastIndexOf(".");
                String suffix1 = imageUrl1.substring(index1);
                String res1 = imageUrl1.substring(0, index1 - 4) + "-216" + suffix1;
                MkitImageLoader.loadImageWithPlaceholderContext(context, res, fiveHolder.news_photo1, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, array.get(1).toString(), fiveHolder.news_photo2, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, array.get(2).toString(), fiveHolder.news_photo3, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, res1, fiveHolder.news_photo4, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderContext(context, array.get(4).toString(), fiveHolder.news_photo5, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            fiveHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            fiveHolder.news_title.setText("" + item.getTitle());
            fiveHolder.news_from.setText("" + item.getDomain());
            if (item.getIsRead()) {
                fiveHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                fiveHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }
            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    fiveHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, fiveHolder.news_head);
                } else {
                    fiveHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupDislikeButton(fiveHolder.dislike_btn, position, fiveHolder.itemView);
        } else if (holder.getItemViewType() == 333) {
            // Small three-photo rows load URLs without any rewrite and fill all three slots from
            // fewer images. One image repeats in every slot; with two images, the first is reused
            // in the third slot; an empty image string skips loading.
            ThreeSmallViewHolder threeHolder = (ThreeSmallViewHolder) holder;
            threeHolder.itemView.setEnabled(true);
            try {
                if (!TextUtils.isEmpty(item.getImage())) {
                    JSONArray array = new JSONArray(item.getImage());

                    String imageUrl;
                    String imageUrl1;
                    String imageUrl2;
                    if (array.length() == 1) {
                        imageUrl2 = imageUrl1 = imageUrl = array.get(0).toString();
                    } else if (array.length() == 2) {
                        imageUrl = array.get(0).toString();
                        imageUrl1 = array.get(1).toString();
                        imageUrl2 = imageUrl;
                    } else {
                        imageUrl = array.get(0).toString();
                        imageUrl1 = array.get(1).toString();
                        imageUrl2 = array.get(2).toString();
                    }


                    MkitImageLoader.loadImageWithPlaceholderView(imageUrl, threeHolder.news_photo1, R.mipmap.placehold);
                    MkitImageLoader.loadImageWithPlaceholderView(imageUrl1, threeHolder.news_photo2, R.mipmap.placehold);
                    MkitImageLoader.loadImageWithPlaceholderView(imageUrl2, threeHolder.news_photo3, R.mipmap.placehold);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike the numbered branches above, this one also treats a null rtime as empty and
            // falls back to atime.
            if (!TextUtils.isEmpty(item.getRTime()) && !item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            threeHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            threeHolder.news_title.setText("" + item.getTitle());
            threeHolder.news_from.setText("" + item.getDomain());
            if (item.getIsRead()) {
                threeHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                threeHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }
            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    threeHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, threeHolder.news_head);
                } else {
                    threeHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupDislikeButton(threeHolder.dislike_btn, position, threeHolder.itemView);
        } else if (holder.getItemViewType() == 101) {
            // Tapping the last-read row posts an Event carrying this item's cid on the shared
            // EventBus; the listener is set again on each bind so it captures the current item.
            LastReadViewHolder lastReadViewHolder = (LastReadViewHolder) holder;
            lastReadViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("click", "ss");
                    EventBus.getInstance().post(new Event(item.getCid()));
                }
            });
        } else if (holder.getItemViewType() == 1000) {
            // The instanceof check guards the cast before the work is handed to bindVideoItem.
            if (holder instanceof VideoViewHolder) {
                final VideoViewHolder holders = (VideoViewHolder) holder;
                bindVideoItem(position, item, holders);
            }
        } else if (holder.getItemViewType() == 2001) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.itemView.setEnabled(true);
            try {
                if (!TextUtils.isEmpty(item.getImage())) {
                    JSONArray array = new JSONArray(item.getImage());
                    String imageUrl = array.get(0).toString();

                    int index = imageUrl.lastIndexOf(".");
                    String suffix = imageUrl.substring(index);
                    String res = imageUrl.substring(0, index - 4) + "-360" + suffix;
                    MkitImageLoader.loadImageWithPlaceholderContext(context, res, oneViewHolder.news_photo, R.mipmap.placehold);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(item.getRTime()) && !item.getRTime().equals("")) {
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                minutesAgo = (currentTimeSeconds - Long.valueOf(item.getRTime())) / 60;
            } else {
                minutesAgo = Long.MAX_VALUE;
            }

            hoursAgo = minutesAgo / 60;
            oneViewHolder.news_time.setText(formatRelativeTime(minutesAgo, hoursAgo, item.getAtime()));

            oneViewHolder.news_title.setText("" + item.getTitle());
            oneViewHolder.news_from.setText("" + item.getDomain());

            if (item.getIsRead()) {
                oneViewHolder.news_title.setTextColor(Color.parseColor("#888888"));
            } else {
                oneViewHolder.news_title.setTextColor(Color.parseColor("#000000"));
            }

            try {
                JSONObject json = new JSONObject(item.getSubscribeJson());
                String head = json.getString("headimage");
                if (!TextUtils.isEmpty(head)) {
                    oneViewHolder.news_head.setVisibility(View.VISIBLE);
                    MkitImageLoader.loadImage(context, head, oneViewHolder.news_head);
                } else {
                    oneViewHolder.news_head.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupDislikeButton(oneViewHolder.dislike_btn, position, oneViewHolder.itemView);
        } else if (holder.getItemViewType() == 4001) {

            // A native ad loads on the first bind of an item whose isAdLoaded is false; later
            // binds show the already loaded ad for that item with showAd.
            FAViewHolder faViewHolder = (FAViewHolder) holder;
            if (!item.isAdLoaded) {
                faViewHolder.adsView.loadAd(context, item, "YOUR_FACEBOOK_PLACEMENT_ID");
            } else {
                faViewHolder.adsView.showAd(item);
            }
        } else if (holder.getItemViewType() == 3002) {
            Ad1BigViewHolder ad1BigViewHolder = (Ad1BigViewHolder) holder;
            ad1BigViewHolder.itemView.setEnabled(true);
            // The close listener is attached only when the ad view is first initialised. Later
            // binds of the same holder only reload data, so the listener keeps the position
            // captured at that first bind.
            if (!ad1BigViewHolder.mobViewOne.getInit()) {
                ad1BigViewHolder.mobViewOne.init(context, item);
                setupAdDislikeButton(ad1BigViewHolder.ad_close, position, ad1BigViewHolder.mobViewOne, ad1BigViewHolder.itemView);
            } else {
                ad1BigViewHolder.mobViewOne.loadData(context, item);
            }
        } else if (holder.getItemViewType() == 3001) {
            Ad1ViewHolder ad1ViewHolder = (Ad1ViewHolder) holder;
            ad1ViewHolder.itemView.setEnabled(true);
            if (!ad1ViewHolder.mobViewOne.getInit()) {
                ad1ViewHolder.mobViewOne.init(context, item);
                setupAdDislikeButton(ad1ViewHolder.ad_close, position, ad1ViewHolder.mobViewOne, ad1ViewHolder.itemView);
            } else {
                ad1ViewHolder.mobViewOne.loadData(context, item);
            }
        } else if (holder.getItemViewType() == 10001) {
        }
    }

    /**
     * Fills a video row with the preview from the first importImage entry's url, a view count, the
     * avatar and a duration, all in one try. A parse failure skips the rest of that block, while
     * the titles and overlay reset that follow it still run.
     */
    private void bindVideoItem(int position, final HolgaItem item, final VideoViewHolder holder) {
        holder.itemView.setEnabled(true);
        try {
            JSONObject jsonObject = new JSONObject(item.getVideoInfo());
            if (item.getImportImage() != null) {
                final JSONArray array = new JSONArray(item.getImportImage());
                MkitImageLoader.loadImageWithPlaceholderView(((JSONObject) array.get(0)).getString("url"), holder.previewImage, R.color.video_background);
            }

            // readCount comes from the taCount JSON; a value of "0" leaves the views text as it
            // was.
            String readCount = new JSONObject(item.getTaCount()).getString("readCount");
            if (!readCount.equals("0")) {
                int views = Integer.valueOf(readCount);
                String viewsStr = null;
                // Values above 1000 and below 1000000 show one decimal in thousands; for example,
                // 1550 gives 1.6K, since rounding mode 4 is half-up. Values above 1000000 show
                // millions, and exactly 1000, exactly 1000000 or anything smaller use the plain
                // number.
                if (views < 1000000 && views > 1000) {
                    BigDecimal bd = BigDecimal.valueOf(views / 1000.00);
                    bd = bd.setScale(1, 4);
                    viewsStr = bd + "K" + StringResUtil.getStringSafe(R.string.views, context);
                } else if (views > 1000000) {
                    BigDecimal bd = BigDecimal.valueOf(views / 1000000.00);
                    bd = bd.setScale(1, 4);
                    viewsStr = bd + "M" + StringResUtil.getStringSafe(R.string.views, context);
                } else {
                    viewsStr = views + StringResUtil.getStringSafe(R.string.views, context);
                }
                holder.newsViews.setText(viewsStr);
            }
            if (item.getSubscribeJson() != null) {
                String headimage = new JSONObject(item.getSubscribeJson()).getString("headimage");
                MkitImageLoader.loadImage(context, headimage, holder.newsHead);
            }


            // duration is in seconds and is shown as minutes:seconds with two-digit seconds: 5
            // gives 00:05, 75 gives 01:15 and 605 gives 10:05.
            int time = Integer.valueOf(jsonObject.getString("duration"));
            if (time < 60) {
                holder.newsTime.setText("00" + ":" + (time < 10 ? "0" : "") + time);
            } else if ((time / 60) < 10) {
                if ((time % 60) < 10) {
                    holder.newsTime.setText("0" + (time / 60) + ":" + "0" + time % 60);
                } else {
                    holder.newsTime.setText("0" + (time / 60) + ":" + time % 60);
                }
            } else {
                holder.newsTime.setText((time / 60) + ":" + ((time % 60) < 10 ? "0" : "") + time % 60);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.newsTitle.setText(item.getTitle());
        // The overlay title starts hidden and is shown by the player callbacks. The rest resets a
        // recycled row to its idle look: preview and play button visible, spinner and share panel
        // hidden.
        holder.youtubeTitle.setVisibility(View.GONE);
        holder.youtubeTitle.setText(item.getTitle());
        holder.newsFrom.setText(item.getDomain());
        holder.loadingProgress.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.VISIBLE);
        holder.previewImage.setVisibility(View.VISIBLE);
        holder.shareContainer.setVisibility(View.GONE);

        setupDislikeButton(holder.dislikeBtn, position, holder.itemView);
        setupVideoListeners(position, item, holder);
    }

    /**
     * Everything here runs only for items with a url. The click listeners set here replace those
     * the holder carried for its earlier row.
     */
    private void setupVideoListeners(int position, final HolgaItem item, final VideoViewHolder holder) {

        if (item.getUrl() != null) {
            // Playback waits for a tap and starts from position 0.
            holder.videoPlayer.setAutoPlay(false);
            holder.videoPlayer.setStartPosition(0L);
            holder.videoPlayer.setVideoInfoListener(new VideoInfoListener() {
                @Override
                public void onPlayStart(boolean isComplete) {
                    if (!isComplete) {
                        holder.youtubeTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.youtubeTitle.setVisibility(View.GONE);
                    }
                    holder.newsTime.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.GONE);
                    holder.previewImage.setVisibility(View.GONE);
                    holder.loadingProgress.setVisibility(View.GONE);
                    LogUtil.log("tag", "开始播放---------------" + isComplete);
                }

                @Override
                public void onLoadingChanged() {

                }

                @Override
                public void onPlayerError(@Nullable ExoPlaybackException error) {

                }

                @Override
                public void onPlayEnd() {
                    // At the end the preview and the replay and share panel reappear, and the
                    // player view runs its own end handling.
                    holder.previewImage.setVisibility(View.VISIBLE);
                    holder.shareContainer.setVisibility(View.VISIBLE);

                    holder.playerView.handlePlayEnd();

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void isPlaying(boolean isPlaying) {

                }
            });
            PlayerClickInfo info = holder.playerView.getOnClickInfoListener();
            // The player view reports control visibility changes here: the title follows
            // VIEW_TITLE, while duration and view count follow VIEW_NUMBER_TIME together.
            info.setChangeViewListener(new ChangeViewListener() {
                @Override
                public void changeTitle(ChangeViewType type, int visibility) {
                    switch (type) {
                        case VIEW_TITLE:
                            holder.youtubeTitle.setVisibility(visibility);
                            break;
                        case VIEW_NUMBER_TIME:
                            holder.newsTime.setVisibility(visibility);
                            holder.newsViews.setVisibility(visibility);
                            break;
                    }

                }
            });


            // A reset with number 1 returns the row to its idle look; any other number changes
            // nothing here.
            holder.videoPlayer.setVideoPlayReset(new VideoPlayReset() {
                @Override
                public void onPlayReset(int number) {

                    if (number == 1) {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.previewImage.setVisibility(View.VISIBLE);
                        holder.loadingProgress.setVisibility(View.GONE);
                    }
                }
            });
            // When the player view leaves the window, the row shows its preview and play button
            // again with the spinner hidden.
            info.setDetachedFromWindowListener(new DetachedFromWindowListener() {
                @Override
                public void detachedFromWindowListener() {
                    holder.previewImage.setVisibility(View.VISIBLE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.loadingProgress.setVisibility(View.GONE);
                }
            });

            holder.videoPlayer.setStartPosition(0L);
            // Taps on the controller itself start playback without updating selectedPosition.
            holder.videoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo(holder, item);
                }
            });

            // Tapping play on a row other than the last one played calls notifyItemChanged on the
            // old row, which rebinds it through bindVideoItem and restores its idle overlay. For
            // example, with selectedPosition 3, a tap on row 7 rebinds row 3 and then sets
            // selectedPosition to 7.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPosition != -1 && selectedPosition != holder.getLayoutPosition()) {
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getLayoutPosition();
                    playVideo(holder, item);
                }
            });

            // The preview image behaves the same way as the play button.
            holder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPosition != -1 && selectedPosition != holder.getLayoutPosition()) {
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getLayoutPosition();
                    playVideo(holder, item);
                }
            });
            //重播
            holder.replayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replay hides the share panel and restarts playback through the player view.
                    holder.shareContainer.setVisibility(View.GONE);

                    holder.playerView.replay();
                }
            });
            //facebook share
            holder.facebookShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both share buttons hide the panel and build a share helper from the item's
                    // uuid, content, atype and sourceId, together with the loading dialog. This
                    // one passes "1" to mkitShare and the WhatsApp one passes "2".
                    holder.shareContainer.setVisibility(View.GONE);

                    UgcShare ugcShare = new UgcShare((Activity) context, context, item.getUuid(), item.getContent(), item.getAtype() + "", item.getSourceId(), dialog);
                    ugcShare.mkitShare("1");
                }
            });
            //whatsapp share
            holder.whatsappShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.shareContainer.setVisibility(View.GONE);

                    WhatsAppShare shareUtils = new WhatsAppShare((Activity) context, context, item.getUuid(), item.getContent(),
                            item.getAtype() + "", item.getSourceId(), dialog);
                    shareUtils.mkitShare("2");
                }
            });


        }


    }

    /**
     * Ignores the tap while the controller's player is still loading or when the url is empty.
     * Otherwise it shows the spinner, sets the url, starts playback and records the play. atype
     * and strategyId must be numeric strings, since Integer.valueOf throws on anything else.
     */
    private void playVideo(VideoViewHolder holder, HolgaItem item) {
        SimpleExoPlayer player = holder.playerView.getPlay().getPlayer();
        String url = item.getUrl();
        if (player != null && player.isLoading()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        holder.playButton.setVisibility(View.GONE);
        holder.loadingProgress.setVisibility(View.VISIBLE);
        holder.videoPlayer.setPlayUrl(url);
        LogUtil.log("tag", "---------------视频播放地址" + url);
        holder.videoPlayer.startPlay();

        // Record the video play
        recordVideoPlay(item.getCid(), item.getUuid(), Integer.valueOf(item.getAtype()), item.getSourceId(), Integer.valueOf(item.getStrategyId()));

    }

    /**
     * Sends the play record through ApiService's recommendList call with atype passed as text, and
     * RetrofitManager runs the observable. The response is discarded and errors are ignored, so
     * nothing in the row depends on this call.
     */
    private void recordVideoPlay(String cid, String uuid, int atype, int sourceId, int stid) {
        Observable<Void> recommend = ApiService.getService(context)
                .recommendList(cid, uuid, atype + "", sourceId, stid);
        RetrofitManager.getInstance().load(recommend, new DefaultSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                onRecorded(aVoid);
            }

            @Override
            protected void onResultError(Exception e) {
            }

            public void onRecorded(Void obj) {

            }
        });
        LogUtil.log("tag", "HomeListAdapter----------->>>视频播放打点");
    }


    /**
     * Picks the coarsest unit that fits: under an hour gives minutes, under a day gives hours,
     * then 1d, 2d or 3d, and from 96 hours on the formatted atime. For example, 130 minutes gives
     * hoursAgo 2 and "2h ", while 0 minutes gives "Just now". Each unit label ends with a space.
     */
    private String formatRelativeTime(long minutesAgo, long hoursAgo, String atime) {
        String timeStr = "";
        if (hoursAgo < 1) {
            if (minutesAgo >= 0 && minutesAgo < 1) {
                timeStr = "Just now";
            } else {
                // A negative count, from an rtime later than now, shows as its absolute value; for
                // example, -5 gives hoursAgo 0 and then "5m ".
                timeStr = Math.abs(minutesAgo) + "m ";
            }
        } else if (hoursAgo < 24) {
            timeStr = Math.abs(hoursAgo) + "h ";
        } else if (hoursAgo < 48 && hoursAgo >= 24) {
            timeStr = "1d ";
        } else if (hoursAgo < 72 && hoursAgo >= 48) {
            timeStr = "2d ";
        } else if (hoursAgo < 96 && hoursAgo >= 72) {
            timeStr = "3d ";
        } else {
            timeStr = TimeUtils.formatTime(atime);
        }
        return timeStr;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Must be set before any row is tapped, since openItemDetail and the small three-photo row
     * call this listener without a null check.
     */
    public void setOnOpenWebDetailClickListener(
            OnOpenWebDetailClickListener onOpenWebDetailClickListener) {
        this.detailClickListener = onOpenWebDetailClickListener;
    }

    /**
     * Common type for every holder this adapter creates, which lets onBindViewHolder cast once
     * before dispatching.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * bindItemViewHolder does nothing for the load row or the error row, so they display exactly
     * as inflated.
     */
    public class LoadViewHolder extends BaseViewHolder {
        LoadViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ErrorViewHolder extends BaseViewHolder {
        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The container's tap listener is set in bindItemViewHolder, because it needs the bound item's
     * cid.
     */
    private class LastReadViewHolder extends BaseViewHolder {
        FrameLayout container;

        LastReadViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.lastreaditem);
        }
    }

    //one image
    class OneViewHolder extends BaseViewHolder {
        @BindView(R.id.news_photo)
        ImageView news_photo;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_from)
        TextView news_from;
        @BindView(R.id.news_like)
        TextView news_like;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.dislike_btn)
        ImageView dislike_btn;
        @BindView(R.id.news_head)
        ImageView news_head;

        /**
         * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class. The
         * tap listener is set once per holder and reads getLayoutPosition at tap time, so it
         * follows the holder through recycling. The title greys at once, matching the read flag
         * openItemDetail sets.
         */
        OneViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItemDetail(getLayoutPosition());
                    news_title.setTextColor(Color.GRAY);
                }
            });
        }
    }

    //two image
    class TwoViewHolder extends BaseViewHolder {
        @BindView(R.id.news_photo1)
        ImageView news_photo1;
        @BindView(R.id.news_photo2)
        ImageView news_photo2;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_from)
        TextView news_from;
        @BindView(R.id.news_like)
        TextView news_like;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.dislike_btn)
        ImageView dislike_btn;
        @BindView(R.id.news_head)
        ImageView news_head;

        TwoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Same tap behaviour as the one-image row: the detail for the current layout position
            // opens, then the title turns grey.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItemDetail(getLayoutPosition());
                    news_title.setTextColor(Color.GRAY);
                }
            });
        }
    }

    //three image
    class ThreeViewHolder extends BaseViewHolder {
        @BindView(R.id.news_photo1)
        ImageView news_photo1;
        @BindView(R.id.news_photo2)
        ImageView news_photo2;
        @BindView(R.id.news_photo3)
        ImageView news_photo3;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_from)
        TextView news_from;
        @BindView(R.id.news_like)
        TextView news_like;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.dislike_btn)
        ImageView dislike_btn;
        @BindView(R.id.news_head)
        ImageView news_head;

        ThreeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Reads the position when tapped, not when bound, so the item opened is the one the
            // recycled holder shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItemDetail(getLayoutPosition());
                    news_title.setTextColor(Color.GRAY);
                }
            });
        }
    }

    //four image
    class FourViewHolder extends BaseViewHolder {
        @BindView(R.id.news_photo1)
        ImageView news_photo1;
        @BindView(R.id.news_photo2)
        ImageView news_photo2;
        @BindView(R.id.news_photo3)
        ImageView news_photo3;
        @BindView(R.id.news_photo4)
        ImageView news_photo4;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_from)
        TextView news_from;
        @BindView(R.id.news_like)
        TextView news_like;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.dislike_btn)
        ImageView dislike_btn;
        @BindView(R.id.news_head)
        ImageView news_head;

        FourViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Same detail-open and grey-title tap as the other numbered news rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItemDetail(getLayoutPosition());
                    news_title.setTextColor(Color.GRAY);
                }
            });
        }
    }

    //five image
    class FiveViewHolder extends BaseViewHolder {
        @BindView(R.id.news_photo1)
        ImageView news_photo1;
        @BindView(R.id.news_photo2)
        ImageView news_photo2;
        @BindView(R.id.news_photo3)
        ImageView news_photo3;
        @BindView(R.id.news_photo4)
        ImageView news_photo4;
        @BindView(R.id.news_photo5)
        ImageView news_photo5;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_from)
        TextView news_from;
        @BindView(R.id.news_like)
        TextView news_like;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.dislike_btn)
        ImageView dislike_btn;
        @BindView(R.id.news_head)
        ImageView news_head;

        FiveViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The five-image row opens details the same way, and also serves items with six
            // images.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItemDetail(getLayoutPosition());
                    news_title.setTextColor(Color.GRAY);
                }
            });
        }
    }

    /**
     * Holds the ad view and its close button, both filled by ButterKnife and used only in the ad
     * bind branches.
     */
    class Ad1ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_mob1)
        MobViewOne mobViewOne;
        @BindView(R.id.ad_close)
        ImageView ad_close;

        Ad1ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class Ad1BigViewHolder extends BaseViewHolder {
        @BindView(R.id.item_mob1)
        MobViewOne mobViewOne;
        @BindView(R.id.ad_close)
        ImageView ad_close;

        Ad1BigViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both fields are bound by ButterKnife; the bind branch works only through adsView.
     */
    class FAViewHolder extends BaseViewHolder {
        @BindView(R.id.ad_view)
        FacebookNativeAdsView adsView;
        @BindView(R.id.base_ad_container)
        LinearLayout base_ad;

        FAViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Unlike the other news rows, its tap always opens WebActivity with its own list of extras and
     * marks the item read itself, without the video extras that openItemDetail adds.
     */
    public class ThreeSmallViewHolder extends BaseViewHolder {
        @BindView(R.id.news_photo1)
        ImageView news_photo1;
        @BindView(R.id.news_photo2)
        ImageView news_photo2;
        @BindView(R.id.news_photo3)
        ImageView news_photo3;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_from)
        TextView news_from;
        @BindView(R.id.news_like)
        TextView news_like;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.dislike_btn)
        ImageView dislike_btn;
        @BindView(R.id.news_head)
        ImageView news_head;

        public ThreeSmallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the item the recycled holder
                    // shows now.
                    HolgaItem item = items.get(getLayoutPosition());
                    detailClickListener.onOpenDetail(item, getLayoutPosition());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("extra_id", item.getId());
                    intent.putExtra("extra_title", item.getTitle());
                    intent.putExtra("extra_url", item.getUrl());
                    intent.putExtra("extra_atime", item.getAtime());
                    intent.putExtra("extra_content", item.getTcontent());
                    intent.putExtra("extra_uuid", item.getUuid());
                    intent.putExtra("extra_domain", item.getDomain());
                    intent.putExtra("extra_topicActCount", item.getTaCount());
                    intent.putExtra("extra_cid", item.getCid());
                    intent.putExtra("extra_image", item.getImage());
                    intent.putExtra("extra_subjson", item.getSubscribeJson());
                    intent.putExtra("extra_sid", item.getSid());
                    intent.putExtra("rtime", item.getRTime());
                    intent.putExtra("importImage", item.getImportImage());
                    intent.putExtra("newsfe", item.getFlagExplor());
                    intent.putExtra("newssc", item.getSubCategory());
                    intent.putExtra("newsstid", item.getStrategyId());
                    intent.putExtra("atype", item.getAtype());
                    intent.putExtra("sourceId", item.getSourceId());
                    context.startActivity(intent);
                    item.setIsRead(true);
                    news_title.setTextColor(Color.GRAY);
                }
            });
        }
    }

    /**
     * Looks its views up with findViewById instead of ButterKnife, and adds player, overlay and
     * share controls to the usual news fields.
     */
    private class VideoViewHolder extends BaseViewHolder {

        TextView youtubeTitle;
        TextView newsTitle;
        TextView newsFrom;
        TextView newsViews;
        TextView newsTime;
        View videoShape;
        ImageView dislikeBtn;
        LinearLayout itemParent;
        ImageView newsHead;

        ImageView videoCover;
        ImageView videoPlay;
        VideoPlayerView playerView;
        ImageView previewImage;
        ProgressBar loadingProgress;
        ImageButton playButton;

        TextView replayView;
        TextView facebookShare;
        TextView whatsappShare;

        View shareContainer;

        VideoPlayerController videoPlayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            youtubeTitle = (TextView) itemView.findViewById(R.id.youtube_video_title);
            newsTitle = (TextView) itemView.findViewById(R.id.news_title);
            newsFrom = (TextView) itemView.findViewById(R.id.news_from);
            newsViews = (TextView) itemView.findViewById(R.id.news_views);
            newsTime = (TextView) itemView.findViewById(R.id.news_time);
            videoShape = itemView.findViewById(R.id.video_shape);
            dislikeBtn = (ImageView) itemView.findViewById(R.id.dislike_btn);
            itemParent = (LinearLayout) itemView.findViewById(R.id.item_parent);
            newsHead = (ImageView) itemView.findViewById(R.id.news_head);

            videoCover = (ImageView) itemView.findViewById(R.id.video_item_cover);
            videoPlay = (ImageView) itemView.findViewById(R.id.video_item_play);
            playerView = (VideoPlayerView) itemView.findViewById(R.id.exo_item_player_view);

            previewImage = (ImageView) itemView.findViewById(R.id.exo_item_preview_image);
            loadingProgress = (ProgressBar) itemView.findViewById(R.id.item_progress_loading);
            playButton = (ImageButton) itemView.findViewById(R.id.exo_item_play);

            replayView = (TextView) itemView.findViewById(R.id.exo_player_replay_id);

            facebookShare = (TextView) itemView.findViewById(R.id.exo_share_facebook_id);
            whatsappShare = (TextView) itemView.findViewById(R.id.exo_share_whatsapp_id);

            shareContainer = itemView.findViewById(R.id.simple_exo_share);

            // Each holder owns one controller, created with context cast to Activity and
            // registered with the PlayerManager singleton.
            videoPlayer = new VideoPlayerController((Activity) context, playerView, new PlayerFactory(context));
            PlayerManager.getInstance().addPlayer(videoPlayer);
            // Tapping the row body restores the idle overlay, shows the title and opens the detail
            // screen for the current position.
            itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    shareContainer.setVisibility(View.GONE);

                    youtubeTitle.setVisibility(View.VISIBLE);

                    loadingProgress.setVisibility(View.GONE);
                    openItemDetail(getLayoutPosition());
                }
            });

            // Tapping the avatar opens the author's home page for the current position.
            newsHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHomePage(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Opens UserHomePageActivity with head, authorId and nickname taken from the headimage, id and
     * name keys of the subscription JSON. Nothing happens when that JSON is null, and a missing
     * key stops before the activity starts.
     */
    private void openUserHomePage(int position) {
        HolgaItem item = items.get(position);
        try {
            if (item.getSubscribeJson() != null) {
                JSONObject object = new JSONObject(item.getSubscribeJson());

                Intent intent = new Intent(context, UserHomePageActivity.class);
                intent.putExtra("head", object.getString("headimage"));
                intent.putExtra("authorId", object.getString("id"));
                intent.putExtra("nickname", object.getString("name"));
                intent.putExtra("cid", item.getCid());
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies detailClickListener first, then opens VideoDetailActivity for atype "9" and
     * WebActivity for anything else. A null atype throws, because a switch on a String
     * dereferences it.
     */
    private void openItemDetail(int position) {
        Intent intent = null;
        HolgaItem item = items.get(position);
        detailClickListener.onOpenDetail(item, position);
        intent = new Intent();
        switch (item.getAtype()) {
            case "9":
                intent.setClass(context, VideoDetailActivity.class);
                break;
            default:
                intent.setClass(context, WebActivity.class);
                break;
        }


        // Both destinations receive the same extras, read directly from the item with no parsing.
        intent.putExtra("extra_id", item.getId());
        intent.putExtra("extra_title", item.getTitle());
        intent.putExtra("extra_url", item.getUrl());
        intent.putExtra("extra_atime", item.getAtime());
        intent.putExtra("extra_content", item.getTcontent());
        intent.putExtra("extra_uuid", item.getUuid());
        intent.putExtra("extra_domain", item.getDomain());
        intent.putExtra("extra_topicActCount", item.getTaCount());
        intent.putExtra("extra_cid", item.getCid());
        intent.putExtra("extra_image", item.getImage());
        intent.putExtra("extra_subjson", item.getSubscribeJson());
        intent.putExtra("extra_sid", item.getSid());
        intent.putExtra("rtime", item.getRTime());
        intent.putExtra("importImage", item.getImportImage());
        intent.putExtra("newsfe", item.getFlagExplor());
        intent.putExtra("newssc", item.getSubCategory());
        intent.putExtra("newsstid", item.getStrategyId());
        intent.putExtra("atype", item.getAtype());
        intent.putExtra("sourceId", item.getSourceId());
        intent.putExtra("videoInfo", item.getVideoInfo());
        intent.putExtra("playurl", item.getUrl());
        intent.putExtra("content", item.getTcontent());
        intent.putExtra("strategyId", item.getStrategyId());
        intent.putExtra("atype", item.getAtype());
        intent.putExtra("cid", item.getCid());
        intent.putExtra("w", item.getmDeafultVideoWidth());
        intent.putExtra("h", item.getmDeafultVideoHeight());
        // Avatar, author id, like count and cover come from nested JSON: videoInfo's imageUrl is
        // itself a JSON string whose medium field is another JSON string holding url. A failure at
        // any step drops the later extras in this block, but the activity still starts.
        try {
            JSONObject json = new JSONObject(item.getSubscribeJson());
            String avatar = json.getString("headimage");
            intent.putExtra("avatar", avatar);
            String id = json.getString("id");
            intent.putExtra("authorId", id);
            //动态点赞数
            String likeCount = String.valueOf(new JSONObject(item.getTaCount()).getInt("likeCount"));
            intent.putExtra("likeCount", likeCount);

            if (item.getVideoInfo() != null) {
                JSONObject jsonObject = new JSONObject(item.getVideoInfo());
                JSONObject imageUrl = new JSONObject(jsonObject.getString("imageUrl"));
                String coverUrl = new JSONObject(imageUrl.getString("medium")).getString("url");
                intent.putExtra("coverUrl", coverUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (item.getAuthor() != null) {
            intent.putExtra("nickname", item.getAuthor());
        }

        context.startActivity(intent);
        // Marking the item read after starting the activity makes its title grey the next time the
        // row is bound.
        item.setIsRead(true);
    }

    /**
     * On API 24 and 18 (N and JELLY_BEAN_MR2) the dislike is sent at once without a popup.
     * Otherwise the shared popup is shown anchored to the button, and its confirm action disables
     * the row and posts a dislike Event with the bind-time position. Any exception while building
     * or showing the popup falls back to the direct path.
     */
    private void setupDislikeButton(ImageView dislike_btn, final int position,
                                    final View itemView) {
        dislike_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dislikeButton) {

                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    itemView.setEnabled(false);
                    EventBus.getInstance().post(new Event("dislike", position));
                    return;
                }
                try {
                    if (commentPopup == null) {
                        commentPopup = new CommentPopup(fragment.getActivity());
                    }
                    commentPopup.showPopup(dislikeButton);
                    // The popup is shared, so each tap replaces its listener with one for the row
                    // just tapped.
                    commentPopup.setOnCommentPopupClickListener(new CommentPopup.OnCommentPopupClickListener() {
                        @Override
                        public void onCommentClick(View dislike_btn) {
                            itemView.setEnabled(false);
                            EventBus.getInstance().post(new Event("dislike", position));
                        }
                    });
                } catch (Exception e) {
                    itemView.setEnabled(false);
                    EventBus.getInstance().post(new Event("dislike", position));
                }

            }
        });
    }

    /**
     * Follows the flow of setupDislikeButton for ad rows, but it tells the ad view through
     * sendislike and posts "dislikead". It disables the clicked view: the close button on the
     * direct path, or the popup's button when confirmed there.
     */
    private void setupAdDislikeButton(ImageView dislikeButton, final int position,
                                      final MobViewOne mobViewOne,
                                      final View itemView) {
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dislikeButton) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    dislikeButton.setEnabled(false);
                    mobViewOne.sendislike();
                    EventBus.getInstance().post(new Event("dislikead", position));
                    return;
                }
                try {
                    if (commentPopup == null) {
                        commentPopup = new CommentPopup(fragment.getActivity());
                    }
                    commentPopup.showPopup(dislikeButton);
                    commentPopup.setOnCommentPopupClickListener(new CommentPopup.OnCommentPopupClickListener() {
                        @Override
                        public void onCommentClick(View commentButton) {
                            commentButton.setEnabled(false);
                            mobViewOne.sendislike();
                            EventBus.getInstance().post(new Event("dislikead", position));
                        }
                    });
                } catch (Exception e) {
                    dislikeButton.setEnabled(false);
                    mobViewOne.sendislike();
                    EventBus.getInstance().post(new Event("dislikead", position));
                }
            }
        });
    }

    /**
     * RecyclerView calls this once per new holder and passes the type returned by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The cast holds because every holder that createItemViewHolder returns extends
     * BaseViewHolder.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }
}
