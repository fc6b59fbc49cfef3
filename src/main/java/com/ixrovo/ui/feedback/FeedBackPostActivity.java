/*
 * Collects a feedback text, an optional contact string and up to three images, then submits them:
 * images go to UploadIntentService first and the feedback request is sent from its success
 * callback, while text-only feedback goes straight to ApiService. selectedImages is shared by the
 * image grid adapter, the full-screen preview pager and the camera picker hand-off. An
 * empty-string entry in it marks the grid's add slot and is added or removed so the list never
 * holds more than cameraConfig.maxSelectCount entries. onCreate binds every view before
 * setupViews, loadIntentData and setupContentWatcher run, because all three touch those views.
 */
package com.ixrovo.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanlevio.common.AppGlobals;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.upload.UploadInfo;
import com.lanlevio.common.upload.UploadIntentService;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.FeedBackBean;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.cjt2325.cameralibrary.ui.TakeApicturePreActivty;
import com.ixrovo.R;
import com.alrevo.adapter.ImageSelAdapter;
import com.alrevo.adapter.PreviewAdapter;
import com.alrevo.common.OnImageSelClickListener;
import com.alrevo.common.OnItemClickListener;
import com.alrevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import mkit.player.util.LogUtil;

import rx.Observable;

public class FeedBackPostActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Image paths shown in the grid and the pager, plus at most one empty-string add-slot entry;
     * it is created as an ArrayList, which openCameraPicker relies on when it casts it.
     */
    private List<String> selectedImages = new ArrayList<>();
    private Context context;
    ImageView backButton;
    EditText contentEdit;
    RecyclerView imageRecycler;
    CustomViewPager previewPager;
    View bgView;
    private String tag;
    InputMethodManager inputMethodManager;
    TextView titleView;
    TextView submitView;
    private ImageSelAdapter imageAdapter;
    /**
     * Built in onCreate; its maxSelectCount caps both the picker and the number of grid entries,
     * including the add slot.
     */
    CameraConfig cameraConfig;
    private TextView feedbackTitle;
    EditText contactsEdit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_feedback);
        context = this;
        tag = getIntent().getStringExtra("tag");

        backButton = findViewById(R.id.ivBack);
        contentEdit = findViewById(R.id.edtContent);
        imageRecycler = findViewById(R.id.rvImage);
        previewPager = findViewById(R.id.viewPager);
        titleView = findViewById(R.id.tvTitle);
        bgView = findViewById(R.id.viewBg);
        feedbackTitle = findViewById(R.id.feedback_title_tv);
        submitView = findViewById(R.id.feedback_submit_tv);
        contactsEdit = findViewById(R.id.contacts_edt);
        // The label is the three string resources joined with "/" separators.
        feedbackTitle.setText(getString(R.string.email)+"/"+getString(R.string.facebook)+"/"+getString(R.string.whatsapp));
        cameraConfig = new CameraConfig.Builder(context, 1)
                .setMaxSelectCount(3)
                .setEnableMute(true)
                .build();

        // setupViews runs first while the list is empty, so it starts as one add slot;
        // loadIntentData rebuilds it when the intent carries images.
        setupViews();
        loadIntentData();
        setupContentWatcher();
    }

    /**
     * Runs after loadIntentData, so text restored from the intent already gets the active submit
     * tint here, before any typing.
     */
    private void setupContentWatcher() {
        if (!TextUtils.isEmpty(contentEdit.getText().toString())){
            submitView.setBackgroundColor(getResources().getColor(R.color.main));
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                // The tint follows emptiness only; the submit handler enforces the same rule
                // separately by trimming and checking the text.
                if (!TextUtils.isEmpty(cs)){
                    submitView.setBackgroundColor(getResources().getColor(R.color.main));
                }else {
                    submitView.setBackgroundColor(getResources().getColor(R.color.selector_text_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable ets) {

            }
        });
    }

    /**
     * The "content" and "result" extras restore the typed text and the image list when this screen
     * is started again with them.
     */
    private void loadIntentData() {
        String content = getIntent().getStringExtra("content");
        contentEdit.setText(content);

        ArrayList<String> images = getIntent().getStringArrayListExtra("result");
        if (images != null) {
            // Clearing drops the add slot added by the first setupViews call, so the second call
            // does not leave two of them.
            selectedImages.clear();
            selectedImages.addAll(images);
            setupViews();
        }
    }

    private void setupViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is trimmed, so input made only of whitespace is ignored and nothing is
                // sent.
                String title = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    UploadInfo info = new UploadInfo();
                    // AppGlobals.names is the default file list; it is replaced by selectedImages
                    // whenever that list is not empty.
                    info.setFiles(AppGlobals.names);
                    info.setTitle(title);
                    String summary = contactsEdit.getText().toString().trim();
                    info.setSummary(summary);
                    // Removes the add-slot entry so only real paths are uploaded; remove("")
                    // takes out one occurrence and does nothing if none is present.
                    selectedImages.remove("");
                    if (selectedImages.size() > 0) {
                        info.setFiles(selectedImages);
                        UploadIntentService.start(context, info);
                        // The callback is registered after start is called; its success path
                        // builds the feedback request from the returned UploadInfo.
                        UploadIntentService.setCallBack(new UploadIntentService.UploadCallBack() {
                            @Override
                            public void uploadSucess(UploadInfo info) {
                                LogUtil.debug("upload", "上传成功返回的url地址----------->>>" + info.getFiles().size());
                               // The uploaded file list is serialized to a JSON array string,
                               // which becomes the third argument of submitFeedback.
                               String bbb= JSON.toJSON(info.getFiles()).toString();
                                LogUtil.debug("upload", "上传成功返回的url地址----转换成json------->>>" + bbb);
                                submitFeedback(info.getTitle(),info.getSummary(),bbb);
                            }

                            @Override
                            public void uploadFaile() {
                                ToastUtil.showShortToast(context,getString(R.string.submitted_failed));
                            }
                        });
                    }else {
                        // With no images the file argument is an empty string.
                        submitFeedback(info.getTitle(),info.getSummary(),"");
                    }
                    // The activity closes right after the hand-off, without waiting for the upload
                    // or the request to finish.
                    finish();
                }
            }
        });

        // An add slot is appended only while the list is empty or its first entry is an image
        // file, and only below the cap; with maxSelectCount 3, two images give [a, b, ""], three
        // give no slot.
        if (selectedImages.isEmpty() || ImageFileUtil.isImageFile(selectedImages.get(0))) {
            if (selectedImages.size() < cameraConfig.maxSelectCount) {
                selectedImages.add("");
            }
        }
        imageAdapter = new ImageSelAdapter(context, selectedImages);

        // Three columns, with vertical scrolling turned off, so the grid lays out all of its
        // entries at once.
        GridLayoutManager mgr = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        imageRecycler.setLayoutManager(mgr);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnImageSelClickListener(new OnImageSelClickListener() {
            @Override
            public void onAddClick() {
                openCameraPicker();
            }

            @Override
            public void onImageClick(int position) {
                showPreview(position);
            }

            @Override
            public void onDeleteClick(int position) {
                // Example with cap 3: [a, b, c] minus b gives [a, c]; no "" is present, so one is
                // added, giving [a, c, ""]. The loop keeps a second slot from being added when one
                // already exists.
                selectedImages.remove(position);
                if (selectedImages.size() < cameraConfig.maxSelectCount) {
                    boolean hasAddItem = false;
                    for (String item : selectedImages) {
                        if (item.equals("")) {
                            hasAddItem = true;
                            break;
                        }
                    }
                    if (!hasAddItem) {
                        selectedImages.add("");
                    }
                }
                imageAdapter.notifyDataSetChanged();
            }
        });

        // Kept so showPreview can hide the soft keyboard before the preview covers the screen.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEdit.clearFocus();
    }

    /**
     * Sends title, contact summary and the file string through ApiService; RetrofitManager.load
     * runs the request and delivers the result to the subscriber, tied to lifecycleSubject.
     */
    private void submitFeedback(String title, String summary, String bbb) {
        Observable observable = ApiService.getService(this)
                .getFeedback(title,summary,bbb);
        RetrofitManager.getInstance()
                .load(observable, new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // The response is cast directly, so the request is expected to emit a
                        // FeedBackBean.
                        FeedBackBean feedBackBean = (FeedBackBean) response;

                        handleSuccess(feedBackBean);

                    }

                    @Override
                    protected void onResultError(Exception e) {
                        LogUtil.debug("upload", "反馈失败----------->>>" + e.getMessage());
                        // A failure only logs and shows a toast; by then the screen has usually
                        // finished, so the text is not kept.
                        ToastUtil.showShortToast(context,getString(R.string.submitted_failed));

                    }

                    public void handleSuccess(FeedBackBean s) {
                        LogUtil.debug("upload", "反馈成功----------->>>" + s.toString());
                        ToastUtil.showShortToast(context,getString(R.string.submitted_successfully));
                    }

                }, 804, lifecycleSubject);
    }

    private void showPreview(int position) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Preview mode hides submit, shows the page counter and turns the back icon into a close
        // icon; hidePreview reverses each of these steps.
        submitView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        bgView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        bgView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.selector_close);
        // The add slot is taken out so the pager shows only real images and the counter's total
        // counts only them; hidePreview puts it back.
        if (selectedImages.size() > 0) {
            selectedImages.remove("");
        }

        PreviewAdapter adapter = new PreviewAdapter(this, selectedImages, AppGlobals.config);
        previewPager.setAdapter(adapter);
        previewPager.setOnPageChangeListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public int onCheckedClick(int position, String item) {
                return 0;
            }

            @Override
            public void onMediaClick(int position, String item) {
                hidePreview();
            }
        });
        previewPager.setCurrentItem(position);
        // Called directly so the counter is set even when the pager reports no page change, for
        // example when position is already the current item.
        onPageSelected(position);
        // The pager fades in 50 ms after the background, once the adapter and page have been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                previewPager.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                previewPager.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    @Override
    public void onBackPressed() {
        // If a preview is open, back only closes it; otherwise the typed text is returned to the
        // caller as the result.
        if (!hidePreview()) {
            Intent intent = new Intent();
            intent.putExtra("content", contentEdit.getText().toString());
            // Clears the shared AppGlobals.names list that the submit handler uses as its default
            // file list.
            AppGlobals.names.clear();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void openCameraPicker() {
        if (selectedImages.size() > 0) {
            // The add slot is removed before the list is handed to the picker, so the picker
            // receives only real paths.
            selectedImages.remove("");
        }
        // The picker receives the images, the config and the current text, then this screen
        // finishes.
        TakeApicturePreActivty.startWithMedia(this, (ArrayList<String>) selectedImages, cameraConfig, 0, Constant.ACTION_FEEDBACK, contentEdit.getText().toString());
        finish();
    }


    /**
     * Returns true only when the pager was visible and has now been hidden, which lets
     * onBackPressed tell closing the preview apart from leaving the screen.
     */
    public boolean hidePreview() {
        if (previewPager.getVisibility() == View.VISIBLE) {
            previewPager.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            previewPager.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
            bgView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            bgView.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.selector_back);
            if (selectedImages.size() < cameraConfig.maxSelectCount) {
                selectedImages.add("");
            }
            imageAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int total = selectedImages.size();
        titleView.setVisibility(View.VISIBLE);
        // The counter is 1-based; position 0 of two images shows "1/2".
        String title = (position + 1) + "/" + total;
        titleView.setText(title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
