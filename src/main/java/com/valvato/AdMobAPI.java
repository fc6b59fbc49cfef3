/*
 * Declares Retrofit endpoints for lock-screen article data, ad configuration, ad fetching and ad
 * event logging. The two lock-screen GETs return RxJava Observables and send a fixed ma-header.
 * The ad endpoints return Calls that the caller must enqueue or execute.
 */
package com.valvato;

import com.valvato.nomalbean.LockBean;
import com.valvato.nomalbean.LockDetailBean;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AdMobAPI {
    @GET("article/sc/list")
    @Headers("ma-header:p=1080")
    Observable<LockBean> getLockData();

    /**
     * The tid query parameter selects which article's detail is requested.
     */
    @GET("article/readscreen")
    @Headers("ma-header:p=1080")
    Observable<LockDetailBean> getLockDetailData(@Query("tid") String tid);

    //广告
    @POST("ad/config")
    Call<AdConfigBean> getConfig();

    /**
     * The launch and detail fetches send the same did and from form fields but parse into
     * different response models.
     */
    @FormUrlEncoded
    @POST("ad/fetch/launch")
    Call<AdMobBean> AdData(@Field("did") String did,
                           @Field("from") String from);


    @FormUrlEncoded
    @POST("ad/fetch/detail")
    Call<AdMobBean_detail> AdData_detail(@Field("did") String did,
                           @Field("from") String from);

    /**
     * All six log endpoints post the same three form fields, did, from and an adresult array, and
     * differ only in path. Each reads its response body as a String.
     */
    @FormUrlEncoded
    @POST("ad/log/load")
    Call<String> Logerror(@Field("did") String did,
                          @Field("from") String from,
                          @Field("adresult") JSONArray jsonArray);

    @FormUrlEncoded
    @POST("ad/log/show")
    Call<String> Logshow(@Field("did") String did,
                         @Field("from") String from,
                         @Field("adresult") JSONArray jsonArray);

    @FormUrlEncoded
    @POST("ad/log/click")
    Call<String> Logclick(@Field("did") String did,
                          @Field("from") String from,
                          @Field("adresult") JSONArray jsonArray);

    @FormUrlEncoded
    @POST("ad/log/op")
    Call<String> Logop(@Field("did") String did,
                       @Field("from") String from,
                       @Field("adresult") JSONArray jsonArray);

    @FormUrlEncoded
    @POST("ad/log/dislike")
    Call<String> Logdislike(@Field("did") String did,
                            @Field("from") String from,
                            @Field("adresult") JSONArray jsonArray);

    @FormUrlEncoded
    @POST("ad/log/arrive")
    Call<String> Logarrive(@Field("did") String did,
                           @Field("from") String from,
                           @Field("adresult") JSONArray jsonArray);

}
