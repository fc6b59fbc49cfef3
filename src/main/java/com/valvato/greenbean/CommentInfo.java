package com.valvato.greenbean;

/**
 * The comment a new comment answers, sent as "target" inside CommentParam. All three ids are
 * empty for a top-level comment.
 */
public class CommentInfo {

    public String uid;
    public String cid;
    public String root_cid;
}
