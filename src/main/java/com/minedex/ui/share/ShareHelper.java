/*
 * Builds the invite link from stored preferences and app constants and sends it through Facebook's
 * share dialog or a WhatsApp text intent. Both methods build the same link: base URL, then share,
 * invite code, app name, version, channel and uid, separated by slashes.
 */
package com.minedex.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanlevio.common.util.ToastUtil;
import com.valvato.Constant;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.minedex.R;

public class ShareHelper {

    public static void shareViaFacebook(Activity activity) {
        // A missing invite code leaves an empty path segment between share and the app name, and a
        // missing uid puts "-1" at the end.
        String inviteCode = SharedPrefUtil.getString(activity, "Mi_inviteCode", "");
        String uid = SharedPrefUtil.getString(activity, "uid", "-1");
        String url = Constant.SHARE_INVITECODE_URL + "share" + '/' + inviteCode + '/' + Constant.APP_NAME + "/" + Constant.APP_VER + "/" + Constant.PUB_CHANEL + "/" + uid;
        // When the dialog cannot show link content, nothing happens and no message is shown.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            new ShareDialog(activity).show(linkContent);
        }
    }

    public static void shareViaWhatsapp(Context context) {
        // The install check comes first, because startActivity throws ActivityNotFoundException
        // when no app can handle the intent. In that case a toast is shown instead.
        boolean isAppInstalled = CheckUtils.isAppInstalled(context, "com.whatsapp");
        if (!isAppInstalled) {
            ToastUtil.showToast(context, R.string.whatsapp_not_found);
        } else {
            String inviteCode = SharedPrefUtil.getString(context, "Mi_inviteCode", "");
            String uid = SharedPrefUtil.getString(context, "uid", "-1");
            String url = Constant.SHARE_INVITECODE_URL + "share" + '/' + inviteCode + '/' + Constant.APP_NAME + "/" + Constant.APP_VER + "/" + Constant.PUB_CHANEL + "/" + uid;
            Intent whatsappIntent = new Intent();
            // Restricts the ACTION_SEND intent to WhatsApp's package, so the plain-text link goes
            // only there.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, url);
            whatsappIntent.setType("text/plain");
            context.startActivity(whatsappIntent);
        }
    }

}
