/*
 * Builds a CursorLoader over the external media-store files table. Once it has loaded, each row
 * becomes a MediaItem, and the whole list goes to the listener set with setLoadInitData.
 * onCreateLoader picks the query from config.mediaType, and onLoadFinished reads the columns by
 * their place in PROJECTION.
 */
package com.cjt2325.cameralibrary.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.alrevo.model.MediaItem;
import com.cjt2325.cameralibrary.config.CameraConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's media from the media store, newest first, and hands it to the LoadInitData
 * listener as MediaItems: type 0 for still images, 2 for GIFs, 1 for videos. A config of media
 * type 0 asks for images only; any other type adds the videos.
 */
public class LoaderCallBack implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column order matters: onLoadFinished reads the path at 0, the MIME type at 1 and the media
     * type at 2.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED};

    private final Context context;
    private final CameraConfig config;
    private LoadInitData loadInitData;

    public LoaderCallBack(Context context, CameraConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setLoadInitData(LoadInitData loadInitData) {
        this.loadInitData = loadInitData;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        // Any type other than 0 widens the query to images or videos by adding a second
        // placeholder, and the image argument stays first.
        if (config.mediaType != 0) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            selectionArgs = new String[]{selectionArgs[0], String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }
        return new CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection,
                selectionArgs, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<MediaItem> items = new ArrayList<>();
        if (cursor != null) {
            // Rewinds before the loop, because a cursor delivered again may already sit past its
            // last row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped, so the list can hold fewer items than the
                // cursor has rows.
                if (path == null) {
                    continue;
                }
                // The media type is checked before the MIME type, so any video gets 1 whatever its
                // MIME type; among images only "image/gif" gets 2, and the rest get 0.
                int type = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 1
                        : "image/gif".equals(cursor.getString(1)) ? 2 : 0;
                items.add(new MediaItem(path, type, false));
            }
        }
        // With no listener set, the list is built and dropped; a null or empty cursor still
        // delivers an empty list.
        if (loadInitData != null) {
            loadInitData.initData(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public interface LoadInitData {
        void initData(List<MediaItem> list);
    }
}
