/*
 * Listener mirroring the FileDownloader task events (pending, progress, completed, paused, error
 * and warn), so a caller such as VideoDownloader can forward them.
 */
package com.lanlevio.common.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadCallback {

    public void pending( BaseDownloadTask task, int soFarBytes, int totalBytes);
    public void progress( BaseDownloadTask task, int soFarBytes, int totalBytes);
    public void completed(BaseDownloadTask task);
    public void paused( BaseDownloadTask task, int soFarBytes, int totalBytes);
    public void error( BaseDownloadTask task, Throwable e);
    public void warn(BaseDownloadTask task);
}
