/*
 * A plain holder of one channel's header strings. Values are set and read through the accessors
 * with no checks, so any field may be null.
 */
package com.ixrovo.ui.wemedia.bean;

/**
 * Header data of one we-media channel: WeMediaDetailActivity fills it, WeMediaMainAdapter shows it
 * in its top row.
 */
public class ChannelInfo {
    private String headImage;
    private String topic;
    private String describe;
    private String subscribeState;
    /**
     * Stored as a String, so the count is shown exactly as given rather than formatted.
     */
    private String fansNumber;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setSubscribeState(String subscribeState) {
        this.subscribeState = subscribeState;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }
}
