/*
 * Hosts a two-tab screen whose content area switches between a CameraFragment for capture and a
 * PhotoFrament for the gallery. On create it reads "actionName" and "content" from the launching
 * intent and highlights the capture tab. On API 23 and later it asks for write-storage permission
 * before adding the camera fragment; on older devices it adds it at once. Tab clicks hide
 * whichever fragments exist, then create the chosen one lazily or show it again. The activity
 * closes when an EventBus MessageEvent carrying "finish" arrives, or when a child result with a
 * "finish" extra returns for request code 100.
 */
package com.cjt2325.cameralibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.widget.CommonDialog;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.model.MessageEvent;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscription;
import rx.functions.Action1;

public class TakeAVideoActivity extends BaseActivity {

    private CameraFragment cameraFragment;
    private PhotoFrament photoFragment;
    private View captureLine;
    private View galleryLine;
    private TextView captureText, galleryText;
    /**
     * Kept so onDestroy can unsubscribe from the event bus.
     */
    Subscription subscription;
    private String actionName, content;
    private LinearLayout bottomLayout;
    private Context context;
    private RxPermissions permissions;
    /**
     * Assigned when the tab clicks are bound and again by showCameraFragment, so the tab click
     * handlers can use it whether or not that method has run.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared field that each tab click overwrites with a fresh transaction, because a committed
     * transaction cannot be reused.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_camera);
        actionName = this.getIntent().getStringExtra("actionName");
        content = this.getIntent().getStringExtra("content");
        initViews();
        // Must be set before requestStoragePermission, because the denial dialog and the settings
        // intent read this field.
        context = this;
        requestStoragePermission();
        subscribeFinishEvent();
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions == null) {
                permissions = new RxPermissions(this);
            }
            // requestEach emits one Permission per requested name, here only one. Granted adds the
            // camera fragment. Denied with "don't ask again" builds the settings dialog. A plain
            // denial, where a rationale may still be shown, does nothing, so no fragment is added.
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Permission>() {
                        @Override
                        public void call(Permission permission) {
                            handlePermission(permission);
                        }

                        public void handlePermission(Permission permission) {
                            if (permission.granted) {
                                showCameraFragment();
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                CommonDialog dialog = new CommonDialog(context, true);
                                dialog.setTitle(R.string.dialogtitle);
                                dialog.setMessage(R.string.permission_denied_storage);
                                // The positive button sends the user to this app's system settings
                                // page so storage access can be granted by hand.
                                dialog.setPositiveButton(context.getString(R.string.setting), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openAppSettings();
                                    }
                                });
                                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                            }
                        }
                    });
        } else {
            showCameraFragment();
        }
    }

    private void showCameraFragment() {
        // Caches the manager so the tab click handlers can open transactions on it later.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // This first camera fragment gets only "actionName". The one created lazily from the
        // capture tab also gets "content".
        cameraFragment = new CameraFragment();
        Bundle arguments = new Bundle();
        arguments.putString("actionName", actionName);
        cameraFragment.setArguments(arguments);
        transaction.add(R.id.frl_camera_content, cameraFragment);
        // commitAllowingStateLoss lets the commit go through even after instance state is saved,
        // for example when the permission result arrives late. The change may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initViews() {
        captureText = findViewById(R.id.txtCapture);
        galleryText = findViewById(R.id.txtGallery);
        captureLine = findViewById(R.id.txtCaptureline);
        galleryLine = findViewById(R.id.txtGalleryline);
        bottomLayout = findViewById(R.id.ll_camera_bottom);
        // Styles the capture tab as selected at startup, to match the camera fragment being the
        // first content shown.
        selectCaptureTab();
        bindTabClicks();
    }

    private void bindTabClicks() {
        fragmentManager = getSupportFragmentManager();
        captureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction = fragmentManager.beginTransaction();
                // Hides every existing fragment before showing the chosen one, so only one is
                // visible in the shared container.
                hideFragments(transaction);
                // The fragment may be null if the tab is pressed before one was ever added, so it
                // is created and added instead of shown.
                if (cameraFragment == null) {
                    cameraFragment = new CameraFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("actionName", actionName);
                    arguments.putString("content", content);
                    cameraFragment.setArguments(arguments);
                    transaction.add(R.id.frl_camera_content, cameraFragment);
                } else {
                    transaction.show(cameraFragment);
                }
                transaction.commitAllowingStateLoss();
                selectCaptureTab();
            }
        });
        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                if (photoFragment == null) {
                    photoFragment = new PhotoFrament();
                    Bundle arguments2 = new Bundle();
                    arguments2.putString("content", content);
                    photoFragment.setArguments(arguments2);
                    transaction.add(R.id.frl_camera_content, photoFragment);
                } else {
                    transaction.show(photoFragment);
                }
                transaction.commitAllowingStateLoss();
                selectGalleryTab();
            }
        });
    }

    /**
     * Null checks are needed because either fragment exists only after its tab, or the permission
     * path, first created it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (cameraFragment != null) {
            transaction.hide(cameraFragment);
        }
        if (photoFragment != null) {
            transaction.hide(photoFragment);
        }
    }

    private void selectCaptureTab() {
        // Capture mode uses a transparent bar, main-colour capture text and a visible capture
        // underline, and greys out the gallery side.
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        captureText.setTextColor(getResources().getColor(R.color.main));
        captureLine.setVisibility(View.VISIBLE);
        galleryText.setTextColor(getResources().getColor(R.color.white));
        galleryLine.setVisibility(View.GONE);
    }

    private void selectGalleryTab() {
        // Gallery mode mirrors capture mode: a white bar, with the highlight and underline moved
        // to the gallery tab.
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        captureText.setTextColor(getResources().getColor(R.color.selector_bottom_text_black));
        captureLine.setVisibility(View.GONE);
        galleryText.setTextColor(getResources().getColor(R.color.main));
        galleryLine.setVisibility(View.VISIBLE);
    }

    /**
     * Launches for a result; the two extras become the actionName and content fields read in
     * onCreate.
     */
    public static void start(Activity activity, int requestCode, String actionName, String content) {
        Intent intent = new Intent(activity, TakeAVideoActivity.class);
        intent.putExtra("actionName", actionName);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }

    public void close() {
        finish();
    }

    private void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the app-details settings screen for this package URI. Older levels
        // name the settings class directly and pass the package as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);

    }

    /**
     * Any component posting a MessageEvent whose message equals "finish" closes this screen; other
     * messages are ignored.
     */
    private void subscribeFinishEvent() {
        subscription = EventBus.getInstance().observe(MessageEvent.class).subscribe(new Action1<MessageEvent>() {
            @Override
            public void call(MessageEvent messageEvent) {
                handleEvent(messageEvent);
            }

            public void handleEvent(MessageEvent messageEvent) {
                if ("finish".equals(messageEvent.getMessage())) {
                    finish();
                }
            }
        });
    }

    /**
     * GONE removes the tab bar from layout entirely, not just from view. showBottomBar restores
     * it.
     */
    public void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the event bus from keeping a callback that references this destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the result carries a non-null "finish" extra and the request code is
        // 100. Example: request 100 with finish="x" closes the screen, while request 0 with the
        // same extra leaves it open.
        if (null != data&&data.getStringExtra("finish") != null) {
            if (requestCode == 100) {
                this.finish();
            }
        }
    }
}
