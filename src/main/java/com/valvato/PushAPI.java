package com.valvato;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Push 回传
 */

public interface PushAPI {

    /**
     * app 统计push推送
     * GET stat/pushrec?tid=xxx&from=xxx&atype=xxx&sourceid=xxx&pushon=xxx&apushon=xxx&pmodel=xxx&osversion=xxx&val=xxx
     */

    @GET("stat/pushrec")
    Call<String> getPushRec(
            @Query("tid") String tid,
            @Query("from") String from,
            @Query("atype") String atype,
            @Query("sourceid") String sourceid,
            @Query("pushon") String pushon,
            @Query("apushon") String apushon,
            @Query("pmodel") String pmodel,
            @Query("osversion") String osversion,
            @Query("val") String val
    );

}
