package com.valvato.greenbean;

/**
 * Answer to a posted comment; an empty cid means the comment was not stored.
 */
public class CommentResult {

    public String cid;
}
