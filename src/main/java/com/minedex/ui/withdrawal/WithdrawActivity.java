/*
 * Shows the user's total income, withdrawable balance and life points, first from
 * SharedPreferences keys prefixed "Mi_" and then from the server on every resume. The withdraw
 * button is enabled only when the balance parses to 100 or more. Tapping it starts a phone-number
 * login, and a successful login opens WithdrawFormActivity with the number. Tapping the avatar
 * opens a popup whose logout action clears "utype" and closes the screen with a result. Image
 * results go through a square crop into the cache directory and then UploadAvatarService; the
 * upload outcome returns as an EventBus event that triggers the server update and the local save.
 */
package com.minedex.ui.withdrawal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.login.GoogleLogin;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.upload.UploadAvatarService;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.minedex.bean.UserBean;
import com.minedex.http.MillionaireService;
import com.minedex.popup.EditAvatarPopup;
import com.minedex.ui.BaseFullscreenActivity;
import com.minedex.ui.share.ShareHelper;

import codec.Digester;

import dhan.video.paisa.R;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**提现页面*/
public class WithdrawActivity extends BaseFullscreenActivity implements View.OnClickListener, PhoneNumLogin.PhoneNumSignListener {

    public static int REQUEST_LOGIN = 1;

    /**
     * These fields are assigned by WithdrawActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate and are set back to null by unbind in onDestroy, so they must not be used after
     * onDestroy.
     */
    @BindView(R.id.iv_w_back)
    ImageView ivWBack;
    @BindView(R.id.tv_w_total_money)
    TextView tvWTotalMoney;
    @BindView(R.id.txt_w_s)
    TextView txtWS;
    @BindView(R.id.tv_w_can_money)
    TextView tvWCanMoney;
    @BindView(R.id.btn_goto_withdrawal)
    TextView btnGotoWithdrawal;
    @BindView(R.id.iv_w_user_header)
    ImageView ivWUserHeader;
    @BindView(R.id.tv_w_user_name)
    TextView tvWUserName;
    @BindView(R.id.tv_w_lives)
    TextView tvWLives;
    @BindView(R.id.iv_w_share_w)
    ImageView ivWShareW;
    @BindView(R.id.iv_w_share_f)
    ImageView ivWShareF;
    @BindView(R.id.my_progress)
    ProgressBar mProgressbar;

    private Context context;

    /**
     * In-memory copy of the user's values from loadUserData; balance and income stay strings and
     * are shown after a rupee sign.
     */
    private String balance;
    private int lifePoints;
    private String avatar;
    private String nickname;
    private String inviteCode;
    private int isInvite;
    private String income;
    /**
     * Becomes true only when "utype" is "1", "3" or "5", and nothing resets it while the activity
     * lives.
     */
    private boolean loggedOut;
    private Unbinder unbinder;

    private PhoneNumLogin phoneNumLogin;
    private EditAvatarPopup logoutDialog;

    private Subscription busSubscription;

    private String avatarHash;// value sent to the server for the new avatar
    /**
     * Absolute path of the crop output file; cropImage sets it and the crop result reads it to
     * start the upload, and it is held only in memory.
     */
    private String cropPath;
    /**
     * Request code for the crop activity; it must differ from 2, 3 and the login request code so
     * that onActivityResult can tell the results apart.
     */
    private int uploadRequestCode = 4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, which looks the views up in the
        // inflated layout; the returned Unbinder is kept for onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(com.minedex.R.layout.activity_withdraw);
        unbinder = ButterKnife.bind(this);

        context = this;
        // loadUserData needs both context and the bound views, so it runs after both are set.
        loadUserData();

