/*
 * Runs one content upload at a time in a background Android service and then publishes the result
 * as a post; the content is either a list of images or a video plus a cover frame taken from it.
 * Each file is compressed (except a GIF and the video itself) and its MD5 is checked with the
 * server, which either returns an existing URL or asks for the file to be uploaded. The publish
 * call is made once every slot has a URL. Slots are positions shared by fileSizes, uploadedUrls
 * and the check-order lists: images use 0..n-1, and a video uses 0 with its cover at 1. A local
 * database record keyed by timeKey tracks the post, and finishUpload posts an upload_complete
 * event before starting the next queued request or stopping.
 */
package com.lanlevio.common.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.R;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.luban.ImageCompressor;
import com.lanlevio.common.luban.OnCompressListener;
import com.lanlevio.common.luban.OnMultiCompressListener;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.UgcUploadBean;
import com.valvato.greenbean.UgcUploadBeanDao;
import com.valvato.nomalbean.PublishBean;
import com.valvato.nomalbean.PublishData;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UploadBean;
import com.valvato.utils.LangUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class UploadService extends Service {
    /**
     * Set to the service itself on each start; API calls, loaders and toasts use it.
     */
    private Context context;
    private UgcUploadBeanDao ugcDao;
    /**
     * Current database record, either created by saveRecord or loaded on retry; finishUpload marks
     * this object successful.
     */
    private UgcUploadBean ugcBean;
    /**
     * Replaced by each start intent, so it is null for a video upload. Publish reads image
     * dimensions from these original paths, not from the compressed copies.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * MD5 of each checked file in the order checkUpload ran. A file's position here is used as its
     * slot number, so checks must be issued in slot order.
     */
    private List<String> uploadKeys = new ArrayList<>();
    /**
     * Kept parallel to uploadKeys so that a check response can find the file it must upload.
     */
    private List<File> uploadFiles = new ArrayList<>();

    private String videoPath;
    private String coverPath;
    private String content;
    private int cid;

    /**
     * Slot to byte size of the file as checked, which for images and the cover is the compressed
     * copy.
     */
    private SparseArray<Long> fileSizes = new SparseArray<>();
    /**
     * Slot to remote URL. Its size is how publish knows whether every slot is done.
     */
    private SparseArray<String> uploadedUrls = new SparseArray<>();

    private final static String COVER_DIR_SUFFIX = File.separator + "cover";

    /**
     * Video length in whole seconds, never below 1.
     */
    private int contentLen;
    private boolean isVideo;
    private boolean isGif;

    /**
     * Identifies the database record. It is also sent as a string with publish and inside the
     * completion event, and it defaults to the current time when the intent lacks it.
     */
    private long timeKey;
    private boolean retry;
    /**
     * Reset at each start and set by the first finishUpload. It blocks later callbacks and tells
     * onDestroy whether the event was already posted.
     */
    private boolean finished;
    // The fields above hold one upload at a time: one started while another runs waits here.
    private final List<Intent> waiting = new ArrayList<>();
    /**
     * True from the start of an upload until startNextOrStop, and while true new intents are
     * queued.
     */
    private boolean busy;

    /**
     * Extra keys must match those read in onStartCommand; a non-empty path list is what selects an
     * image upload there.
     */
    public static void startImagesUpload(Context context, ArrayList<String> imagePaths, String content, boolean retry, long timeKey, int cid) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putStringArrayListExtra("files_path", imagePaths);
        intent.putExtra("content", content);
        intent.putExtra("retry", retry);
        intent.putExtra("timeKey", timeKey);
        intent.putExtra("cid", cid);
        context.startService(intent);
    }

    public static void startVideoUpload(Context context, String videoPath, String content, boolean retry, long timeKey, int cid) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("content", content);
        intent.putExtra("retry", retry);
        intent.putExtra("timeKey", timeKey);
        intent.putExtra("cid", cid);
        context.startService(intent);
    }

    /**
     * Returns null, so the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent, as on a system restart, starts nothing. In the video branch prepareUpload is
     * not called here: getVideoDuration's frame callback calls it once the cover JPEG is saved.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (intent != null && busy) {
            waiting.add(intent);
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null) {
            busy = true;
            finished = false;
            imagePaths = intent.getStringArrayListExtra("files_path");
            videoPath = intent.getStringExtra("video_path");
            content = intent.getStringExtra("content");
            timeKey = intent.getLongExtra("timeKey", System.currentTimeMillis());
            retry = intent.getBooleanExtra("retry", false);
            cid = intent.getIntExtra("cid", 0);

            if (imagePaths != null && !imagePaths.isEmpty()) {
                isVideo = false;
                // The first path alone decides, with a case-sensitive suffix: ["a.gif", "b.jpg"]
                // becomes a GIF upload of a.gif only.
                isGif = imagePaths.get(0).endsWith(".gif");
                prepareUpload();
            } else if (videoPath != null) {
                isVideo = true;
                contentLen = getVideoDuration(videoPath);
            } else {
                Log.i("UploadService", "upload file is empty");
                // With neither images nor a video, the failure path still runs, so listeners get
                // an event and the queue moves on.
                finishUpload(null);
                return super.onStartCommand(intent, flags, startId);
            }
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(null, flags, startId);
    }

    /**
     * Clears all per-upload slot state before new checks are sent; stale entries would make key
     * lookups match the previous upload.
     */
    private void prepareUpload() {
        //检查文件，准备上传
        uploadedUrls.clear();
        fileSizes.clear();
        uploadKeys.clear();
        uploadFiles.clear();
        ugcDao = DBhelper.getDaoSession(getApplicationContext()).getUgcUploadBeanDao();
        if (!retry) {
            saveRecord();
        } else {
            // A retry reuses the record that the first attempt saved under the same timeKey, and
            // it expects that record to exist.
            ugcBean = ugcDao.queryBuilder().where(UgcUploadBeanDao.Properties.TimeKey.eq(timeKey)).list().get(0);
        }
        if (isVideo) {
            // The video check is queued synchronously, before cover compression can call back, so
            // the video takes list position 0 and the cover position 1, matching their slots.
            checkUpload(new File(videoPath), 0);
            compressCover(coverPath);
        } else if (isGif) {
            // A GIF is checked and uploaded as is, without compression.
            checkUpload(new File(imagePaths.get(0)), 0);
        } else {
            compressImages(imagePaths);
        }
    }

    /**
     * Type 6, 4 or 3 is the same code publish later sends as atype for video, GIF or images.
     */
    private void saveRecord() {
        //保存上传记录到数据库
        ugcBean = new UgcUploadBean();
        if (isVideo) {
            ugcBean.setVideo(videoPath);
            ugcBean.setCover(coverPath);
            ugcBean.setType(6);
        } else {
            List<UgcItemImages> uploadPics = new ArrayList<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                int[] size = getImageSize(imagePaths.get(i));
                UgcItemImages images = new UgcItemImages(
                        size[0], size[1], 0,
                        imagePaths.get(i));
                uploadPics.add(images);
            }

            ugcBean.setImageList(new Gson().toJson(uploadPics));
            // For images the record's cover is the first image's local path.
            ugcBean.setCover(uploadPics.get(0).getUrl());
            if (isGif) {
                ugcBean.setType(4);
            } else {
                ugcBean.setType(3);
            }
        }
        ugcBean.setContent(content);
        ugcBean.setIsSuccess(false);
        ugcBean.setTimeKey(timeKey);
        ugcBean.setCid(cid);
        ugcDao.insertOrReplace(ugcBean);
    }

    /**
     * Records size and MD5 under the slot, then asks the server about that MD5. A status of 200
     * with succ and data stores the URL and tries publish; a status of 200 without succ uploads
     * the file; any other reply or a network failure ends the upload.
     */
    private void checkUpload(File file, int index) {
        //检查文件是否已经上传过
        long fileSize = FileUtils.getFileSize(file);
        fileSizes.put(index, fileSize);
        String fileMd5 = FileUtils.getFileMd5(file);
        uploadKeys.add(fileMd5);
        uploadFiles.add(file);
        Call<UploadBean> call = ApiService.getUploadService(context).uploadCheck(LangUtils.getLang(context), fileMd5, fileSize);
        call.enqueue(new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                if (response.body() == null) {
                    finishUpload(null);
                    return;
                }

                // The key is read back from the request's own query string so concurrent checks
                // resolve to the right file. Two identical files share an MD5, so each takes the
                // first matching slot that is still empty.
                Uri uri = Uri.parse(call.request().url().toString());
                String key = uri.getQueryParameter("key");
                int i;
                for (i = 0; i < uploadKeys.size(); i++) {
                    if (TextUtils.equals(uploadKeys.get(i), key) && uploadedUrls.get(i) == null) {
                        break;
                    }
                }
                if (i == uploadKeys.size()) {
                    i = -1;
                }
                if (i == -1) {
                    finishUpload(null);
                    return;
                }
                if (response.body().getStatus() == 200 && response.body().isSucc() && response.body().getData() != null) {
                    uploadedUrls.put(i, response.body().getData().getUrl());
                    publish();
                } else if (response.body().getStatus() == 200 && !response.body().isSucc()) {
                    uploadFile(uploadFiles.get(i), key);
                } else {
                    finishUpload(null);
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                finishUpload(null);
            }
        });
    }

    /**
     * The cover path passed in is the JPEG saved by the frame callback in getVideoDuration.
     */
    private void compressCover(String coverPath) {
        //压缩视频封面
        ImageCompressor.compress(this, new File(coverPath)).launch(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed cover takes slot 1. If compression fails, the upload finishes
                // without publishing.
                checkUpload(file, 1);
            }

            @Override
            public void onError(Throwable e) {
                finishUpload(null);
            }
        });
    }

    /**
     * Checks are issued in the order of the returned list, so list position i and slot i coincide
     * for every image.
     */
    private void compressImages(List<String> paths) {
        //压缩图片
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        ImageCompressor.compress(this, files).launch(new OnMultiCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<File> list) {
                for (int i = 0; i < list.size(); i++) {
                    checkUpload(list.get(i), i);
                }
            }

            @Override
            public void onError(Throwable e) {
                finishUpload(null);
            }
        });
    }

    /**
     * The key is the file's MD5. The file goes as multipart part "file", named after the
     * compressed file.
     */
    private void uploadFile(File file, String key) {
        //上传还没上传过的文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<UploadBean> res = ApiService.getUploadService(context).uploadFile(LangUtils.getLang(context), key, part);
        res.enqueue(new Callback<UploadBean>() {
            @Override
            public void onResponse(Call<UploadBean> call, Response<UploadBean> response) {
                if (response.body() == null) {
                    finishUpload(null);
                    return;
                }
                // Success needs status 200, succ and non-null data; anything else ends the upload
                // as a failure.
                if (response.body().getStatus() == 200 && response.body().isSucc() && response.body().getData() != null) {
                    Uri uri = Uri.parse(call.request().url().toString());
                    String key = uri.getQueryParameter("key");
                    int i;
                    for (i = 0; i < uploadKeys.size(); i++) {
                        if (TextUtils.equals(uploadKeys.get(i), key) && uploadedUrls.get(i) == null) {
                            break;
                        }
                    }
                    if (i == uploadKeys.size()) {
                        i = -1;
                    }
                    if (i == -1) {
                        finishUpload(null);
                        return;
                    }
                    // Publish is tried after every stored URL, but only the call that fills the
                    // last slot sends anything.
                    uploadedUrls.put(i, response.body().getData().getUrl());
                    publish();
                    // The toast appears once per file actually sent; files the server already had
                    // produce none.
                    ToastUtil.showToast(context, getString(R.string.saved_in_gallery));
                    // Upload tags 1 to 4 each send their own analytics event; any other tag sends
                    // none.
                    if (Constant.upLoadTag == 1) {
                        EventSender.sendEvent(context, "h_plus_ups");
                    } else if (Constant.upLoadTag == 2) {
                        EventSender.sendEvent(context, "h_plus_upvs");
                    } else if (Constant.upLoadTag == 3) {
                        EventSender.sendEvent(context, "club_ups");
                    } else if (Constant.upLoadTag == 4) {
                        EventSender.sendEvent(context, "club_upvs");
                    }
                } else {
                    finishUpload(null);
                }
            }

            @Override
            public void onFailure(Call<UploadBean> call, Throwable t) {
                finishUpload(null);
            }
        });
    }

    /**
     * Sends nothing until every required slot has a URL. For example, with three images, the calls
     * after the first and second URLs see size 1 and 2, not 3, and return; the third call builds
     * and sends the JSON.
     */
    public void publish() {
        //发布content
        if (isVideo) {
            // Both the video (slot 0) and its cover (slot 1) must be stored.
            if (uploadedUrls.size() >= 2) {
                String playUrl = uploadedUrls.get(0);
                PublishData publishData = new PublishData();
                publishData.lang = Integer.parseInt(LangUtils.getLang(context));
                publishData.atype = 6;
                publishData.content = content;
                publishData.contentLen = contentLen;
                publishData.playUrl = playUrl;

                List<PublishData.Images> covers = new ArrayList<>();
                PublishData.Images cover = publishData.new Images();

                int[] imageSize;
                // Cover dimensions come from the saved frame JPEG, while its size comes from the
                // compressed copy in slot 1.
                imageSize = getImageSize(coverPath);
                cover.w = imageSize[0];
                cover.h = imageSize[1];
                // A missing size is sent as 0 rather than failing.
                cover.s = fileSizes.get(1) == null ? 0 : fileSizes.get(1).intValue();
                cover.url = uploadedUrls.get(1);

                covers.add(cover);
                publishData.covers = covers;

                String data = new Gson().toJson(publishData);
                sendPublish(data);
            }
        } else if (isGif) {
            List<PublishData.Images> images = new ArrayList<>();
            PublishData publishData = new PublishData();
            PublishData.Images image = publishData.new Images();

            int[] imageSize;
            imageSize = getImageSize(imagePaths.get(0));
            image.w = imageSize[0];
            image.h = imageSize[1];
            image.s = fileSizes.get(0) == null ? 0 : fileSizes.get(0).intValue();
            image.url = uploadedUrls.get(0);

            images.add(image);
            publishData.lang = Integer.parseInt(LangUtils.getLang(context));
            publishData.atype = 4;
            publishData.content = content;
            publishData.images = images;

            String data = new Gson().toJson(publishData);
            sendPublish(data);
        } else {
            if (uploadedUrls.size() == imagePaths.size()) {
                List<PublishData.Images> images = new ArrayList<>();
                PublishData publishData = new PublishData();

                // Image slots are filled as 0..n-1, so i indexes imagePaths, fileSizes and
                // uploadedUrls alike.
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    PublishData.Images image = publishData.new Images();
                    int[] imageSize;
                    imageSize = getImageSize(imagePaths.get(i));
                    image.w = imageSize[0];
                    image.h = imageSize[1];
                    image.s = fileSizes.get(i) == null ? 0 : fileSizes.get(i).intValue();
                    image.url = uploadedUrls.get(i);
                    images.add(image);
                }
                publishData.lang = Integer.parseInt(LangUtils.getLang(context));
                publishData.atype = 3;
                publishData.content = content;
                publishData.images = images;

                String data = new Gson().toJson(publishData);
                sendPublish(data);
            }
        }
    }

    /**
     * Posts the JSON body with timeKey as a string and cid. Only status 200 with succ and a
     * non-empty uuid counts as success, and that uuid is passed to finishUpload.
     */
    private void sendPublish(String bean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bean);
        Observable<PublishBean> observable = ApiService.getService(context).publishArticle(timeKey + "", cid, requestBody);
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<PublishBean>() {
            @Override
            public void onNext(PublishBean result) {
                handlePublishResult(result);
            }

            @Override
            protected void onResultError(Exception e) {
                finishUpload(null);
            }

            public void handlePublishResult(PublishBean result) {
                if (result != null) {
                    if (result.status == 200 && result.succ) {
                        if (TextUtils.isEmpty(result.data.uuid)) {
                            finishUpload(null);
                            return;
                        }
                        finishUpload(result.data.uuid);
                    } else {
                        finishUpload(null);
                    }
                } else {
                    finishUpload(null);
                }
            }
        });
    }

    /**
     * Reads only the image header, so no bitmap is allocated. If the file cannot be decoded, both
     * values come back as -1.
     */
    public static int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //只读取尺寸，不加载到内存
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Also sets coverPath and starts an asynchronous frame load, whose callback saves the frame as
     * a quality-100 JPEG and then calls prepareUpload. Milliseconds become whole seconds with a
     * floor of 1: "4500" gives 4; "300" is raised to 1000 and gives 1; a null duration fails to
     * parse, becomes 1000 and gives 1.
     */
    private Integer getVideoDuration(String url) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (url != null) {
                try {
                    mmr.setDataSource(url);
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Each cover gets a unique name from the current time, inside a cover folder
                    // under the cache directory.
                    coverPath = FileUtils.createDirectory(context.getCacheDir().getPath() + COVER_DIR_SUFFIX)
                            + File.separator + System.currentTimeMillis() + ".jpg";
                    MkitImageLoader.loadBitmapCallback(context, url, new MkitImageLoader.SimpleTargetCall() {
                        @Override
                        public void targetCall(Bitmap bitmap) {
                            coverPath = ImageFileUtil.saveBitmapAsJpeg(bitmap, coverPath, 100);
                            prepareUpload();
                        }
                    });
                } catch (Exception ex) {
                    Log.e("TAG", "MediaMetadataRetriever exception " + ex);
                    // The upload ends as failed, yet the method still goes on to return a duration
                    // of 1.
                    finishUpload(null);
                }
            }
        } finally {
            try { mmr.release(); } catch (java.io.IOException e) { Log.e("TAG", "MediaMetadataRetriever release " + e); }
        }
        Log.i("TAG", "duration " + duration);
        int timeLong;
        try {
            timeLong = Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            timeLong = 1000;
        }
        if (timeLong < 1000) {
            timeLong = 1000;
        }
        return timeLong / 1000;
    }

    /**
     * A null or empty uuid means failure, and only a real uuid marks the database record
     * successful.
     */
    private void finishUpload(String uuid) {
        // Only an upload's first outcome counts, so a later failing callback starts nothing twice.
        if (finished) {
            return;
        }
        if (!TextUtils.isEmpty(uuid)) {
            ugcBean.setIsSuccess(true);
            ugcDao.insertOrReplace(ugcBean);
        }
        finished = true;
        if (TextUtils.isEmpty(uuid)) {
            // On failure, the event and the next upload or stop are delayed by 300 ms. The
            // success path posts at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The event carries timeKey and the uuid, which is null or empty here.
                    EventBus.getInstance().post(new Event("upload_complete", timeKey, uuid));
                    startNextOrStop();
                }
            }, 300);
        } else {
            EventBus.getInstance().post(new Event("upload_complete", timeKey, uuid));
            startNextOrStop();
        }
    }

    /** Starts the upload that has waited longest, or stops the service when none waits. */
    private void startNextOrStop() {
        busy = false;
        if (waiting.isEmpty()) {
            stopSelf();
        } else {
            onStartCommand(waiting.remove(0), 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        Log.i("UploadService", "onDestroy");
        // An upload cut off before finishing still posts its event, with an empty uuid so that
        // listeners treat it as failed; when finished is true the event was already sent.
        if (!finished) {
            EventBus.getInstance().post(new Event("upload_complete", timeKey, ""));
        }
        super.onDestroy();
    }
}
