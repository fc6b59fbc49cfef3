package com.valvato.nomalbean;

/**
 * Author of a UGC post or of one of its comments. The field names are the JSON keys, also used
 * when the object is cached as JSON text.
 */
public class UgcItemUser {

    private String nickname;
    private String avatar;
    private String uid;
    private String pid;

    public UgcItemUser(String nickname, String avatar, String uid) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
