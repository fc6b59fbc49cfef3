/*
 * Retrofit endpoints for a rewards backend. Register, invite, profile, task list and broadcast
 * return RxJava Observables of typed beans. Product, check-in, friend, exchange-record and logout
 * calls return a raw Call<JsonObject> and pass the user id in a header. Paths begin with "/", so
 * Retrofit resolves them from the base URL's host root and drops any path the base URL has.
 */
package com.valvato.api;

import com.valvato.greenbean.award.AwardBroadCastBean;
import com.valvato.greenbean.award.AwardMeUserBean;
import com.valvato.greenbean.award.TaskListBean;
import com.valvato.greenbean.award.UserBean;
import com.valvato.nomalbean.BaseUgcBean;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface AwardApi {

    String product_code = "Mk-Items-Id";
    String user_id_header = "Mk-User-Id";
    String invite_code_header = "Mk-Invite-Code";
    String login_state_header = "Mk-Is-Login";

    /**
     * Sends nickname, avatar and loginType as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("/user/register")
    Observable<UserBean> userRegister(@Field("nickname") String nickname,
                                      @Field("avatar") String avatar,
                                      @Field("loginType") String loginType);

    /**
     * The invite code goes in the form body here, not in a header.
     */
    @FormUrlEncoded
    @POST("/invite/add")
    Observable<BaseUgcBean> beInvited(@Field("inviteCode") String inviteCode);

    @GET("/user/me")
    Observable<AwardMeUserBean> userProfile();

    @GET("/naviconf/list")
    Observable<TaskListBean> getTaskList();

    @GET("/broadcast/withdraw")
    Observable<AwardBroadCastBean> getBroadcast();

    /**
     * Only user-scoped call sent without the Mk-User-Id header.
     */
    @GET("/items/list")
    Call<JsonObject> productList();

    /**
     * The user id and the product id both travel as request headers, and the query string stays
     * empty.
     */
    @GET("/items/buy")
    Call<JsonObject> buyProduct(@Header(user_id_header) String uid, @Header(product_code) String productId);

    @GET("/asset/recent")
    Call<JsonObject> recentGain(@Header(user_id_header) String uid);

    @GET("/checkin/info")
    Call<JsonObject> checkInInfo(@Header(user_id_header) String uid);

    @GET("/checkin/done")
    Call<JsonObject> checkInAct(@Header(user_id_header) String uid);

    @GET("/active/open")
    Call<JsonObject> activeApp(@Header(user_id_header) String uid);

    @GET("/user/friend")
    Call<JsonObject> friendList(@Header(user_id_header) String uid);

    @GET("/order/excrecord")
    Call<JsonObject> exchangeRecordList(@Header(user_id_header) String uid);

    /**
     * Logout here is a GET identified only by the user-id header.
     */
    @GET("/user/logout")
    Call<JsonObject> userLogout(@Header(user_id_header) String uid);
}
