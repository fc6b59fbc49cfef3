package com.minedex.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valvato.AddCookiesInterceptor;
import com.valvato.AddHeaderInterceptor;
import com.valvato.Constant;
import com.valvato.NullOnEmptyConverterFactory;
import com.valvato.NullStringToEmptyAdapterFactory;
import com.valvato.ReceivedCookiesInterceptor;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.google.gson.ExclusionStrategy;
import com.google.gson.b_2;
import com.google.gson.d;
import com.google.gson.e;
import com.minedex.api.MillionaireApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.m;
import okhttp3.p;
import okhttp3.s;
import okhttp3.u;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MillionaireRetrofit {
    private static final int CACHE_SIZE_BYTES = 2 * 1024 * 1024;
    private static String BASE_URL = "https://api.quizapp.example/";

    private Context mContext;
    private String mPkName;
    private final MillionaireApi service;

    MillionaireRetrofit(Context context) {
        mContext = context.getApplicationContext();
        mPkName = mContext.getPackageName();
        try {
            // builds whose version name ends in ".111" talk to the test server
            if (mContext.getPackageManager().getPackageInfo(mPkName, 0).versionName.endsWith(".111")) {
                BASE_URL = "https://testapi.quizapp.example/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            BASE_URL = "https://api.quizapp.example/";
        }

        com.google.gson.d gson = new e()
                .a(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(b_2 f) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .a(new NullStringToEmptyAdapterFactory())
                .a();
        service = new Retrofit.Builder()
                .baseUrl(m.e(BASE_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context))
                .build()
                .create(MillionaireApi.class);
    }

    private p okHttpClient(Context context) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.a(HttpLoggingInterceptor.a_2.BODY);
        return new p.a_2()
                .a(new okhttp3.b_2(context.getCacheDir(), CACHE_SIZE_BYTES))
                .a(5, TimeUnit.SECONDS)
                .b(5, TimeUnit.SECONDS)
                .c(5, TimeUnit.SECONDS)
                .a(new Interceptor() {
                    @Override
                    public u intercept(Chain chain) throws IOException {
                        s request = chain.request();
                        m.a_2 httpUrlBuilder = request.a().n()
                                .a(request.a().b())
                                .b(request.a().f())
                                .a("mos", "1")
                                .a("mver", Constant.APP_VER)
                                .a("net", NetWorkChoice.getNet(mContext))
                                .a("appname", Constant.APP_NAME)
                                .a("dcid", Constant.PUB_CHANEL)
                                .c("tempid", CheckUtils.getTempId(mContext))
                                .c("uid", CheckUtils.checkUID(mContext))
                                .c("pid", CheckUtils.getPID(mContext))
                                .c("did", CheckUtils.getDID(mContext))
                                .c("ts", System.currentTimeMillis() + "")
                                .c("lang", LangUtils.getLang(mContext))
                                .c("aaid", Constant.ADID)
                                .c("appid", mPkName)
                                .c("pmanu", Build.MANUFACTURER);
                        return chain.proceed(request.e().a(request.b(), request.d()).a(httpUrlBuilder.c()).a());
                    }
                })
                .a(httpLoggingInterceptor)
                .a(new AddHeaderInterceptor())
                .a(new ReceivedCookiesInterceptor(mContext))
                .a(new AddCookiesInterceptor(mContext))
                .a();
    }
    MillionaireApi getService() {
        return service;
    }
}
