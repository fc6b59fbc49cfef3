/*
 * Lets the user write a post from captured or picked media. It reads the paths, tag, text and
 * channel id from the intent, shows the paths in a three-column grid with an add tile at the end,
 * and hands them to UploadService on post. readIntent runs from onCreate and again from
 * onNewIntent, and each run replaces the whole list and rebuilds the grid through showPaths. The
 * add tile sends the current list and text back to the capture screen. Tapping a picture opens a
 * full-screen pager over the grid, which back or a tap on the page closes before back closes the
 * screen. The grid, the pager and post all share selectedPaths, and showPaths puts the empty
 * add-tile entry back after each change.
 */
package com.alrevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.AppGlobals;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.upload.UploadService;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.Constant;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.cjt2325.cameralibrary.model.MessageEvent;
import com.cjt2325.cameralibrary.ui.TakeApicturePreActivty;
import com.alrevo.adapter.ImageSelAdapter;
import com.alrevo.adapter.PreviewAdapter;
import com.alrevo.common.OnImageSelClickListener;
import com.alrevo.common.OnItemClickListener;
import com.alrevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a user post from a capture: the pictures or the video taken or picked (extra "result",
 * with "tag" telling "TakePic" from "TakeVideo"), a text and the channel id ("cid", else the
 * channel the camera was opened from). The capture screens reach it through the post action, the
 * channel list through start. Posting hands the files to UploadService, announces the pending post
 * ("publish_article") and closes the capture screens.
 */
