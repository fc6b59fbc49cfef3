/*
 * Response holder with code, msg, status and succ around a DataBean describing one content item:
 * its author, counters such as likeCount, readCount and commentCount, a playUrl, share counts and
 * a list of covers.
 */
package com.valvato.greenbean;

import java.util.List;

public class RelatedDetailBean {

    public int code;
    public DataBean data;
    public String msg;
    public int status;
    public boolean succ;

    public static class DataBean {

        public long addTime;
        /**
         * atype and atypeEnum, like lang and langEnum, are separate int and String fields, each
         * filled on its own.
         */
        public int atype;
        public String atypeEnum;
        public AuthorBean author;
        /**
         * channels, comments and images are typed Object, so this class fixes no structure for
         * them and callers must check the runtime type.
         */
        public Object channels;
        public int commentCount;
        public Object comments;
        public String content;
        public int contentLen;
        public int dislikeCount;
        public int downCount;
        public Object images;
        public int lang;
        public String langEnum;
        public int likeCount;
        public boolean liked;
        public String playUrl;
        public int readCount;
        public int recommendCount;
        public ShareInfoBean shareInfo;
        public String source;
        public int sourceId;
        public int strategyId;
        public String uuid;
        public List<CoversBean> covers;

        public static class AuthorBean {

            public String avatar;
            public String nickname;
            public String uid;
        }

        public static class ShareInfoBean {

            public int shareCountFacebook;
            public int shareCountWhatsApp;
        }

        public static class CoversBean {

            public int h;
            public int s;
            public String url;
            public int vh;
            public int vw;
            public int w;
        }
    }
}