        // The bus subscription stays active for the life of the activity and is cancelled in
        // onDestroy.
        subscribeUploadEvents();
    }

    private void loadUserData() {
        // A missing key falls back to a default: "0" for balance and income, 0 for the counts, and
        // an empty string for text.
        balance = SharedPrefUtil.getString(context, "Mi_balance", "0");
        lifePoints = SharedPrefUtil.getInt(context, "Mi_lifePoints", 0);
        avatar = SharedPrefUtil.getString(context, "Mi_avatar", "");
        nickname = SharedPrefUtil.getString(context, "Mi_nickname", "");
        inviteCode = SharedPrefUtil.getString(context, "Mi_inviteCode", "");
        isInvite = SharedPrefUtil.getInt(context, "Mi_isInvite", 0);
        income = SharedPrefUtil.getString(context, "Mi_income", "0");

        MkitImageLoader.loadImageWithCircleCrop(context, avatar, ivWUserHeader);
        tvWUserName.setText(nickname);
        tvWTotalMoney.setText("₹" + income);
        tvWCanMoney.setText("₹" + balance);
        tvWLives.setText(lifePoints + "");
        updateWithdrawButton(balance);
        ivWBack.setOnClickListener(this);
        btnGotoWithdrawal.setOnClickListener(this);
        ivWShareW.setOnClickListener(this);
        ivWShareF.setOnClickListener(this);
        ivWUserHeader.setOnClickListener(this);

        // The login helper reports back through phoneNumLoginSuccess and phoneNumLoginFail on this
        // activity.
        phoneNumLogin = new PhoneNumLogin(this);
        phoneNumLogin.setListener(this);

        logoutDialog = new EditAvatarPopup(this);
        logoutDialog.setLogoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored login type picks which provider to sign out of; any value other than
                // "1", "3" or "5", including the default "0", signs out of nothing and leaves
                // loggedOut as it was.
                if (SharedPrefUtil.getString(context, "utype", "0").equals("1")) {
                    // facebook logout
                    FacebookLogin.logout();
                    loggedOut = true;
                } else if (SharedPrefUtil.getString(context, "utype", "0").equals("3")) {
                    // mobile logout
                    PhoneNumLogin.logout();
                    loggedOut = true;
                } else if (SharedPrefUtil.getString(context, "utype", "0").equals("5")) {
                    // google logout
                    GoogleLogin.signOut();
                    loggedOut = true;
                }

                // The popup closes in every case, but the toast, the reset and the result follow
                // only once loggedOut is true.
                logoutDialog.dismiss();
                if (loggedOut) {
                    ToastUtil.showShortToast(context, com.minedex.R.string.logout_success_hi);
                    // Resetting "utype" to "0" makes later reads see no signed-in provider.
                    SharedPrefUtil.saveString(context, "utype", "0");

                    // The result carries an empty avatar and tag true, unlike the back icon, which
                    // returns the current avatar path.
                    Intent data = new Intent();
                    data.putExtra("avatar", "");
                    data.putExtra("tag", true);
                    setResult(Activity.RESULT_OK, data);

                    WithdrawActivity.this.onBackPressed();
                }
            }
        });
    }

    /**
     * The button is enabled only for a balance of 100 or more: "99.5" gives a gray disabled button
     * and "100" a purple enabled one. A null balance leaves the button unchanged, and a string
     * that Float.parseFloat rejects throws NumberFormatException.
     */
    private void updateWithdrawButton(String balance) {
        if (balance != null) {
            if (Float.parseFloat(balance) < 100) {
                btnGotoWithdrawal.setEnabled(false);
                btnGotoWithdrawal.setBackgroundResource(com.minedex.R.drawable.bg_rounded_gray);
                btnGotoWithdrawal.setTextColor(getResources().getColor(com.minedex.R.color.gray));
            } else {
                btnGotoWithdrawal.setEnabled(true);
                btnGotoWithdrawal.setBackgroundResource(com.minedex.R.drawable.bg_rounded_p);
                btnGotoWithdrawal.setTextColor(getResources().getColor(com.minedex.R.color.purple));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon hands the current avatar path and tag true to the caller as the result
        // before closing.
        if (v.getId() == com.minedex.R.id.iv_w_back) {
            Intent data = new Intent();
            data.putExtra("avatar", avatar);
            data.putExtra("tag", true);
            setResult(Activity.RESULT_OK, data);

            onBackPressed();
        } else if (v.getId() == com.minedex.R.id.btn_goto_withdrawal) {
            // Any existing phone-number session is cleared before a new login starts; a successful
            // login ends in phoneNumLoginSuccess.
            PhoneNumLogin.logout();
            phoneNumLogin.login();
        } else if (v.getId() == com.minedex.R.id.iv_w_share_w) {
            ShareHelper.shareViaWhatsapp(context);
        } else if (v.getId() == com.minedex.R.id.iv_w_share_f) {
            ShareHelper.shareViaFacebook(this);
        } else if (v.getId() == com.minedex.R.id.iv_w_user_header) {
            logoutDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the server values
        // replace the ones read from SharedPreferences.
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Unbinding sets the view fields to null, and the bus subscription is cancelled so that no
        // later upload event reaches those fields.
        unbinder.unbind();
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * 头像更改事件的监听
     */
    private void subscribeUploadEvents() {
        // Every value the bus emits for Event.class arrives here; only the two upload tags are
        // acted on, and any other tag is ignored.
        busSubscription = EventBus.getInstance().observe(Event.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        handleUploadEvent((Event) event);
                    }

                    public void handleUploadEvent(Event event) {
                        // On success the event message carries the uploaded image's URI; an empty
                        // message gets the same failure toast as a failed upload.
                        if (event.getTag().equals("upload_avatar_success")) {
                            //上传头像成功
                            avatar = event.getMessage();
                            if (!TextUtils.isEmpty(avatar)) {
                                try {
                                    // Exceptions from uploadAvatar are printed and not rethrown.
                                    uploadAvatar(avatar);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showCenteredToast(getApplicationContext(), getApplicationContext().getResources().getString(com.minedex.R.string.upload_failed));
                            }
                        } else if (event.getTag().equals("upload_avatar_failed")) {
                            //上传头像失败
                            mProgressbar.setVisibility(View.GONE);
                            ToastUtil.showCenteredToast(getApplicationContext(), getApplicationContext().getResources().getString(com.minedex.R.string.upload_failed));
                        }
                    }
                });
    }

    /**
     * get digest of a string
     *
     * @param input input string
     * @return the digest of the string
     */
    public static String digest(String input) {
        // getBytes() uses the platform default charset, so the digest depends on that charset for
        // non-ASCII input.
        return new Digester()
                .digest(input.getBytes());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, Back closes only the popup, and returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cropImage(String path) {
        // The output file is named with the current time in milliseconds, so each crop writes a
        // new file in the cache directory.
        File file = new File(FileUtils.getCacheDirectory(this) + "/" + System.currentTimeMillis() + ".jpg");
        cropPath = file.getAbsolutePath();
        Log.d("yzp", "crop   " + cropPath);
        // The request asks the system crop activity for a square 300 by 300 image written to the
        // output file instead of returned in the intent. The result comes back under
        // uploadRequestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, uploadRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login branch is checked first and runs for any result code, reading the login result
        // from the intent extra.
        if (requestCode == phoneNumLogin.REQUEST_CODE) {
            final AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            phoneNumLogin.handleLoginResult(loginResult);
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            //选择本地图片
            String imageUrl = data.getStringExtra("imageUrl");
            Log.d("ffff", "REQUEST_SELECT_FROM_ALBUM  imageUrl  " + imageUrl);
            // Album and camera results both go through the same crop step; only the name of the
            // extra that holds the path differs.
            cropImage(imageUrl);

        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            //拍摄照片
            String imageUrl = data.getStringExtra("path");
            Log.d("ffff", "REQUEST_SELECT_FROM_TAKE_PHOTO  imageUrl  " + imageUrl);
            cropImage(imageUrl);
        } else if (requestCode == uploadRequestCode && resultCode == RESULT_OK && data != null) {
            //开始上传头像
            Log.d("yzp", "upload   " + cropPath + "   nano  " + System.nanoTime());
            // The upload uses the path saved in cropPath, and the two tags passed here are the
            // ones handleUploadEvent matches.
            UploadAvatarService.start(this, cropPath, "upload_avatar_success", "upload_avatar_failed");
            // The progress bar stays visible until a failure event or uploadAvatar hides it.
            mProgressbar.setVisibility(View.VISIBLE);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String uri) throws Exception {
        // updateUserInfo gets null as its first argument and the digest of the image URI, not the
        // URI itself, as its second.
        avatarHash = digest(uri);
        Observable observable = ApiService.getService(this).updateUserInfo(null, avatarHash);
        RetrofitManager.getInstance().load(observable, new UpdateSubscriber(), 0x324, lifecycleSubject);

        // The progress bar is hidden and the new avatar is shown and saved under both "Mi_avatar"
        // and "avatar" right away, without waiting for the server reply, which only shows a toast
        // in UpdateSubscriber.
        mProgressbar.setVisibility(View.GONE);
        MkitImageLoader.loadImageWithCircleCrop(context, uri, ivWUserHeader);
        SharedPrefUtil.saveString(context, "Mi_avatar", uri);
        SharedPrefUtil.saveString(context, "avatar", uri);
    }

    @Override
    public void phoneNumLoginSuccess(Account account) {
        account.getId();
        String phoneNum = account.getPhoneNumber().toString();
        Intent intent = new Intent(context, WithdrawFormActivity.class);
        intent.putExtra("phone_num", phoneNum);
        startActivity(intent);
    }

    @Override
    public void phoneNumLoginFail(AccountKitError error) {
        ToastUtil.showShortToast(context, com.minedex.R.string.login_failed);
    }


    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // The reply goes to UserInfoSubscriber, and errors are ignored, so the values from
        // SharedPreferences stay on screen.
        Observable observable = MillionaireService.getService(context).getUserInfo();
        RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(), 0x324, lifecycleSubject);
    }

    /**
     * Casts each reply to UserBean; a reply whose data is null changes nothing.
     */
    private class UserInfoSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object o) {
            applyUserInfo((UserBean) o);
        }

        @Override
        protected void onResultError(Exception e) {
        }

        public void applyUserInfo(UserBean userBean) {
            if (userBean.getData() != null) {
                UserBean.DataBean data = userBean.getData();

                String balance = data.getBalance();
                int lifePoints = data.getLifePoints();
                data.getAvatar();
                data.getNickname();
                String inviteCode = data.getInviteCode();
                int isInvite = data.getIsInvite();
                String income = data.getIncome();

                // The values are saved in one batch under the same "Mi_" keys that loadUserData
                // reads, so the next onCreate starts from them. Income is saved here, but
                // tvWTotalMoney is not updated.
                HashMap map = new HashMap<String, Object>();
                map.put("Mi_balance", balance);
                map.put("Mi_lifePoints", lifePoints);
                map.put("Mi_inviteCode", inviteCode);
                map.put("Mi_isInvite", isInvite);
                map.put("Mi_income", income);
                SharedPrefUtil.saveAllLong(context, map);

                tvWCanMoney.setText("₹" + balance);
                tvWLives.setText(lifePoints + "");
                // The button state is recomputed from the server balance with the same 100
                // threshold.
                updateWithdrawButton(balance);
            }
        }
    }

    //更新头像信息的回调
    private class UpdateSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {
            // A failed update shows the same upload_failed message as a failed upload, and the
            // avatar already saved locally stays in place.
            ToastUtil.showCenteredToast(context, context.getResources().getString(com.minedex.R.string.upload_failed));
        }

        @Override
        public void onNext(Object o) {
            // A successful update only shows a toast, because the local state was already written
            // in uploadAvatar.
            ToastUtil.showCenteredToast(context, context.getResources().getString(com.minedex.R.string.update));
        }
    }
}
