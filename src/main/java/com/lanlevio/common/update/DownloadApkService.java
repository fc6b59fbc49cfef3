/*
 * Downloads an upgrade APK into the app's external cache, checks it against an expected MD5,
 * installs it and reports each outcome to the server as a status code. start2 packs the URL,
 * upgrade id, MD5 and file name into the intent. onStartCommand copies them into fields and runs
 * prepareDownload on the main thread before the intent is queued, and onHandleIntent later reads
 * those fields on the worker thread. If a cached file already has the right MD5, no download
 * happens. Otherwise the FileDownloader listener drives a progress notification and posts a result
 * code to DownloadHandler, which verifies, reports and installs.
 */
package com.lanlevio.common.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanlevio.common.R;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * description: ApkDownLoadIntentService <br>
 */

public class DownloadApkService extends IntentService {
    /**
     * Subfolder of the external cache dir that holds the APK. Deleting it on any failure removes
     * the partial or bad file along with it.
     */
    public static final String downloadDir = "downloads" + File.separator;

    private String apkUrl;
    private String upgradeId;
    private String apkFileName;
    private String apkMd5;
    private String apkPath;
    private String apkDir;
    private Context context;
    /**
     * Set by prepareDownload when the file at apkPath already matches apkMd5, so onHandleIntent
     * installs it without downloading.
     */
    private boolean apkReady;

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private RemoteViews progressView;
    Intent launchIntent = null;
    PendingIntent pendingIntent = null;
    /**
     * Built when the service is constructed, which happens on the main thread. With the
     * no-argument Handler constructor, its messages are therefore handled on the main looper, not
     * on the worker thread.
     */
    DownloadHandler handler = new DownloadHandler(this);

    public DownloadApkService() {
        super("com.lanlevio.common.update.DownloadApkService");
    }


    /**
     * The extra keys here must match those read in onStartCommand. fileName is passed without an
     * extension, since onStartCommand appends .apk.
     */
    public static void start2(Context context, String downloadUrl, String upgradeId, String Md5, String fileName) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("upgrade_id", upgradeId);
        intent.putExtra("apk_name", fileName);
        intent.putExtra("MD5", Md5);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread for each start, before super queues the intent. onHandleIntent
        // reads the fields set here, not its intent, so a newer start overwrites what an older
        // queued intent will see.
        context = this;

        apkUrl = intent.getStringExtra("url");
        upgradeId = intent.getStringExtra("upgrade_id");
        String name = intent.getStringExtra("apk_name");

