package com.alrevo;

import com.lanlevio.common.config.ImageLoader;

/**
 * Defaults of the photo picker as the profile screens open it.
 */
public class PhotoSelectConfig {

    /**
     * The image loader the picker shows its thumbnails with.
     */
    public static ImageLoader getDefault() {
        return UgcImageLoader.getInstance();
    }
}
