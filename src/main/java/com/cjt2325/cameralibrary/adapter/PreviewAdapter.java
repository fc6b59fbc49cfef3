/*
 * Supplies the pages of a ViewPager preview, one inflated page per media item, set up as a still
 * image, a playable video or an animated GIF from the item's type. Image pages carry a selection
 * toggle that edits the item's flag and the selected list, then reports the list to
 * SelectIamgeEvent. The four-argument constructor shares the caller's selected list rather than
 * copying it, so changes here show up there. toggleSelection edits the same state from outside and
 * restyles whichever icon the latest instantiateItem call stored.
 */
package com.cjt2325.cameralibrary.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.alrevo.model.MediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PreviewAdapter extends PagerAdapter {

    /**
     * Overwritten by each instantiateItem call, so it refers to the selection icon of the most
     * recently built page, not necessarily the one on screen.
     */
    ImageView selectIcon;
    private List<MediaItem> mediaList;
    private Context context;
    /**
     * Starts empty; the four-argument constructor replaces it with the caller's own list object.
     */
    private List<MediaItem> selectedList = new ArrayList<>();

    private SelectIamgeEvent selectListener;

    public void setSelectListener(SelectIamgeEvent selectListener) {
        this.selectListener = selectListener;
    }

    private CameraConfig config;


    /**
     * With no config the page toggle has no count limit, because its check is skipped when config
     * is null.
     */
    public PreviewAdapter(Context context, List<MediaItem> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public PreviewAdapter(Context context, List<MediaItem> mediaList, CameraConfig config, List<MediaItem> selectedList) {
        this(context, mediaList);
        this.config = config;
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's root view is its own key, since instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh page is inflated on every call; pages are not reused, and destroyItem only
        // detaches them.
        View itemView = View.inflate(context, R.layout.preview_layout, null);
        final ImageView coverImage = (ImageView) itemView.findViewById(R.id.ivCover_pre);
        final ImageView videoPlayIcon = (ImageView) itemView.findViewById(R.id.iv_video_pre);
        final VideoView videoView = (VideoView) itemView.findViewById(R.id.video_pre);
        selectIcon = (ImageView) itemView.findViewById(R.id.iv_photo_select);
        GifImageView gifImageView = (GifImageView) itemView.findViewById(R.id.gifImageView);
        final MediaItem item = mediaList.get(position);
        int itemType = item.getType();
        switch (itemType) {
            case 0:
                videoView.setVisibility(View.GONE);
                videoPlayIcon.setVisibility(View.GONE);
                gifImageView.setVisibility(View.GONE);
                MkitImageLoader.loadImageInView(item.getPath(), coverImage);
                selectIcon.setVisibility(View.VISIBLE);
                selectIcon.setBackgroundResource(item.isSelected() ? R.drawable.ic_camera_selected : R.drawable.ic_camera_unselected);
                // The click handler updates the clicked icon itself, not the shared selectIcon
                // field, which by click time may belong to a page built later.
                selectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            for (int i = 0; i < selectedList.size(); i++) {
                                if (TextUtils.equals(selectedList.get(i).getPath(), item.getPath())) {
                                    selectedList.remove(i);
                                    break;
                                }
                            }
                            v.setBackgroundResource(R.drawable.ic_camera_unselected);
                        } else {
                            // A tap at the limit returns silently, with no message and no listener
                            // call.
                            if (config != null && selectedList.size() == config.maxSelectCount) {
                                return;
                            }
                            item.setSelected(true);
                            selectedList.add(item);
                            v.setBackgroundResource(R.drawable.ic_camera_selected);
                        }
                        if (selectListener != null) {
                            selectListener.selectImageClicke(selectedList);
                        }
                    }
                });
                break;
            // Video pages keep the cover view visible and only load the path; playback waits for
            // the play icon.
            case 1:
                videoView.setVisibility(View.VISIBLE);
                videoPlayIcon.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.GONE);
                videoView.setVideoPath(item.getPath());
                selectIcon.setVisibility(View.GONE);
                break;
            case 2:
                // GIF pages hide every other view and decode the file with GifDrawable.
                coverImage.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                videoPlayIcon.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.GONE);
                try {
                    gifImageView.setImageDrawable(new GifDrawable(item.getPath()));
                } catch (IOException e) {
                    Log.e("PreviewAdapter", "load gif error");
                    // If decoding throws IOException, the same path goes to the general image
                    // loader instead.
                    MkitImageLoader.loadImageInView(mediaList.get(position).getPath(), gifImageView);
                }
                break;
            default:
                break;
        }

        // Both listeners are attached on every page type, but the play icon is hidden on image and
        // GIF pages, so only video pages can start playback.
        videoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverImage.setVisibility(View.GONE);
                videoPlayIcon.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion brings back the play icon but leaves the cover hidden, so the video
                // view stays in place and a further tap calls start again.
                videoPlayIcon.setVisibility(View.VISIBLE);
            }
        });
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    /**
     * Toggles the item the same way as the page icon, but restyles the selectIcon field and calls
     * no listener.
     */
    public void toggleSelection(MediaItem item) {
        if (item.isSelected()) {
            item.setSelected(false);
            for (int i = 0; i < selectedList.size(); i++) {
                if (TextUtils.equals(selectedList.get(i).getPath(), item.getPath())) {
                    selectedList.remove(i);
                    break;
                }
            }
            selectIcon.setBackgroundResource(R.drawable.ic_camera_unselected);
        } else {
            // Adding when the list already holds maxSelectCount entries leaves everything
            // unchanged.
            if (selectedList.size() == config.maxSelectCount) {
                return;
            }
            item.setSelected(true);
            selectedList.add(item);
            selectIcon.setBackgroundResource(R.drawable.ic_camera_selected);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Receives the shared selected list after each successful page-icon toggle.
     */
    public static interface SelectIamgeEvent {
        void selectImageClicke(List<MediaItem> selectedList);
    }

}
