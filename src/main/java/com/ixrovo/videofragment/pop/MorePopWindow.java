/*
 * Shows a popup grid of share, download and feedback actions for a video and runs the one tapped.
 * The constructor stores the activity, the ShareInfo2 and a mode. createView inflates the layout;
 * bindListeners and setupList then use the views it found, so createView must run before them.
 * bindItem fills each cell from one of two parallel icon and label array pairs chosen by mode. A
 * tap maps the cell position to a share, a download or a MorePopEvent callback, and then the popup
 * closes.
 */
package com.ixrovo.videofragment.pop;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BasePopWindow;
import com.lanlevio.common.download.DownloadCallback;
import com.lanlevio.common.download.VideoDownloader;
import com.lanlevio.common.share.ShareInfo2;
import com.lanlevio.common.share.UgcShare;
import com.lanlevio.common.share.WhatsAppShare;
import com.lanlevio.common.util.ShareUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.ixrovo.R;

/**
 * 视频更多pop
 */
public class MorePopWindow extends BasePopWindow {
    private RecyclerView recyclerView;
    private RelativeLayout popMoreLayout;
    private MorePopEvent event;
    /**
     * 0 selects the six full actions and any other value the five short ones, which have no
     * dislike entry. Both the item count and the click mapping read this value.
     */
    private int mode = 0;
    /**
     * Icons and labels are paired by index, so each icon array must keep the same length and order
     * as its label array. getItemCount reads only the icon length.
     */
    private int[] fullIcons = {
            R.mipmap.video_item_facebook,
            R.mipmap.video_item_whatsapp,
            R.mipmap.video_item_link,
            R.mipmap.video_item_down,
            R.mipmap.video_item_dislike,
            R.mipmap.video_item_report,
    };
    private int[] fullLabels = {
            R.string.facebook,
            R.string.whatsapp,
            R.string.copy_link,
            R.string.download,
            R.string.dislike,
            R.string.report,
    };
    private int[] shortIcons = {
            R.mipmap.video_item_facebook,
            R.mipmap.video_item_whatsapp,
            R.mipmap.video_item_link,
            R.mipmap.video_item_down,
            R.mipmap.video_item_report,
    };
    private int[] shortLabels = {
            R.string.facebook,
            R.string.whatsapp,
            R.string.copy_link,
            R.string.download,
            R.string.report,
    };

    private ShareInfo2 shareInfo;
    private Activity activity;

    /**
     * May stay unset: the fire methods check for null, so report and dislike taps then only close
     * the popup.
     */
    public void setEvent(MorePopEvent event) {
        this.event = event;
    }

    public MorePopWindow(Activity activity, ShareInfo2 shareInfo, int mode) {
        super(activity);
        this.shareInfo = shareInfo;
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public View createView() {
        contentView = inflater.inflate(R.layout.pop_more_view, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_more_recyclerview);
        popMoreLayout = (RelativeLayout) contentView.findViewById(R.id.pop_more_cl);
        return contentView;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Tapping the outer layout closes the popup without running an action. Cell taps go to the
        // listeners set in bindItem.
        popMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindow.this.dismiss();
            }
        });
    }

    @Override
    public void setupList() {
        super.setupList();
        // With three columns, the six full actions fill two rows, and the five short ones leave
        // two cells in the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new MoreAdapter());
    }

    private void bindItem(final MoreViewHolder holder) {

        // The layout position is read at bind time and captured by the click listener. The item
        // set does not change for a given mode, so it matches the position passed to
        // onBindViewHolder.
        final int position = holder.getLayoutPosition();
        if (mode == 0) {
            MkitImageLoader.loadImageInView(fullIcons[position], holder.popMoreItemIV);
            holder.popMoreItemTv.setText(context.getString(fullLabels[position]));
        } else {
            MkitImageLoader.loadImageInView(shortIcons[position], holder.popMoreItemIV);
            holder.popMoreItemTv.setText(context.getString(shortLabels[position]));
        }

        holder.popMoreItemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 3 mean the same in both modes. Position 4 is dislike in full mode
                // and report in short mode, and position 5 exists only in full mode. Example: in
                // mode 1, tapping the fifth cell (position 4) calls fireReportClick.
                switch (position) {
                    case 0:
                        shareFacebook();
                        break;
                    case 1:
                        shareWhatsApp();
                        break;

                    case 2:
                        shareCopyLink();
                        break;
                    case 3:
                        startDownload();
                        break;
                    case 4:
                        if (mode == 0) {
                            fireDislikeClick();
                        } else {
                            fireReportClick();
                        }
                        break;
                    case 5:
                        fireReportClick();
                        break;
                    default:
                        break;
                }
                // Every tap closes the popup after its action starts, including a tap on an
                // unmapped position.
                MorePopWindow.this.dismiss();
            }
        });

    }

    private void fireReportClick() {
        if (event != null) {
            event.reportClickEvent();
        }
    }

    private void fireDislikeClick(){
        if (event != null) {
            event.disLikeClickEvent();
        }
    }

    private void startDownload() {
        VideoDownloader downloader = new VideoDownloader(activity, shareInfo, new DownloadCallback() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void completed(BaseDownloadTask task) {

            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {

            }

            @Override
            public void warn(BaseDownloadTask task) {

            }
        });
        // Each tap builds a new downloader for the video in shareInfo and starts it at once.
        downloader.download();
    }

    private void shareCopyLink() {
        // Passes the URL and logging fields straight from shareInfo. logSource is converted to its
        // string form for this call.
        ShareUtils.share(context, shareInfo.videoUrl, shareInfo.logKey, shareInfo.uid, shareInfo.packageName, "" + shareInfo.logSource, shareInfo.logValue);
    }

    private void shareWhatsApp() {
        // The WhatsApp and Facebook shares take their activity, context and dialog from shareInfo,
        // not from the activity given to this popup's constructor.
        WhatsAppShare share = new WhatsAppShare(shareInfo.activity, shareInfo.context, shareInfo.logKey, shareInfo.title, shareInfo.logValue, shareInfo.logSource, shareInfo.dialog);
        share.mkitShare("2");
    }

    private void shareFacebook() {
        UgcShare share = new UgcShare(shareInfo.activity, shareInfo.context, shareInfo.logKey, shareInfo.title, shareInfo.logValue, shareInfo.logSource, shareInfo.dialog);
        share.mkitShare("1");
    }

    class MoreAdapter extends RecyclerView.Adapter<MoreViewHolder> {

        @Override
        public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.pop_more_item_view, null);
            MoreViewHolder holder = new MoreViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Gives 6 cells in mode 0 and 5 otherwise.
            return mode == 0 ? fullIcons.length : shortIcons.length;
        }

        @Override
        public void onBindViewHolder(MoreViewHolder holder, int position) {
            bindItem(holder);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind fills these fields through MorePopWindow$MoreViewHolder_ViewBinding,
         * which sets them directly. They must therefore stay package-visible and keep these ids.
         */
        @BindView(R.id.pop_more_item_tv)
        TextView popMoreItemTv;
        @BindView(R.id.pop_more_item_iv)
        ImageView popMoreItemIV;
        @BindView(R.id.pop_more_item_ll)
        LinearLayout popMoreItemLL;
        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Handles the two actions the popup does not perform itself. Each method is called on a cell
     * tap, just before the popup dismisses.
     */
    public interface MorePopEvent {
        void reportClickEvent();
        void disLikeClickEvent();
    }
}
