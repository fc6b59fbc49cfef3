/*
 * Drives a settings screen. Once its view is bound and the page becomes visible, or right away
 * when created with forceLoad, it fills labels and the push toggle from shared preferences and
 * then attaches click handlers to each row. Handlers open other activities, write preferences, or
 * send network requests through RetrofitManager, whose subscriber classes react to the response,
 * for instance by building an update dialog. The language code read into the language field during
 * refresh later chooses the update description. The Context captured in onViewCreated is shared by
 * most handlers, and the cache size is recomputed off the UI thread on each resume.
 */
package com.ixrovo.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.util.CacheUtils;
import com.lanlevio.common.update.DownloadApkService;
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
import com.ixrovo.ui.wemedia.WeMediaActivity;
import com.ixrovo.widget.UpdateDialog;

import java.util.UUID;

import rx.Observable;

public class UserFragment extends BaseFragment {
    /**
     * Request code for the language chooser. The request is started from the host activity, so
     * that activity, not this fragment, receives the result.
     */
    public static int langRequestCode = 100;

    private Context context;

    @BindView(R.id.setting_we_media)
    RelativeLayout mWeMedia;
    @BindView(R.id.setting_join_media)
    RelativeLayout mJoinWeMedia;
    @BindView(R.id.setting_lang)
    RelativeLayout mSelectLang;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout mClearCache;
    @BindView(R.id.setting_push)
    RelativeLayout mSettingPush;
    @BindView(R.id.setting_check_version)
    RelativeLayout mCheckVersion;

    @BindView(R.id.toggle_push)
    ToggleButton mPush;

    @BindView(R.id.push_hint)
    TextView mPushHint;
    @BindView(R.id.tv_lang)
    TextView mTxtLang;
    @BindView(R.id.tv_cache)
    TextView mTxtCache;
    @BindView(R.id.tv_version)
    TextView mVersion;
    @BindView(R.id.tv_privacy)
    TextView mPrivacy;

    @BindView(R.id.view_update_dot)
    View mUpdateDot;

    @BindView(R.id.iv_logo)
    ImageView mLogo;


    /**
     * False after each onViewCreated; onVisible sets it true once settings are loaded and handlers
     * attached.
     */
    private boolean loaded;
    /**
     * Language code read from preferences by updateLanguageLabel, empty when none is stored; it
     * picks the language of the update dialog description.
     */
    private String language;
    private Unbinder unbinder;

    /**
     * With force true, onViewCreated loads settings and binds handlers at once instead of waiting
     * for onVisible.
     */
    public static UserFragment newInstance(boolean force) {
        UserFragment fragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceLoad", force);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before anything touches the @BindView fields; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, view);

        context = getContext();
        loaded = false;

        // Because loaded is not set here, the first onVisible after a forced load still runs
        // refreshSettings and bindClickListeners again, which replaces the same listeners.
        if (getArguments() != null && getArguments().getBoolean("forceLoad")) {
            refreshSettings();
            bindClickListeners();
        }
    }

