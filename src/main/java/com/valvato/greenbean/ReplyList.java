/*
 * Holds scode, sinfo and a comments list of CommentDetail, a class with no fields; the list starts
 * as an empty ArrayList rather than null.
 */
package com.valvato.greenbean;

import java.util.ArrayList;
import java.util.List;

public class ReplyList {

    public String scode;
    public String sinfo;
    public List<CommentDetail> comments=new ArrayList<>();

    public class CommentDetail {
    }
}
