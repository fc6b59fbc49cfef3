/*
 * Shares a user post. share sends a share request, and its ShareSubscriber copies a video link
 * built from the returned id to the clipboard. share then calls requestCopyLink, passing its uuid
 * as the id; that request's result and errors are ignored. copyToClipboard puts any given text on
 * the clipboard and shows the same confirmation toast.
 */
package com.lanlevio.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.common.R;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.Share;

import rx.Observable;

public class ShareUtils {
    public static void share(Context context, String playUrl, String uuid, String uid, String packageName,
                             String sourceId, String atype) {
        Observable share = ApiService.getShareService(context).shareUgc(Constant.APP_NAME,
                Constant.PUB_CHANEL,
                Constant.APP_VER,
                Constant.DID,
                atype,
                uuid);
        RetrofitManager.getInstance().load(share, new ShareSubscriber(uuid, context));
        requestCopyLink(context, uuid, uid, packageName, sourceId, atype);
    }

    /**
     * Holds the context so the error toast and the clipboard copy can use it when the response
     * arrives.
     */
    public static class ShareSubscriber extends DefaultSubscriber {
        private String uuid;
        private Context context;

        @Override
        public void onNext(Object o) {
            // Casts the response to Share; a response of another type throws ClassCastException.
            handleShare((Share)o);
        }

        public ShareSubscriber(String uuid, Context context) {
            this.uuid = uuid;
            this.context = context;
        }

        @Override
        protected void onResultError(Exception e) {
            // A failed share request shows only the check_net message and copies nothing.
            ToastUtil.showToast(context, context.getString(R.string.check_net));
        }

        public void handleShare(Share info) {
            // A null response or an empty id leaves the clipboard untouched.
            if (info != null) {
                String id = info.id;
                if (!TextUtils.isEmpty(id)) {
                    copyVideoLink(context, id);
                }
            }
        }
    }

    private static void requestCopyLink(Context context, String id, String uid, String packageName, String sourceId, String atype) {
        Observable linkSet = ApiService.getService(context).getCopylink(id, uid, sourceId, atype);
        RetrofitManager.getInstance().load(linkSet, new DefaultSubscriber()  {
            @Override
            public void onNext(Object o) {
                // The response is cast to Void and dropped, and errors are swallowed, so this
                // request changes nothing the user sees.
                onCopyResult((Void)o);
            }

            @Override
            protected void onResultError(Exception e) {

            }

            public void onCopyResult(Void result) {
            }
        });
    }

    private static void copyVideoLink(Context context, String id) {
        // share_link_video is a format string filled with the app name; the id is appended
        // directly after the formatted prefix.
        String link = String.format(context.getString(R.string.share_link_video), context.getString(R.string.app_name));
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", link + id);
        // If there is no clipboard service, nothing is copied and no toast appears.
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
            ToastUtil.showShortToast(context, context.getString(R.string.copy_successfully));
        }
    }

    public static void copyToClipboard(Context context, String link) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", link);
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
            ToastUtil.showShortToast(context, context.getString(R.string.copy_successfully));
        }
    }
}
