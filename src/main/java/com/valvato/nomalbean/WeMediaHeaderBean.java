/*
 * Plain data holder for a media account's header: a name, a head image, a describe text and a fan
 * count, each with a getter and setter so a JSON mapper can fill it.
 */
package com.valvato.nomalbean;

/**
 * Header of a we-media account, read with fastjson from an article's subscribeJson text.
 */
public class WeMediaHeaderBean {

    private String name;
    private String headimage;
    private String describe;
    /**
     * A primitive int, so it stays 0 whenever no fan count is set.
     */
    private int fansNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }
}
