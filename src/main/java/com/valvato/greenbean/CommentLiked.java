/*
 * Records a liked comment as three text ids plus a Long row key, persisted by CommentLikedDao in
 * COMMENT_LIKED. The DAO fills in the id after insert.
 */
package com.valvato.greenbean;

/**
 * Entity mapped to table "COMMENT_LIKED".
 */

public class CommentLiked {

    private Long id;
    public String cid;
    public String uid;
    public String tid;

    /**
     * Argument order follows the DAO's columns 0 to 3, which readEntity passes by position.
     */
    public CommentLiked(Long id, String cid, String uid, String tid) {
        this.id = id;
        this.cid = cid;
        this.uid = uid;
        this.tid = tid;
    }

    public CommentLiked() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
