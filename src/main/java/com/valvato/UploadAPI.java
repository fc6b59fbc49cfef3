/*
 * Retrofit calls for file upload: a multipart POST of one file part, and a GET check sending the
 * byte size.
 */
package com.valvato;

import com.valvato.nomalbean.UploadBean;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadAPI {
    @Multipart
    @POST("common/file/upload")
    Call<UploadBean> uploadFile(@Query("lang")String lang, @Query("key")String key, @Part MultipartBody.Part file);

    @GET("common/file/upload/check")
    Call<UploadBean> uploadCheck(@Query("lang")String lang, @Query("key")String key, @Query("size")long size);

}
