package com.valvato.nomalbean;

import com.google.gson.annotations.SerializedName;

/**
 * A hot comment shown under a UGC post. The text is read from the JSON key "comment"; add_time is
 * a number here, unlike the text counts of the comment list beans.
 */
public class UgcItemComments {

    @SerializedName("comment")
    private String content;
    private String cid;
    private long add_time;
    private int reply_count;
    private int digg_count;
    private UgcItemUser user;

    public UgcItemComments(String content, String cid, long add_time, int reply_count, int digg_count, UgcItemUser user) {
        this.content = content;
        this.cid = cid;
        this.add_time = add_time;
        this.reply_count = reply_count;
        this.digg_count = digg_count;
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public UgcItemUser getUser() {
        return user;
    }

    public void setUser(UgcItemUser user) {
        this.user = user;
    }
}
