package com.valvato.greenbean;

import java.util.List;

/**
 * One page of replies to a comment, split into hot and normal replies. np is the next page number
 * as text.
 */
public class CommentDetailResult {

    public Comments comments;
    public String np;

    public class Comments {
        public List<CommentAllReply> hot_comm;
        public List<CommentAllReply> normal_comm;
    }
}
