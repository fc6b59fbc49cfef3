package com.valvato.greenbean;

/**
 * Posted as one JSON string in the "param" field when a comment is liked or deleted.
 */
public class CommentOperateParam {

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
    public String cid;
    public String atype;
    public int sourceId;
}
