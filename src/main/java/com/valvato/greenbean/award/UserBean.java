/*
 * Holds the parsed answer of the register call: an outer envelope with a numeric code, a message
 * and a status, and a nested Data object with the account's ids and flags. Every Data field is a
 * String, so ids and flags are compared as text, not as numbers. The envelope fields are plain
 * ints, so a key the mapper never sets leaves them at 0, which is not 200. The getters and setters
 * only store and return values, with no checks or defaults.
 */
package com.valvato.greenbean.award;

/**
 * Award account returned by register, status 200 meaning success. fLogin "1" marks a first
 * login and hasAddIcode "0" an invite code not yet used; both are text.
 */
public class UserBean {

    private int code;
    private String msg;
    private int status;
    /**
     * Nested account details; null until set, so check it before reading any of its fields.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Account fields of the register answer; static, so it can be built without an outer UserBean
     * instance.
     */
    public static class Data {

        private String userId;
        private String pid;
        private String avatar;
        private String inviteCode;
        private String loginCode;
        private String phoneAcc;
        private String fLogin;
        private String hasAddIcode;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getLoginCode() {
            return loginCode;
        }

        public void setLoginCode(String loginCode) {
            this.loginCode = loginCode;
        }

        public String getPhoneAcc() {
            return phoneAcc;
        }

        public void setPhoneAcc(String phoneAcc) {
            this.phoneAcc = phoneAcc;
        }

        /**
         * Returns the first-login flag as text; compare it with equals("1") rather than parsing a
         * number, and guard for null.
         */
        public String getfLogin() {
            return fLogin;
        }

        public void setfLogin(String fLogin) {
            this.fLogin = fLogin;
        }

        public String getHasAddIcode() {
            return hasAddIcode;
        }

        public void setHasAddIcode(String hasAddIcode) {
            this.hasAddIcode = hasAddIcode;
        }
    }
}
