package hostshadows;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.ClassName;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;

/**
 * android-gif-drawable decodes in a native library built for Android, which the test JVM can't
 * load (its class initializer throws an Error). On the test JVM a GifDrawable made from a resource
 * shows the GIF's first frame, decoded by the platform, and does not animate. Set for every test
 * in robolectric.properties.
 */
@Implements(value = GifDrawable.class, isInAndroidSdk = false)
public class ShadowGifDrawable {
    @RealObject
    private GifDrawable real;
    private Bitmap frame;
    private boolean recycled;

    @Implementation
    protected void __constructor__(Resources res, int id) {
        frame = BitmapFactory.decodeResource(res, id);
    }

    /** The constructor the others lead to, which would hand the native handle to a renderer. */
    @Implementation
    protected void __constructor__(@ClassName("pl.droidsonroids.gif.GifInfoHandle") Object handle, GifDrawable oldDrawable,
                                   ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw) {
    }

    /** The library's native handle: nothing is opened on the test JVM. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class ShadowGifInfoHandle {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__(AssetFileDescriptor afd) {
        }
    }

    @Implementation
    protected void setLoopCount(int loopCount) {
    }

    @Implementation
    protected boolean isRecycled() {
        return recycled;
    }

    @Implementation
    protected void recycle() {
        recycled = true;
    }

    @Implementation
    protected int getIntrinsicWidth() {
        return frame == null ? 0 : frame.getWidth();
    }

    @Implementation
    protected int getIntrinsicHeight() {
        return frame == null ? 0 : frame.getHeight();
    }

    @Implementation
    protected void draw(Canvas canvas) {
        if (frame != null && !recycled) {
            canvas.drawBitmap(frame, null, real.getBounds(), null);
        }
    }

    @Implementation
    protected void onBoundsChange(Rect bounds) {
    }

    @Implementation
    protected boolean setVisible(boolean visible, boolean restart) {
        return false;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void stop() {
    }

    @Implementation
    protected boolean isRunning() {
        return false;
    }

    @Implementation
    protected int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Implementation
    protected void setAlpha(int alpha) {
    }

    @Implementation
    protected void setColorFilter(ColorFilter colorFilter) {
    }
}
