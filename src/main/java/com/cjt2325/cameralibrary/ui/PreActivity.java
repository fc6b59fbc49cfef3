/*
 * Lets the user swipe through media items and confirm either the current page or a
 * multi-selection, returning the chosen paths to the caller. The list, the selection and the
 * current index are static fields, so every instance shares them and they persist between
 * launches. initPager builds a PreviewAdapter over allMedia with a copy of the selection, and the
 * adapter's select callback replaces the static selection. Confirm returns the paths under
 * cameraPath with RESULT_OK.
 */
package com.cjt2325.cameralibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.base.BaseActivity;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.adapter.PreviewAdapter;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.alrevo.model.MediaItem;
import com.alrevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class PreActivity extends BaseActivity {

  private CustomViewPager viewPager;
  /**
   * Static, so the page last selected is the page opened on the next launch. It changes only when
   * a page is selected.
   */
  private static int currentIndex;
  private ImageView backButton;
  private TextView confirmButton;
  private Context context;
  private CameraConfig config;
  PreviewAdapter adapter;
  /**
   * Callers must fill allMedia before launch; with an empty list, confirm throws on get().
   */
  private static List<MediaItem> allMedia = new ArrayList<>();
  /**
   * Replaced in full by the adapter's select callback. An empty list makes confirm return the
   * current page only.
   */
  private static List<MediaItem> selectedMedia = new ArrayList<>();


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pre);
    context = this;
    // Views are bound first because initPager uses viewPager and setListeners uses both buttons.
    bindViews();
    initPager();
    setListeners();
  }

  private void bindViews() {
    viewPager = (CustomViewPager) findViewById(R.id.viewPager_photo);
    backButton = (ImageView) findViewById(R.id.ivPreBack);
    confirmButton = (TextView) findViewById(R.id.btnConfirm);
  }

  private void setListeners() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Example: with nothing selected and currentIndex 2, the result is the single path of
        // allMedia[2]. With two items selected, both of their paths are returned in list order and
        // the current page is ignored.
        MediaItem item = allMedia.get(currentIndex);
        String path = item.getPath();
        Intent intent = new Intent();
        List<String> paths = new ArrayList<>();
        if (selectedMedia.size() == 0) {
          paths.add(path);
        } else {
          for (int i = 0; i < selectedMedia.size(); i++) {
            paths.add(selectedMedia.get(i).getPath());
          }
        }
        // The cast holds because paths was created as an ArrayList.
        intent.putStringArrayListExtra("cameraPath", (ArrayList<String>) paths);
        setResult(RESULT_OK, intent);
        finish();
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Swiping only moves the current page; a page's select icon changes its selection.
        currentIndex = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void initPager() {
    config = new CameraConfig.Builder(context, 1)
        .setMaxSelectCount(9).setEnableFlash(false).setEnableMute(false).setEnableFace(true)
        .setShowAlbum(true).build();
    // The adapter gets its own copy of the selection. Clearing the static list in the callback
    // below therefore leaves the adapter's list intact.
    adapter = new PreviewAdapter(context, allMedia, config, new ArrayList<>(selectedMedia));
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(currentIndex);
    adapter.setSelectListener(new PreviewAdapter.SelectIamgeEvent() {
      @Override
      public void selectImageClicke(List<MediaItem> allMedia) {
        // Inside this callback, allMedia is the callback's argument, not the static field.
        selectedMedia.clear();
        selectedMedia.addAll(allMedia);
      }
    });
  }
}
