package com.landeza.gifchannel.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landeza.gifchannel.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Shows how far the video to share has downloaded, over the activity it was opened from. It can
 * only be closed by its cancel button, which stops the download (the share then reports an
 * error and closes this window).
 */
public class ShareProgressPopWindow extends PopupWindow {

    public boolean showing;

    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView percentText;

    public ShareProgressPopWindow(Context context, final BaseDownloadTask task, Activity activity) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_share_progress, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        progressBar = (ProgressBar) view.findViewById(R.id.pb_share_progress);
        percentText = (TextView) view.findViewById(R.id.tv_share_progress);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileDownloader.getImpl().pause(task.getId());
                dismiss();
            }
        });
    }

    public void show() {
        if (!activity.isFinishing()) {
            progressBar.setProgress(0);
            percentText.setText("0%");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            showing = true;
        }
    }

    /** Shows soFarBytes of totalBytes as a percentage; an unknown total shows 0. */
    public void updateProgress(int soFarBytes, int totalBytes) {
        int percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }
}
