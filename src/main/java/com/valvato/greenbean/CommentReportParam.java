package com.valvato.greenbean;

/**
 * Posted as one JSON string in the "param" field of the comment report endpoint. report_type is
 * the chosen reason.
 */
public class CommentReportParam {

    public String mos;
    public String mver;
    public String net;
    public String appname;
    public String dcid;
    public String tempid;
    public String lang;
    public String did;
    public String uid;
    public String uname;
    public String pid;
    public String tid;
    public String cid;
    public String content;
    public String target_uid;
    public String target_uname;
    public String report_type;
    public String atype;
    public int sourceId;
}
