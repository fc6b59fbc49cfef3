/*
 * Holds the response that lists the broadcast lines: a code, a message, a status and a list of
 * text lines. Its getters and setters read and assign these fields directly.
 */
package com.valvato.greenbean.award;

import java.util.List;

/**
 * Withdrawal broadcast lines shown in the scrolling banner.
 */
public class AwardBroadCastBean {

    private int code;
    private String msg;
    private int status;
    /**
     * Null until set. The list is stored and returned as the same reference, with no copy.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
