/*
 * Holds the settings for one camera or media-picker session as a Serializable object, so it can be
 * carried in an Intent or Bundle. Values are collected in the nested Builder. The Builder's
 * constructor fixes the media type, the title and the save folder, and creates that folder. Its
 * setters each return the same builder so calls can be chained. build() then copies every builder
 * field into a new CameraConfig.
 */
package com.cjt2325.cameralibrary.config;

import android.content.Context;
import android.os.Environment;

import com.cjt2325.cameralibrary.R;
import com.lanlevio.common.util.FileUtils;

import java.io.Serializable;

public class CameraConfig implements Serializable {

  //用于拍摄最大照片数
  public int maxSelectCount = 9;
  //用于控制录制视频最大时长
  public int maxDuration = -1;
  public int minDuration = -1;
  public boolean showAlbum;
  public String title;
  public String tip;
  public String savePath;
  public boolean enableCrop;
  public boolean allowZoom;
  public boolean enableFlash;
  public boolean enableMute;
  public boolean enableFace;
  public int aspectX = 1;
  public int aspectY = 1;
  /**
   * The only constructor overwrites every field from the builder, so these initial values never
   * survive into a built config. For example, outputWidth ends up as 400 from Builder, not 500.
   */
  public int outputWidth = 500, outputHeight = 500;
  public int mediaType;
  public boolean enableTimer;

  /**
   * Copies every value, and all of them are primitives or immutable Strings. A builder changed
   * after build() therefore cannot alter configs already built from it.
   */
  public CameraConfig(Builder builder) {
    this.enableCrop = builder.enableCrop;
    this.showAlbum = builder.showAlbum;
    this.maxSelectCount = builder.maxSelectCount;
    this.allowZoom = builder.allowZoom;
    this.maxDuration = builder.maxDuration;
    this.minDuration = builder.minDuration;
    this.title = builder.title;
    this.tip = builder.tip;
    this.savePath = builder.savePath;
    this.aspectX = builder.aspectX;
    this.aspectY = builder.aspectY;
    this.outputWidth = builder.outputWidth;
    this.outputHeight = builder.outputHeight;
    this.mediaType = builder.mediaType;
    this.enableMute = builder.enableMute;
    this.enableFlash = builder.enableFlash;
    this.enableFace = builder.enableFace;
    this.enableTimer = builder.enableTimer;
  }

  public static class Builder implements Serializable {

    private boolean enableCrop = false;//是否启用裁剪
    private boolean showAlbum = true;//是否显示相册入口
    private int maxSelectCount = 9;//拍照时可选择的最大照片数
    private boolean allowZoom = true;//录制视频时是否可以缩放
    private int maxDuration = -1;//录制最长时间
    private int minDuration = -1;//最短录制时间
    private boolean enableFlash = false;//是否启用闪光灯
    private boolean enableMute = false;//是否静音
    private boolean enableFace = false;//是否启用美颜
    private boolean enableTimer = false;//是否启用延时拍摄

    /**
     * Aspect ratio, output size, crop, zoom, tip and both duration limits have no setter in this
     * builder. Every built config therefore carries these initial values, or the ones the
     * constructor assigns.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputWidth = 400, outputHeight = 400;

    private String title;
    private String tip;
    private String savePath;
    private int mediaType = 0;//0图片1视频

    /**
     * type selects the title: 0 gives the image string resource, 1 gives the video string, and any
     * other value gives an empty title. The same number is stored unchanged as mediaType.
     */
    public Builder(Context context, int type) {
      // Falls back to the app's internal files directory when external storage is unavailable, so
      // savePath is never null after construction.
      if (FileUtils.isExternalStorageAvailable()) {
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera";
      } else {
        savePath = context.getFilesDir().getAbsolutePath() + "/Camera";
      }

      if (type == 0) {
        this.title = context.getResources().getString(R.string.image);
      } else if (type == 1) {
        this.title = context.getResources().getString(R.string.video);
      } else {
        this.title = "";
      }

      this.tip = "";
      this.mediaType = type;
      // The folder is created when the builder is made, before build() is ever called. savePath
      // always ends in /Camera.
      FileUtils.createDirectory(savePath);
    }

    //是否显示相册入口
    public Builder setShowAlbum(boolean showAlbum) {
      this.showAlbum = showAlbum;
      return this;
    }

    //最大可选择照片数量
    public Builder setMaxSelectCount(int maxSelectCount) {
      this.maxSelectCount = maxSelectCount;
      return this;
    }

    //是否使用闪光灯
    public Builder setEnableFlash(boolean enableFlash) {
      this.enableFlash = enableFlash;
      return this;
    }


    //是否启用延时拍摄
    public Builder setEnableTimer(boolean enableTimer) {
      this.enableTimer = enableTimer;
      return this;
    }

    //是否静音
    public Builder setEnableMute(boolean enableMute) {
      this.enableMute = enableMute;
      return this;
    }

    //是否启用美颜
    public Builder setEnableFace(boolean enableFace) {
      this.enableFace = enableFace;
      return this;
    }

    /**
     * Can be called more than once. Each call returns a new config from the builder's current
     * values.
     */
    public CameraConfig build() {
      return new CameraConfig(this);
    }
  }
}
