package com.valvato.nomalbean;

/**
 * Plain result of the bind-phone and invite endpoints. Success is succ with status 200; code 0
 * means the action was accepted, other codes give the reason.
 */
public class BaseUgcBean {

    private int code;
    private String msg;
    private int status;
    private boolean succ;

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

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }
}
