/*
 * Uploads one image and announces the outcome on the app's EventBus. start passes the image path
 * and two caller-chosen action strings, which onStartCommand stores. compressImage then shrinks
 * the file, checkAndUpload asks the server whether a file with that MD5 and size is already
 * stored, and uploadFile sends it only when it is not. Every path ends in notifyResult, which
 * posts an event named by the success or failure action, carrying the URL, and stops the service.
 */
package com.lanlevio.common.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.luban.ImageCompressor;
import com.lanlevio.common.luban.OnCompressListener;
import com.lanlevio.common.util.FileUtils;
import com.valvato.ApiService;
import com.valvato.nomalbean.UploadBean;
import com.valvato.utils.LangUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadAvatarService extends Service {
    /**
     * Keyed by image index. Only key 1 is ever written, matching the index in compressImage, and
     * notifyResult reads only key 1.
     */
    private Map<Integer, String> uploadedUrls = new HashMap<>();
    private static final String coverDir = File.separator + "cover";
    private String imagePath;
    private String successAction;
    private String failureAction;
    private Context context;

    /**
     * The two action strings become the event names that notifyResult posts, so callers listen on
     * the bus for whichever strings they passed.
     */
    public static void start(Context context, String imagePath, String success, String failed) {
        Intent intent = new Intent(context, UploadAvatarService.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("upload_success", success);
        intent.putExtra("upload_failed", failed);
        Log.i("UploadService", "image_path  " + imagePath);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start overwrites the stored path and actions, so the latest start decides which
        // actions later callbacks post.
        context = this;
        if (intent != null) {
            imagePath = intent.getStringExtra("image_path");
            successAction = intent.getStringExtra("upload_success");
            failureAction = intent.getStringExtra("upload_failed");
            // A missing or empty path fails at once, and notifyResult also stops the service.
            if (imagePath == null || imagePath.isEmpty()) {
                Log.i("UploadService", "upload file is empty");
                notifyResult(failureAction);
                return super.onStartCommand(intent, flags, startId);
            }
        } else {
            // A null intent carries no path, so nothing is uploaded or posted.
            return super.onStartCommand(null, flags, startId);
        }
        startUpload();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startUpload() {
        // Clears any URL from an earlier run, so a failure event on the upload paths carries null.
        uploadedUrls.clear();
        compressImage(imagePath);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The reply decides the next step. Status 200 with isSucc and data means the file is already
     * stored, and its URL is used. Status 200 without isSucc means it must be uploaded. Anything
     * else fails, including 200 with isSucc but no data, a null body or a network failure.
     */
    private void checkAndUpload(final File file, final int index) {
        long fileSize = FileUtils.getFileSize(file);
        final String fileMd5 = FileUtils.getFileMd5(file);
        ApiService.getUploadService(context)
                .uploadCheck(LangUtils.getLang(context), fileMd5, fileSize)
                .enqueue(new Callback<UploadBean>() {
                    @Override
                    public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200 && response.body().isSucc() && response.body().getData() != null) {
                                uploadedUrls.put(index, response.body().getData().getUrl());
                                notifyResult(successAction);
                            } else if (response.body().getStatus() == 200 && !response.body().isSucc()) {
                                uploadFile(file, index, fileMd5);
                            } else {
                                notifyResult(failureAction);
                            }
                        } else {
                            notifyResult(failureAction);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadBean> call, Throwable t) {
                        notifyResult(failureAction);
                    }
                });
    }

    private void compressImage(String realPath) {
        // Fixed index 1 matches the key that notifyResult reads.
        final int index = 1;
        ImageCompressor.compress(UploadAvatarService.this, new File(realPath)).launch(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                checkAndUpload(file, index);
            }

            @Override
            public void onError(Throwable e) {
                notifyResult(failureAction);
            }
        });
    }

    private void uploadFile(final File file, final int index, String md5) {
        // The compressed file goes as a multipart part named file under its own name, with the MD5
        // from the check sent alongside.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService.getUploadService(context).uploadFile(LangUtils.getLang(context), md5, body).enqueue(new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                // The outer test requires status 200 and isSucc, and the inner one adds non-null
                // data, so a reported success without data still ends in failure.
                if (response.body() != null && response.body().getStatus() == 200 && response.body().isSucc()) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 200 && response.body().isSucc() && response.body().getData() != null) {
                            uploadedUrls.put(index, response.body().getData().getUrl());
                            notifyResult(successAction);
                        } else {
                            notifyResult(failureAction);
                        }
                    } else {
                        notifyResult(failureAction);
                    }
                } else {
                    notifyResult(failureAction);
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                notifyResult(failureAction);
            }
        });
    }

    /**
     * Success is tested first, so if both action strings are equal every result posts as success.
     * The event carries the URL at key 1. Both branches stop the service.
     */
    private void notifyResult(String action) {
        if (TextUtils.equals(action, successAction)) {
            EventBus.getInstance().post(new Event(successAction, uploadedUrls.get(1)));
            stopSelf();
        } else if (TextUtils.equals(action, failureAction)) {
            EventBus.getInstance().post(new Event(failureAction, uploadedUrls.get(1)));
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        Log.i("UploadService", "onDestroy");
        super.onDestroy();
    }
}
