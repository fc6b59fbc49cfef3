/*
 * Serializable hook for loading an image from a path into an ImageView, either plainly or as a
 * circle.
 */
package com.lanlevio.common.config;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);

    void displayCircleImage(Context context, String path, ImageView imageView);
}
