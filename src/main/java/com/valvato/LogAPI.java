/*
 * Retrofit interface for statistics and push calls. Its paths have no leading slash, so they
 * resolve relative to whatever base URL builds the service. Methods returning Call<Void> discard
 * the response body. Under Retrofit, null @Query or @Field arguments are left out of the request.
 */
package com.valvato;

import com.valvato.nomalbean.PushData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LogAPI {

    /**
     * GET that passes all nine values as query parameters; nothing is read back.
     */
    @GET("stat/pushrec")
    Call<Void> getPushRec(@Query("tid") String tid, @Query("from") String from, @Query("atype") String atype, @Query("sourceId") String sourceId,
                          @Query("pushon") String pushon, @Query("apushon") String apushon, @Query("pmodel") String pmodel, @Query("osversion") String osversion,
                          @Query("val") String val);

    /**
     * Form-encoded POST to "log" with fifteen fields.
     */
    @FormUrlEncoded
    @POST("log")
    Call<Void> SendLog(@Field("resx") String field_resx, @Field("resy") String field_resy, @Field("pmodel") String field_pmodel,
                       @Field("ip") String field_ip, @Field("did") String field_did, @Field("act") String field_act,
                       @Field("lang") String field_lang, @Field("osversion") String field_osversion, @Field("vendor") String field_vendor,
                       @Field("country") String field_country, @Field("city") String field_city, @Field("lat") String field_lat,
                       @Field("lon") String field_lon, @Field("pos") String field_pos, @Field("val") String field_val);

    /**
     * Same endpoint and fields as the fifteen-field SendLog, plus "from", inserted before "val".
     */
    @FormUrlEncoded
    @POST("log")
    Call<Void> SendLog(@Field("resx") String field_resx, @Field("resy") String field_resy, @Field("pmodel") String field_pmodel,
                       @Field("ip") String field_ip, @Field("did") String field_did, @Field("act") String field_act,
                       @Field("lang") String field_lang, @Field("osversion") String field_osversion, @Field("vendor") String field_vendor,
                       @Field("country") String field_country, @Field("city") String field_city, @Field("lat") String field_lat,
                       @Field("lon") String field_lon, @Field("pos") String field_pos, @Field("from") String field_from, @Field("val") String field_val);

    /**
     * Extends the sixteen-field SendLog with "sendu" as the last field. Overloads are picked by
     * argument count.
     */
    @FormUrlEncoded
    @POST("log")
    Call<Void> SendLog(@Field("resx") String field_resx, @Field("resy") String field_resy, @Field("pmodel") String field_pmodel,
                       @Field("ip") String field_ip, @Field("did") String field_did, @Field("act") String field_act,
                       @Field("lang") String field_lang, @Field("osversion") String field_osversion, @Field("vendor") String field_vendor,
                       @Field("country") String field_country, @Field("city") String field_city, @Field("lat") String field_lat,
                       @Field("lon") String field_lon, @Field("pos") String field_pos, @Field("from") String field_from, @Field("val") String field_val,
                       @Field("sendu") String field_sendu);

    /**
     * GET whose response body is converted into PushData by the converter configured on the
     * Retrofit instance.
     */
    @GET("push/inter")
    Call<PushData> pushdata(@Query("lang") String lang, @Query("pushon") String pushon,@Query("did") String did,@Query("pmodel") String pmodel,@Query("osversion") String osversion);
}
