/*
 * Serializable holder for one upload's title, summary and file paths; the path list starts empty
 * rather than null, but setFiles can replace it with any list, null included.
 */
package com.lanlevio.common.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadInfo implements Serializable {

    private List<String> files = new ArrayList<>();

    private String title;

    private String summary;

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
