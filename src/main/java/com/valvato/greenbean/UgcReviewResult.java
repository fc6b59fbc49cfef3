package com.valvato.greenbean;

import com.valvato.nomalbean.UgcReviewBean;

/**
 * Answer of the review and delete endpoints. data is the post to review, or null when none is
 * left.
 */
public class UgcReviewResult {

    public int code;
    public int status;
    public String msg;
    public UgcReviewBean data;
    public boolean succ;
}
