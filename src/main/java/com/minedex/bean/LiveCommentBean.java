/*
 * Holds the reply's data, which wraps the poll interval and the list of comments, each a user name
 * and its text. Only the comment entries have setters, so code can fill or edit them after the
 * reply is read.
 */
package com.minedex.bean;

import java.util.List;

/** Reply of mkhq/chat/v1/message/live: the show's comments this player has not seen yet. */
public class LiveCommentBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be created without an enclosing LiveCommentBean.
     */
    public static class DataBean {
        /** Milliseconds until the next poll. */
        private int refreshFreq;
        private List<ItemsBean> items;

        public int getRefreshFreq() {
            return refreshFreq;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String uname;
            private String message;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }
}
