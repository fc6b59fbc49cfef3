/*
 * Retrofit share endpoints that put every argument in a path segment and return Observable<Share>.
 * They differ only in prefix and segment order. Retrofit URL-encodes each @Path value by default,
 * so a slash inside a value becomes %2F rather than a new segment.
 */
package com.valvato.api;

import com.valvato.nomalbean.Share;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ShareAPI {

    @GET("{app_name}/{chanel}/{app_ver}/{device_id}/{article_to}/{article_uuid}")
    Observable<Share> share(@Path("app_name")String appName, @Path("chanel")String chanel, @Path("app_ver")String appVer, @Path("device_id")String deviceId, @Path("article_to")String articleTo, @Path("article_uuid")String articleUuid);
    /**
     * UGC 分享
     */
    @GET("ugc/{app_name}/{chanel}/{app_ver}/{device_id}/{article_to}/{article_uuid}")
    Observable<Share> shareUgc(@Path("app_name")String appName, @Path("chanel")String chanel, @Path("app_ver")String appVer, @Path("device_id")String deviceId, @Path("article_to")String articleTo, @Path("article_uuid")String articleUuid);
    /**
     * 邀请码分享
     */
    @GET("share/userMotivation/{app_name}/{lang}/{app_ver}/{chanel}/{uid}/{invitecode}")
    Observable<Share> shareInvitedCode(@Path("app_name")String appName, @Path("lang")String lang, @Path("app_ver")String appVer, @Path("chanel")String chanel, @Path("uid")String uid, @Path("invitecode")String inviteCode);

}