    @Override
    protected void onVisible() {
        // loaded makes the settings load and the listener binding happen only once per created
        // view.
        if (!loaded) {
            refreshSettings();
            bindClickListeners();
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume so the shown size reflects changes made while the fragment
        // was paused.
        updateCacheSize();

        // Page-start analytics event, paired with the page-end call in onPause under the same page
        // name.
        com.umeng.analytics.MobclickAgent.onPageStart("UserFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields, so callbacks that arrive later see them as null.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Must run before bindClickListeners. Then mPush.setChecked here fires no listener, so the
     * stored value is not rewritten and Constant.CHANGE_PUSH is not set.
     */
    private void refreshSettings() {
        updateLanguageLabel();
        mVersion.setText(DeviceUtil.getVersionName(context));

        // Push defaults to on when no preference has been saved.
        boolean enabled = SharedPrefUtil.getBoolean(context, "pushswitch", true);
        mPush.setChecked(enabled);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSettingPush.getLayoutParams();
        // The row is 56 dp when push is on and 88 dp when it is off, the extra height holding the
        // visible hint. PushSwitchListener applies the same sizes on toggle.
        if (enabled) {
            params.height = ScreenUtils.dpToPx(context, 56.0F);
            mPushHint.setVisibility(View.GONE);
        } else {
            params.height = ScreenUtils.dpToPx(context, 88.0F);
            mPushHint.setVisibility(View.VISIBLE);
        }
        mSettingPush.setLayoutParams(params);

        // The dot stays hidden unless show_update_dot was saved as true; the check-version handler
        // clears it.
        if (SharedPrefUtil.getBoolean(context, "show_update_dot", false)) {
            mUpdateDot.setVisibility(View.VISIBLE);
        } else {
            mUpdateDot.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the cache size on a new thread so the computation stays off the UI thread, then
     * posts the text back to the UI thread.
     */
    private void updateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cache = CacheUtils.getCacheSize(context);
                // The fragment may have been detached while the size was computed, so the activity
                // is checked before posting.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mTxtCache is null once the bindings have been cleared in onDestroy.
                            if (mTxtCache != null) mTxtCache.setText(cache);
                        }
                    });
                }
            }
        }).start();
    }

    private void updateLanguageLabel() {
        language = SharedPrefUtil.getString(context, "language", "");
        String lang = "lang";
        if (TextUtils.isEmpty(lang)) return;
        // Stored codes hi, mr and ta show the language name in its own script; any other value,
        // including an empty one, shows English.
        if (language.equals("hi")) {
            mTxtLang.setText("हिन्दी");
        } else if (language.equals("mr")) {
            mTxtLang.setText("मराठी");
        } else if (language.equals("ta")) {
            mTxtLang.setText("தமிழ்");
        } else {
            mTxtLang.setText("English");
        }
    }

    /**
     * Each call creates fresh listener objects, and calling it again replaces the previous ones on
     * the same views.
     */
    private void bindClickListeners() {
        mPush.setOnCheckedChangeListener(new PushSwitchListener());
        mWeMedia.setOnClickListener(new WeMediaClickListener());
        mJoinWeMedia.setOnClickListener(new JoinMediaClickListener());
        mSelectLang.setOnClickListener(new LangClickListener());
        mClearCache.setOnClickListener(new ClearCacheClickListener());
        mPrivacy.setOnClickListener(new PrivacyClickListener());
        mCheckVersion.setOnClickListener(new CheckVersionClickListener());
        mLogo.setOnClickListener(new LogoClickListener());
    }

    /**
     * Counts consecutive quick logo taps for LogoClickListener. It belongs to this instance, while
     * the time of the last tap is kept in preferences.
     */
    private int clickCount = 0;

    /**
     * Reports what the user did with an update dialog. The version id and grant code go straight
     * into the updateFeedback request, and FeedbackSubscriber ignores both the result and any
     * error.
     */
    private void sendFeedback(String version, String grant) {
        Observable observable = ApiService.getService(context).updateFeedback(version, grant, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(observable, new FeedbackSubscriber(),
                906, fragmentSubject);
    }

    private void generateNewDId() {
        // Builds a 34-character id: the prefix a_ plus the 32 hex digits of a random UUID with its
        // four hyphens removed.
        String newDid = "a_" + UUID.randomUUID().toString().replaceAll("-", "");
        SharedPrefUtil.saveString(context, "did", newDid);
        // Both the saved preference and the in-memory Constant.DID change, so code that reads
        // either one sees the new id.
        Constant.DID = newDid;
    }

    private void restoreOriginalDId() {
        // Falls back to DeviceUtil.getDeviceInfo when no original_did has been saved.
        String originalId = SharedPrefUtil.getString(context, "original_did", DeviceUtil.getDeviceInfo(context));
        SharedPrefUtil.saveString(context, "did", originalId);
        Constant.DID = originalId;
    }

    /**
     * A restore value of true puts back the original id, and false makes a new random one. The id
     * changes before the user info request is issued.
     */
    private void registerUser(boolean restore) {
        if (restore) {
            restoreOriginalDId();
        } else {
            generateNewDId();
        }
        Observable observable = ApiService.getService(context).getUserInfo(LangUtils.getLang(context));
        RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(),
                906, fragmentSubject);
    }

    private class FeedbackSubscriber extends DefaultSubscriber<Void> {
        @Override
        public void onResultError(Exception e) {
        }

        @Override
        public void onNext(Void aVoid) {
            handleFeedbackResult(aVoid);
        }

        public void handleFeedbackResult(Void aVoid) {
        }
    }

    /**
     * Saves the returned user's profile fields to preferences, or shows a failure toast.
     */
    private class UserInfoSubscriber extends DefaultSubscriber<User> {
        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showToast(context, "generate user failed");
        }

        @Override
        public void onNext(User user) {
            saveUser(user);
        }

        public void saveUser(User user) {
            // A null user is dropped silently. A user with an empty uid counts as a failure and
            // nothing is saved.
            if (user == null) return;
            if (!TextUtils.isEmpty(user.uid)) {
                SharedPrefUtil.saveString(context, "uid", user.uid);
                SharedPrefUtil.saveString(context, "nickname", user.nickname);
                SharedPrefUtil.saveString(context, "avatar", user.avatar);
                SharedPrefUtil.saveString(context, "utype", user.utype);
                SharedPrefUtil.saveString(context, "pid", user.pid);
                ToastUtil.showToast(context, user.uid);
            } else {
                ToastUtil.showToast(context, "generate user failed");
            }
        }
    }

    /**
     * Handles the update check result. A page describing a target version builds an update dialog;
     * otherwise at most a latest-version toast appears.
     */
    private class UpdateCheckSubscriber extends DefaultSubscriber<UpdateResult> {
        @Override
        public void onResultError(Exception e) {
            ToastUtil.showToast(context, "check update failed");
        }

        @Override
        public void onNext(UpdateResult updateResult) {
            showUpdateDialog(updateResult);
        }

        public void showUpdateDialog(final UpdateResult result) {
            if (result != null && result.page != null) {
                final int upgradeType = result.page.upgradeType;
                final UpdateDialog updateDialog = new UpdateDialog(getActivity(), upgradeType);
                // language was set by refreshSettings, which runs before the check-version
                // listener is attached.
                switch (language) {
                    case "hi":
                        updateDialog.setDescription(result.page.descHi);
                        break;
                    case "mr":
                        updateDialog.setDescription(result.page.descMr);
                        break;
                    case "ta":
                        updateDialog.setDescription(result.page.descTi);
                        break;
                    default:
                        updateDialog.setDescription(result.page.descEn);
                        break;
                }
                // String form of the target version id, sent with every feedback from this dialog.
                final String id = "" + result.page.targetVersion.id;
                updateDialog.setOnUpdateClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFeedback(id, "2");
                        String url = result.page.targetVersion.url;
                        // A URL ending in .apk is downloaded in-app with its md5Key and a name
                        // built as appName-version, for example X-1.2 for appName X and version
                        // 1.2. Any other URL is opened through ACTION_VIEW.
                        if (url.endsWith(".apk")) {
                            DownloadApkService.start2(context, url, id, result.page.targetVersion.md5Key,
                                    result.page.targetVersion.appName + "-" + result.page.targetVersion.version);
                        } else {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        updateDialog.dismiss();
                    }
                });
                updateDialog.setOnIgnoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFeedback(id, "1");
                        updateDialog.dismiss();
                    }
                });
                // Cancelling the dialog sends the same grant code 1 as the ignore button.
                updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        sendFeedback(id, "1");
                    }
                });

                // An upgradeType of 3 or 4 saves show_update_dialog as true, and any other type
                // saves false. update_id records the page id, not the target version id.
                if (upgradeType == 3 || upgradeType == 4) {
                    SharedPrefUtil.saveBoolean(context, "show_update_dialog", true);
                } else {
                    SharedPrefUtil.saveBoolean(context, "show_update_dialog", false);
                }
                SharedPrefUtil.saveInt(context, "update_id", result.page.id);
            } else {
                // With no page, the latest-version toast appears only when scode is 100; any other
                // code shows nothing.
                if(result != null && result.scode.equals("100"))
                    ToastUtil.showToast(context, getString(R.string.the_latest_version));
            }
        }
    }

    private class CheckVersionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The update dot is cleared both in preferences and in the view before the check
            // starts, so it stays hidden on the next refresh.
            SharedPrefUtil.saveBoolean(context, "show_update_dot", false);
            mUpdateDot.setVisibility(View.GONE);
            Observable observable = ApiService.getService(context).checkUpdate("check", LangUtils.getLang(context));
            RetrofitManager.getInstance().load(observable, new UpdateCheckSubscriber(),
                    906, fragmentSubject);

            // 0 means no download feedback is pending. The stored id is reset to 0 before grant 3
            // is sent, so each pending id is sent at most once.
            String id = SharedPrefUtil.getString(context, "download_feedback", "0");
            if (!id.equals("0")) {
                SharedPrefUtil.saveString(context, "download_feedback", "0");
                DownloadApkService.sendFeedback(id, "3", context);
            }
        }
    }

    private class PrivacyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), PrivacyActivity.class));
        }
    }

    // Rapid taps on the logo open a dialog for switching the device user id
    private class LogoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap within 800 ms of the last saved tap time increments clickCount, and a slower
            // tap resets it to 0; both save the new time. After a slow tap sets it to 0, four
            // quick taps raise it to 1, 2, 3 and 4, so five taps in a row build the dialog. With
            // no saved time the default is the current time, so the very first tap counts as
            // quick.
            if (System.currentTimeMillis() - SharedPrefUtil.getLong(context, "lastclicktime", System.currentTimeMillis()) < 800) {
                clickCount++;
                SharedPrefUtil.saveLong(context, "lastclicktime", System.currentTimeMillis());
            } else {
                clickCount = 0;
                SharedPrefUtil.saveLong(context, "lastclicktime", System.currentTimeMillis());
            }
            if (clickCount == 4) {
                final CommonDialog dialog = new CommonDialog(context, false);
                dialog.setTitle("Generate User Id?");
                // NewId registers with a fresh random id, while OriginalId restores the saved
                // original id.
                dialog.setPositiveButton("NewId", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerUser(false);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("OriginalId", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerUser(true);
                        dialog.dismiss();
                    }
                });
                // Reset so that another full run of quick taps is needed to reach the dialog
                // again.
                clickCount = 0;
            }
        }
    }

    private class ClearCacheClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cache is cleared only from the positive button. The label is then set to 0KB
            // directly rather than recomputed.
            final CommonDialog dialog = new CommonDialog(getActivity(), true);
            dialog.setTitle(R.string.setting_clear_cache);
            dialog.setMessage(R.string.clear_cache_confirm);
            dialog.setPositiveButton(getString(R.string.clear), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CacheUtils.clearCache(getActivity());
                    mTxtCache.setText("0KB");
                    dialog.dismiss();
                    ToastUtil.showToast(context, getString(R.string.clear_up));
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

    private class WeMediaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), WeMediaActivity.class));
        }
    }

    private class JoinMediaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), JoinWeMediaActivity.class));
        }
    }

    private class LangClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The currently stored language code is passed to the chooser under the extra lang.
            Intent intent = new Intent(getActivity(), LangChooseActivity.class);
            intent.putExtra("lang", SharedPrefUtil.getString(getActivity(), "language", ""));
            getActivity().startActivityForResult(intent, langRequestCode);
        }
    }

    private class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each toggle saves the new state and sets Constant.CHANGE_PUSH, then resizes the row
            // exactly as refreshSettings does.
            SharedPrefUtil.saveBoolean(context, "pushswitch", isChecked);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSettingPush.getLayoutParams();
            Constant.CHANGE_PUSH = true;
            if (isChecked) {
                params.height = ScreenUtils.dpToPx(getActivity(), 56.0F);
                mPushHint.setVisibility(View.GONE);
            } else {
                params.height = ScreenUtils.dpToPx(getActivity(), 88.0F);
                mPushHint.setVisibility(View.VISIBLE);
            }
            mSettingPush.setLayoutParams(params);
        }
    }
}
