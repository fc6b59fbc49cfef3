/*
 * Declares the Retrofit endpoints for the live quiz show, each returning an RxJava Observable that
 * emits the parsed response bean. Paths are relative, and parameters go in the query string,
 * except postComment, which sends a form-encoded POST body. Calls tied to a show pass its id as
 * the showid query parameter; the comment endpoints use live_id or liveID instead. sendAnswer adds
 * the question id and chosen option. Endpoints typed Observable<Void> only signal completion or
 * error.
 */
package com.minedex.api;

import com.minedex.bean.BaseBean;
import com.minedex.bean.ConfigInfo;
import com.minedex.bean.LiveCommentBean;
import com.minedex.bean.OtherInfoBean;
import com.minedex.bean.QuizBean;
import com.minedex.bean.RankListBean;
import com.minedex.bean.ShowInfoBean;
import com.minedex.bean.UserBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * With Retrofit's RxJava adapter, a request is sent only when its Observable is subscribed, and
 * again on each new subscription.
 */
public interface MillionaireApi {

    /**
     * Interface constants are implicitly public static final, so this is read as
     * MillionaireApi.FIND_URL without an instance.
     */
    String FIND_URL = "https://www.ifsccodebank.com";

    /**
     * 获取比赛信息
     *
     * @return 状态信息
     */
    @GET("mkhq/show/info")
    Observable<ShowInfoBean> getShowInfo();

    /**
     * 用户入口
     */
    @GET("mkhq/show/into")
    Observable<Void> entrance(@Query("showid") int qid);

    /**
     * 用户退出
     */
    @GET("mkhq/show/quit")
    Observable<Void> quit(@Query("showid") int qid);


    /**
     * 获取配置信息
     *
     * @return 辅助信息
     */
    @GET("mkhq/config/info")
    Observable<ConfigInfo> getConfigInfo();

    /**
     * 获取其他信息
     *
     * @return 辅助信息
     */
    @GET("mkhq/show/liveinfo")
    Observable<OtherInfoBean> getOtherInfo(@Query("showid") int qid);

    /**
     * 获取用户信息
     *
     * @return 辅助信息
     */
    @GET("mkhq/user/info")
    Observable<UserBean> getUserInfo();

    /**
     * 获取题目
     *
     * @return 题目信息
     */
    @GET("mkhq/answer/get")
    Observable<QuizBean> getQuestion(@Query("showid") int qid);

    /**
     * 获取排行榜
     *
     * @return 排行榜
     */
    @GET("mkhq/user/rank")
    Observable<RankListBean> getRankList();

    /**
     * 获取中奖名单
     *
     * @return 排行榜
     */
    @GET("mkhq/user/showrank")
    Observable<RankListBean> getWinner(@Query("showid") int qid);

    /**
     * 发送答案
     *
     * @return 辅助信息
     */
    @GET("mkhq/answer/put")
    Observable<BaseBean> sendAnswer(@Query("showid") int qid, @Query("qid") int questionId, @Query("option") int option);

    /**
     * 填写邀请码
     *
     * @return 辅助信息
     */
    @GET("mkhq/user/invite")
    Observable<RankListBean> fillInviteCode(@Query("inviteCode") String inviteCode);

    /**
     * 提交提现申请
     *
     * @return 辅助信息
     */
    @GET("mkhq/user/withdrawalapply")
    Observable<BaseBean> getWithdrawalApply(@Query("nickname") String userName, @Query("bankAccount") String bankAccount,
                                            @Query("phoneNum") String PhoneNum, @Query("fscCode") String fscCode, @Query("applyNum") String num);

    /**
     * 弹幕：展示所有弹幕
     */
    @GET("mkhq/chat/v1/message/live")
    Observable<LiveCommentBean> getCommentList(@Query("live_id") int live_id);


    /**
     * 弹幕：发送弹幕
     */
    @FormUrlEncoded
    @POST("mkhq/chat/v1/message")
    Observable<Void> postComment(@Field("uname") String uname, @Field("message") String message, @Field("liveID") int live_id);
}
