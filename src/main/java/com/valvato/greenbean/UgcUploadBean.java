/*
 * A greenDAO entity for one post upload. UgcUploadBeanDao binds its fields into the columns of
 * UGC_UPLOAD_BEAN and reads rows back into it, using the full constructor or the setters. The id
 * stays null until the row is inserted, and then the DAO writes the new row id into it.
 */
package com.valvato.greenbean;

/**
 * Entity mapped to table "UGC_UPLOAD_BEAN".
 * One post upload, found again by its timeKey; imageList is the Gson JSON of the picked images.
 */

public class UgcUploadBean {

    /**
     * A boxed Long, so that null marks an upload not yet stored. The DAO leaves a null id unbound,
     * so the database assigns one, and hasKey reports false for it.
     */
    private Long id;
    private long timeKey;
    private int cid;
    private int type;
    private String content;
    private String video;
    private String cover;
    private String imageList;
    /**
     * Stored as an INTEGER column holding 1 or 0, and read back as true for any value that is not
     * zero.
     */
    private boolean isSuccess;

    /**
     * The arguments follow the table's column order, id through isSuccess. This is the order in
     * which UgcUploadBeanDao.readEntity passes them, so adding a field means changing both places
     * together.
     */
    public UgcUploadBean(Long id, long timeKey, int cid, int type, String content, String video, String cover, String imageList, boolean isSuccess) {
        this.id = id;
        this.timeKey = timeKey;
        this.cid = cid;
        this.type = type;
        this.content = content;
        this.video = video;
        this.cover = cover;
        this.imageList = imageList;
        this.isSuccess = isSuccess;
    }

    /**
     * Leaves id and the text fields null, the numbers at 0 and isSuccess false. The DAO uses it
     * when it fills an entity through the setters.
     */
    public UgcUploadBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(long timeKey) {
        this.timeKey = timeKey;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
