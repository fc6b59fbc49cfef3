/*
 * Carries a single public boolean that is false until assigned.
 */
package com.valvato.nomalbean;

public class LikeBean {

    public boolean likeState;

}
