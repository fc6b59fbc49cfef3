package com.valvato.greenbean;

/**
 * Header info of a user's home page. nickname and describe may arrive URL-encoded.
 */
public class UserInfoResult {

    public int code;
    public int status;
    public String msg;
    public Data data;
    public boolean succ;

    public class Data {
        public String avatar;
        public String nickname;
        public String describe;
    }
}
