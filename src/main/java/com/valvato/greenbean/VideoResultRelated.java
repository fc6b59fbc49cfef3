package com.valvato.greenbean;

import java.util.List;

/**
 * Videos related to one video. type selects the row layout: 1000 for a video, 1002 for the app's
 * "more" row; any other value shows nothing.
 */
public class VideoResultRelated {

    public int code;
    public int status;
    public String msg;
    public List<DataBean> data;
    public boolean succ;

    public static class DataBean {

        public int type;
        public String uuid;
        public String content;
        public int contentLen;
        public String playUrl;
        public int atype;
        public int sourceId;
        public int strategyId;
        public int likeCount;
        public int readCount;
        public AuthorBean author;
        public List<CoversBean> covers;

        public static class AuthorBean {

            public String uid;
            public String nickname;
            public String avatar;
        }

        /**
         * w/h is the cover size and vw/vh the video size; 0 means unknown.
         */
        public static class CoversBean {

            public String url;
            public int w;
            public int h;
            public int vw;
            public int vh;
        }
    }
}
