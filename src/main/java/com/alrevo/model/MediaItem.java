package com.alrevo.model;

import java.io.File;

public class MediaItem {
    private String name;
    private String path;
    private long dateAdded;
    private boolean selected = false;
    private boolean placeholder = false;
    /**
     * 0 image, 1 video, 2 gif, 3 the camera tile of the picker grid.
     */
    private int type;
    private int resId;

    public MediaItem(String name, String path, long dateAdded) {
        this.name = name;
        this.path = path;
        this.dateAdded = dateAdded;
    }

    /**
     * A picker entry for a file on the device; it compares by the file's name like the others.
     */
    public MediaItem(String path, int type, boolean selected) {
        this(new File(path).getName(), path, 0);
        this.type = type;
        this.selected = selected;
    }

    /**
     * A tile drawn from a resource instead of a file, such as the camera tile (type 3).
     */
    public MediaItem(int resId, int type) {
        this();
        this.resId = resId;
        this.type = type;
    }

    /**
     * The no-arg constructor builds a placeholder with an empty name and no path.
     */
    public MediaItem() {
        this.placeholder = true;
        this.name = "";
    }

    @Override
    public boolean equals(Object obj) {
        try {
            MediaItem newImage = (MediaItem) obj;
            // Items match by name ignoring case, not by path. Same-named files in different
            // folders compare equal.
            return this.name.equalsIgnoreCase(newImage.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
