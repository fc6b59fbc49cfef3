/*
 * Holds one post that is still under review, as mapped from the server answer: its uuid, type
 * code, text and media. Which media fields are filled depends on atype, so a reader checks atype
 * before it uses playUrl or the image lists.
 */
package com.valvato.nomalbean;

import java.util.List;

/**
 * A post waiting for review. atype 3 or 4 is a picture post with images and covers, 5 or 6 a
 * video with playUrl and a cover.
 */
public class UgcReviewBean {

    private String uuid;
    private int atype;
    private String content;
    private String playUrl;
    private List<UgcItemImages> images;
    /**
     * Uses the same UgcItemImages type as images, so a cover carries w, h, s and url, and vw and
     * vh for a video.
     */
    private List<UgcItemImages> covers;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public List<UgcItemImages> getImages() {
        return images;
    }

    public void setImages(List<UgcItemImages> images) {
        this.images = images;
    }

    public List<UgcItemImages> getCovers() {
        return covers;
    }

    public void setCovers(List<UgcItemImages> covers) {
        this.covers = covers;
    }
}
