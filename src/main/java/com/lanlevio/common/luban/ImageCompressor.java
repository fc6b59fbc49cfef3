/*
 * Turns one or many image files into smaller JPEG copies in the cache directory. A static compress
 * factory fixes the list of files. A launch overload then calls the listener's onStart at once on
 * the calling thread and hands run its success and error actions. run compresses the files one by
 * one off the main thread and delivers either the whole list of outputs or the first error.
 * compressOne reads each image twice, once for its size and once at the factor that sampleSize
 * picks.
 */
package com.lanlevio.common.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shrinks photos before upload: each image is decoded at a power-of-two sample size that brings its
 * longer side to at most MAX_SIDE pixels and saved again as a JPEG of QUALITY into the app's cache.
 * The work runs on an I/O thread and the listener hears the result on the main thread.
 */
public class ImageCompressor {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;
    private static final String CACHE_DIR = "compressed";

    private final Context context;
    private final List<File> files;

    private ImageCompressor(Context context, List<File> files) {
        // The application context is kept so that work still running on the I/O thread does not
        // hold the caller's activity; it is used only to find the cache directory.
        this.context = context.getApplicationContext();
        this.files = files;
    }

    public static ImageCompressor compress(Context context, File file) {
        return new ImageCompressor(context, Collections.singletonList(file));
    }

    public static ImageCompressor compress(Context context, List<File> files) {
        // The list is copied, so later changes to the caller's list do not change which files a
        // launch compresses.
        return new ImageCompressor(context, new ArrayList<>(files));
    }

    /** Compresses the first (single) file. */
    public void launch(final OnCompressListener listener) {
        // onStart runs synchronously on the calling thread, before any file is opened.
        listener.onStart();
        run(new Action1<List<File>>() {
            @Override
            public void call(List<File> result) {
                // With the single-file factory the result has exactly one element; with a list,
                // only the first output reaches this listener.
                listener.onSuccess(result.get(0));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                listener.onError(e);
            }
        });
    }

    /** Compresses every file, keeping their order. */
    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        run(new Action1<List<File>>() {
            @Override
            public void call(List<File> result) {
                listener.onSuccess(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                listener.onError(e);
            }
        });
    }

    private void run(Action1<List<File>> onSuccess, Action1<Throwable> onError) {
        // The callable runs on an I/O scheduler thread and both actions are delivered on the main
        // thread; an exception from any file ends the loop and goes to onError instead of
        // onSuccess.
        Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                List<File> result = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    // The index goes into the output name, so files compressed within the same
                    // millisecond still get different names.
                    result.add(compressOne(files.get(i), i));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    private File compressOne(File source, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight without allocating pixels; a file the
        // decoder cannot read leaves them at 0 or below, which becomes an IOException.
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a readable image: " + source);
        }
        // Example: a 4000x3000 photo gets inSampleSize 4 and decodes at about 1000x750.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("could not decode " + source);
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("could not create " + dir);
        }
        // Names take the form <millis>_<index>.jpg inside the compressed folder of the cache
        // directory.
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        // The stream is closed and the bitmap recycled even if writing throws; the bitmap is not
        // used after this point.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * A new stream is opened on each call because the bounds pass has already read through the
     * previous one.
     */
    private static Bitmap decode(File source, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The smallest power of two that brings the longer side to MAX_SIDE or below. */
    static int sampleSize(int width, int height) {
        int longer = Math.max(width, height);
        int sample = 1;
        // Trace for a 4000 px longer side: 4000/1 and 4000/2 exceed 1280, but 4000/4 = 1000 does
        // not, so 4 is returned; a longer side of 1280 or less returns 1.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
