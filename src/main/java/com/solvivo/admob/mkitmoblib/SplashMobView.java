/*
 * Shows the splash ad. Both constructors inflate the layout and wire the image to onClick.
 * loadData then displays an image file stored under Constant.DOWNLOAD_PATH and records the ad's
 * identity and action type. Each load result sends one show log. A tap either opens the landing
 * page directly or opens AdMainActivity and logs the click, and getstate reports whether that
 * activity was opened.
 */
package com.solvivo.admob.mkitmoblib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.AdJsonBuilder;
import com.valvato.Constant;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Describe:该类为开屏广告的Viewgroup
 */

public class SplashMobView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private ImageView main_ad;
    private String atype;
    private String adId;
    private String location;
    private String actType;
    private String rcode;
    private String landurl;
    /**
     * Becomes 1 once a tap has opened AdMainActivity; nothing here sets it back to 0.
     */
    private int state = 0;
    /**
     * Inflates at construction, so main_ad already exists and is clickable before loadData runs.
     */
    public SplashMobView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SplashMobView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化视图
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.splash_adview, this);
        main_ad = (ImageView) findViewById(R.id.main_ad);

        // Only main_ad is wired to onClick, so its id is the one onClick checks.
        main_ad.setOnClickListener(this);
    }

    /**
     * 更新视图内容
     * @param context
     * @param image_name
     * @param landUrl
     * @param type
     * @param adId
     * @param location
     * @param rcode
     * @param actType
     */
    public void loadData(final Context context, String image_name, final String landUrl, final String type, final String adId, final String location, final String rcode, final String actType) {
        // Stored in fields for onClick. The image callbacks below use the captured parameters
        // instead, so each load logs the values of its own call.
        this.atype = type;
        this.adId = adId;
        this.location = location;
        this.rcode = rcode;
        this.actType = actType;
        final AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        final AdManager adManager = new AdManager();
        // image_name is appended to the download directory exactly as given, with no separator
        // added here.
        String path = Constant.DOWNLOAD_PATH + image_name;
        // Sends a show log with last argument "3" if the file fails to load and "0" once it is
        // ready.
        MkitImageLoader.loadImageWithListener(context, path, main_ad, true, new MkitImageLoader.LoadRequestListener() {
            @Override
            public void onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                adManager.sendShowLog(getContext(),"0",adJsonBuilder.buildSingleAdArray(type,adId,location,"3"));
            }

            @Override
            public void onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                adManager.sendShowLog(getContext(),"0",adJsonBuilder.buildSingleAdArray(type,adId,location,"0"));
            }
        });

        // landurl is set only after the load is started.
        this.landurl = landUrl;
    }

    /**
     * 点击操作
     * @param view
     */
    @Override
    public void onClick(View view) {
        //点击操作
        AdJsonBuilder adJsonBuilder = new AdJsonBuilder();
        AdManager adManager = new AdManager();

        // For "2" the landing page opens directly, and nothing else happens for this click.
        if ("2".equals(actType)) {//直接打开落地页
            try {
                view.getContext().startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(landurl)));
            } catch (ActivityNotFoundException e) {
            }
            return;
        }



        // Any actType other than "2" and "-1" opens AdMainActivity, including "4", which has a
        // store route in the other ad views. With "-1" the tap does nothing.
        if (view.getId() == R.id.main_ad && !"-1".equals(actType)) {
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
            adManager.sendClickLog(getContext(),"0",adJsonBuilder.buildSingleAdArray(atype,adId,location,"0"));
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
}
