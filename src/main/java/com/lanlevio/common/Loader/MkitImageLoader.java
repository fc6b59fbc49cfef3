/*
 * Wraps Glide so callers can load images, bitmaps, GIFs and files with one static call each. Most
 * loads start from defaultOptions, chain per-method options onto it, and hand the request to the
 * target ImageView. The request manager comes either from the Context argument or from the target
 * view, and every call overwrites the shared static soft references with its latest context, view
 * and image view. Further helpers clear or trim memory and pause or resume requests, and two
 * nested interfaces carry bitmap results and load outcomes back to callers.
 */
package com.lanlevio.common.Loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutionException;

/**
 * Utility class to handle image & gif loading
 */
public class MkitImageLoader {

    /**
     * Each of these three holds only the most recent argument; every loader or cache helper
     * replaces it before use.
     */
    private static SoftReference<Context> contextRef;
    private static SoftReference<View> viewRef;
    private static SoftReference<ImageView> imageViewRef;

    /**
     * Base options for most loads: skips the memory cache and prefers 16-bit RGB_565 decoding,
     * half the 32-bit ARGB_8888 cost, so a 1000x1000 image takes about 2 MB instead of 4 MB.
     */
    private static RequestOptions defaultOptions() {
        return RequestOptions.skipMemoryCacheOf(true)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * The caller still holds view strongly when get() runs right after the SoftReference is built,
     * so get() returns that same view.
     */
    private static RequestManager requestManagerForView(View view) {
        viewRef = new SoftReference<>(view);
        return Glide.with(viewRef.get());
    }

    /**
     * Same pattern as requestManagerForView: context is still strongly reachable, so get() hands
     * back the argument itself.
     */
    private static RequestManager requestManagerForContext(Context context) {
        contextRef = new SoftReference<>(context);
        return Glide.with(contextRef.get());
    }

    /**
     * simpleTargetCall is invoked only from onResourceReady; the SimpleTarget overrides nothing
     * for failure, so a failed load gives no callback, and a null simpleTargetCall drops the
     * bitmap.
     */
    public static void loadBitmapCallback(Context context, Object imagePath, final SimpleTargetCall simpleTargetCall) {
        requestManagerForContext(context).asBitmap().load(imagePath)
                .apply(defaultOptions().centerCrop())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if(simpleTargetCall != null){
                            simpleTargetCall.targetCall(bitmap);
                        }
                    }
                });
    }

    public static void loadImage(Context context, Object imagePath, ImageView target) {
        // A null context ends the call before any request is made, so target keeps whatever it
        // already shows; later context-based loaders repeat this guard.
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().dontAnimate())
                .into(imageViewRef.get());
    }

    public static void loadImageWithPlaceholder(Context context, Object imagePath, ImageView target, int placeHolder) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().dontAnimate()
                        .placeholder(placeHolder))
                .into(imageViewRef.get());
    }

    /**
     * target supplies the request manager as well as receiving the image, so it must not be null
     * here.
     */
    public static void loadImageInView(Object imagePath, ImageView target) {
        imageViewRef = new SoftReference<>(target);
        requestManagerForView(target).asDrawable().load(imagePath)
                .apply(defaultOptions())
                .into(imageViewRef.get());
    }


    /**
     * Differs from loadImageInView only in the builder call made before load.
     */
    public static void loadBitmapInView(Object imagePath, ImageView target) {
        imageViewRef = new SoftReference<>(target);
        requestManagerForView(target).asBitmap().load(imagePath)
                .apply(defaultOptions())
                .into(imageViewRef.get());
    }

    public static void loadImageWithFallback(Object imagePath, ImageView target, int fallback) {
        imageViewRef = new SoftReference<>(target);
        // -1 means no resource id was given, so only the default options apply; any other value,
        // including 0, is passed into the chain. For example fallback = -1 takes the else branch.
        if (fallback != -1) {
            requestManagerForView(target).asDrawable().load(imagePath)
                    .apply(defaultOptions().placeholder(fallback))
                    .into(imageViewRef.get());
        } else {
            requestManagerForView(target).asDrawable().load(imagePath)
                    .apply(defaultOptions())
                    .into(imageViewRef.get());
        }
    }

    public static void loadImageWithPlaceholderView(Object imagePath, ImageView target, int placeHolder) {
        imageViewRef = new SoftReference<>(target);
        requestManagerForView(target).asDrawable().load(imagePath)
                .apply(defaultOptions().placeholder(placeHolder))
                .into(imageViewRef.get());
    }

    /**
     * Identical to loadImageWithPlaceholderView except for one extra chained option after the
     * placeholder id.
     */
    public static void loadImageCroppedView(Object imagePath, ImageView target, int placeHolder) {
        imageViewRef = new SoftReference<>(target);
        requestManagerForView(target).asDrawable().load(imagePath)
                .apply(defaultOptions().placeholder(placeHolder).centerCrop())
                .into(imageViewRef.get());
    }

    public static void loadImageWithPlaceholderContext(Context context, Object imagePath, ImageView target, int placeHolder) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().placeholder(placeHolder))
                .into(imageViewRef.get());
    }

    /**
     * width and height go to override, so Glide loads at those pixel sizes instead of the view's
     * measured size; 200 and 100 give a 200x100 request.
     */
    public static void loadImageWithSizeAndPlaceholder(Context context, Object imagePath, ImageView target, int placeHolder, int width, int height) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().override(width, height).placeholder(placeHolder))
                .into(imageViewRef.get());
    }

    /**
     * Builds the same chain as loadImageWithSizeAndPlaceholder, with errorResId in the
     * placeholder's position, so equal arguments give equal requests.
     */
    public static void loadImageWithSizeAndError(Context context, Object imagePath, ImageView target, int errorResId, int width, int height) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().override(width, height).placeholder(errorResId))
                .into(imageViewRef.get());
    }

    public static void loadImageWithOptionalPlaceholder(Context context, Object imagePath, ImageView target, int placeHolder, int width, int height) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        // -1 means no placeholder: the request keeps only the override size. Any other id,
        // including 0, is passed on.
        if (placeHolder == -1) {
            requestManagerForContext(context).asDrawable().load(imagePath)
                    .apply(defaultOptions().override(width, height))
                    .into(imageViewRef.get());
        } else {
            requestManagerForContext(context).asDrawable().load(imagePath)
                    .apply(defaultOptions().override(width, height).placeholder(placeHolder))
                    .into(imageViewRef.get());
        }
    }

    public static void loadImageWithInsideFit(Context context, Object imagePath, ImageView target, int placeHolder, int width, int height) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        // Same -1 rule as loadImageWithOptionalPlaceholder; both branches end with the same extra
        // chained option after the size.
        if (placeHolder == -1) {
            requestManagerForContext(context).asDrawable().load(imagePath)
                    .apply(defaultOptions().override(width, height).centerInside())
                    .into(imageViewRef.get());
        } else {
            requestManagerForContext(context).asDrawable().load(imagePath)
                    .apply(defaultOptions().override(width, height).placeholder(placeHolder).centerInside())
                    .into(imageViewRef.get());
        }
    }

    /**
     * Only this loader takes a String path; width and height feed both override and the
     * CropTransformation, together with its TOP crop type.
     */
    public static void loadImageWithTopRoundedCorners(Context context, String imagePath, int width, int height, int placeholder, ImageView target) {
        if (null == context)
            return;
        
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().override(width, height)
                .transform(new CropTransformation(width, height, CropTransformation.CropType.TOP))
                .placeholder(placeholder))
                .into(imageViewRef.get());
    }

    public static void loadImageWithCrop(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().dontAnimate())
                .into(imageViewRef.get());
    }

    public static void loadImageWithBlur(Context context, Object imagePath, int placeHolder, ImageView target, int width, int height) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        // A zero width or height means no size was given, so override is skipped and Glide sizes
        // the load from the view; width 300 with height 0 takes this branch. In both branches
        // placeHolder goes only into the RoundedCornersTransformation, paired with 0.
        if (width == 0 || height == 0) {
            requestManagerForContext(context).asDrawable().load(imagePath)
                    .apply(defaultOptions().centerCrop()
                            .transform(new RoundedCornersTransformation(placeHolder, 0)))
                    .into(imageViewRef.get());
        } else {
            requestManagerForContext(context).asDrawable().load(imagePath)
                    .apply(defaultOptions().override(width, height).centerCrop()
                            .transform(new RoundedCornersTransformation(placeHolder, 0)))
                    .into(imageViewRef.get());
        }
    }

    public static void loadImageWithCenterInside(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().centerInside())
                .into(imageViewRef.get());
    }

    public static void loadImageWithCenterCrop(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().centerCrop())
                .into(imageViewRef.get());
    }

    public static void loadImageWithCircleCrop(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().dontAnimate()
                        .circleCrop())
                .into(imageViewRef.get());
    }

    public static void loadImageWithCircleCropPlaceholder(Context context, Object imagePath, ImageView target, int placeHolder) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().dontAnimate()
                        .circleCrop()
                        .placeholder(placeHolder))
                .into(imageViewRef.get());
    }

    public static void loadImageWithCropOnly(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().dontAnimate())
                .into(imageViewRef.get());
    }

    /**
     * Priority.LOW lets Glide's scheduler favour normal- and high-priority requests queued
     * alongside this one.
     */
    public static void loadImageWithLowPriority(Context context, Object imagePath, ImageView target, int placeHolder) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().placeholder(placeHolder).priority(Priority.LOW)
                        .centerCrop())
                .into(imageViewRef.get());
    }

    public static void loadImageWithDefaultOptions(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().centerCrop())
                .into(imageViewRef.get());
    }

    /**
     * Uses another builder entry point and applies no options at all, so the memory-cache skip and
     * RGB_565 preference from defaultOptions do not hold here.
     */
    public static void loadGifInView(Context context, Object imagePath, ImageView target) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asGif().load(imagePath)
                .into(imageViewRef.get());
    }

    public static void loadImageWithErrorPlaceholder(Context context, Object imagePath, ImageView target, int placeholder) {
        if (null == context)
            return;
        imageViewRef = new SoftReference<>(target);
        requestManagerForContext(context).asDrawable().load(imagePath)
                .apply(defaultOptions().placeholder(placeholder))
                .into(imageViewRef.get());
    }

    public static void loadImageWithListener(Context context, Object imagePath, ImageView imageView, boolean withOptions, final LoadRequestListener requestListener) {
        // Starts from load directly, so defaultOptions is never applied; the anonymous listener
        // forwards both outcomes, and a null requestListener just skips the forwarding.
        RequestBuilder<Drawable> builder = requestManagerForContext(context).load(imagePath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (requestListener != null) {
                    requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
                // Returning false lets Glide go on and set the resource on imageView; true would
                // mean the listener consumed it.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (requestListener != null) {
                    requestListener.onLoadFailed(e, model, target, isFirstResource);
                }
                // false here too, so Glide still runs its normal failure handling on the target.
                return false;
            }
        });
        // withOptions only decides whether RequestOptions.centerCropTransform() is applied before into; the listener
        // is attached either way.
        if (withOptions) {
            builder.apply(RequestOptions.centerCropTransform()).into(imageView);
        } else {
            builder.into(imageView);
        }
    }

    /**
     * Blocks the calling thread in get() until the load finishes, so call it off the main thread.
     * SIZE_ORIGINAL asks for the source dimensions.
     */
    public static File loadFileSync(Context context, String imagePath) {
        File file = null;
        try {
            file = requestManagerForContext(context).download(imagePath).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException | ExecutionException e) {
            // The exception is only printed, so an interrupted wait or a failed load returns null
            // and callers must check for it.
            e.printStackTrace();
        }
        return file;
    }

    public static void clearMemoryCache(Context context) {
        // Replaces contextRef just as the loaders do, then clears Glide's memory cache for that
        // context.
        contextRef = new SoftReference<>(context);
        Glide.get(contextRef.get()).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        contextRef = new SoftReference<>(context);
        // level is handed through unchanged.
        Glide.get(contextRef.get()).trimMemory(level);
    }

    public static void pauseRequests(Context context) {
        // A finishing Activity is skipped, so no call reaches a screen being torn down; any
        // non-Activity context always goes on to the Util.isOnMainThread() check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (Util.isOnMainThread()) {
            Glide.with(context).pauseRequests();
        }
    }

    public static void resumeRequests(Context context) {
        // Mirrors pauseRequests: the same finishing-Activity skip and Util.isOnMainThread() gate,
        // then resumeRequests() instead of pauseRequests().
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (Util.isOnMainThread()) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * Receives Glide's RequestListener arguments unchanged; its methods return nothing, so it
     * cannot stop Glide from setting the image.
     */
    public interface LoadRequestListener {
        void onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);

        void onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource);
    }

    /**
     * Called by loadBitmapCallback with the decoded bitmap, only when the load succeeds.
     */
    public interface SimpleTargetCall {
        void targetCall(Bitmap bitmap);
    }
}
