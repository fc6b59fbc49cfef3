/*
 * Shows one in-feed ad in a small or large style. init inflates the layout chosen by ShowType,
 * wires the whole card (and the option strip when present) to onClick, then calls loadData.
 * loadData copies the HolgaItem fields into this view and loads the sponsor avatar and cover.
 * Hosts can call loadData again after init to rebind the already inflated views, with getInit
 * telling them whether init has completed. flagshow lets the show log fire at most once for the
 * life of this view, and sendislike reports a dislike using the identity from the last bind.
 */
package com.solvivo.admob.mkitmoblib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.AdJsonBuilder;
import com.valvato.AAIDUtils;
import com.valvato.greenbean.HolgaItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Describe: 单条广告位的ViewGroup，支持大小两种样式
 */

public class MobViewOne extends FrameLayout implements View.OnClickListener {
    private View rootView;
    /**
     * Identity of the bound ad, overwritten on every loadData. Image callbacks, onClick and
     * sendislike all read the current values, so they always use the most recent item.
     */
    private String atype;
    private String adId;
    private String location;
    private String sponsor;
    /**
     * Cover URL, taken from the parsed covers list or from the raw cover JSON; it can be null.
     */
    private String covers;
    private String sponsorAvatar;
    /**
     * Selects the route in onClick: "2" opens the landing page, "4" opens the store, and anything
     * else opens AdMainActivity.
     */
    private String actType;
    private String content;
    private String landurl;
    private ImageView ad_img;
    private ImageView ad_head;
    private ConstraintLayout ad_parent;
    private ConstraintLayout ad_opt;
    private TextView main_text;
    private TextView opt;
    private TextView ad_domain;
    /**
     * Becomes 1 once either tap branch opens AdMainActivity; nothing here sets it back to 0.
     */
    private int state = 0;
    /**
     * Set only at the end of init, after loadData has returned.
     */
    private boolean initstate = false;//是否被初始化
    /**
     * Never reset, so rebinding this view to a different ad sends no show log for the new ad.
     */
    private boolean flagshow = false;//防止重复发送展示日志
    private TextView opt_describe;
    /**
     * Stored by init for sendislike; null until init has run.
     */
    private Context context;

    /**
     * No layout is inflated here; init must run before loadData or onClick can use the child
     * views.
     */
    public MobViewOne(@NonNull Context context) {
        super(context);
    }

