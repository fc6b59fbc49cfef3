package com.valvato.greenbean;

/**
 * Detail of one UGC post; the post itself is the "data" object.
 */
public class UgcDetailResult {

    public String code;
    public String status;
    public String msg;
    public UgcBean data;
    public boolean succ;
}
