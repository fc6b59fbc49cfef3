package com.cjt2325.cameralibrary.model;

import java.util.ArrayList;

/**
 * What a capture or pick hands on: the chosen file paths and a tag telling how they were made
 * ("TakePic" for photos, "TakeVideo" for a video).
 */
public class CaptureResult {
    private final ArrayList<String> paths;
    private final String tag;

    public CaptureResult(ArrayList<String> paths, String tag) {
        this.paths = paths;
        this.tag = tag;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getTag() {
        return tag;
    }
}
