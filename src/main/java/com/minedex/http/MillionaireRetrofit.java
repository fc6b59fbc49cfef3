/*
 * Builds the one Retrofit implementation of MillionaireApi that callers reach through getService.
 * The constructor picks a base URL from the installed version name, sets up Gson and the
 * converters, and then builds an OkHttp client. That client's interceptors add app, device and
 * user query parameters to every request, log it, and pass it through the header and cookie
 * interceptors. The application context and package name are stored first because those
 * interceptors read them on every request.
 */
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
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.minedex.api.MillionaireApi;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MillionaireRetrofit {
    /**
     * Disk cache limit: 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    private static final int CACHE_SIZE_BYTES = 2 * 1024 * 1024;
    /**
     * Starts as Constant.QUIZ_URL and can change only in the constructor, before Retrofit is built
     * from it.
     */
    private String BASE_URL = Constant.QUIZ_URL;

    private Context mContext;
    private String mPkName;
    private final MillionaireApi service;

    MillionaireRetrofit(Context context) {
        // Only the application context is kept, so the long-lived client holds no Activity. It
        // must be assigned before okHttpClient runs, because the interceptors are given mContext.
        mContext = context.getApplicationContext();
        mPkName = mContext.getPackageName();
        try {
            // builds whose version name ends in ".111" talk to the test server
            if (mContext.getPackageManager().getPackageInfo(mPkName, 0).versionName.endsWith(".111")) {
                BASE_URL = "https://testapi.quizapp.example/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup selects the production host instead of the Constant.QUIZ_URL
            // default. A successful lookup whose version name lacks the ".111" ending leaves the
            // default in place.
            BASE_URL = "https://api.quizapp.example/";
        }

        // The exclusion strategy skips no field and no class, so Gson behaves as it does by
        // default apart from the registered null-string adapter factory.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
        // Retrofit tries converter factories in the order they are added, so
        // NullOnEmptyConverterFactory gets each body before the Gson converter does. The RxJava
        // adapter lets MillionaireApi methods return RxJava types.
        service = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(BASE_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context))
                .build()
                .create(MillionaireApi.class);
    }

    private OkHttpClient okHttpClient(Context context) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect, read and write each time out after 5 seconds. Application interceptors run in
        // the order added, so the logger records the rewritten URL at BODY level, before the
        // header and cookie interceptors change the request.
        return new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "millionaire"), CACHE_SIZE_BYTES))
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // addQueryParameter appends even if the name is already present, while
                        // setQueryParameter replaces existing values, so a ts or uid given by an
                        // API method is overwritten. Values are read per request; ts, for example,
                        // is the current epoch milliseconds as a string.
                        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder()
                                .scheme(request.url().scheme())
                                .host(request.url().host())
                                .addQueryParameter("mos", "1")
                                .addQueryParameter("mver", Constant.APP_VER)
                                .addQueryParameter("net", NetWorkChoice.getNet(mContext))
                                .addQueryParameter("appname", Constant.APP_NAME)
                                .addQueryParameter("dcid", Constant.PUB_CHANEL)
                                .setQueryParameter("tempid", CheckUtils.getTempId(mContext))
                                .setQueryParameter("uid", CheckUtils.checkUID(mContext))
                                .setQueryParameter("pid", CheckUtils.getPID(mContext))
                                .setQueryParameter("did", CheckUtils.getDID(mContext))
                                .setQueryParameter("ts", System.currentTimeMillis() + "")
                                .setQueryParameter("lang", LangUtils.getLang(mContext))
                                .setQueryParameter("aaid", Constant.ADID)
                                .setQueryParameter("appid", mPkName)
                                .setQueryParameter("pmanu", Build.MANUFACTURER);
                        // Only the URL changes; the method and body carry over into the rebuilt
                        // request.
                        return chain.proceed(request.newBuilder().method(request.method(), request.body()).url(httpUrlBuilder.build()).build());
                    }
                })
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new AddHeaderInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor(mContext))
                .addInterceptor(new AddCookiesInterceptor(mContext))
                .build();
    }
    /**
     * Returns the proxy created once in the constructor.
     */
    MillionaireApi getService() {
        return service;
    }
}
