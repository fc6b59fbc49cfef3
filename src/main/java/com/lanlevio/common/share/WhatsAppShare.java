/*
 * Shares an item to WhatsApp as text. mkitShare requests shareUgc for the URL and item id and
 * loads it with a WhatsAppSubscriber; it does not show the progress dialog itself, but the
 * subscriber still dismisses the shared dialog. On success the subscriber builds the message from
 * the title and a link, sends it straight to the WhatsApp package, and then reports the share
 * through loadShare. On error it checks whether WhatsApp is installed to choose between the
 * app-not-found toast and the network check toast.
 */
package com.lanlevio.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;

import rx.Observable;

public class WhatsAppShare extends ShareBase implements InMkitShare {

    public WhatsAppShare(Activity activity, Context context, String itemId, String title, String extra, int type, Dialog dialog) {
        super(activity, context, itemId, title, extra, type, dialog);
    }

    @Override
    public void mkitShare(String shareUrl) {
        ShareAPI apiService = ApiService.getShareService(context);
        Observable<Share> observable = apiService.shareUgc(Constant.APP_NAME, Constant.PUB_CHANEL, Constant.APP_VER, Constant.DID, shareUrl, itemId);
        WhatsAppSubscriber subscriber = new WhatsAppSubscriber(itemId, title, extra, shareUrl, context, activity, type);
        RetrofitManager.getInstance().load(observable, subscriber);
    }

    /**
     * Inner class: the dialog is the outer field, and the other values are copies passed in by
     * mkitShare.
     */
    public class WhatsAppSubscriber extends DefaultSubscriber<Share> {
        private Activity activity;
        private Context context;
        private int type;
        private String title;
        private String extra;
        private String itemId;
        private String shareUrl;

        public WhatsAppSubscriber(String itemId, String title, String extra, String shareUrl, Context context, Activity activity, int type) {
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
            sendShare(share);
        }

        @Override
        protected void onResultError(Exception e) {
            // When WhatsApp is missing, only the long toast is shown and the dialog is left as it
            // is.
            boolean installed = CheckUtils.isAppInstalled(activity, "com.whatsapp");
            if (!installed) {
                ToastUtil.showLongToast(activity, R.string.app_not_found_notification);
            } else {
                DialogUtils.dismissDialog(dialog);
                // The player is created and configured but never started; it is released at once.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.release();

                ToastUtil.showToast(context, context.getString(R.string.check_net));
            }
        }

        /**
         * The link comes from the reply's id, not its short URL. A null share dismisses the dialog
         * and does nothing else.
         */
        public void sendShare(Share share) {
            DialogUtils.dismissDialog(dialog);
            if (share != null) {
                String shortUrl = share.id;
                // Example: itemId "42" gives SHARE_URL_LONG + "2/42/" followed by DID, APP_NAME,
                // PUB_CHANEL and APP_VER, each separated by a slash.
                if (TextUtils.isEmpty(shortUrl)) {
                    // fall back to the long share link built from the item id
                    shortUrl = Constant.SHARE_URL_LONG + "2/" + itemId + "/" + Constant.DID + "/" + Constant.APP_NAME + "/" + Constant.PUB_CHANEL + "/" + Constant.APP_VER;
                }
                // An empty title is replaced by share_link_video formatted with the app name. The
                // new value is stored in the field, so later sends from this subscriber reuse it.
                if (TextUtils.isEmpty(title)) {
                    String shareTipStr = context.getString(R.string.share_link_video);
                    title = String.format(shareTipStr, context.getString(R.string.app_name));
                }
                Intent intent;
                intent = new Intent();
                intent.setPackage("com.whatsapp");
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", title + "\n" + shortUrl);
                intent.setType("text/plain");
                // Started from context rather than activity, with the title and the link on
                // separate lines.
                context.startActivity(intent);
                loadShare(context, itemId, shareUrl, LangUtils.getLang(context), extra, type);

            }

        }
    }



}
