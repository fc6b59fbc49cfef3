// Stand-in for the camera library's JCameraListener (the CJT2325 camera view), which no registry
// here serves: what JCameraView hands its listener after a capture.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    /** A picture was taken. */
    void captureSuccess(Bitmap bitmap);

    /** A video was recorded to url and confirmed; firstFrame is its first picture. */
    void recordSuccess(String url, Bitmap firstFrame);
}
