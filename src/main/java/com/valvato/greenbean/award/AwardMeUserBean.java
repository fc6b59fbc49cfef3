/*
 * A response holder for the award profile. Its data holds the user's name and avatar, the invite
 * counters, the asset values and the task list, each in a nested static bean with plain getters
 * and setters. Nothing is validated here, and any nested object or list is null when it is
 * missing. Readers go through data to reach the nested bean they need.
 */
package com.valvato.greenbean.award;

import java.util.List;

/**
 * Award profile of the current user. The first taskList entry carries the user's total score;
 * reward and score of userAsset are text.
 */
public class AwardMeUserBean {

    private int code;
    private String msg;
    private int status;
    /**
     * Null when the response has no data, and then none of the nested values can be reached.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private UserBean user;
        private InviteInfoBean inviteInfo;
        /**
         * The UserAssetBean type is referenced here but has no declaration in this class.
         */
        private UserAssetBean userAsset;
        /**
         * Getting the total score means reading getTaskList().get(0).getScore(). That call throws
         * if the list is null or empty, so callers should check it first.
         */
        private List<TaskListBean> taskList;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public InviteInfoBean getInviteInfo() {
            return inviteInfo;
        }

        public void setInviteInfo(InviteInfoBean inviteInfo) {
            this.inviteInfo = inviteInfo;
        }

        public UserAssetBean getUserAsset() {
            return userAsset;
        }

        public void setUserAsset(UserAssetBean userAsset) {
            this.userAsset = userAsset;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public static class UserBean {

            private String nickname;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        public static class InviteInfoBean {

            /**
             * The spelling invateNum is part of the field and accessor names as they stand;
             * callers use getInvateNum.
             */
            private int invateNum;
            /**
             * Kept as an int rather than a boolean, so callers compare it with a number.
             */
            private int hasAddIcode;

            public int getInvateNum() {
                return invateNum;
            }

            public void setInvateNum(int invateNum) {
                this.invateNum = invateNum;
            }

            public int getHasAddIcode() {
                return hasAddIcode;
            }

            public void setHasAddIcode(int hasAddIcode) {
                this.hasAddIcode = hasAddIcode;
            }
        }

        /**
         * A separate class from the top-level award TaskListBean, which has the same simple name.
         * Each holds only a score, and an unset score is 0.
         */
        public static class TaskListBean {

            private int score;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
