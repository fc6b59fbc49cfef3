package com.valvato.nomalbean;

/**
 * The author of a comment or reply. name and uname carry the same nickname when the app builds
 * one.
 */
public class UserComment {

    public String uid;
    public String uname;
    public String name;
    public String avatar;
}
