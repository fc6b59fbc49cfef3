/*
 * Screen that lets the user pick an avatar image, hosting AvatarSelFragment once storage write
 * permission is granted. launch hands the ImageConfig over through the static AppGlobals.config
 * rather than the intent, and onCreate reads it back, so launch must run first. The permission
 * callback has three outcomes: granted adds the fragment, denied with a rationale closes the
 * screen, and any other denial builds a dialog leading to the app's system settings. initViews
 * then applies the config's status bar colour.
 */
package com.landeza.gifchannel.userhomepage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevio.common.AppGlobals;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.config.ImageConfig;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.widget.CommonDialog;
import com.landeza.gifchannel.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.alrevo.UgcUtil;

import rx.functions.Action1;

public class UserAvatarSelActivity extends BaseActivity implements View.OnClickListener {

    private ImageConfig mAvatarConfig;

    private RxPermissions mPermissions;

    private AvatarSelFragment mAvatarFragment;

    private ImageView mBackButton;

    /**
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one; the
     * result comes back to the caller under requestCode.
     */
    public static void launch(Activity activity, ImageConfig config, int requestCode) {

        Intent intent = new Intent(activity, UserAvatarSelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        AppGlobals.config = config;

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_avatar);
        // Read from the static slot filled by launch; initViews reads statusBarColor from it
        // only when the slot is filled.
        mAvatarConfig = AppGlobals.config;
        // The instance is created once and reused by any later request in this activity.
        if (mPermissions == null) {
            mPermissions = new RxPermissions(this);
        }
        mPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Permission>() {
            public void call(Permission permission) {
                handlePermission(permission);
            }

            public void handlePermission(Permission permission) {

                // On a grant the fragment goes into fmImageList; commitAllowingStateLoss lets the
                // commit go through even after the activity state has been saved.
                if (permission.granted) {

                    if (mAvatarFragment != null) {
                        mAvatarFragment.refreshAdapter();
                    }
                    AvatarSelFragment restored = (AvatarSelFragment) getSupportFragmentManager().findFragmentById(R.id.fmImageList);
                    if (restored != null) {
                        mAvatarFragment = restored;
                    } else {
                        mAvatarFragment = AvatarSelFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.fmImageList, mAvatarFragment, null)
                                .commitAllowingStateLoss();
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    finish();
                } else {
                    // This branch covers a denial with no rationale, such as one made permanent.
                    // The dialog offers the settings page or cancel, and cancel both dismisses it
                    // and finishes.
                    final CommonDialog dialog = new CommonDialog(UserAvatarSelActivity.this, true);
                    dialog.setTitle(R.string.dialogtitle);
                    dialog.setMessage(R.string.allowgallery);
                    dialog.setPositiveButton(getString(R.string.setting), new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            openAppSettings(UserAvatarSelActivity.this);
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }

            }

        });

        initViews();
        // The permission flow runs independently of this check; an unavailable external storage
        // only adds a short toast.
        if (!FileUtils.isExternalStorageAvailable()) {
            Toast.makeText(UserAvatarSelActivity.this, getString(R.string.sd_disable), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {

        mBackButton = (ImageView) findViewById(R.id.iv_back);
        mBackButton.setOnClickListener(this);

        // -1 means keep the default colour; any other value is applied, and on API 19 to 20 the
        // bar is also made translucent.
        if (mAvatarConfig != null && mAvatarConfig.statusBarColor != -1) {
            UgcUtil.setStatusBarColor(this, mAvatarConfig.statusBarColor);
            // Android 4.4 将状态栏颜色设置为透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Back taps go through onBackPressed, which only finishes, so the caller receives no
        // result data.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the app's details page by package URI; the older branch names the
        // settings component directly and passes the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
