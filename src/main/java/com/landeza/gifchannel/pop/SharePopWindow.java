/*
 * Builds a full-width popup from pop_share with three choices and shows it at the bottom of the
 * activity's window. The link choice closes the popup and calls shareLink. The video choice starts
 * a FileDownloader task and turns its callbacks into ShareEvent calls, with started making sure
 * shareVideoStart fires once per download. showing records whether show or dismiss last acted on
 * the popup.
 */
package com.landeza.gifchannel.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.landeza.gifchannel.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valvato.Constant;

/**
 * Bottom sheet asking how a post is shared: as a link, or as the video itself. The video choice
 * downloads playUrl into Constant.VIDEO_DOWNLOAD_PATH (a file already there is reused) and reports
 * the download's start, progress, end and failure through ShareEvent, so the screen can show its
 * progress and hand the file to the share target.
 */
public class SharePopWindow extends PopupWindow {

    /**
     * Set only after the popup is actually shown and cleared on every dismiss, so callers can
     * check it before showing the popup again.
     */
    public boolean showing;

    private final Context context;
    private final String playUrl;
    /**
     * May be null or set late. Every callback checks it, so events that arrive with no listener
     * are dropped.
     */
    private ShareEvent shareEvent;
    /**
     * Reset at the start of each download so that the next download reports its own start.
     */
    private boolean started;

    public interface ShareEvent {
        void shareLink();

        void shareVideoStart(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void shareVideoprogress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void shareVideocompleted(BaseDownloadTask task);

        void shareVideoerror(String message);
    }

    public SharePopWindow(Context context, String playUrl) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.playUrl = playUrl;
        // Focusable lets the popup take key input such as back, and outside touches close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background; PopupWindow relies on having a background to dismiss itself on
        // outside touches.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        view.findViewById(R.id.tv_share_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback runs, so the link share begins with the
                // sheet already gone.
                dismiss();
                if (shareEvent != null) {
                    shareEvent.shareLink();
                }
            }
        });
        View video = view.findViewById(R.id.tv_share_video);
        // Only a post with a video can share the file.
        video.setVisibility(TextUtils.isEmpty(playUrl) ? View.GONE : View.VISIBLE);
        // The button is hidden for an empty playUrl, so downloadVideo only runs with a non-empty
        // address. The popup stays open while the download runs.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo();
            }
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShareEvent(ShareEvent shareEvent) {
        this.shareEvent = shareEvent;
    }

    public void show() {
        // A finishing activity is not shown on, and a context that is not an Activity has no
        // window to attach to. In either case nothing appears and showing stays false.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            showing = true;
        }
    }

    @Override
    public void dismiss() {
        // showing is cleared only after the window has been removed.
        super.dismiss();
        showing = false;
    }

    private void downloadVideo() {
        String fileName = playUrl.substring(playUrl.lastIndexOf("/") + 1);
        started = false;
        // setup runs on every download and receives the application context, not the popup's
        // activity.
        FileDownloader.setup(context.getApplicationContext());
        // The path is the download folder joined directly to the name, so
        // Constant.VIDEO_DOWNLOAD_PATH must end with a separator. setCallbackProgressTimes(100)
        // limits progress callbacks to about a hundred.
        FileDownloader.getImpl().create(playUrl)
                .setPath(Constant.VIDEO_DOWNLOAD_PATH + fileName)
                .setCallbackProgressTimes(100)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // pending normally comes first, but progress also calls start, so the
                        // start is still reported if pending is skipped.
                        start(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        start(task, soFarBytes, totalBytes);
                        if (shareEvent != null) {
                            // Because start runs just before, a progress report never comes ahead
                            // of the start report.
                            shareEvent.shareVideoprogress(task, soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (shareEvent != null) {
                            shareEvent.shareVideocompleted(task);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (shareEvent != null) {
                            // A pause is reported as a failure with the text "paused"; the
                            // download is not resumed here.
                            shareEvent.shareVideoerror("paused");
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (shareEvent != null) {
                            // String.valueOf turns a null message into the text "null" instead of
                            // passing null on.
                            shareEvent.shareVideoerror(String.valueOf(e.getMessage()));
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        if (shareEvent != null) {
                            // FileDownloader calls warn when a task with the same URL and path is
                            // already running; this is reported as an error as well.
                            shareEvent.shareVideoerror("already downloading");
                        }
                    }
                }).start();
    }

    /** Reports the start once, on the download's first callback. */
    private void start(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Example: pending followed by three progress calls gives one shareVideoStart and three
        // shareVideoprogress calls.
        if (!started) {
            started = true;
            if (shareEvent != null) {
                shareEvent.shareVideoStart(task, soFarBytes, totalBytes);
            }
        }
    }
}
