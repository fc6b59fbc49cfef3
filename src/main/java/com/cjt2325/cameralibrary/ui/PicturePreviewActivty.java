/*
 * Previews one image full screen and hands its path on when confirmed. The type extra picks the
 * layout: 0 shows a still image through MkitImageLoader, and any other value tries to play the
 * file as an animated GIF. Both show methods look up the back and confirm views that bindListeners
 * then wires, so they must run first. Confirm posts a CaptureResult tagged TakePic on the EventBus
 * and finishes, while back just finishes.
 */
package com.cjt2325.cameralibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.EventBus;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.model.CaptureResult;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PicturePreviewActivty extends BaseActivity {

  private GifImageView gifView;
  private ImageView backButton;
  private TextView confirmButton;
  public ImageView previewImage;
  private String path;
  private Context context;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // A missing type extra defaults to 0, which selects the still-image layout.
    int type = getIntent().getIntExtra("type", 0);
    path = getIntent().getStringExtra("path");
    if (type == 0) {
      setContentView(R.layout.activity_preview_pic);
      showPicture();
    } else {
      setContentView(R.layout.activity_preview_gif);
      showGif();
    }
    // Must follow showPicture or showGif, because those look up backButton and confirmButton.
    bindListeners();
  }

  private void bindListeners() {
    confirmButton.setTextColor(Color.parseColor("#2196f3"));
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArrayList<String> selectedPaths = new ArrayList<>();
        selectedPaths.add(path);
        // The path reaches listeners only through the event bus. No setResult is made, so the
        // caller of startPreview receives the cancelled result.
        EventBus.getInstance().post(new CaptureResult(selectedPaths, "TakePic"));
        finish();
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void showGif() {
    gifView = (GifImageView) findViewById(R.id.gifImageView);
    backButton = (ImageView) findViewById(R.id.ivPreBack);
    confirmButton = (TextView) findViewById(R.id.btnConfirm);
    GifDrawable gifFromAssets = null;
    // GifDrawable reads the file at path. If that throws IOException, the same file is loaded as a
    // plain image into the GIF view instead.
    try {
      gifFromAssets = new GifDrawable(path);
      gifView.setImageDrawable(gifFromAssets);
    } catch (IOException e) {
      Log.e("PreviewAdapter", "load gif error");
      MkitImageLoader.loadImageInView(path, gifView);
    }
  }

  private void showPicture() {
    backButton = (ImageView) findViewById(R.id.ivPreBack);
    confirmButton = (TextView) findViewById(R.id.btnConfirm);
    previewImage = (ImageView) findViewById(R.id.ivhoto);
    MkitImageLoader.loadImageInView(path, previewImage);
  }

  public static void startPreview(Activity activity, int type, String path) {
    Intent intent = new Intent(activity, PicturePreviewActivty.class);
    intent.putExtra("type", type);
    intent.putExtra("path", path);
    // The request code is always 0.
    activity.startActivityForResult(intent, 0);
  }
}
