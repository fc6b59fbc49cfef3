/*
 * Pages through media paths in a ViewPager, building one full-screen page per path: a zoomable
 * still image, a video with a cover and play button, or an animated GIF. instantiateItem delegates
 * to createPage, which inflates the page, shows only the views for the path's kind, adds it to the
 * container and returns the view itself as the page key. isViewFromObject compares that key by
 * identity, and destroyItem removes the view and recycles any GifDrawable it held. Taps on still
 * images go to the listener set with setOnItemClickListener.
 */
package com.alrevo.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.config.ImageConfig;
import com.qualerix.dynamicgallerylib.chrisbanes.photoview.PhotoView;
import com.alrevo.R;
import com.alrevo.common.OnItemClickListener;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PreviewAdapter extends PagerAdapter {
    private Context context;
    private List<String> items;
    private ImageConfig config;
    private OnItemClickListener listener;

    public PreviewAdapter(Context context, List<String> items, ImageConfig config) {
        this.context = context;
        this.items = items;
        this.config = config;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because createPage returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After removal, any GifDrawable is recycled to release its native memory; it cannot be
        // drawn afterwards.
        container.removeView((View) object);
        GifImageView gifImage = (GifImageView) ((View) object).findViewById(R.id.iv_gif);
        // The type check is needed because the fallback loader in createPage may have set another
        // drawable, and non-GIF pages leave this view empty.
        if (gifImage != null && gifImage.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) gifImage.getDrawable()).recycle();
        }
    }

    /**
     * 创建页页面ui
     */
    public View createPage(ViewGroup parent, final int position) {
        // Inflated without a parent; it is added to the container below with match-parent size.
        View view = View.inflate(context, R.layout.item_pager_img_sel, null);
        final PhotoView imgSel = (PhotoView) view.findViewById(R.id.ivImage);
        final GifImageView gifImage = (GifImageView) view.findViewById(R.id.iv_gif);
        final ImageView imgCover = (ImageView) view.findViewById(R.id.ivCover);

        final ImageView imgBtnPlay = (ImageView) view.findViewById(R.id.iv_video);
        final VideoView video = (VideoView) view.findViewById(R.id.video);
        final String path = items.get(position);
        //显示图片or视屏
        if (ImageFileUtil.isImageFile(path)) {
            imgSel.setVisibility(View.VISIBLE);
            imgBtnPlay.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            imgCover.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            imgSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and path are captured when the page is built, so the listener gets
                    // the values of that build.
                    if (listener != null)
                        listener.onMediaClick(position, path);
                }
            });
            loadImage(imgSel, items.get(position));
        } else if (ImageFileUtil.isVideoFile(path)){
            imgSel.setVisibility(View.GONE);
            imgBtnPlay.setVisibility(View.VISIBLE);
            video.setVisibility(View.VISIBLE);
            imgCover.setVisibility(View.VISIBLE);
            gifImage.setVisibility(View.GONE);
            // The cover is loaded from the video path itself through the image loader.
            loadImage(imgCover, items.get(position));
            // Only sets the source; playback starts from the play button, not when the page
            // appears.
            video.setVideoPath(path);
            imgBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgCover.setVisibility(View.GONE);
                    imgBtnPlay.setVisibility(View.GONE);
                    // On completion only the play button comes back, so the cover stays hidden and
                    // a second tap replays the video.
                    video.start();
                }
            });
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgBtnPlay.setVisibility(View.VISIBLE);
                }
            });
        } else if (ImageFileUtil.isGifFile(path)) {
            imgSel.setVisibility(View.GONE);
            imgBtnPlay.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            imgCover.setVisibility(View.GONE);
            gifImage.setVisibility(View.VISIBLE);
            try {
                // Decodes the file straight from its path; on IOException the general loader fills
                // the view instead, and destroyItem then has no GifDrawable to recycle.
                GifDrawable drawable = new GifDrawable(items.get(position));
                gifImage.setImageDrawable(drawable);
            } catch (IOException e) {
                Log.e("PreviewAdapter", "load gif error");
                MkitImageLoader.loadImageInView(items.get(position), gifImage);
            }
        }
        // instantiateItem must add its page to the container, so createPage does it before
        // returning.
        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * 加载图片
     */
    private void loadImage(ImageView target, String path) {
        MkitImageLoader.loadImageInView(path, target);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
