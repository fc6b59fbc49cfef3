package com.valvato.greenbean;

/**
 * The count is text, so "0" and an empty value both mean no comments.
 */
public class CommentCount {

    public String comm_count;
}
