/*
 * Wraps a single flag stored as an int rather than a boolean.
 */
package com.valvato.greenbean.award;

public class UserInfoBean {
    private int hasAddIcode;

    public int getHasAddIcode(){return hasAddIcode;}

    public void setHasAddIcode(int hasAddIcode){this.hasAddIcode = hasAddIcode;}
}
