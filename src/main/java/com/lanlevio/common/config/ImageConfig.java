/*
 * Holds the options for an image or video picker, made through a Serializable Builder. The
 * Builder's constructor picks the camera folder (external storage when available, else internal
 * files), creates it, and chooses a title from the type. Chained setters then adjust crop,
 * compress, camera, selection mode and preselected paths, and build() copies the settings into a
 * new ImageConfig. addNames is the exception: it writes into the shared AppGlobals.names list
 * instead of into the config.
 */
package com.lanlevio.common.config;

import android.content.Context;
import android.os.Environment;

import com.lanlevio.common.AppGlobals;
import com.lanlevio.common.R;
import com.lanlevio.common.util.FileUtils;

import java.io.Serializable;
import java.util.List;

public class ImageConfig {
    public  boolean enableCrop;
    public  boolean enableCompress;
    public  int maxSelectCount =9;
    public  boolean showCamera;
    public  int outputWidth =-1;
    public  int outputHeight=-1;
    public  String title;
    public  String hint;
    public  int type;

    public  String cameraPath;
    public  ImageLoader imageLoader;

    public   int ratioX =1;
    public   int ratioY =1;
    public   int width =500;
    public   int height=500;
    public  boolean multiSelect;
    public  List<String> pathList;
    /** Colour for the picker's status bar; -1 keeps the screen's own. */
    public  int statusBarColor = -1;

    /**
     * Copies each builder setting across, so the field initializers above are always overwritten,
     * except statusBarColor, which the builder does not carry and so stays -1 unless set on the
     * instance. pathList is assigned by reference, so the config and the builder share one list.
     */
    public ImageConfig(Builder builder) {
        this.enableCrop = builder.enableCrop;
        this.enableCompress = builder.enableCompress;
        this.maxSelectCount = builder.maxSelectCount;
        this.showCamera = builder.showCamera;
        this.outputWidth = builder.outputWidth;
        this.outputHeight = builder.outputHeight;
        this.title = builder.title;
        this.hint = builder.hint;
        this.cameraPath = builder.cameraPath;
        this.imageLoader = builder.imageLoader;

        this.ratioX = builder.ratioX;
        this.ratioY = builder.ratioY;
        this.width = builder.width;
        this.height = builder.height;
        this.type = builder.type;
        this.multiSelect = builder.multiSelect;
        this.pathList = builder.pathList;
    }


    /**
     * Defaults here are what a config gets unless a setter changes them; width and height default
     * to 400, not the 500 written on ImageConfig's fields.
     */
    public static class Builder implements Serializable {
        private boolean enableCrop = false;
        private boolean enableCompress = true;
        private int maxSelectCount = 9;
        private boolean showCamera = true;
        public int outputWidth = -1;
        private int outputHeight = -1;
        private String title;
        private String hint;
        private String cameraPath;
        private ImageLoader imageLoader;

        private int ratioX = 1;
        private int ratioY = 1;
        private int width = 400;
        private int height = 400;
        private int type = 0;
        private boolean multiSelect = true;
        private List<String> pathList;


        /**
         * The camera folder is created here, at builder construction, so it exists even if build()
         * is never called.
         */
        public Builder(Context context,ImageLoader imageLoader,int type) {
            this.imageLoader = imageLoader;
            // Without external storage the camera folder falls back to the app's internal files
            // directory.
            if (FileUtils.isExternalStorageAvailable()) {
                this.cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera";
            } else {
                this.cameraPath = context.getFilesDir().getAbsolutePath() + "/Camera";
            }
            // Type 0 gives the "image" string, type 1 the "Video" string, and any other value,
            // such as 2, gives an empty title; the hint is always empty.
            if(type==0){
                this.title = context.getResources().getString(R.string.image);
            }
            else if(type==1){
                this.title = context.getResources().getString(R.string.Video);
            }
            else {
                this.title ="";
            }
            this.hint = "";
            this.type = type;
            FileUtils.createDirectory(cameraPath);
        }


        public Builder enableCrop(boolean enable) {
            this.enableCrop = enable;
            return this;
        }

        /**
         * Null or empty input is skipped. Each name is appended to the global AppGlobals.names
         * only if not already present, so passing ["a","b","a"] onto a list holding "b" adds just
         * "a". Nothing is stored on the builder.
         */
        public Builder addNames(List<String> names) {
            if (names != null && names.size()>0){
                for (int i = 0; i < names.size(); i++) {
                    if(!AppGlobals.names.contains(names.get(i))){
                        AppGlobals.names.add(names.get(i));
                    }
                }
            }
            return this;
        }

        public Builder enableCompress(boolean enable) {
            this.enableCompress = enable;
            return this;
        }

        public Builder showCamera(boolean show) {
            this.showCamera = show;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /**
         * The inverse of multiSelect: singleSelect(true) sets multiSelect to false.
         */
        public Builder singleSelect(boolean singleSelect) {
            this.multiSelect = !singleSelect;
            return this;
        }

        /** Paths already picked, shown as selected. */
        public Builder pathList(List<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        /**
         * Each call makes a new ImageConfig from the builder's current values; configs built from
         * one builder share its pathList and imageLoader objects.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
