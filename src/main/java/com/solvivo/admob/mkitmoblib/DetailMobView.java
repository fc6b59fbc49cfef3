/*
 * Shows one detail-position ad. init asks the ad service for detail ads, and the Retrofit callback
 * passes the first item to loadData. loadData inflates one of two layouts, copies that item's
 * identity, action type and landing URL into fields, and starts the cover image load. Taps go
 * through doAction, which reads those same fields, so a click only behaves as intended after
 * loadData has run. Show, click and dislike events go to AdManager as a single-ad array built by
 * AdJsonBuilder, and getstate lets the host see whether the ad activity was opened.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.AdJsonBuilder;
import com.valvato.AAIDUtils;
import com.valvato.AdMobBean_detail;
import com.valvato.ApiService;
import com.valvato.greenbean.AdMobBeanItem_detail;
import com.valvato.utils.CheckUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe:该类对详情插屏广告位的展示及点击相应操作
 */

public class DetailMobView extends FrameLayout implements View.OnClickListener {
    private View rootView;
    /**
     * Identity of the bound ad, copied from the item in loadData and reused for every show and
     * click log and for the extras passed to AdMainActivity.
     */
    private String atype;
    private String adId;
    private String location;
    /**
     * URL of the first entry of the item's covers only; any further covers are not used.
     */
    private String covers;
    /**
     * Chooses the route in doAction: "2" opens landurl with a VIEW intent, "4" goes to the store,
     * and any other value opens AdMainActivity. That includes null, which is its value before
     * loadData runs.
     */
    private String actType;
    private String content;
    private String landurl;
    private ImageView main_ad;
    private ImageView ad_close;
    private ConstraintLayout ad_parent;
    private TextView main_text;
    private TextView opt;
    private TextView opt_describe;
    private TextView ad_domain;//广告来源
    private LinearLayout opt_parent;
    /**
     * 0 until doAction opens AdMainActivity, then 1; nothing in this class sets it back to 0.
     */
    private int state = 0;

    /**
     * Neither constructor inflates a layout; children are added only when loadData runs, so the
     * view stays empty until init's request succeeds.
     */
    public DetailMobView(@NonNull Context context) {
        super(context);
    }

    public DetailMobView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    /**
     * Only starts the asynchronous request; the view is filled later from the Retrofit callback,
     * not before this method returns.
     */
    public void init(final Context context) {
        downloadDetailData(context);
    }

