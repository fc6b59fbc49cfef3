/*
 * Background service that downloads the video named by the intent's "url" extra into
 * Constant.VIDEO_DOWNLOAD_PATH, naming the file after the URL's last path segment. onStartCommand
 * sets up FileDownloader before the base class queues the intent for onHandleIntent. On completion
 * it shows a toast and asks the media scanner to index the file five seconds later; every other
 * event is ignored.
 */
package com.lanlevio.common.download;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;

import com.lanlevio.common.R;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.Constant;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadVideoService extends IntentService {
    private String url;
    private String fileName;
    public DownloadVideoService() {
        super("com.landeza.gifchannel.download.DownloadVideoService");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Needs a non-null "url" extra. The file name is the text after the last '/', so
        // "a/b/c.mp4" gives "c.mp4", and a URL with no '/' (lastIndexOf returns -1) is used whole.
        url = intent.getStringExtra("url");
        fileName = url.substring(url.lastIndexOf("/") + 1);
        // Must run before super.onStartCommand, which hands the intent on toward onHandleIntent,
        // where FileDownloader is used.
        FileDownloader.setup(this);
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        FileDownloader.getImpl().create(url).setPath(Constant.VIDEO_DOWNLOAD_PATH + fileName).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
            @Override
            protected void completed(BaseDownloadTask task) {
                ToastUtil.showLongToast(getApplication(), getResources().getString(R.string.download_success));
                final File file = new File(task.getPath());
                // A Handler made without a Looper binds to the looper of the thread running this
                // callback.
                Handler h = new Handler();
                // Let the media scanner pick up the downloaded file a little later
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Null MIME types and a null callback let the scanner infer the type and
                        // report nothing back.
                        MediaScannerConnection.scanFile(getApplication(), new String[]{file.toString()}, null, null);
                    }
                }, 5000);
            }
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
            }
            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }
}
