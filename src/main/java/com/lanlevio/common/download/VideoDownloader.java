/*
 * Downloads the video of one ShareInfo2 for an activity. download() first asks for storage
 * permission. A grant starts the download, while a permanent denial builds a dialog that leads to
 * the app's settings page. startDownload names the file after the URL's last segment and runs a
 * FileDownloader task. It forwards each task event to the DownloadCallback while the activity is
 * alive, and reports start, success, failure and warn to the server through ApiService. Once the
 * activity is seen finishing the reference is dropped, and after that only error and warn still
 * act, by showing a toast.
 */
package com.lanlevio.common.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.lanlevio.common.R;
import com.lanlevio.common.share.ShareInfo2;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.LogResult;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.functions.Action1;

public class VideoDownloader {
    private Context context;
    private DownloadCallback callback;
    private ShareInfo2 shareInfo;
    private Activity activity;
    private RxPermissions rxPermissions;
    private String fileName;
    /**
     * Subscriber for the logging calls. onNext casts the result to LogResult and does nothing with
     * it, and errors are ignored, so a failed log never affects the download.
     */
    private class LogSubscriber extends DefaultSubscriber {
        @Override
        public void onResultError(Exception e) {}
        @Override
        public void onNext(Object o) {
            handleResult((LogResult)o);
        }
        public void handleResult(LogResult logResult) {
        }
    }
    public VideoDownloader(Activity activity,ShareInfo2 shareInfo,DownloadCallback mCallback) {
        callback = mCallback;
        this.activity = activity;
        // The application context is kept so toasts can still be built after the
        // activity goes away.
        context = activity.getApplicationContext();
        this.shareInfo = shareInfo;
        rxPermissions = new RxPermissions(activity);
    }
    /**
     * rxPermissions is set to null after a grant, so a repeat call builds a fresh RxPermissions
     * for the same activity.
     */
    public void download(){
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        // requestEach emits one Permission per requested name, so handlePermission runs once for
        // this single permission.
        rxPermissions.requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .subscribe(new Action1<Permission>() {
                                    @Override
                                    public void call(Permission permission) {
                                        handlePermission(permission);
                                    }
                                    public void handlePermission(Permission permission) {
                                        if (permission.granted){
                                            startDownload();
                                            // Cleared only after startDownload, so the next
                                            // download() recreates it.
                                            rxPermissions=null;
                                        }
                                        else if (permission.shouldShowRequestPermissionRationale){
                                        }
                                        else {
                                            // Reached when the permission is denied and the system
                                            // will no longer show the prompt, so the app's
                                            // settings page is the only way to grant it.
                                            final CommonDialog dialog =new CommonDialog(activity,true);
                                            dialog.setTitle(R.string.dialogtitle);
                                            dialog.setMessage(R.string.permission_denied_storage);
                                            dialog.setPositiveButton(context.getString(R.string.setting), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Passes the application context, which is why
                                                    // openAppSettings adds FLAG_ACTIVITY_NEW_TASK.
                                                    openAppSettings(context);
                                                }
                                            });

                                            dialog.setNegativeButton((context.getString(R.string.cancel)), new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                });
    }
    private void startDownload() {
        ToastUtil.showToast(context, context.getString(R.string.downloading));
        // Kept in the field because cancel() rebuilds the task id from it; for a video URL ending
        // "/x/clip.mp4" the path becomes VIDEO_DOWNLOAD_PATH + "clip.mp4".
        fileName = shareInfo.videoUrl.substring(shareInfo.videoUrl.lastIndexOf("/") + 1);
        FileDownloader.setup(activity);
        // setCallbackProgressTimes(20) limits progress() to roughly twenty calls over the whole
        // download.
        FileDownloader.getImpl().create(shareInfo.videoUrl).setPath(Constant.VIDEO_DOWNLOAD_PATH+fileName).setCallbackProgressTimes(20).setListener(new FileDownloadListener(){
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                // Each event forwards to the callback only while the activity exists and is not
                // finishing. The first event that finds it finishing sets activity to null, so
                // every later event falls through to the final else branch, which only error and
                // warn use.
                if(activity!=null&&!activity.isFinishing()) {
                    callback.pending(task,soFarBytes,totalBytes);
                    // logValue is turned into a string by concatenating "". The same five share
                    // fields go to each of the four log calls.
                    Observable observable  = ApiService.getService(context).logDownload(shareInfo.logType,shareInfo.logKey,shareInfo.logId,shareInfo.logValue+"",shareInfo.logSource);
                    RetrofitManager.getInstance().load(observable, new LogSubscriber());
                }
                else if(activity!=null&&activity.isFinishing()){
                    activity =null;
                }


            }


            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                if(activity!=null&&!activity.isFinishing()) {
                    callback.progress(task,soFarBytes,totalBytes);

                }
                else if(activity!=null&&activity.isFinishing()){
                    activity =null;
                }


            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if(activity!=null&&!activity.isFinishing()) {
                    // Uses the activity, not the application context, since this branch only runs
                    // while it is alive.
                    ToastUtil.showToast(activity, activity.getString(R.string.download_success));
                    callback.completed(task);
                    Observable observable  = ApiService.getService(context).logDownloadSuccess(shareInfo.logType,shareInfo.logKey,shareInfo.logId,shareInfo.logValue+"",shareInfo.logSource);
                    RetrofitManager.getInstance().load(observable, new LogSubscriber());
                }
                else if(activity!=null&&activity.isFinishing()){
                    activity =null;
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if(activity!=null&&!activity.isFinishing()) {
                    callback.paused(task,soFarBytes,totalBytes);

                }
                else if(activity!=null&&activity.isFinishing()){
                    activity =null;
                }

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

                if(activity!=null&&!activity.isFinishing()) {
                    callback.error(task,e);
                    Observable observable  = ApiService.getService(context).logDownloadFailed(shareInfo.logType,shareInfo.logKey,shareInfo.logId,shareInfo.logValue+"",shareInfo.logSource);
                    RetrofitManager.getInstance().load(observable, new LogSubscriber());
                }
                else if(activity!=null&&activity.isFinishing()){
                    activity =null;
                    }
               else {
                    // Only reached after activity was dropped, so the user still sees the failure
                    // through the application context while the callback and server log are
                    // skipped.
                    ToastUtil.showLongToast(context, context.getResources().getString(R.string.download_failed));
                }
            }


            @Override
            protected void warn(BaseDownloadTask task) {

                if(activity!=null&&!activity.isFinishing()) {
                    callback.warn(task);
                    // A warn event is reported to the server through the cancel endpoint.
                    Observable observable  = ApiService.getService(context).logDownloadCancel(shareInfo.logType,shareInfo.logKey,shareInfo.logId,shareInfo.logValue+"",shareInfo.logSource);
                    RetrofitManager.getInstance().load(observable, new LogSubscriber());
                }
                else if(activity!=null&&activity.isFinishing()){
                    activity =null; }
                else {
                    // As in error(), this toast only runs once the activity reference has been
                    // dropped.
                    ToastUtil.showLongToast(context, context.getResources().getString(R.string.download_cancel));
                }
            }
        }).start();
    }

    // Opens the system settings page of this app
    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every SDK level, so exactly one branch fills the intent before
        // it is started.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
    /**
     * Clears the stored data of every FileDownloader task, not only this video's.
     */
    public void clearAllTaskData(){
        FileDownloader.getImpl().clearAllTaskData();
    }
    /**
     * Stops this video's download if it has started; the task keeps its id from its URL and path.
     */
    public void cancel(){
        // fileName is set only by startDownload, so cancel() before a download has started does
        // nothing.
        if (fileName != null) {
            FileDownloader.getImpl().pause(com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(shareInfo.videoUrl, Constant.VIDEO_DOWNLOAD_PATH + fileName));
        }
    }
}
