/*
 * Handles invite codes. submitInviteCode sends the code to two services at once. On success, the
 * first adds one stored life point and records the user as invited. The second shows a toast,
 * posts an EventBus event and opens a web page chosen by the stored login flag; on failure it maps
 * its result code to an analytics event and a toast. parseInviteCode restores encoded separators
 * in a scanned string, checks its id query parameter against Constant.PKNAME and returns the
 * utm_content value, or an empty string.
 */
package com.minedex.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.SharedPrefUtil;
import com.minedex.R;
import com.minedex.bean.RankListBean;
import com.minedex.http.MillionaireService;
import com.minedex.ui.web.NewAwardWebActivity;

import rx.Subscriber;

public class InviteCodeHelper {
    public static final String TAG = InviteCodeHelper.class.getSimpleName();

    /**
     * Sends two independent requests, so their callbacks may arrive in either order. Both run on
     * the IO scheduler and deliver on the Android main thread, where the toasts and startActivity
     * run.
     */
    public static void submitInviteCode(final Context context, final String inviteCode) {
        // 提交邀请码
        MillionaireService.getService(context).fillInviteCode(inviteCode).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            // A failure here changes no stored values; user-facing feedback comes only from the
            // second request's callbacks.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber receives Object, so this cast depends on fillInviteCode
                // emitting a RankListBean.
                handleRankList((RankListBean) o);
            }

            private void handleRankList(RankListBean o) {
                if (o.isSucc()) {
                    // Read-modify-write of the stored count: with 2 stored, success saves 3; with
                    // nothing stored, the default 0 gives 1.
                    int point = SharedPrefUtil.getInt(context, "Mi_lifePoints", 0);
                    SharedPrefUtil.saveInt(context, "Mi_lifePoints", point + 1);
                    SharedPrefUtil.saveInt(context, "Mi_isInvite", 1);
                }
            }
        });
        // 被邀请接口
        ApiService.getAwardService(context).beInvited(inviteCode).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure shows the same invalid-code toast as code 21 and
                // unknown codes.
                ToastUtil.showLongToast(context,
                        context.getString(R.string.invalid_invitation_code));
            }

            @Override
            public void onNext(Object o) {
                handleInviteResult((BaseUgcBean) o);
            }

            private void handleInviteResult(BaseUgcBean o) {
                // Success needs both isSucc() and code 0. Any other combination goes to the
                // switch, where an unlisted code, including 0 with isSucc() false, gets the
                // generic invalid-code handling.
                if (o.isSucc() && o.getCode() == 0) {
                    // The login flag defaults to "0" when unset, so only a stored "1" selects the
                    // logged-in success page.
                    String isLogin = SharedPrefUtil.getString(context, Constant.FLOGIN, "0");
                    ToastUtil.showLongToast(context, context.getString(R.string.toast_sub_success));
                    Intent intent = new Intent(context,
                            NewAwardWebActivity.class);
                    if (TextUtils.equals("1", isLogin)) {
                        //登录后跳转到上传邀请码成功
                        intent.putExtra(Constant.AWARD_INTENT_URL, Constant.ADD_CODE_SUCCESS_GP);
                    } else {
                        //未登录后跳转到上传邀请码成功
                        intent.putExtra(Constant.AWARD_INTENT_URL, Constant.ADD_CODE_SUCCESS);
                    }


                    // Notifies EventBus subscribers under the name inviteCode_success on the main
                    // thread, before the success page is started.
                    EventBus.getInstance().post(new Event("inviteCode_success"));


                    context.startActivity(intent);
                } else {
                    // Each code sends its own event and toast: 22 sends qr_status_1 with
                    // account_al, 23 sends qr_status_2 with device_al, and 21 or any other code
                    // sends qr_status_0 with the invalid-code text.
                    switch (o.getCode()) {
                        case 21:
                            EventSender.sendEvent(context, "qr_status_0");//邀请码不存在、不可用
                            ToastUtil.showLongToast(context,
                                    context.getString(R.string.invalid_invitation_code));
                            break;
                        case 22:
                            EventSender.sendEvent(context, "qr_status_1");
                            ToastUtil.showLongToast(context,
                                    context.getString(R.string.account_al));
                            break;
                        case 23:
                            EventSender.sendEvent(context, "qr_status_2");//设备信息已经被邀请过
                            ToastUtil.showLongToast(context,
                                    context.getString(R.string.device_al));
                            break;
                        default:
                            EventSender.sendEvent(context, "qr_status_0");
                            ToastUtil.showLongToast(context,
                                    context.getString(R.string.invalid_invitation_code));
                            break;
                    }
                }
            }
        });
    }

    /**
     * 解析扫描到返回结果的邀请码
     */
    public static String parseInviteCode(Context context, String scanResult) {
        //扫描邀请码
        String inviteCode = "";
        // A null or empty scan skips parsing and returns the empty string without a toast.
        if (!TextUtils.isEmpty(scanResult)) {
            // Turns percent-encoded = and & back into literal characters so Uri can split the
            // query, e.g. a?id%3Dx%26utm_content%3Dy becomes a?id=x&utm_content=y.
            scanResult = scanResult.replace("%3D", "=").replace("%26", "&");
            final Uri scanUri = Uri.parse(scanResult);
            Log.d(TAG, "scanResult: " + scanUri);

            String id = "";
            // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as mailto:x; the catch leaves id empty, which leads to the error-toast branch.
            try {
                id = scanUri.getQueryParameter("id");
            } catch (Exception e) {
            }

            // Only a scan whose id equals Constant.PKNAME yields a code; any other id, or none,
            // shows the qr_error toast and returns empty.
            if (!TextUtils.isEmpty(id) && TextUtils.equals(Constant.PKNAME, id)) {
                inviteCode = scanUri.getQueryParameter("utm_content");
                // A missing utm_content comes back as null and is turned into empty, so this
                // method never returns null.
                if (TextUtils.isEmpty(inviteCode)) {
                    inviteCode = "";
                }

            } else {
                ToastUtil.showToast(context, context.getString(com.lanlevio.common.R.string.qr_error));
            }
        }
        return inviteCode;
    }


}
