/*
 * Row object for a post author stored in SQLite: a Long key plus uid, nickname and avatar text,
 * all of which can be null.
 */
package com.valvato.nomalbean;

/**
 * Entity mapped to table "UGC_ITEM_AUTHOR".
 */

public class UgcItemAuthor {

    /**
     * Null until the row is inserted; UgcItemAuthorDao then writes the generated rowid back
     * through setId.
     */
    private Long id;
    private String uid;
    private String nickname;
    private String avatar;

    /**
     * Full constructor that UgcItemAuthorDao.readEntity calls, with the values in column order.
     */
    public UgcItemAuthor(Long id, String uid, String nickname, String avatar) {
        this.id = id;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public UgcItemAuthor() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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
}
