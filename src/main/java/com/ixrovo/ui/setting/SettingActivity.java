/*
 * Runs the settings screen: it loads saved preferences into toggles and labels, writes each toggle
 * change back through SharedPrefUtil, and starts language choice, privacy, cache clearing, update
 * checking and logout. Each network request goes through RetrofitManager.load with its own
 * subscriber inner class, and every subscriber writes its results back into SharedPrefUtil keys.
 * The activity keeps little state of its own. It holds a destroyed flag for the cache-size thread,
 * a tap counter for the hidden title gesture, and the last feedback code and id, so that a failed
 * feedback can be stored for the next update check. A language change returns through
 * onActivityResult and rebuilds the activity so every label is reloaded.
 */
package com.ixrovo.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.login.GoogleLogin;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.update.DownloadApkService;
import com.lanlevio.common.util.CacheUtils;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.UpdateResult;
import com.valvato.greenbean.User;
import com.valvato.utils.DeviceUtil;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.ixrovo.R;
import com.ixrovo.widget.UpdateDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import rx.Observable;

public class SettingActivity extends BaseSwipeBackActivity{
    private Context context;
    /**
     * Set in onDestroy and read by the cache-size thread started in initViews, which checks it
     * before posting its result to the UI.
     */
    private boolean destroyed;
    /**
     * Counts title taps made less than 800 ms apart. A slow tap resets it to 0, and so does
     * reaching 4, when the hidden user-id dialog is built.
     */
    private int titleTapCount;
    private Unbinder unbinder;
    /**
     * Request code for LangChooseActivity. onActivityResult recreates the screen only for this
     * code together with RESULT_OK.
     */
    public static int LANG_REQUEST_CODE = 100;
    public static int OTHER_REQUEST_CODE = 10101;
    /**
     * Code and id from the most recent submitFeedback call, which FeedbackSubscriber.onResultError
     * reads to decide whether to keep the id. A newer call overwrites both.
     */
    private String feedbackCode;
    private String feedbackContent;

