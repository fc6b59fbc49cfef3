package com.valvato.greenbean;

import com.valvato.nomalbean.UserComment;

/**
 * Posted as one JSON string in the "param" field of the comments endpoint; the field names are
 * the JSON keys.
 */
public class CommentParam {

    public String mos;
    public String mver;
    public String net;
    public String appname;
    public String dcid;
    public String tempid;
    public String lang;
    public String did;
    public String uid;
    public String pid;
    public String tid;
    public String content;
    public UserComment user;
    public CommentInfo target;
    public String atype;
    public int sourceId;
}