public class EditPostActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Paths shown in the grid; an empty entry at the end is the add tile, kept only for still
     * pictures below the limit, since a video or a GIF is posted alone.
     */
    private final List<String> selectedPaths = new ArrayList<>();
    /**
     * The capture tag read from the intent; "TakeVideo" makes isVideo true whatever the first path
     * is.
     */
    private String tag;
    /**
     * Channel the post goes to, read from "cid" and falling back to Constant.CLUB_POST_CID when
     * the extra is absent.
     */
    private int cid;
    /**
     * Built once in onCreate. Here it supplies the grid limit of nine that showPaths compares
     * against, and it is passed on to the capture screen.
     */
    private CameraConfig cameraConfig;
    private ImageView backButton;
    private EditText contentEdit;
    private RecyclerView imageRecycler;
    private CustomViewPager previewPager;
    private View bgView;
    private TextView titleView;
    private TextView postButton;

    /**
     * Packs the capture result and text under the same extra names readIntent reads; captureResult
     * must not be null, as its getters are called directly.
     */
    public static void start(Activity activity, CaptureResult captureResult, String text, int cid) {
        Intent intent = new Intent(activity, EditPostActivity.class);
        intent.putStringArrayListExtra("result", captureResult.getPaths());
        intent.putExtra("tag", captureResult.getTag());
        intent.putExtra("content", text);
        intent.putExtra("cid", cid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        backButton = (ImageView) findViewById(R.id.ivBack);
        contentEdit = (EditText) findViewById(R.id.edtContent);
        imageRecycler = (RecyclerView) findViewById(R.id.rvImage);
        previewPager = (CustomViewPager) findViewById(R.id.viewPager);
        bgView = findViewById(R.id.viewBg);
        titleView = (TextView) findViewById(R.id.tvTitle);
        postButton = (TextView) findViewById(R.id.tvPost);
        cameraConfig = new CameraConfig.Builder(this, 1).setMaxSelectCount(9).build();
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        // The views must be bound first, since readIntent fills contentEdit and the grid.
        readIntent(getIntent());
    }

    /**
     * A capture screen started with FLAG_ACTIVITY_REORDER_TO_FRONT brings this screen back with
     * the new list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the list now shown, so later reads see the new
        // extras.
        setIntent(intent);
        readIntent(intent);
    }

    /**
     * Replaces the screen's state with the intent's. The text is trimmed and a null becomes empty.
     * A missing "result" leaves an empty list, which showPaths turns into a lone add tile with the
     * post button off.
     */
    private void readIntent(Intent intent) {
        tag = intent.getStringExtra("tag");
        cid = intent.getIntExtra("cid", Constant.CLUB_POST_CID);
        String content = intent.getStringExtra("content");
        contentEdit.setText(content == null ? "" : content.trim());
        selectedPaths.clear();
        ArrayList<String> paths = intent.getStringArrayListExtra("result");
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
        showPaths();
    }

    /**
     * A list counts as a video if the tag says so or its first path is a video file; an empty list
     * without that tag counts as pictures.
     */
    private boolean isVideo() {
        return "TakeVideo".equals(tag) || (!selectedPaths.isEmpty() && ImageFileUtil.isVideoFile(selectedPaths.get(0)));
    }

    /**
     * Rebuilds the grid from selectedPaths. It first drops the old add tile, then appends one only
     * for still pictures below the limit. With 3 pictures the list becomes 4 entries, with 9
     * pictures no tile is added, and with a GIF or a video first no tile is added.
     */
    private void showPaths() {
        selectedPaths.remove("");
        if (!isVideo() && (selectedPaths.isEmpty() || !ImageFileUtil.isGifFile(selectedPaths.get(0)))
                && selectedPaths.size() < cameraConfig.maxSelectCount) {
            selectedPaths.add("");
        }
        // The adapter gets the same list object, so the edits its callbacks make to selectedPaths
        // act on what it shows.
        ImageSelAdapter adapter = new ImageSelAdapter(this, selectedPaths);
        adapter.setOnImageSelClickListener(new OnImageSelClickListener() {
            @Override
            public void onAddClick() {
                // The add tile is taken out so the capture screen receives only real paths.
                selectedPaths.remove("");
                // The post action brings no cid back, so this screen's channel becomes the one the
                // camera was opened from.
                Constant.CLUB_POST_CID = cid;
                // A copy of the list is passed, so the capture screen's edits don't reach this
                // list; the typed text goes along so it survives the round trip.
                TakeApicturePreActivty.startWithMedia(EditPostActivity.this, new ArrayList<>(selectedPaths),
                        cameraConfig, 0, Constant.ACTION_SEND, contentEdit.getText().toString());
                finish();
            }

            @Override
            public void onDeleteClick(int position) {
                // position indexes selectedPaths as the grid shows it. showPaths then decides
                // again whether the add tile belongs, so removing one of 9 pictures brings the
                // tile back.
                selectedPaths.remove(position);
                showPaths();
            }

            @Override
            public void onImageClick(int position) {
                showPreview(position);
            }
        });
        imageRecycler.setAdapter(adapter);
        // Posting is enabled only when the first entry is a real path. Because showPaths appends
        // the tile last, this means at least one path is listed.
        postButton.setEnabled(selectedPaths.size() > 0 && !"".equals(selectedPaths.get(0)));
    }

    /**
     * A video sends only its first path, while pictures send them all. Both kinds get one time
     * key, which also goes out in "publish_article" with the first path as cover, so listeners
     * receive the same key the upload was started with.
     */
    private void post() {
        ArrayList<String> paths = new ArrayList<>(selectedPaths);
        // Works on a copy without the add tile, so the early return leaves the grid untouched.
        paths.remove("");
        if (paths.isEmpty()) {
            ToastUtil.showShortToast(this, R.string.post_needs_media);
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // The current time in milliseconds is the key shared by the upload and the event.
        long timeKey = System.currentTimeMillis();
        if (isVideo()) {
            UploadService.startVideoUpload(this, paths.get(0), content, false, timeKey, cid);
        } else {
            UploadService.startImagesUpload(this, paths, content, false, timeKey, cid);
        }
        Bundle bundle = new Bundle();
        bundle.putString("cover", paths.get(0));
        bundle.putLong("timeKey", timeKey);
        EventBus.getInstance().post(new Event("publish_article", bundle));
        EventBus.getInstance().post(new MessageEvent("finish"));
        finish();
    }

    /**
     * Removes the add tile before building the pager, so the pages and the counter count only real
     * media; hidePreview calls showPaths to put the tile back.
     */
    private void showPreview(int position) {
        selectedPaths.remove("");
        PreviewAdapter adapter = new PreviewAdapter(this, selectedPaths, AppGlobals.config);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMediaClick(int position, String path) {
                hidePreview();
            }

            @Override
            public int onCheckedClick(int position, String path) {
                return 0;
            }
        });
        previewPager.setAdapter(adapter);
        // Removed again in hidePreview.
        previewPager.addOnPageChangeListener(this);
        previewPager.setCurrentItem(position);
        // The counter is set directly rather than relying on the listener to fire for the starting
        // page.
        onPageSelected(position);
        bgView.setVisibility(View.VISIBLE);
        previewPager.setVisibility(View.VISIBLE);
        postButton.setVisibility(View.GONE);
    }

    /**
     * Returns true when a preview was open and is now closed.
     */
    private boolean hidePreview() {
        // There is nothing to close unless the pager is shown; onBackPressed uses the false result
        // to finish the screen instead.
        if (previewPager.getVisibility() != View.VISIBLE) {
            return false;
        }
        previewPager.removeOnPageChangeListener(this);
        previewPager.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        postButton.setVisibility(View.VISIBLE);
        // Restores the add tile that showPreview removed and rebuilds the grid.
        showPaths();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!hidePreview()) {
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The title shows only while the pager does, since hidePreview hides it again.
        titleView.setVisibility(View.VISIBLE);
        // One-based page over the real media count; the third of 5 pictures reads "3/5".
        titleView.setText((position + 1) + "/" + selectedPaths.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
