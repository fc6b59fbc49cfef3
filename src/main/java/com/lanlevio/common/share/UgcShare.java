/*
 * Shares a user item to Facebook through a short link from the share API. mkitShare shows the
 * progress dialog, requests shareUgc for the given URL and item id, and loads the request with an
 * UgcSubscriber. On success the subscriber closes the dialog and opens the Facebook share dialog
 * with the short link and the title as its quote. It then reports the share through loadShare. On
 * error it closes the dialog and shows the network check toast.
 */
package com.lanlevio.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanlevio.common.R;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.api.ShareAPI;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.Share;
import com.valvato.utils.LangUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import rx.Observable;

public class UgcShare extends ShareBase implements InMkitShare {

    /**
     * Holds the most recent Facebook dialog; showShareLink replaces it on each successful reply
     * that it shows.
     */
    private ShareDialog shareDialog;

    public UgcShare(Activity activity, Context context, String itemId, String title, String extra, int type, Dialog dialog) {
        super(activity, context, itemId, title, extra, type, dialog);
    }

    @Override
    public void mkitShare(String shareUrl) {
        DialogUtils.showDialog(dialog);
        ShareAPI apiService = ApiService.getShareService(context);
        Observable<Share> observable = apiService.shareUgc(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, shareUrl, itemId);
        UgcSubscriber subscriber = new UgcSubscriber(itemId, title, extra, shareUrl, context, activity, type);
        RetrofitManager.getInstance().load(observable, subscriber);
    }

    /**
     * Inner class, so it reads the outer dialog field directly while keeping its own copies of the
     * other share values taken when it is built.
     */
    public class UgcSubscriber extends DefaultSubscriber<Share> {

        private Activity activity;
        private Context context;
        private int type;
        private String title;
        private String extra;
        private String itemId;
        private String shareUrl;

        public UgcSubscriber(String itemId, String title, String extra, String shareUrl, Context context, Activity activity, int type) {
            this.itemId = itemId;
            this.title = title;
            this.context = context;
            this.activity = activity;
            this.extra = extra;
            this.shareUrl = shareUrl;
            this.type = type;
        }

        @Override
        public void onNext(Share share) {
            showShareLink(share);
        }


        @Override
        protected void onResultError(Exception e) {
            DialogUtils.dismissDialog(dialog);
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        /**
         * Dismisses the dialog first. A null share, an empty short URL, or a device where
         * ShareDialog cannot show link content stops here, with nothing shown and no loadShare
         * call.
         */
        public void showShareLink(Share share) {
            DialogUtils.dismissDialog(dialog);
            if (share != null) {
                String shortUrl = share.getShortUrl();
                if (!TextUtils.isEmpty(shortUrl)) {
                    boolean canShow = ShareDialog.canShow(ShareLinkContent.class);
                    if (canShow) {
                        ShareLinkContent content;
                        content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shortUrl))
                                .setQuote(title)
                                .build();
                        shareDialog = new ShareDialog(activity);
                        shareDialog.show(content);
                        // loadShare runs only after the dialog is shown. itemId goes into its uid
                        // slot, and shareUrl is the original URL, not the short one.
                        loadShare(context, itemId, shareUrl, LangUtils.getLang(context), extra, type);
                    }
                }
            }

        }
    }


}
