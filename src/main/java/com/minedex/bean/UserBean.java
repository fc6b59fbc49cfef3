package com.minedex.bean;

/** Reply of mkhq/user/info: the player's quiz account. Money values come as text, e.g. "12.50". */
public class UserBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String balance;
        private String income;
        private int lifePoints;
        private String inviteCode;
        /** 1 once the player has used someone's invite code. */
        private int isInvite;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public String getIncome() {
            return income;
        }

        public int getLifePoints() {
            return lifePoints;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public int getIsInvite() {
            return isInvite;
        }
    }
}
