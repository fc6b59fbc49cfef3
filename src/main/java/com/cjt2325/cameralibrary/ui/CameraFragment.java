/*
 * Hosts a video-recording camera view inside a fragment of TakeAVideoActivity and forwards a
 * finished recording to another screen. When the activity is created, the fragment wires the
 * switch and close buttons, requests camera and microphone permission at runtime, reads the target
 * action and content from its arguments, and registers the camera listeners. A finished recording
 * is wrapped in a CaptureResult tagged TakeVideo and sent through an implicit Intent carrying the
 * stored action. The complete and cancel callbacks hide or show the host's bottom bar. Lifecycle
 * methods pause and resume the camera view and drop the permission subscription on destroy.
 */
package com.cjt2325.cameralibrary.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlevio.common.widget.CommonDialog;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class CameraFragment extends Fragment {

  View rootView;
  JCameraView cameraView;
  ImageView switchButton;
  private boolean resumeCamera = false;
  private ImageView closeButton;
  RxPermissions permissions;
  /**
   * Kept so that onDestroy can unsubscribe. It is only assigned on API 23 and above and stays null
   * otherwise.
   */
  private Subscription permissionSubscription;
  /**
   * Both values come from the fragment arguments. actionName is the Intent action used to deliver
   * a recording, and contentExtra is passed along under the content key.
   */
  private String actionName;
  private String contentExtra;
  private TakeAVideoActivity activity;


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.activity_pic_camera, null);
    cameraView = (JCameraView) rootView.findViewById(R.id.picjcameraview);
    cameraView.setFeatures(258);

    switchButton = (ImageView) rootView.findViewById(R.id.camera_switch);
    closeButton = (ImageView) rootView.findViewById(R.id.camera_close);
    closeButton.setVisibility(View.VISIBLE);
    return rootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The host must be a TakeAVideoActivity, otherwise this cast throws ClassCastException.
    activity = ((TakeAVideoActivity) getActivity());
    switchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cameraView.switchCamera();
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (activity != null) {
          activity.close();
        }
      }
    });
    requestPermissions();
    Bundle arguments = getArguments();
    // The fragment must have arguments. On a null bundle, getString throws NullPointerException
    // here, before setupCamera runs.
    actionName = arguments.getString("actionName");
    contentExtra = arguments.getString("content");
    setupCamera();
  }

  private void setupCamera() {
    // Recordings go under the app-named folder on external storage. CameraConfig's save path is
    // not used here.
    cameraView.setSaveVideoPath(
        Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.APP_NAME);
    //录制视频监听
    cameraView.setJCameraLisenter(new JCameraListener() {
      @Override
      public void captureSuccess(Bitmap bitmap) {

      }

      @Override
      public void recordSuccess(String url, Bitmap firstFrame) {
        // Builds a one-element list holding the recorded file's path; the first frame is not used.
        // The Intent names only an action, so the system resolves the receiver from actionName. It
        // starts that activity rather than returning a result to a caller.
        ArrayList<String> selectedPaths = new ArrayList<>();
        selectedPaths.add(url);
        CaptureResult result = new CaptureResult(selectedPaths, "TakeVideo");
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", result.getPaths());
        intent.putExtra("tag", result.getTag());
        intent.setAction(actionName);
        intent.putExtra("content", contentExtra);
        startActivity(intent);
      }
    });
    cameraView.setOnCompleteCallBack(new JCameraView.CompleteCallBack() {
      @Override
      public void complete() {
        // Complete and cancel only toggle the host's bottom bar. Both do nothing when no
        // TakeAVideoActivity reference was obtained.
        if (activity != null) {
          activity.hideBottomBar();
        }
      }

      @Override
      public void cancel() {
        if (activity != null) {
          activity.showBottomBar();
        }
      }
    });
  }

  private void requestPermissions() {
    // Below API 23 no request is made, because runtime permission prompts start at that level.
    if (Build.VERSION.SDK_INT >= 23) {
      if (permissions == null) {
        permissions = new RxPermissions(getActivity());
      }
      // requestEach emits one Permission per name, so the handler below runs twice: once for
      // CAMERA and once for RECORD_AUDIO.
      permissionSubscription = permissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
          .subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
              handlePermission(permission);
            }

            public void handlePermission(Permission permission) {
              if (permission.granted) {
                // The granted preference marks the first grant ever, and on that occasion the
                // camera is switched before cameraHasOpened. For example, with both permissions
                // newly granted, the CAMERA emission stores true and switches the camera, and the
                // RECORD_AUDIO emission then only calls cameraHasOpened.
                if (!SharedPrefUtil.getBoolean(getActivity(), "granted", false)) {
                  SharedPrefUtil.saveBoolean(getActivity(), "granted", permission.granted);
                  cameraView.switchCamera();
                  cameraView.cameraHasOpened();
                } else {
                  cameraView.cameraHasOpened();
                }
              } else {
                // A dialog is shown only when the user chose not to be asked again.
                if (!permission.shouldShowRequestPermissionRationale) {
                  final CommonDialog dialog = new CommonDialog(getContext(), true);
                  dialog.setTitle(R.string.dialogtitle);
                  dialog.setMessage(R.string.permission_denied_storage);
                  // The positive button opens this app's system settings page, where the denied
                  // permission can be granted by hand.
                  dialog.setPositiveButton(getContext().getString(R.string.setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      //去设置
                      openAppSettings();
                    }
                  });
                  dialog.setNegativeButton(getContext().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      dialog.dismiss();
                    }
                  });
                }
              }
            }
          });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // resumeCamera is set in onPause, so the camera is resumed here only after a pause.
    if (resumeCamera) {
      cameraView.onResume();
    }
    if (activity != null) {
      // The bottom bar is shown on every resume, including the first. This happens whether or not
      // complete() had hidden it.
      activity.showBottomBar();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    cameraView.onPause();
    resumeCamera = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribing first stops any later permission emission from reaching handlePermission,
    // which uses cameraView after it is set to null below.
    if (permissionSubscription != null) {
      permissionSubscription.unsubscribe();
      permissionSubscription = null;
    }
    if (cameraView != null) {
      cameraView = null;
    }
  }

  private void openAppSettings() {
    // The two version checks together cover every API level, so the Intent always gets an action
    // before it is started.
    Intent intent = new Intent();

    // NEW_TASK starts the settings screen in its own task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    //当sdk为9或9以上的时候走if里面的
    if (android.os.Build.VERSION.SDK_INT >= 9) {
      intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));

      //当sdk为8或8以下的时候走else if里面的
    } else if (android.os.Build.VERSION.SDK_INT <= 8) {
      intent.setAction(Intent.ACTION_VIEW);
      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
    }
    getContext().startActivity(intent);
  }
}
