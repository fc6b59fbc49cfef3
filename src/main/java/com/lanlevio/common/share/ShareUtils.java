/*
 * Static helpers that hand a link or a file to a share target chosen by an integer type. Type 1
 * opens the Facebook share dialog, 2 sends to WhatsApp if it is installed, 3 opens an SMS composer
 * and 4 opens the system chooser. In shareLink only, type 5 sends a stock image with invite text.
 * shareInvite first fetches a short invite link from the share API and then passes it to
 * shareLink. Types outside these values skip every branch and do nothing. Exceptions inside the
 * share methods are logged, not thrown.
 */
package com.lanlevio.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanlevio.common.R;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.api.ShareAPI;
import com.valvato.Constant;
import com.valvato.nomalbean.Share;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.InputStream;

import rx.functions.Action1;

public class ShareUtils {
    public ShareUtils() {
    }

    public static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * Reads the stored user uid and invite code, both defaulting to empty, and asks the share API
     * for an invite share on an io thread. The reply is handled on the main thread, where it is
     * cast to Share and its short URL is shared with shareLink. The empty left value passed there
     * becomes "0" in shareLink. Any error only shows the network check toast.
     */
    public static void shareInvite(final int type, final Activity activity) {
        String uid = SharedPrefUtil.getString(activity, Constant.USER_UID, "");
        String invitecode = SharedPrefUtil.getString(activity, Constant.USER_INVITECODE, "");
        String lang = LangUtils.getLang(activity);
        ShareAPI apiService = ApiService.getShareService(activity);
        apiService.shareInvitedCode(Constant.APP_NAME, lang, Constant.APP_VER, Constant.PUB_CHANEL, uid, invitecode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onInviteShared((Share) o);
                    }

                    public void onInviteShared(Share share) {
                        shareLink(type, activity, share.getShortUrl(), "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        onInviteError(o);
                    }

                    public void onInviteError(Throwable e) {
                        ToastUtil.showToast(activity, activity.getString(R.string.check_net));
                    }
                });
    }


    /**
     * The first left value is the count put into the new_share text, and only type 5 uses that
     * text. If left is empty, reading left[0] throws, the catch below logs it and nothing is
     * shared.
     */
    public static void shareLink(int type, Activity activity, String shareUrl, String... left) {
        try {
            // A null or empty count becomes "0". The value is written into the varargs array, so a
            // caller that passed its own array sees the change.
            if (TextUtils.isEmpty(left[0])) {
                left[0] = "0";
            }

            String name = String.format(activity.getString(R.string.new_share), new Object[]{left[0]});
            if (type == 1) {
                ShareLinkContent e = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse(shareUrl)).build();
                (new ShareDialog(activity)).show(e);
            } else {
                Intent intent;
                // WhatsApp is targeted by package name, so the send intent is started only after
                // the install check passes; otherwise a long toast is shown.
                if (type == 2) {
                    if (!CheckUtils.isAppInstalled(activity, "com.whatsapp")) {
                        ToastUtil.showLongToast(activity, R.string.app_not_found_notification);
                    } else {
                        intent = new Intent();
                        intent.setPackage("com.whatsapp");
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text) + "\n" + shareUrl);
                        intent.setType("text/plain");
                        activity.startActivity(intent);
                    }
                } else if (type == 3) {
                    // The smsto: URI has no number, so the user picks the recipient; the text goes
                    // in the sms_body extra.
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                    intent.putExtra("sms_body", activity.getString(R.string.share_text) + "\n" + shareUrl);
                    activity.startActivity(intent);
                } else if (type == 4) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text) + "\n" + shareUrl);
                    intent.setType("text/plain");
                    // createChooser with an empty title lets the user pick among the apps that
                    // accept plain text.
                    activity.startActivity(Intent.createChooser(intent, ""));
                } else if (type == 5) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // This text does not use shareUrl. It is the formatted new_share line plus
                    // SHAREURL joined with the stored invite code, and the image comes from
                    // loadAsset.
                    intent.putExtra("android.intent.extra.TEXT", name + "\n\r" + Constant.SHAREURL + SharedPrefUtil.getString(activity, Constant.USER_INVITECODE, ""));
                    intent.putExtra("android.intent.extra.STREAM", loadAsset(activity, "img_share.jpg"));
                    intent.setType("image/*");
                    activity.startActivity(Intent.createChooser(intent, ""));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "shareLink failed", e);
        }
    }

    /**
     * Shares a local file by file URI; types match shareLink except there is no type 5. Failures
     * are logged.
     */
    public static void shareFile(int type, Activity activity, File file) {
        try {
            Uri uri;
            String path = file.getPath();
            if (!TextUtils.isEmpty(path)) {
                Log.d(TAG, "path:" + path);
                File qrfile = new File(path);
                uri = Uri.fromFile(qrfile);
                Log.d("share", "uri:" + uri);

            } else {
                // An empty path shows a short toast (duration 0) and returns before any share is
                // attempted.
                Toast.makeText(activity, "请先在侧边栏二维码处生成二维码", 0).show();
                return;
            }
            if (type == 1) {
                ShareLinkContent e = (new ShareLinkContent.Builder()).setContentUrl(uri).build();
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.show(e);
            } else {
                Intent intent;
                if (type == 2) {
                    if (!CheckUtils.isAppInstalled(activity, "com.whatsapp")) {
                        ToastUtil.showLongToast(activity, R.string.app_not_found_notification);
                    } else {
                        intent = new Intent();
                        intent.setPackage("com.whatsapp");
                        intent.setAction("android.intent.action.SEND");
                        // Unlike shareLink, the WhatsApp and chooser branches send the file URI as
                        // an image stream, while SMS gets the URI only as text.
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.setType("image/*");
                        activity.startActivity(intent);
                    }
                } else if (type == 3) {
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                    intent.putExtra("sms_body", uri.toString());
                    activity.startActivity(intent);
                } else if (type == 4) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    activity.startActivity(Intent.createChooser(intent, ""));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "shareFile failed", e);
        }
    }

    /**
     * Decodes an asset image into a Bitmap. Any failure to open or decode it is printed and null
     * is returned.
     */
    private static Bitmap loadAssetBitmap(Context context, String imgfileName) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream in = assets.open(imgfileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Saves the named asset as share/<name> under external storage and returns a file URI for that
     * path. The URI is returned even if saving failed, because the exception is only printed.
     */
    private static Uri loadAsset(Context context, String imgfile) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share/" + imgfile;
        try {
            FileUtils.saveBitmap(loadAssetBitmap(context, imgfile), path, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(path);
        return Uri.fromFile(new File(file.getPath()));
    }

}
