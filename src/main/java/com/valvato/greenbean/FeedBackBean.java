/*
 * Plain response holder with code, msg, status and succ; toString renders all four on one line,
 * e.g. FeedBackBean{code=0, msg='ok', status=1, succ=true}.
 */
package com.valvato.greenbean;

public class FeedBackBean {

    public int code;
    public String msg;
    public int status;
    public boolean succ;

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