    /**
     * These fields are package-visible rather than private because SettingActivity_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.setting_lang) RelativeLayout settingLang;
    @BindView(R.id.tv_privacy) TextView tvPrivacy;
    @BindView(R.id.tv_lang) TextView tvLang;
    @BindView(R.id.iv_back) ImageView mBack;
    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.setting_push) RelativeLayout settingPush;
    @BindView(R.id.setting_clear_cache) RelativeLayout clearCache;
    @BindView(R.id.setting_check_version) RelativeLayout checkVersion;
    @BindView(R.id.toggle_push) ToggleButton push;
    @BindView(R.id.add_18_push) ToggleButton add18Push;
    @BindView(R.id.push_hint) TextView pushHint;
    @BindView(R.id.tv_cache) TextView cache;
    @BindView(R.id.tv_version) TextView version;
    @BindView(R.id.tv_logout) TextView logout;
    @BindView(R.id.view_update_dot) View mUpdateDot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initViews and initListeners, which both use the bound views.
        // The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        context = this;
        // initViews runs before any listener is attached, so setting the toggles from stored
        // preferences does not fire the save listeners and write the same values back.
        initViews();
        initListeners();
    }

    private void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        push.setOnCheckedChangeListener(new PushSwitchListener());
        add18Push.setOnCheckedChangeListener(new Add18SwitchListener());
        clearCache.setOnClickListener(new ClearCacheClickListener());
        checkVersion.setOnClickListener(new CheckUpdateClickListener());
        logout.setOnClickListener(new LogoutClickListener());
        mTitle.setOnClickListener(new TitleClickListener());
        tvPrivacy.setOnClickListener(new PrivacyClickListener());
        // The language screen is started for a result, so a confirmed choice comes back through
        // onActivityResult and triggers recreate.
        settingLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,LangChooseActivity.class);
                startActivityForResult(intent,LANG_REQUEST_CODE);
            }
        });
    }

    private void initViews() {
        updateLanguageLabel();
        // Push defaults to on when nothing has been saved.
        boolean pushSwitch = SharedPrefUtil.getBoolean(context, "pushswitch", true);
        push.setChecked(pushSwitch);
        // The 18+ switch is stored as text. The default "0" means off, and any other stored value
        // turns it on.
        add18Push.setChecked(TextUtils.equals(SharedPrefUtil.getString(context, "add18switch","0"), "0") ? false:true);
        // Row height and hint follow the push state: 56 dp with the hint hidden when on, 88 dp
        // with the hint shown when off. This matches PushSwitchListener, so both paths give the
        // same layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingPush.getLayoutParams();
        if(pushSwitch){
            params.height = ScreenUtils.dp2px(context, 56.0F);
            pushHint.setVisibility(View.GONE);
        }else{
            params.height = ScreenUtils.dp2px(context, 88.0F);
            pushHint.setVisibility(View.VISIBLE);
        }
        settingPush.setLayoutParams(params);
        // The cache size is measured off the main thread and then set through runOnUiThread,
        // because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = CacheUtils.getCacheSize(context);
                if(!destroyed){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!destroyed){
                                cache.setText(cacheSize);
                            }
                        }
                    });
                }
            }
        }).start();
        // The version label is a fixed string, not read from the package.
        version.setText("1.0.8");
        // The dot mirrors the show_update_dot flag, which CheckUpdateClickListener clears when the
        // version row is tapped.
        if(SharedPrefUtil.getBoolean(context,"show_update_dot", false)){
            mUpdateDot.setVisibility(View.VISIBLE);
        } else {
            mUpdateDot.setVisibility(View.GONE);
        }
        // The logout row is made visible only for user types 1, 3 and 5. For any other or empty
        // type its visibility is left as the layout sets it.
        String utype = SharedPrefUtil.getString(context, Constant.USER_UTYPE,"");
        if (!TextUtils.isEmpty(utype)){
            // Facebook, phone number or Google login
            if(utype.equals("1") || utype.equals("3") || utype.equals("5")){
                logout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the saved language code to its name in native script, falling back to English for any
     * other code, including the empty default.
     */
    private void updateLanguageLabel() {
        String lang = SharedPrefUtil.getString(context, "language", "");
        if (!TextUtils.isEmpty("lang")){
            switch (lang){
                case "en":
                    tvLang.setText("English");
                    break;
                case "hi":
                    tvLang.setText("हिन्दी");
                    break;
                case "mr":
                    tvLang.setText("मराठी");
                    break;
                case "ta":
                    tvLang.setText("தமிழ்");
                    break;
                default:
                    tvLang.setText("English");
                    break;
            }
        }
    }

