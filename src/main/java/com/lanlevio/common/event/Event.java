/*
 * A message made of a tag plus an optional code, extra, time, text, flag or Bundle. Each
 * constructor fills a different subset, and the fields it leaves out keep their Java defaults of
 * 0, false or null. No setters exist, so fields are fixed once built.
 */
package com.lanlevio.common.event;

import android.os.Bundle;

public class Event {
    private String tag;
    private int code;
    private int extra;
    private long time;
    private String message;
    private boolean flag;
    private Bundle bundle;

    public Event(String tag) {
        this.tag = tag;
    }

    public Event(String tag, Bundle bundle) {
        this.tag = tag;
        this.bundle = bundle;
    }

    /**
     * Unlike the three-argument form, this one sets only message, so time stays 0.
     */
    public Event(String tag, String msg) {
        this.message = msg;
        this.tag = tag;

    }

    public Event(String tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public Event(String tag, long time, String message) {
        this.tag = tag;
        this.time = time;
        this.message = message;
    }

    public Event(String tag, int code, int extra) {
        this.tag = tag;
        this.code = code;
        this.extra = extra;
    }

    public Event(String tag, int code, int extra, boolean flag) {
        this.tag = tag;
        this.code = code;
        this.extra = extra;
        this.flag = flag;
    }

    public long getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public int getExtra() {
        return extra;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the stored Bundle itself, so a receiver's changes to it are seen by anyone else
     * holding this event.
     */
    public Bundle getBundle() {
        return bundle;
    }
}
