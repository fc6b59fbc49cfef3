package com.alrevo.model;

public class MediaItem {
    private String name;
    private String path;
    private long dateAdded;
    private boolean selected = false;
    private boolean placeholder = false;

    public MediaItem(String name, String path, long dateAdded) {
        this.name = name;
        this.path = path;
        this.dateAdded = dateAdded;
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
}
