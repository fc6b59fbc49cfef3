package com.valvato.greenbean;

import com.valvato.nomalbean.UserComment;

import java.util.List;

/**
 * One top-level comment. The counts and add_time (epoch seconds) are text; isLiked and loading
 * are set by the app, not sent by the server.
 */
public class CommentList {

    public String cid;
    public String content;
    public UserComment user;
    public String digg_count;
    public String reply_count;
    public String add_time;
    public List<CommentHotReply> hot_reply;
    public boolean isLiked;
    public boolean loading;
}
