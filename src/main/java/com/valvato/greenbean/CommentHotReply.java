package com.valvato.greenbean;

import com.valvato.nomalbean.UserComment;

/**
 * A reply shown under a comment in the list. hasMore marks the app's "more replies" row.
 */
public class CommentHotReply {

    public String content;
    public UserComment user;
    public ReplyToComment reply_to_comment;
    public boolean hasMore;

    public static class ReplyToComment {
        public User user;
        public String content;
    }
}
