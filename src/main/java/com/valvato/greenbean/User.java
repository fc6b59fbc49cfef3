package com.valvato.greenbean;

/**
 * The device or login user returned by the user endpoints; also the quoted user of a reply.
 */
public class User {

    public String uid;
    public String pid;
    public String nickname;
    public String name;
    public String avatar;
    public String utype;
}
