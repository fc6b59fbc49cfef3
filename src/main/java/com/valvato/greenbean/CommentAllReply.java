package com.valvato.greenbean;

import com.valvato.nomalbean.UserComment;

/**
 * One row of the reply detail list. A row with showCategory set is a header showing category.
 * reply_to_comment starts non-null, so a reply built in the app can fill it in directly.
 */
public class CommentAllReply {

    public String cid;
    public String content;
    public UserComment user;
    public String digg_count;
    public String add_time;
    public ReplyToComment reply_to_comment = new ReplyToComment();
    public boolean isLiked;
    public boolean showCategory;
    public String category;

    public static class ReplyToComment {
        public User user;
        public String content;
    }
}
