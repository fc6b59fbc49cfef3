/*
 * Aggregates one user's profile view: the user, check-in status, task list, asset record and
 * invite info, each a separate bean set on its own.
 */
package com.valvato.greenbean.award;

import java.util.List;

public class UserProfileBean {
    /**
     * All five fields start null and nothing forces a setter to run, so readers must null-check
     * each one.
     */
    private UserBean user;
    private UserCheckStatusBean checkIn;
    private List<UserTaskBean> taskList;
    private UserAssetBean userAsset;
    /**
     * The field is named inviteInfo but typed UserInfoBean, so the key and the type name differ.
     */
    private UserInfoBean inviteInfo;

    public UserCheckStatusBean getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(UserCheckStatusBean checkIn) {
        this.checkIn = checkIn;
    }

    public List<UserTaskBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<UserTaskBean> taskList) {
        this.taskList = taskList;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserAssetBean getUserAsset(){return userAsset;}

    public void setUserAsset(UserAssetBean userAsset){this.userAsset = userAsset;}

    public UserInfoBean getInviteInfo(){return inviteInfo;}

    public void setInviteInfo(UserInfoBean inviteInfo){this.inviteInfo = inviteInfo;}
}
