/*
 * Describes one friend entry: a friend number kept as a String, the friend's UserBean, and a
 * nickname stored apart from that UserBean.
 */
package com.valvato.greenbean.award;

public class UserFriendBean {
    private String friendNum;
    private UserBean friend;
    private String nickname;

    public String getFriendNum() {
        return friendNum;
    }

    public UserBean getFriend() {
        return friend;
    }

    public String getNickname() {
        return nickname;
    }

    public void setFriendNum(String friendNum){this.friendNum = friendNum;}

    public void setFriend(UserBean friend){this.friend = friend;}

    public void setNickname(String nickname){this.nickname = nickname;}

}
