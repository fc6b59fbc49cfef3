/*
 * A response holder for the award page's task list. Each DataBean holds a title, an image URL, a
 * URL to open and a sequence number, all reached through plain getters and setters. Nothing here
 * picks the icon or opens the URL.
 */
package com.valvato.greenbean.award;

import java.util.List;

/**
 * Task entries of the award page. sequenceNumber 1000 to 1002 use bundled icons, others imgUrl;
 * turnUrl is opened on click.
 */
public class TaskListBean {

    private int code;
    private String msg;
    private int status;
    /**
     * Null when the response has no list. The getter returns the stored reference as it is.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has the same simple name as other DataBean classes in this package, so outside code refers
     * to it as TaskListBean.DataBean.
     */
    public static class DataBean {

        private String title;
        private String imgUrl;
        private String turnUrl;
        /**
         * An int that reads as 0 when missing, and 0 is outside the 1000 to 1002 range, so such an
         * entry falls back to imgUrl.
         */
        private int sequenceNumber;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTurnUrl() {
            return turnUrl;
        }

        public void setTurnUrl(String turnUrl) {
            this.turnUrl = turnUrl;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(int sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }
    }
}
