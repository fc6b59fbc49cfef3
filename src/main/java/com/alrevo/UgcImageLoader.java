package com.alrevo;

import android.content.Context;
import android.widget.ImageView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.config.ImageLoader;

/**
 * The picture picker's ImageLoader: shows thumbnails through MkitImageLoader, round ones cropped
 * to a circle. One instance serves every picker.
 */
public class UgcImageLoader implements ImageLoader {
    private static final UgcImageLoader INSTANCE = new UgcImageLoader();

    public static UgcImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        MkitImageLoader.loadImage(context, path, imageView);
    }

    @Override
    public void displayCircleImage(Context context, String path, ImageView imageView) {
        MkitImageLoader.loadImageWithCircleCrop(context, path, imageView);
    }
}
