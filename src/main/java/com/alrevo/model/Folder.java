/*
 * Groups media items under a directory with a cover item; folders are equal when paths match
 * ignoring case, so list lookups treat them as one.
 */
package com.alrevo.model;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public MediaItem cover;
    public List<MediaItem> images;

    @Override
    public boolean equals(Object obj) {
        try {
            Folder newFolder = (Folder) obj;
            return this.path.equalsIgnoreCase(newFolder.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }
}
