/*
 * Reads a whole file from the app's assets into a String by copying it in 1024-byte chunks through
 * a ByteArrayOutputStream. Both methods use the same loop, and the second is fixed to
 * holgaNopic.css. On an IOException the stack trace is printed and an empty string is returned, so
 * callers cannot tell a failed read from an empty file.
 */
package com.ixrovo.web.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        String str = "";

        try {
            InputStream inputStream = assetManager.open(fileName);
            int size;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // read returns -1 at the end of the stream. Only the first size bytes of b are
            // written, so a final partial chunk (for example 300 of 1024) adds no stale bytes.
            while ((size = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, size);
            }
            outputStream.close();
            inputStream.close();
            // toString decodes the bytes with the platform default charset.
            str = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String loadNopicCss(Context context) {
        AssetManager assetManager = context.getAssets();
        String str = "";

        try {
            InputStream inputStream = assetManager.open("holgaNopic.css");
            int size;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            while ((size = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, size);
            }
            outputStream.close();
            inputStream.close();
            str = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
