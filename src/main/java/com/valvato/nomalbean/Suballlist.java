package com.valvato.nomalbean;

/**
 * One we-media account in the subscribe list. isSubscribe is "1" when followed, "0" otherwise;
 * id "load" marks the app's loading row.
 */
public class Suballlist {

    private String id;
    private String isSubscribe;
    private String name;
    private String headimage;
    private String describe;
    private String fansNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getName() {
        return name;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFansNumber() {
        return fansNumber;
    }
}
