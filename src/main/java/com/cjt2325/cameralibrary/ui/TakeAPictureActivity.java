/*
 * Runs a full-screen photo camera and saves each captured bitmap as a JPEG in a photo folder under
 * the app folder on external storage. It is opened in one of two modes: startWithPaths passes
 * earlier selections and an action name, and startWithCamera passes openCamera. After saving, the
 * paths mode puts the new file first in the selection and launches the activity for the action
 * with a CaptureResult tagged TakePic. The camera mode instead returns the file path through
 * setResult. Storage-read and camera permissions are requested on API 23 and up, and pause and
 * resume are forwarded to the camera view.
 */
package com.cjt2325.cameralibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.Constant;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.functions.Action1;

public class TakeAPictureActivity extends BaseActivity {

  private JCameraView cameraView;
  private ImageView switchButton;
  /**
   * Comes from the selectPath extra. It is null when started through startWithCamera and is then
   * created in saveBitmap.
   */
  ArrayList<String> selectedPaths;
  private Context context;
  private ImageView closeButton;
  private RxPermissions permissions;
  private String actionName;
  /**
   * Chooses how saveBitmap delivers the file. It is false unless startWithCamera passed true.
   */
  private boolean openCamera;
  private boolean resumeCamera = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    openCamera = getIntent().getBooleanExtra("openCamera", false);
    selectedPaths = getIntent().getStringArrayListExtra("selectPath");
    actionName = getIntent().getStringExtra("actionName");
    setContentView(R.layout.activity_pic_camera);
    cameraView = (JCameraView) findViewById(R.id.picjcameraview);
    cameraView.setFeatures(257);
    cameraView.setTip("");
    closeButton = (ImageView) findViewById(R.id.camera_close);
    switchButton = (ImageView) findViewById(R.id.camera_switch);
    context = this;
    // Permissions are requested before setupCamera registers the capture listener.
    requestPermissions();
    setupCamera();
    bindClicks();
  }

  private void requestPermissions() {
    if (Build.VERSION.SDK_INT >= 23) {
      if (permissions == null) {
        permissions = new RxPermissions(this);
      }
      // One emission arrives per permission, and each granted one calls switchCamera. With both
      // permissions granted, the camera is switched twice.
      permissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
          .subscribe(new Action1<Permission>() {
            @Override public void call(Permission permission) {
              handlePermission(permission);
            }

            public void handlePermission(Permission permission) {
              if (permission.granted) {
                cameraView.switchCamera();
              } else {
                // Only a denial with rationale suppressed builds the settings dialog. An ordinary
                // denial does nothing further.
                if (!permission.shouldShowRequestPermissionRationale) {
                  final CommonDialog dialog = new CommonDialog(context, true);
                  dialog.setTitle(R.string.dialogtitle);
                  dialog.setMessage(R.string.permission_denied_storage);
                  dialog.setPositiveButton(context.getString(R.string.setting), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                      //去设置
                      openAppSettings();
                    }
                  });
                  dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                      dialog.dismiss();
                    }
                  });
                }
              }
            }
          });
    }
  }

  private void bindClicks() {
    switchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cameraView.switchCamera();
      }
    });

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * In this mode the photo is delivered by starting the activity for actionName. The caller of
   * startActivityForResult receives no result data.
   */
  public static void startWithPaths(Activity activity, ArrayList<String> selectPaths,
      int requestCode, String actionName) {
    Intent intent = new Intent(activity, TakeAPictureActivity.class);
    intent.putStringArrayListExtra("selectPath", selectPaths);
    intent.putExtra("actionName", actionName);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Of the two launchers, only this one sets openCamera, so only in this mode does the saved path
   * come back through onActivityResult under the path extra.
   */
  public static void startWithCamera(Activity activity, int requestCode, boolean openCamera) {
    Intent intent = new Intent(activity, TakeAPictureActivity.class);
    intent.putExtra("openCamera", openCamera);
    activity.startActivityForResult(intent, requestCode);
  }

  private void setupCamera() {
    // This is the camera view's video folder. Photos are written by saveBitmap to a separate photo
    // folder.
    cameraView.setSaveVideoPath(
        Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.APP_NAME);
    //拍照监听
    cameraView.setJCameraLisenter(new JCameraListener() {
      @Override public void captureSuccess(Bitmap bitmap) {
        Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
        saveBitmap(bitmap);
      }

      @Override public void recordSuccess(String url, Bitmap firstFrame) {
      }
    });
  }

  /**
   * Nothing is written and the activity stays open when external storage is not mounted or the
   * folder cannot be created. Each file is named from System.currentTimeMillis() with a .jpg
   * suffix.
   */
  public void saveBitmap(Bitmap bitmap) {
    if (FileUtils.isExternalStorageMounted()) {
      String path =
          FileUtils.getExternalStoragePath() + Constant.APP_NAME + "/" + "photo" + "/";

      File file = new File(path);

      // exists() is checked first because mkdirs() returns false for a folder that already exists.
      if (file.exists() || file.mkdirs()) {
        String fileName = path + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        // A failed write only prints the trace and returns without delivering the path.
        try {
          fos = new FileOutputStream(fileName);
          BufferedOutputStream bos = new BufferedOutputStream(fos);
          // Writes JPEG at quality 100. Flushing pushes the buffered bytes to the file before the
          // stream is closed.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
          bos.flush();
          bos.close();
        } catch (IOException e) {
          e.printStackTrace();
          return;
        } finally {
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException ignored) {
            }
          }
        }

        if (!openCamera) {
          if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
          }
          // Index 0 puts the new photo ahead of earlier selections; for example, [a, b] becomes
          // [new, a, b].
          selectedPaths.add(0, fileName);
          CaptureResult result = new CaptureResult(selectedPaths, "TakePic");
          Intent intent = new Intent();
          intent.putStringArrayListExtra("result", result.getPaths());
          intent.putExtra("tag", result.getTag());
          // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
          // stacking a new one.
          intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          intent.setAction(actionName);
          startActivity(intent);
          finish();
        } else {
          Intent intent = new Intent();
          intent.putExtra("path", fileName);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // API 19 and up gets sticky immersive mode, hiding both the status and navigation bars. Older
    // levels only hide the status bar. The flags are reapplied on every onStart.
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    } else {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // resumeCamera is set in onPause, so the camera is resumed here only after a pause.
    if (resumeCamera) {
      cameraView.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    cameraView.onPause();
    resumeCamera = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (cameraView != null) {
      cameraView = null;
    }
  }

  private void openAppSettings() {
    Intent intent = new Intent();

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    //当sdk为9或9以上的时候走if里面的
    if (android.os.Build.VERSION.SDK_INT >= 9) {
      intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));

      //当sdk为8或8以下的时候走else if里面的
    } else if (android.os.Build.VERSION.SDK_INT <= 8) {
      intent.setAction(Intent.ACTION_VIEW);
      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
    }
    context.startActivity(intent);
  }
}