        apkFileName = name + ".apk";
        apkMd5 = intent.getStringExtra("MD5");
        // FileDownloader needs this setup with a context before startDownload calls getImpl.
        FileDownloader.setup(context);
        prepareDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("JP", "begin onHandleIntent() in " + this);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        if (apkReady) {
            msg.what = 2;
            handler.sendMessage(msg);
        } else if (apkPath == null) {
            // No download location could be prepared, so the download is reported as failed.
            sendFeedback(upgradeId, "3", context);
        } else {
            try {
                ToastUtil.showToast(context, getString(R.string.downloading));
                startDownload(apkUrl, apkPath);
            } catch (Exception e) {
                // A failure while creating or starting the task takes the same route as the
                // listener's error callback: delete the folder, then send message 1.
                msg.what = 1;
                //删除存在问题的安装包
                FileUtils.deleteFile(new File(apkDir));
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Resets apkReady, then derives apkDir and apkPath from the external cache dir; a name of app
     * yields a path ending in downloads and app.apk. If the cache dir is unavailable,
     * getAbsolutePath throws and the method returns before apkDir and apkPath are set.
     */
    private void prepareDownload() {
        apkReady = false;
        if (context.getExternalCacheDir() == null) {
            FileUtils.createFile(context.getExternalCacheDir());
        }

        String parentPath;
        try {
            parentPath = context.getExternalCacheDir().getAbsolutePath();
        } catch (Exception ex) {
            Log.e("DownloadApkService", "external cache dir not exist");
            return;
        }
        apkDir = parentPath + File.separator + downloadDir;
        apkPath = apkDir + File.separator + apkFileName;
        File file = new File(apkPath);
        // A matching file from an earlier run is reused. Any other result deletes the whole
        // folder, so the download starts from an empty folder.
        if (FileUtils.verifyMd5(file, apkMd5)) {
            apkReady = true;
        } else {
            //删除存在问题的安装包
            FileUtils.deleteFile(new File(apkDir));
            // The notification is built only when a download is needed. updateProgress and handler
            // message 0 reuse notification, progressView and notificationManager, which stay null
            // on the cached path.
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification(R.mipmap.ic_push, "Downloading...", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            launchIntent = new Intent();
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
            notification.contentIntent = pendingIntent;

            progressView = new RemoteViews(getPackageName(), R.layout.layout_notification_update);
            progressView.setProgressBar(R.id.progress, 100, 0, false);
            progressView.setTextViewText(R.id.tv_progress, "0%");
            notification.contentView = progressView;
            // The layout resource id doubles as the notification id, so updateProgress and the
            // handler's cancel act on this same notification.
            notificationManager.notify(R.layout.layout_notification_update, notification);
        }
    }

    /**
     * Picks the label from how progress compares to total, which is why callers pass 101 of 100 to
     * show failure and 100 of 100 for completion. The percent uses integer division: 512 of 2048
     * bytes gives 51200 / 2048 = 25%. total must be nonzero, which the progress listener ensures.
     */
    private void updateProgress(long progress, long total) {
        if (progress == total) {
            progressView.setTextViewText(R.id.tv_txt, "Download complete");
        } else if (progress > total) {
            progressView.setTextViewText(R.id.tv_txt, "Download failed");
        } else {
            progressView.setTextViewText(R.id.tv_txt, "Downloading");
        }
        progressView.setTextViewText(R.id.tv_progress, progress * 100 / total + "%");
        // The bar takes raw byte counts as max and value, so no percent conversion is needed here.
        progressView.setProgressBar(R.id.progress, (int) total, (int) progress, false);
        notification.contentView = progressView;
        notificationManager.notify(R.layout.layout_notification_update, notification);
    }

    private void startDownload(String apkUrl, String apkPath) throws Exception {
        final BaseDownloadTask downloadTask = FileDownloader.getImpl()
                .create(apkUrl)
                .setPath(apkPath);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Skips updates while the total size is unknown, which also keeps updateProgress
                // from dividing by zero.
                if (totalBytes > 0) {
                    updateProgress(soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Message 0 hands the MD5 check and the install to the handler instead of doing
                // them in this callback.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                //删除存在问题的安装包
                FileUtils.deleteFile(new File(apkDir));
                handler.sendMessage(msg);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * From API 24 a file URI cannot be exposed to another app, so a FileProvider content URI with
     * a read grant is used; older versions pass the file URI directly. NEW_TASK is set in both
     * cases because the context may be a service rather than an activity.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(context, Constant.APP_FILEPROVIDER, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    //k=1:返回安装过程相关反馈
    //k=2:上报下载成功
    //k=3:上报下载失败
    //k=4:上报文件失败
    public static void sendFeedback(final String upgardeId, final String status, final Context context) {
        // Sends the status for the upgrade id together with the current language. When the status
        // 3 report itself fails, the upgrade id is saved under download_feedback; other failed
        // reports are dropped, and successes need no handling.
        Observable<Void> ob = ApiService.getService(context).updateSysFeedback(upgardeId, status, LangUtils.getLang(context.getApplicationContext()));
        RetrofitManager.getInstance().load(ob, new DefaultSubscriber<Void>() {
            @Override
            public void onResultError(Exception e) {
                if (status.equals("3")) {
                    SharedPrefUtil.saveString(context.getApplicationContext(), "download_feedback", upgardeId);
                }
            }

            @Override
            public void onNext(Void aVoid) {
                handleResult(aVoid);
            }

            public void handleResult(Void aVoid) {
            }

        });
    }

    /**
     * Holds the service weakly so pending messages do not keep it alive. Each message code maps to
     * one outcome: 0 means the download finished, 1 a download error, 2 a cached file ready to
     * install.
     */
    private static class DownloadHandler extends Handler {

        WeakReference<DownloadApkService> serviceRef;

        DownloadHandler(DownloadApkService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadApkService service = serviceRef.get();
            switch (msg.what) {
                case 0:
                    // Completion alone is not trusted, so the file must also match the expected
                    // MD5. A match reports 2, installs and clears the notification. A mismatch
                    // reports 4 and shows failure through 101 of 100.
                    if (FileUtils.verifyMd5(new File(service.apkPath), service.apkMd5)) {
                        sendFeedback(service.upgradeId, "2", service.context);
                        installApk(service.context, new File(service.apkPath));
                        service.updateProgress(100, 100);
                        service.notificationManager.cancel(R.layout.layout_notification_update);
                    } else {
                        sendFeedback(service.upgradeId, "4", service.context);
                        service.updateProgress(101, 100);
                    }
                    break;

                case 1:
                    sendFeedback(service.upgradeId, "3", service.context);
                    service.updateProgress(101, 100);
                    break;
                case 2:
                    // Status 1 covers installing the cached file. No notification was created on
                    // this path, so none is updated.
                    sendFeedback(service.upgradeId, "1", service.context);
                    installApk(service.context, new File(service.apkPath));
                    break;
            }
        }
    }
}
