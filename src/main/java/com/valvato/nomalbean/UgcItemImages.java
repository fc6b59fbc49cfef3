package com.valvato.nomalbean;

/**
 * One image or cover of a UGC post. w/h is the image size and vw/vh the video size, when the
 * cover belongs to a video. The field names are the JSON keys.
 */
public class UgcItemImages {

    private int w;
    private int h;
    private int s;
    private String url;
    private int vw;
    private int vh;

    public UgcItemImages(int w, int h, int s, String url) {
        this.w = w;
        this.h = h;
        this.s = s;
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVw() {
        return vw;
    }

    public void setVw(int vw) {
        this.vw = vw;
    }

    public int getVh() {
        return vh;
    }

    public void setVh(int vh) {
        this.vh = vh;
    }
}
