/*
 * Exposes a response envelope as public fields. toString prints code, msg in quotes, status and
 * succ, so a null msg appears as msg='null'.
 */
package com.valvato.nomalbean;

public class FeedBackBean {

    public int code;
    public boolean succ;
    public int status;
    public String msg;

    @Override
    public String toString() {
        return "FeedBackBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                ", succ=" + succ +
                '}';
    }
}
