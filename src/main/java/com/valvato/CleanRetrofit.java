package com.valvato;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.valvato.api.AwardApi;
import com.valvato.api.CommonAPI;
import com.valvato.api.ShareAPI;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.valvato.utils.StringUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.b_2;
import com.google.gson.d;
import com.google.gson.e;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.m;
import okhttp3.p;
import okhttp3.s;
import okhttp3.u;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CleanRetrofit {

    private  static  final  int CACHE_SIZE_BYTES =  1024 * 1024 *2;

    public static final String USER_ID = "Mk-User-Id";


    public static boolean debug=true;

    public static final String Salty = "YOUR_SIGN_SALT";
    public static final String Rule_Salty ="=" + Salty + "=";


    public static final String PID ="Mk-Pid";
    public static final String user_id ="Mk-User-Id";

    public static final String appname ="Mk-Appname";


    public static final String version="Mk-Version";

    public static final String distributeChannel="Mk-Dist-Channel-Id";

    public static final String os= "Mk-Os";

    public static final String related="Mk-Related-Account";

    public static final String deviceId="Mk-Device-Id";

    public static final String lang ="Mk-Lang";

    public static final String IS_LOGIN ="Mk-Is-Login";

    public static final String LOGIN_CODE ="Mk-Login-Code";

    public static final String timestamp="Mk-Timestamp";

    public static final String signCode="Mk-Asign";

    public static final String rule_signCode="Mk-Asign-Rule";

    public static final String phoneNum ="Mk-Phone-Num";

    public static final String simCode ="Mk-Sim-Code";


    final CommonAPI service;

    final ShareAPI shareService;

    final LogAPI logService;

    final PushAPI pushService;

    final UploadAPI uploadService;

    final AdMobAPI adService;

    final AwardApi awardService;

    private Context mContext;

    private String mPkName;

    CleanRetrofit(Context context) {
        mContext=context.getApplicationContext();
        mPkName=mContext.getPackageName();
        //Gson setup shared by all converters
        d gson = new e()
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

        //main builder init
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(m.e(Constant.BASE_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        //share builder init
        Retrofit.Builder shareRetrofitbuilder = new Retrofit.Builder()
                .baseUrl(m.e(Constant.SHARE_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        Retrofit.Builder logRetrofitbuilder = new Retrofit.Builder()
                .baseUrl(Constant.LOG_URL)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        Retrofit.Builder pushRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(Constant.PUSH_URL)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        Retrofit.Builder adMobBuilder = new Retrofit.Builder()
                .baseUrl(Constant.AD_URL)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        Retrofit.Builder awardRetrofitbuilder =new Retrofit.Builder()
                .baseUrl(Constant.AWARD_URL)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(awardClient(context));

        Retrofit mRetrofit = builder.build();
        Retrofit mShareretrofit = shareRetrofitbuilder.build();

        Retrofit mLogRetrofit=logRetrofitbuilder.build();

        Retrofit mPushRetrofit=pushRetrofitBuilder.build();

        Retrofit mAdRetrofit=adMobBuilder.build();

        Retrofit mAwardRetrofit =awardRetrofitbuilder.build();

        service = mRetrofit.create(CommonAPI.class);

        shareService=mShareretrofit.create(ShareAPI.class);

        logService=mLogRetrofit.create(LogAPI.class);

        pushService=mPushRetrofit.create(PushAPI.class);

        uploadService=mRetrofit.create(UploadAPI.class);

        adService=mAdRetrofit.create(AdMobAPI.class);

        awardService=mAwardRetrofit.create(AwardApi.class);

    }

    private p okHttpClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.a(HttpLoggingInterceptor.a_2.BODY);
        p.a_2 builder = new p.a_2()
                .a(new okhttp3.b_2(context.getCacheDir(), CACHE_SIZE_BYTES))
                .a(15, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .c(15, TimeUnit.SECONDS)
                .a(new Interceptor() {
                    @Override
                    public u intercept(Chain chain) throws IOException {
                        s request = chain.request();

                        m.a_2 requestBuilder = request.a()
                                .n()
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
                                .c("aaid", SharedPrefUtil.getString(mContext, Constant.ADID_LOCAL_KEY, "-1"))
                                .c("appid", mPkName)
                                .c("pmanu", Build.MANUFACTURER)
                                .c("forbidden",SharedPrefUtil.getString(mContext,"add18switch","0"));
                        s newRequest = request.e()
                                .a(request.b(), request.d())
                                .a(requestBuilder.c())
                                .a();
                        return chain.proceed(newRequest);
                    }
                })
                .a(logging)
                .a(new AddHeaderInterceptor())
                .a(new ReceivedCookiesInterceptor(mContext)) // //这里获取请求返回的cookie
                .a(new AddCookiesInterceptor(mContext));// //这里添加要后台的cookie
        return builder.a();
    }

    CommonAPI getService() {
        return service;
    }

    ShareAPI getShareService(){return  shareService;}

    LogAPI getLogService(){return logService;}

    PushAPI getPushService(){return pushService;}

    UploadAPI getUploadService(){return  uploadService;}

    AdMobAPI getAdService(){return adService;}

    AwardApi getAwardService(){return awardService;}


    private p awardClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.a(HttpLoggingInterceptor.a_2.BODY);
        p.a_2 builder = new p.a_2()
                .a(new okhttp3.b_2(context.getCacheDir(), CACHE_SIZE_BYTES))
                .a(15, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .c(15, TimeUnit.SECONDS)
                .a(SSLSocketFactoryUtils.createSSLSocketFactory(context), new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        try {
                            CertificateFactory cf;
                            KeyStore ks;
                            // Load CAs from an InputStream
                            cf = CertificateFactory.getInstance("X.509");
                            InputStream caInput = new BufferedInputStream(context.getResources().openRawResource(R.raw.server_crt));
                            Certificate ca;
                            try {
                                ca = cf.generateCertificate(caInput);
                                Log.i("Longer", "ca=" + ((X509Certificate) ca).getSubjectDN());
                                Log.i("Longer", "key=" + ((X509Certificate) ca).getPublicKey());
                            } finally {
                                caInput.close();
                            }

                            // Create a KeyStore containing our trusted CAs
                            String keyStoreType = KeyStore.getDefaultType();
                            ks = KeyStore.getInstance(keyStoreType);
                            ks.load(null, null);
                            ks.setCertificateEntry("ca", ca);

                            // Create a TrustManager that trusts the CAs in our KeyStore
                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            tmf.init(ks);

                            // Create an SSLContext that uses our TrustManager
                            SSLContext context = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
                            context.init(null, tmf.getTrustManagers(), null);
                        } catch (CertificateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (KeyStoreException e) {
                            e.printStackTrace();
                        } catch (KeyManagementException e) {
                            e.printStackTrace();
                        } catch (NoSuchProviderException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        try {
                            CertificateFactory cf;
                            KeyStore ks;
                            // Load CAs from an InputStream
                            cf = CertificateFactory.getInstance("X.509");
                            InputStream caInput = new BufferedInputStream(context.getResources().openRawResource(R.raw.server_crt));
                            Certificate ca;
                            try {
                                ca = cf.generateCertificate(caInput);
                                Log.i("Longer", "ca=" + ((X509Certificate) ca).getSubjectDN());
                                Log.i("Longer", "key=" + ((X509Certificate) ca).getPublicKey());
                            } finally {
                                caInput.close();
                            }

                            // Create a KeyStore containing our trusted CAs
                            String keyStoreType = KeyStore.getDefaultType();
                            ks = KeyStore.getInstance(keyStoreType);
                            ks.load(null, null);
                            ks.setCertificateEntry("ca", ca);

                            // Create a TrustManager that trusts the CAs in our KeyStore
                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            tmf.init(ks);

                            // Verify the server chain against the bundled CA
                            for (TrustManager tm : tmf.getTrustManagers()) {
                                if (tm instanceof X509TrustManager) {
                                    ((X509TrustManager) tm).checkServerTrusted(x509Certificates, s);
                                }
                            }

                            // Create an SSLContext that uses our TrustManager
                            SSLContext context = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
                            context.init(null, tmf.getTrustManagers(), null);
                        } catch (CertificateException e) {
                            throw e;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (KeyStoreException e) {
                            e.printStackTrace();
                        } catch (KeyManagementException e) {
                            e.printStackTrace();
                        } catch (NoSuchProviderException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                })
                .a(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                })
                .a(new Interceptor() {
                    @Override
                    public u intercept(Chain chain) throws IOException {
                        s request = chain.request();

                        m.a_2 requestBuilder = request.a()
                                .n()
                                .a(request.a().b())
                                .b(request.a().f());

                        //add common headers
                        //common params
                        Date cdate = new Date();
                        Log.d("timestampdelta", "intercept: " + SharedPrefUtil.getLong(context, Constant.TIME_DELTA, 0L));
                        Log.d("localtimestamp", "" + cdate.getTime());
                        long timestamp = cdate.getTime() + SharedPrefUtil.getLong(context, Constant.TIME_DELTA, 0L);
                        Log.d("timestamp", "awardClient: timestamp" + timestamp);
                        String base64=Base64.encodeToString(StringUtil.MD5Encode(SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1") + CheckUtils.getDID(context) + timestamp + Salty).getBytes(), Base64.NO_WRAP);
                        s newRequest = request.e()
                                .a(request.b(), request.d())
                                .a(requestBuilder.c())
                                .b(CleanRetrofit.appname, Constant.APP_NAME)
                                .b(CleanRetrofit.version, Constant.APP_VER)
                                .b(CleanRetrofit.distributeChannel, Constant.PUB_CHANEL)
                                .b(CleanRetrofit.os, "1")
                                .b(CleanRetrofit.related, SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1"))
                                .b(CleanRetrofit.deviceId, CheckUtils.getDID(context))
                                .b(CleanRetrofit.lang, LangUtils.getLang(context))
                                .b(CleanRetrofit.IS_LOGIN, SharedPrefUtil.getString(context, Constant.LOGIN_STATE, "0"))
                                .b(CleanRetrofit.timestamp, timestamp+"")
                                .b(CleanRetrofit.signCode, base64)
                                .b(CleanRetrofit.PID,SharedPrefUtil.getString(mContext,Constant.USER_PID,"-1"))
                                .b(CleanRetrofit.USER_ID,SharedPrefUtil.getString(mContext,Constant.USER_UID,"-1"))
                                .a();
                        return chain.proceed(newRequest);
                    }
                })
                .a(logging)
                .a(new AddHeaderInterceptor())
                .a(new ReceivedCookiesInterceptor(mContext)) // //这里获取请求返回的cookie
                .a(new AddCookiesInterceptor(mContext));// //这里添加要后台的cookie
        return builder.a();
    }

}
