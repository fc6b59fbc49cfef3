/*
 * Row object for a cover image kept in SQLite: a Long key that can be null, the image url, and
 * three int values w, h and s.
 */
package com.valvato.nomalbean;

/**
 * Entity mapped to table "UGC_ITEM_COVERS".
 */

public class UgcItemCovers {

    private Long id;
    private String url;
    /**
     * The three ints are primitives, so they are never null and default to 0 when the no-arg
     * constructor is used.
     */
    private int w;
    private int h;
    private int s;

    public UgcItemCovers(Long id, String url, int w, int h, int s) {
        this.id = id;
        this.url = url;
        this.w = w;
        this.h = h;
        this.s = s;
    }

    public UgcItemCovers() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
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
}
