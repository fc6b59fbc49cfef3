package com.valvato.greenbean;

import java.util.List;

/**
 * One page of comments. np is the next page number as text.
 */
public class CommentListResult {

    public List<CommentList> comments;
    public String np;
}