    public MobViewOne(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    /**
     * 按展示类型加载大小广告位
     *
     * @param context
     */
    public void init(Context context, HolgaItem huItem) {
        // huItem.getShowType() is dereferenced directly, so it must be non-null.
        this.context = context;
        //添加大小广告位xml
        if (huItem.getShowType().equals("1")) {
            LayoutInflater.from(getContext()).inflate(R.layout.adview_one, this);
            //广告部署

            if ("1".equals(huItem.getExActType())) {
                ad_opt = (ConstraintLayout) findViewById(R.id.ad_opt);
                opt_describe = (TextView) findViewById(R.id.opt_desribe);
                opt = (TextView) findViewById(R.id.opt);
                ad_opt.setVisibility(VISIBLE);
                ad_opt.setOnClickListener(this);
            } else {
                ad_opt = (ConstraintLayout) findViewById(R.id.ad_opt);
                ad_opt.setVisibility(View.GONE);
            }
        } else if (huItem.getShowType().equals("2")) {
            LayoutInflater.from(getContext()).inflate(R.layout.adview_bigone, this);
            //广告部署
            if ("1".equals(huItem.getExActType())) {
                ad_opt = (ConstraintLayout) findViewById(R.id.ad_opt);
                opt_describe = (TextView) findViewById(R.id.opt_desribe);
                opt = (TextView) findViewById(R.id.opt);
                ad_opt.setVisibility(VISIBLE);
                ad_opt.setOnClickListener(this);
            } else {
                ad_opt = (ConstraintLayout) findViewById(R.id.ad_opt);
                ad_opt.setVisibility(View.GONE);
            }
        }
        // These ids are looked up after the branch so that the same lookups serve both layouts.
        ad_parent = (ConstraintLayout) findViewById(R.id.ad_parent);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_head = (ImageView) findViewById(R.id.ad_head_img);
        ad_domain = (TextView) findViewById(R.id.ad_domain);
        main_text = (TextView) findViewById(R.id.main_text);
        // The whole card goes to onClick, where view.getId() separates it from the option strip.
        ad_parent.setOnClickListener(this);
        // Runs before initstate is set, so getInit stays false if loadData throws.
        loadData(context, huItem);
        initstate = true;
    }

    /**
     * 外部更新视图及数据
     */
    public void loadData(final Context context, HolgaItem huItem) {
        // A new AdManager and AdJsonBuilder per bind, captured by the image listener for use after
        // this method returns.
        final AdManager adManager = new AdManager();
        final AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        Log.i("addata", huItem.getAtype() + "///" + huItem.getShowType());
        // Repeats the ExActType choice so a rebind can show or hide the strip for the new item.
        // The null checks look up opt_describe and opt when init did not.
        if ("1".equals(huItem.getExActType())) {
            ad_opt.setVisibility(VISIBLE);
            if (opt_describe != null) {
                opt_describe.setText(huItem.getSubtitle());
            } else {
                opt_describe = (TextView) findViewById(R.id.opt_desribe);
                opt_describe.setText(huItem.getSubtitle());
            }
            if (opt != null) {
                opt.setText(huItem.getExActTitle());
            } else {
                opt = (TextView) findViewById(R.id.opt);
                opt.setText(huItem.getExActTitle());
            }

        } else {
            ad_opt.setVisibility(GONE);
        }

        if (huItem != null) {
            Log.i("addetail", "1");
            ad_parent.setVisibility(View.VISIBLE);
            atype = huItem.getAtype();
            adId = huItem.getAdId();
            location = huItem.getLocation();
            sponsor = huItem.getSponsor();
            sponsorAvatar = huItem.getSponsorAvatar();
            // When the parsed cover list is absent, the raw cover JSON is tried instead. If that
            // array is empty or malformed, covers is null.
            if (huItem.covers == null) {
                covers = null;
                try {
                    // The raw cover text is parsed as a JSON array, and the toString of its first
                    // element becomes the URL. For example, ["a.jpg","b.jpg"] gives "a.jpg".
                    JSONArray jsonArray = new JSONArray(huItem.getCoverArray());
                    if (jsonArray.length() > 0)
                        covers = jsonArray.get(0).toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With a parsed list, element 0 is used, so the list must not be empty.
                covers = huItem.covers.get(0).url;
            }
            actType = huItem.getActType();
            content = huItem.getTitle();
            landurl = huItem.getLandingUrl();
            main_text.setText(content);
            ad_domain.setText(sponsor);
            // The avatar is loaded without a listener, so its result never affects the show log.
            MkitImageLoader.loadImageWithCircleCrop(context, sponsorAvatar, ad_head);
            // Log.i rejects a null message, so covers is passed through String.valueOf.
            Log.i("addetail", String.valueOf(covers));


            try {
                // Whichever callback fires first sends the one show log, "3" on failure or "0"
                // when ready, and sets flagshow for good. Identity fields are read when the
                // callback fires.
                MkitImageLoader.loadImageWithListener(context, covers, ad_img, false, new MkitImageLoader.LoadRequestListener() {
                    @Override
                    public void onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (!flagshow) {
                            adManager.sendShowLog(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "3"));
                        }
                        flagshow = true;
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!flagshow) {
                            adManager.sendShowLog(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "0"));
                        }
                        flagshow = true;
                    }
                });
            } catch (Exception e) {

            }
        } else {
            Log.i("addetail", "2");
            ad_parent.setVisibility(GONE);
        }


    }

    /**
     * 点击操作
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        //点击操作
        AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        // Builders are created per tap; actType, landurl and the identity come from the last
        // loadData.
        AdManager adManager = new AdManager();
        Log.i("addetail", "cccc");
        Log.i("addetail", landurl + "1");
        // actType may be null here, as with the null-tolerant check in DetailMobView.
        if ("2".equals(actType)) {//直接打开落地页
            try {
                view.getContext().startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(landurl)));
            } catch (ActivityNotFoundException e) {
            }
        } else if ("4".equals(actType)) {//跳转应用商店下载
            try {
                // Adds the advertising id as a device_id query parameter. For example, "p?a=1"
                // becomes "p?a=1&device_id=" followed by the id.
                String url = landurl + "&device_id=" + AAIDUtils.getAAID(getContext());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Opens the store app by explicit component; any exception falls through to the
                // generic browsable VIEW intent below.
                intent.setClassName("com.android.vending", " com.android.vending.AssetBrowserActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                String url = landurl + "&device_id=" + AAIDUtils.getAAID(getContext());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        } else {
            // The option strip is registered with ad_opt's id, so its click reaches the
            // sendClickOp branch.
            if (view.getId() == R.id.ad_parent) {
                // A card tap opens AdMainActivity with the ad's URL and identity and reports the
                // click through sendClickLog.
                Intent intent = new Intent(view.getContext(), AdMainActivity.class);
                intent.putExtra("adurl", landurl);
                intent.putExtra("atype", atype);
                intent.putExtra("adId", adId);
                intent.putExtra("location", location);
                intent.putExtra("actType", actType);
                view.getContext().startActivity(intent);
                state = 1;
                adManager.sendClickLog(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "0"));
            } else if (view.getId() == R.id.ad_opt) {
                Intent intent = new Intent(view.getContext(), AdMainActivity.class);
                intent.putExtra("adurl", landurl);
                intent.putExtra("atype", atype);
                intent.putExtra("adId", adId);
                intent.putExtra("location", location);
                intent.putExtra("actType", actType);
                view.getContext().startActivity(intent);
                state = 1;
                adManager.sendClickOp(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "0"));
            }
        }
    }

    public int getstate() {
        // Returns 1 after either tap branch has opened AdMainActivity, otherwise 0.
        return state;
    }

    public void destroy() {
        rootView = null;
    }

    /**
     * 外部通知不喜欢该广告
     */
    public void sendislike() {
        // Sends the identity from the last loadData with the context from init; before any bind,
        // atype, adId and location are still null.
        AdManager adManager = new AdManager();
        AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        adManager.sendDislikeLog(context, "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "0"));
    }

    /**
     * 是否被初始化
     * @return
     */
    public boolean getInit() {
        // True only after init's call to loadData has returned without throwing.
        return initstate;
    }
}