    /**
     * 部署数据
     * @param context
     * @param adMobBeanItem_detail
     */
    public void loadData(final Context context, final AdMobBeanItem_detail adMobBeanItem_detail) {
        // Created once per bind and captured by the close and image-load listeners below, which
        // use them after this method has returned.
        final AdManager adManager = new AdManager();
        final AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        //广告部署
        if ("1".equals(adMobBeanItem_detail.getExActType())) {
            // Inflating with this as root attaches the layout directly as children of this
            // FrameLayout, which is why findViewById on this view finds them.
            LayoutInflater.from(getContext()).inflate(R.layout.detail_adview_withopt, this);
            opt_parent = (LinearLayout) findViewById(R.id.opt_parent);
            opt_describe = (TextView) findViewById(R.id.opt_desribe);

            ad_parent = (ConstraintLayout) findViewById(R.id.ad_parent);
            opt = (TextView) findViewById(R.id.opt);
            ad_domain = (TextView) findViewById(R.id.ad_domain);
            main_ad = (ImageView) findViewById(R.id.main_ad);
            ad_close = (ImageView) findViewById(R.id.ad_close);
            main_text = (TextView) findViewById(R.id.main_text);
            main_ad.setOnClickListener(this);
            // The close tap sends a dislike log for the item with "0" as the last argument, then
            // hides opt_parent only.
            ad_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("addislike","dislike");
                    adManager.sendDislikeLog(context,"0",adJsonBuilder.buildSingleAdArray(adMobBeanItem_detail.getAtype(),adMobBeanItem_detail.getAdId(),adMobBeanItem_detail.getLocation(),"0"));
                    opt_parent.setVisibility(GONE);
                }
            });

            opt_describe.setText(adMobBeanItem_detail.getSubtitle());
            ad_domain.setText(adMobBeanItem_detail.getSponsor());
            opt.setText(adMobBeanItem_detail.getExActTitle());
            // The option strip shares doAction with the main image, so it follows the same actType
            // routing and click logging.
            opt_parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAction(v);
                }
            });
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.detail_adview, this);
            ad_parent = (ConstraintLayout) findViewById(R.id.ad_parent);
            main_ad = (ImageView) findViewById(R.id.main_ad);
            ad_close = (ImageView) findViewById(R.id.ad_close);
            main_text = (TextView) findViewById(R.id.main_text);
            main_ad.setOnClickListener(this);
            // In the plain layout, closing sends the same dislike log and hides the whole
            // ad_parent.
            ad_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("addislike","dislike");
                    adManager.sendDislikeLog(context,"0",adJsonBuilder.buildSingleAdArray(adMobBeanItem_detail.getAtype(),adMobBeanItem_detail.getAdId(),adMobBeanItem_detail.getLocation(),"0"));
                    ad_parent.setVisibility(GONE);
                }
            });

        }

        if (adMobBeanItem_detail != null) {
            Log.i("addetail", "1");
            // Set visible explicitly because the fetch callbacks may have set ad_parent to GONE
            // after an earlier bind.
            ad_parent.setVisibility(View.VISIBLE);
            atype = adMobBeanItem_detail.getAtype();
            adId = adMobBeanItem_detail.getAdId();
            location = adMobBeanItem_detail.getLocation();
            // Takes element 0 of covers, so the item must carry at least one cover.
            covers = adMobBeanItem_detail.covers.get(0).url;
            actType = adMobBeanItem_detail.getActType();
            content = adMobBeanItem_detail.getTitle();
            landurl = adMobBeanItem_detail.getLandingUrl();
            main_text.setText(adMobBeanItem_detail.getTitle());


            try {
                // Sends a show log with last argument "3" if the image fails and "0" once the
                // drawable is ready. The callbacks read the atype, adId and location fields when
                // they fire, not when the load starts.
                MkitImageLoader.loadImageWithListener(getContext(), covers, main_ad, true, new MkitImageLoader.LoadRequestListener() {
                    @Override
                    public void onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        adManager.sendShowLog(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "3"));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        adManager.sendShowLog(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "0"));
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
     * Main image taps use the same routing as the option strip.
     */
    @Override
    public void onClick(View view) {
        doAction(view);
    }

    /**
     * Only the default AdMainActivity branch sets state to 1 and sends a click log; taps on "2"
     * and "4" ads send no log from here.
     */
    private void doAction(View view) {
        //点击操作
        AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        AdManager adManager = new AdManager();

        // If no activity handles the VIEW intent, the exception is caught and the tap does
        // nothing.
        if ("2".equals(actType)) {//直接打开落地页
            try {
                view.getContext().startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(landurl)));
            } catch (ActivityNotFoundException e) {
            }
        } else if ("4".equals(actType)) {//跳转应用商店下载
            try {
                // Appends the advertising id as a query parameter. For example, landurl "p?a=1"
                // becomes "p?a=1&device_id=" followed by the id, so landurl is expected to already
                // contain a query.
                String url = landurl + "&device_id=" + AAIDUtils.getAAID(getContext());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Targets the store app by explicit package and class name; if starting it throws,
                // the catch retries with a generic browsable VIEW intent for the same URL.
                intent.setClassName("com.android.vending", " com.android.vending.AssetBrowserActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                String url = landurl + "&device_id=" + AAIDUtils.getAAID(getContext());
                // The fallback intent has no explicit component, so the system picks any activity
                // that can handle a browsable VIEW of this URL.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        } else {
            // The landing URL and ad identity go as extras under these keys, so they must match
            // the keys AdMainActivity reads.
            Intent intent = new Intent(view.getContext(), AdMainActivity.class);
            intent.putExtra("adurl", landurl);
            intent.putExtra("atype", atype);
            intent.putExtra("adId", adId);
            intent.putExtra("location", location);
            intent.putExtra("actType", actType);
            view.getContext().startActivity(intent);
            // state is set before the click log is sent, so getstate reports 1 as soon as the
            // activity start call has returned.
            state = 1;
            adManager.sendClickLog(getContext(), "0", adJsonBuilder.buildSingleAdArray(atype, adId, location, "0"));

        }
    }

    /**
     * 点击后的状态
     * @return
     */
    public int getstate() {
        // Returns 1 once a tap has opened AdMainActivity, otherwise 0.
        return state;
    }

    public void destroy() {
        rootView = null;
    }

    /**
     * 下载详情广告数据
     * @param context
     */
    public void downloadDetailData(final Context context) {
        // Requests detail ads for this device's id with "0" as the second argument; the callback
        // binds only the first returned item.
        ApiService.getADService(context).AdData_detail(CheckUtils.getDID(context), "0")
                .enqueue(new Callback<AdMobBean_detail>() {
                    @Override
                    public void onResponse(Call<AdMobBean_detail> call, Response<AdMobBean_detail> response) {
                        AdMobBean_detail body = response.body();
                        // A null body, as Retrofit gives for a non-success response, or a missing
                        // or empty list is treated the same as no ad.
                        List<AdMobBeanItem_detail> items = body != null ? body.adMobBeanItems : null;
                        if (items != null && items.size() > 0) {
                            AdMobBeanItem_detail item = items.get(0);
                            loadData(context, item);
                        } else {
                            // ad_parent is null until an earlier loadData has inflated a layout,
                            // so a failed first fetch leaves this view empty rather than hidden.
                            if (ad_parent != null) {
                                ad_parent.setVisibility(GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AdMobBean_detail> call, Throwable t) {
                        // String.valueOf keeps Log.i from getting a null message when the
                        // Throwable has none.
                        Log.i("addetail", String.valueOf(t.getMessage()));
                        t.printStackTrace();
                        if (ad_parent != null) {
                            ad_parent.setVisibility(GONE);
                        }

                    }
                });
    }


}
