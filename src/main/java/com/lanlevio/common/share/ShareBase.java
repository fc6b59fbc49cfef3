/*
 * Holds the state shared by the share helpers. The constructor stores the activity, context, item
 * id, title, extra, type and progress dialog as protected fields, which subclasses and their inner
 * subscribers read. loadShare sends a share report through the API service and hands it to the
 * retrofit manager together with a subscriber.
 */
package com.lanlevio.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.valvato.ApiService;
import com.valvato.api.CommonAPI;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;

import rx.Observable;

public class ShareBase {

    protected Activity activity;
    protected Context context;
    protected String itemId;
    protected int type;
    protected Dialog dialog;
    protected String title;
    protected String extra;

    public ShareBase(Activity activity, Context context, String itemId, String title, String extra, int type, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.itemId = itemId;
        this.title = title;
        this.extra = extra;
        this.type = type;
        this.dialog = dialog;
    }

    /**
     * Builds a getShare request with the given values in this order and loads it through
     * RetrofitManager. The string result and any error go to the anonymous subscriber below.
     */
    protected void loadShare(Context context, String uid, String shareUrl, String lang, String extra, int type) {
        CommonAPI apiService = ApiService.getService(context);
        Observable<String> observable = apiService.getShare(uid, shareUrl, lang, extra, type);
        DefaultSubscriber<String> subscriber;
        subscriber = new DefaultSubscriber<String>() {

            @Override
            public void onNext(String t) {
                onShared(t);
            }

            public void onShared(String t) {

            }

            @Override
            protected void onResultError(Exception e) {

            }
        };
        RetrofitManager.getInstance().load(observable, subscriber);
    }


}
