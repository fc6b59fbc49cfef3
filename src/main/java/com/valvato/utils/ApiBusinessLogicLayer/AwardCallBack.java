/*
 * Twelve empty overrides of the award callback interface: eleven success callbacks, some carrying
 * parsed beans or lists, plus didreciveError for an HttpError; because every body is empty, any
 * result a subclass doesn't override is dropped without a trace.
 */
package com.valvato.utils.ApiBusinessLogicLayer;

import com.valvato.greenbean.award.AwardExchangeBean;
import com.valvato.greenbean.award.AwardProductBean;
import com.valvato.greenbean.award.CheckInInfo;
import com.valvato.greenbean.award.HttpError;
import com.valvato.greenbean.award.UserBean;
import com.valvato.greenbean.award.UserFriendAndGainBean;
import com.valvato.greenbean.award.UserGainRecordListBean;
import com.valvato.greenbean.award.UserProfileBean;

import java.util.List;

/**
 * Listener for AwardBusinessLogicLayer with every method empty, so a caller overrides only the
 * results it handles.
 */
public class AwardCallBack implements AwardBusinessLogicLayer.AwardCallBackInterface {

    @Override
    public void queryUserProfileSuccess(final UserProfileBean userProfileBean) {
    }

    @Override
    public void beInvitedSuccess() {
    }

    @Override
    public void registerSuccessWithUser(final UserBean userBean) {
    }

    @Override
    public void logoutSuccess() {
    }

    @Override
    public void queryCheckinInfoSuccess(final CheckInInfo checkInInfo) {
    }

    @Override
    public void queryCheckinActSuccess() {
    }

    /**
     * Receives a single UserFriendAndGainBean, not a list.
     */
    @Override
    public void queryUserFriendsSuccess(final UserFriendAndGainBean userFriendAndGainBeanList) {
    }

    @Override
    public void queryUserRecentGainSuccess(final UserGainRecordListBean userRecentGainList) {
    }

    @Override
    public void queryProductListSuccess(final List<AwardProductBean> productBeanList) {
    }

    @Override
    public void queryExchangeSuccess(final List<AwardExchangeBean> exchangeRecordList) {
    }

    @Override
    public void queryBuyProductSuccess() {
    }

    /**
     * Empty like the rest, so a caller that does not override it never learns that a request
     * failed.
     */
    @Override
    public void didreciveError(final HttpError apiError) {
    }
}