    /**
     * Only a successful return from the language screen is handled. recreate runs onCreate again
     * so the new language reaches every string and label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LANG_REQUEST_CODE && resultCode == RESULT_OK){
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raised after super.onDestroy so that a cache-size thread finishing later skips posting
        // to views that unbind is about to clear.
        destroyed = true;
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
            finish();
    }

    /**
     * Saves the push flag on every change and resizes the row exactly as initViews does for the
     * stored value.
     */
    private class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPrefUtil.saveBoolean(context, "pushswitch", isChecked);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingPush.getLayoutParams();
            if(isChecked){
                params.height = ScreenUtils.dp2px(context, 56.0F);
                pushHint.setVisibility(View.GONE);
            }else{
                params.height = ScreenUtils.dp2px(context, 88.0F);
                pushHint.setVisibility(View.VISIBLE);
            }
            settingPush.setLayoutParams(params);
        }
    }

    /**
     * Stores the 18+ preference as the text "1" or "0", the format that initViews compares
     * against.
     */
    private class Add18SwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                SharedPrefUtil.saveString(context, "add18switch", "1");
            }else{
                SharedPrefUtil.saveString(context, "add18switch", "0");
            }
        }
    }


    /**
     * Each tap is timed against the previous one stored under lastclicktime. After a slow tap at
     * 0, taps at 300, 600, 900 and 1200 ms take the count to 1, 2, 3 and 4, so the fifth tap
     * builds the dialog. With no stored time the default equals now, so the very first tap counts
     * as fast.
     */
    private class TitleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if((System.currentTimeMillis() - SharedPrefUtil.getLong(context, "lastclicktime",System.currentTimeMillis()))<800L){
                titleTapCount++;
                SharedPrefUtil.saveLong(context, "lastclicktime",System.currentTimeMillis());
            }else{
                titleTapCount=0;
                // The time is saved on both branches, so each gap is measured from the tap just
                // before it, not from the start of the run.
                SharedPrefUtil.saveLong(context, "lastclicktime",System.currentTimeMillis());
            }
            if(titleTapCount == 4){
                // NewId switches to a random device id and OriginalId restores the saved one. Both
                // then fetch the user again.
                final CommonDialog dialog = new CommonDialog(context, false);
                dialog.setTitle("Generate User Id?");
                dialog.setPositiveButton("NewId", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        regenerateUser(false);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("OriginalId", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        regenerateUser(true);
                        dialog.dismiss();
                    }
                });
                // Resetting here means four more fast taps are needed before the dialog is built
                // again.
                titleTapCount = 0;
            }
        }
    }

    /**
     * Changes the device id first, in preferences and in Constant.DID, then requests user info.
     * UserSubscriber stores the returned identity.
     */
    private void regenerateUser(boolean beOriginal) {
        if(beOriginal){
            restoreOriginalDid();
        }else{
            generateRandomDid();
        }
        Observable<User> userObservable = ApiService.getService(context)
                .getUserInfo(LangUtils.getLang(context));
        RetrofitManager.getInstance().load(userObservable, new UserSubscriber(), 804,lifecycleSubject);
    }

    private void restoreOriginalDid() {
        // Falls back to DeviceUtil.getDeviceInfo when no original_did has been saved.
        String did = SharedPrefUtil.getString(context, "original_did", DeviceUtil.getDeviceInfo(context));
        SharedPrefUtil.saveString(context, "did",did);
        Constant.DID = did;
    }

    private void generateRandomDid() {
        // Builds "a_" followed by the 32 hex digits of a random UUID with its four hyphens
        // removed, 34 characters in all.
        String did = "a_" + UUID.randomUUID().toString().replaceAll("-","");
        SharedPrefUtil.saveString(context, "did",did);
        Constant.DID = did;
    }

    /**
     * Handles the reply to regenerateUser. A user with a uid is saved and its uid shown as a
     * toast. An empty uid or a request error shows a failure toast, and a null user does nothing.
     */
    private class UserSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            saveUser((User) o);
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showToast(context,"generate user failed");
        }

        public void saveUser(User user) {
            if (user != null){
                if(!TextUtils.isEmpty(user.uid)){
                    SharedPrefUtil.saveString(context,"uid",user.uid);
                    SharedPrefUtil.saveString(context, "nickname", user.nickname);
                    SharedPrefUtil.saveString(context, "avatar", user.avatar);
                    SharedPrefUtil.saveString(context, "utype", user.utype);
                    SharedPrefUtil.saveString(context, "pid", user.pid);
                    ToastUtil.showToast(context,user.uid);
                }else{
                    ToastUtil.showToast(context,"generate user failed");
                }
            }
        }
    }

    private class CheckUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EventSender.sendEvent(context, "set_cu");
            // The dot is cleared before the request is made, so it stays hidden even if the check
            // fails.
            SharedPrefUtil.saveBoolean(context, "show_update_dot", false);
            mUpdateDot.setVisibility(View.GONE);
            Observable<UpdateResult> observable = ApiService.getService(context).checkUpdate("check",LangUtils.getLang(context));
            RetrofitManager.getInstance().load(observable, new UpdateSubscriber(), 804, lifecycleSubject);
            // A value other than "0" is an id kept from a failed feedback request. It is reset
            // before being resent with code "3", so a later click does not resend it.
            String id = SharedPrefUtil.getString(context,"download_feedback", "0");
            if (!id.equals("0")){
                SharedPrefUtil.saveString(context, "download_feedback", "0");
                DownloadApkService.sendFeedback(id, "3", context);
            }
        }
    }

    /**
     * A failed check shows a toast.
     */
    private class UpdateSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            handleUpdateResult((UpdateResult) o);
        }

        @Override
        public void onResultError(Exception e) {
            ToastUtil.showToast(context, "check update failed");
        }


        /**
         * There are three outcomes. A result with a page builds an UpdateDialog and records the
         * offer. A result without a page but with scode "100" reports that the app is current and
         * clears all update flags. A null result does nothing.
         */
        public void handleUpdateResult(final UpdateResult result) {
            if (result != null && result.page != null){
                int upgradeType = result.page.upgradeType;
                final UpdateDialog dialog = new UpdateDialog(context, upgradeType);
                String lang = SharedPrefUtil.getString(context, "language","");
                // The description follows the saved language and defaults to English. Tamil reads
                // the descTi field.
                switch (lang){
                    case "en":
                        dialog.setDescription(result.page.descEn);
                        break;
                    case "hi":
                        dialog.setDescription(result.page.descHi);
                        break;
                    case "mr":
                        dialog.setDescription(result.page.descMr);
                        break;
                    case "ta":
                        dialog.setDescription(result.page.descTi);
                        break;
                    default:
                        dialog.setDescription(result.page.descEn);
                        break;
                }
                // The target version id becomes a string by concatenation, so 42 becomes "42".
                // Every feedback sent from this dialog carries it.
                final String updateId = "" + result.page.targetVersion.id;
                dialog.setOnUpdateClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Feedback "2" is sent when the update is accepted, and "1" when the
                        // dialog is ignored or cancelled.
                        submitFeedback(updateId, "2");
                        String url = result.page.targetVersion.url;
                        // A URL ending in .apk is downloaded by DownloadApkService under the name
                        // appName-version. Any other URL is opened with ACTION_VIEW.
                        if (url.endsWith(".apk")) {
                            DownloadApkService.start2(context, url, updateId, result.page.targetVersion.md5Key, result.page.targetVersion.appName + "-" + result.page.targetVersion.version);
                        }else{
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setOnIgnoreClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        submitFeedback(updateId, "1");
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialogInterface) {
                        submitFeedback(updateId, "1");
                    }
                });
                // Upgrade types 3 and 4 set show_update_dialog, and every other type clears it.
                if (upgradeType == 3 || upgradeType == 4){
                    SharedPrefUtil.saveBoolean(context,"show_update_dialog",true);
                }else{
                    SharedPrefUtil.saveBoolean(context,"show_update_dialog",false);
                }
                // update_id records the page id of the latest update offer.
                SharedPrefUtil.saveInt(context,"update_id",result.page.id);
            }else if(result != null && result.scode.equals("100")){
                ToastUtil.showToast(context,getString(R.string.the_latest_version));
                SharedPrefUtil.saveBoolean(context,"show_update_dialog",false);
                SharedPrefUtil.saveBoolean(context,"show_update_dot",false);
                SharedPrefUtil.saveBoolean(context,"show_update_dot_tab", false);
            }
        }
    }

    /**
     * Code and id are recorded before the request so FeedbackSubscriber can act on them if it
     * fails.
     */
    private void submitFeedback(String id, String s) {
        feedbackCode = s;
        feedbackContent = id;
        Observable<Void> downloadObservable = ApiService.getService(context).updateFeedback(id,s,LangUtils.getLang(context));
        RetrofitManager.getInstance().load(downloadObservable, new FeedbackSubscriber(), 804,lifecycleSubject);
    }

    private class FeedbackSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object o) {
            onFeedbackSent((Void)o);
        }

        /**
         * Only a failed feedback with code "4" is kept. It goes into download_feedback so the next
         * update-check click resends it with code "3". Other failures are dropped.
         */
        @Override
        public void onResultError(Exception e) {
            if (feedbackCode.equals("4")){
                SharedPrefUtil.saveString(context, "download_feedback", feedbackContent);
            }
        }

        public void onFeedbackSent(Void o) {

        }
    }

    private class ClearCacheClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cache is cleared only from the positive button; cancel just dismisses the
            // dialog.
            final CommonDialog dialog = new CommonDialog(context, true);
            dialog.setTitle(R.string.setting_clear_cache);
            dialog.setMessage(R.string.clear_cache_confirm);
            dialog.setPositiveButton(getString(R.string.clear), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSender.sendEvent(context,"set_cc");
                    // The label is set directly to "0KB" rather than measured again.
                    CacheUtils.clearCache(context);
                    cache.setText("0KB");
                    dialog.dismiss();
                    ToastUtil.showToast(context,getString(R.string.clear_up));
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private class LogoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EventSender.sendEvent(context,"set_logout");
            //如果是facebook登录的，调用logout方法
            if (SharedPrefUtil.getString(context,"utype","0").equals("1")){//用户类型是facebook注册的
                FacebookLogin.logout();
            }else if (SharedPrefUtil.getString(context,"utype","0").equals("3")){
                PhoneNumLogin.logout();
            }else if (SharedPrefUtil.getString(context,"utype","0").equals("5")){
                GoogleLogin.signOut();
            }
            // The row is hidden before the server replies. If the request fails, it stays hidden
            // and the stored login state is unchanged.
            logout.setVisibility(View.GONE);
            fetchUserInfo();
        }
    }

    /**
     * Requests a fresh user, which LogoutSubscriber stores as the signed-out identity.
     */
    private void fetchUserInfo() {
        String lang = LangUtils.getLang(context);
        Observable<User> observable = ApiService.getService(context)
                .getUserInfo(lang);
        RetrofitManager.getInstance().load(observable,new LogoutSubscriber(), 804,lifecycleSubject);
    }

    private class LogoutSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            applyLogout((User)o);
        }

        @Override
        public void onResultError(Exception e) {

        }

        /**
         * With a non-null user, it sets the login state to "0" and clears the invite code, login
         * code and phone number. It sets hasAddIcode to -1, stores the new user's fields, posts
         * LOGIN_OUT, and finishes with RESULT_OK. A null user leaves everything as it was.
         */
        public void applyLogout(User user) {
            if (user != null){
                ToastUtil.showShortToast(context, R.string.logout_success);
                SharedPrefUtil.saveString(context, Constant.LOGIN_STATE,"0");
                SharedPrefUtil.saveString(context, Constant.USER_INVITECODE,"");
                SharedPrefUtil.saveString(context, Constant.USER_LOGINCODE,"");
                SharedPrefUtil.saveString(context,Constant.PHONE_NUMBER,"");
                SharedPrefUtil.saveInt(context,"hasAddIcode",-1);
                SharedPrefUtil.saveString(context, Constant.USER_UID,user.uid);
                SharedPrefUtil.saveString(context, Constant.USER_NICKNAME, user.nickname);
                SharedPrefUtil.saveString(context, Constant.USER_AVANTAR, user.avatar);
                SharedPrefUtil.saveString(context, Constant.USER_UTYPE, user.utype);
                SharedPrefUtil.saveString(context, Constant.USER_PID, user.pid);
                EventBus.getInstance().post(new Event(Constant.LOGIN_OUT));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private class PrivacyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EventSender.sendEvent(context, "set_pp");
            startActivity(new Intent(context, PrivacyActivity.class));
        }
    }
}
