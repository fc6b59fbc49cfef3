/*
 * A response holder for the user's profile, read by the edit screen. The outer bean carries the
 * response's code, msg, status and succ flag, and data holds the profile fields. Every value is
 * reached through plain getters and setters with no checks or conversion, so decoding and parsing
 * the text fields is up to the caller.
 */
package com.valvato.greenbean;

/**
 * The user's own profile for the edit screen. education and gender are numbers as text, "0"
 * meaning unset; nickname may arrive URL-encoded.
 */
public class UserSettingInfoBean {

    private int code;
    private String msg;
    private int status;
    private boolean succ;
    /**
     * Stays null if the response has no data object; callers must check it before reading the
     * profile fields.
     */
    private DataBean data;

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

    /**
     * The boolean getter is named isSucc, not getSucc.
     */
    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an outer instance. Each field is text and is null when
     * missing.
     */
    public static class DataBean {

        private String avatar;
        private String nickname;
        /**
         * Kept as text with no format check here, so the caller has to parse it.
         */
        private String birthday;
        private String description;
        /**
         * Because these values are text, comparing them with the number 0 never matches; they have
         * to be compared with the string "0".
         */
        private String education;
        private String gender;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
