/*
 * Bundles a user's friend list with that user's asset record in one response object. Both start
 * null and are filled only through the setters.
 */
package com.valvato.greenbean.award;

import java.util.List;

public class UserFriendAndGainBean {
    private List<UserFriendBean> friendList;
    private UserAssetBean userAsset;

    public List<UserFriendBean> getFriendList() {
        return friendList;
    }

    public UserAssetBean getUserAsset() {
        return userAsset;
    }

    public void setFriendList(List<UserFriendBean> friendList){this.friendList = friendList;}

    public void setUserAsset(UserAssetBean userAsset){this.userAsset = userAsset;}
}
