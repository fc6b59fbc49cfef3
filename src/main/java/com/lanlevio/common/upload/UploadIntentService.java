/*
 * Uploads a batch of images and returns their URLs in source order, together with the batch's
 * title and summary. start sends an UploadInfo, and onHandleIntent copies its title and summary
 * into a new result batch. compressAll then compresses every file, and checkAndUpload asks the
 * server, by MD5 and size, whether each one is stored, falling back to uploadFile when it is not
 * or the check fails. Results go to one static UploadCallBack shared by all instances, so it must
 * be set through setCallBack before uploads finish. Requests complete asynchronously, so
 * onHandleIntent returns well before the callback fires.
 */
package com.lanlevio.common.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lanlevio.common.luban.ImageCompressor;
import com.lanlevio.common.luban.OnMultiCompressListener;
import com.lanlevio.common.util.FileUtils;
import com.valvato.ApiService;
import com.valvato.nomalbean.UploadBean;
import com.valvato.utils.LangUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadIntentService extends IntentService {

    private Context context;

    /**
     * Static, so a single listener receives every batch's results. It may be null, and results are
     * then dropped.
     */
    private static UploadCallBack callback;

    public static void setCallBack(UploadCallBack callBack) {
        callback = callBack;

    }

    public UploadIntentService() {
        // The name passed to super becomes the name of the IntentService worker thread.
        this("UploadIntentService");
    }

    public UploadIntentService(String name) {
        super(name);
    }


    /**
     * UploadInfo travels as a Serializable extra and is read back under the same key in
     * onHandleIntent.
     */
    public static void start(Context context, UploadInfo newsBean) {
        Intent intent = new Intent(context, UploadIntentService.class);
        intent.putExtra("localBean", newsBean);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Stored before super queues the intent, because the upload requests take their context
        // from this field.
        context = this;
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            UploadInfo sourceBatch = (UploadInfo) intent.getSerializableExtra("localBean");
            // A new UploadInfo receives only the URLs, with the title and summary copied from the
            // source.
            UploadInfo resultBatch = new UploadInfo();
            resultBatch.setTitle(sourceBatch.getTitle());
            resultBatch.setSummary(sourceBatch.getSummary());
            compressAll(sourceBatch.getFiles(), resultBatch);
        }
    }

    // Each batch keeps its own result and URLs, as its uploads still run after the next batch starts.
    private void compressAll(List<String> images, final UploadInfo resultBatch) {
        // An empty or null list has nothing to upload, so the batch is reported at once.
        if (images == null || images.size() == 0) {
            if (callback != null) {
                callback.uploadSucess(resultBatch);
            }
            return;
        }
        // One slot per source image. Each request writes its URL into its own slot, and the array
        // length is the count that marks the batch done.
        final String[] orderedUrls = new String[images.size()];
        List<File> files = new ArrayList<>();
        for (String image : images) {
            files.add(new File(image));
        }
        (ImageCompressor.compress(UploadIntentService.this, files)).launch(new OnMultiCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<File> list) {
                for (int i = 0; i < list.size(); i++) {
                    File f = list.get(i);
                    // Uploads run in parallel; i records the index so the URLs are returned in
                    // source order.
                    checkAndUpload(f, i, resultBatch, orderedUrls);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure ends the batch before any request is sent.
                if (callback != null) {
                    callback.uploadFaile();
                }
            }
        });
    }

    /**
     * A check hit records the URL. A miss, an incomplete reply, a null response or a network
     * failure all fall back to uploadFile, so only the upload itself can fail a file.
     */
    private void checkAndUpload(final File file, final int i, final UploadInfo resultBatch, final String[] orderedUrls) {
        long fileSize = FileUtils.getFileSize(file);
        final String fileMd5 = FileUtils.getFileMd5(file);
        ApiService.getUploadService(context)
                .uploadCheck(LangUtils.getLang(context), fileMd5, fileSize)
                .enqueue(new Callback<UploadBean>() {
                    @Override
                    public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {

                        if (response != null) {
                            UploadBean bodyBean = response.body();
                            if (bodyBean != null && bodyBean.getStatus() == 200 && bodyBean.isSucc() && bodyBean.getData() != null) {
                                String url = bodyBean.getData().getUrl();
                                resultBatch.getFiles().add(url);
                                orderedUrls[i] = url;
                                // Completion is detected by count: success fires when the URL
                                // count equals the source count. A hit that does not complete the
                                // batch reports nothing.
                                if (resultBatch.getFiles().size() == orderedUrls.length) {
                                    Log.e("upload", "返回url的个数" + resultBatch.getFiles().size());
                                    putUrlsInOrder(resultBatch, orderedUrls);
                                    if (callback != null) {
                                        callback.uploadSucess(resultBatch);
                                    }
                                }
                                Log.e("upload", "上传过的资源返回的url" + url);
                            } else {
                                uploadFile(file, i, fileMd5, resultBatch, orderedUrls);
                            }
                        } else {
                            uploadFile(file, i, fileMd5, resultBatch, orderedUrls);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadBean> call, Throwable t) {
                        uploadFile(file, i, fileMd5, resultBatch, orderedUrls);
                    }
                });
    }

    private void uploadFile(final File file, final int i, String md5, final UploadInfo resultBatch, final String[] orderedUrls) {
        // Sends the compressed file as a multipart part named file, with the MD5 from the check.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiService.getUploadService(context).uploadFile(LangUtils.getLang(context), md5, body).enqueue(new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                if (response.body() != null && response.body().getStatus() == 200 && response.body().isSucc() && response.body().getData() != null) {
                    // Repeats the outer test. When data is null, the failure branch reports it.
                    if (response.body() != null && response.body().getStatus() == 200 && response.body().isSucc() && response.body().getData() != null) {
                        String url = response.body().getData().getUrl();
                        resultBatch.getFiles().add(url);
                        orderedUrls[i] = url;
                        // As on the check path, a partial count here reports nothing. The
                        // callback fires only when the last URL arrives.
                        if (resultBatch.getFiles().size() == orderedUrls.length) {
                            Log.e("upload", "返回url的个数" + resultBatch.getFiles().size());
                            putUrlsInOrder(resultBatch, orderedUrls);
                            if (callback != null) {
                                callback.uploadSucess(resultBatch);
                            }
                        }
                    }
                } else {
                    // Each failed file calls uploadFaile on its own, so a batch with several
                    // failures reports more than once. Its success never fires, since the count
                    // cannot reach the total.
                    if (callback != null) {
                        callback.uploadFaile();
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                // A network failure here is final, as nothing retries after the upload.
                if (callback != null) {
                    callback.uploadFaile();
                }
            }
        });
    }


    /**
     * Replaces arrival order with index order. With image A at 0 and B at 1, if B's reply arrives
     * first the list is [urlB, urlA]; after clearing and adding the array it is [urlA, urlB].
     */
    private void putUrlsInOrder(UploadInfo resultBatch, String[] orderedUrls) {
        resultBatch.getFiles().clear();
        Collections.addAll(resultBatch.getFiles(), orderedUrls);
    }

    /**
     * 上传结果回调
     */
    public interface UploadCallBack {
        /**
         * Receives the result batch with its URLs in source order. With no images, it receives
         * only the title and summary.
         */
        void uploadSucess(UploadInfo bean);

        /**
         * May fire once per failed file, and no success call follows for a batch that gets this
         * call.
         */
        void uploadFaile();
    }


}
