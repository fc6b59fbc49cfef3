/*
 * Builds Retrofit service proxies for several backends, all sharing one Gson setup and one
 * process-wide OkHttp disk cache. The constructor creates one Retrofit per base-URL constant. Five
 * of them get a client from okHttpClient, which appends common device and app query parameters to
 * every URL. The award Retrofit gets a client from awardClient instead, which checks server
 * certificates against a bundled certificate and adds timestamped, signed Mk- headers. Callers
 * construct it once with a Context and then reach each backend through the package-private
 * getters; the static cache is the only state shared across instances.
 */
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
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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

public class CleanRetrofit {

    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes, so the shared response cache is capped at 2 MiB on disk.
     */
    private  static  final  int CACHE_SIZE_BYTES =  1024 * 1024 *2;

    /**
     * Holds the same header name as user_id below; the award interceptor uses this one for the
     * stored user UID.
     */
    public static final String USER_ID = "Mk-User-Id";


    public static boolean debug=true;

    /**
     * Appended last to the string that is MD5-hashed for the signCode header in awardClient.
     */
    public static final String Salty = "YOUR_SIGN_SALT";
    /**
     * The salt framed by an '=' on each side.
     */
    public static final String Rule_Salty ="=" + Salty + "=";


    /**
     * Header names sent by the award client's interceptor, each keyed by one of these constants.
     */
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

    /**
     * Carries Base64 of the MD5 of related id + device id + timestamp + Salty, computed per
     * request in awardClient.
     */
    public static final String signCode="Mk-Asign";

    public static final String rule_signCode="Mk-Asign-Rule";

    public static final String phoneNum ="Mk-Phone-Num";

    public static final String simCode ="Mk-Sim-Code";


    /**
     * Proxies created once in the constructor and handed out unchanged by the getters below.
     */
    final CommonAPI service;

    final ShareAPI shareService;

    final LogAPI logService;

    final PushAPI pushService;

    final UploadAPI uploadService;

    final AdMobAPI adService;

    final AwardApi awardService;

    /**
     * Stored as the application context so that this object, and the interceptors that read
     * preferences through it, do not hold on to the caller's Activity.
     */
    private Context mContext;

    /**
     * Package name sent as the appid query parameter on every request made by okHttpClient
     * clients.
     */
    private String mPkName;

    /**
     * Lazily created by sharedCache and shared by every client in the process, whichever
     * CleanRetrofit instance built it.
     */
    private static Cache sCache;

    /**
     * Builds every client and proxy eagerly, so each construction creates new OkHttpClients; only
     * the Cache is reused.
     */
    CleanRetrofit(Context context) {
        mContext=context.getApplicationContext();
        mPkName=mContext.getPackageName();
        //Gson setup shared by all converters
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Returning false for every field and class leaves Gson's default field
                        // selection unchanged.
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();

        //main builder init
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(Constant.BASE_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        //share builder init
        Retrofit.Builder shareRetrofitbuilder = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(Constant.SHARE_URL))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient(context));

        // Unlike the two builders above, this one and the ones below pass a String base URL.
        // Retrofit parses it and throws IllegalArgumentException if it is malformed or its path
        // does not end in '/'.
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

        // The only builder given awardClient, so award calls carry signed headers and the
        // certificate check but not the common query parameters.
        Retrofit.Builder awardRetrofitbuilder =new Retrofit.Builder()
                .baseUrl(Constant.AWARD_URL)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(awardClient(context));

        // Retrofit tries converter factories in registration order, so NullOnEmptyConverterFactory
        // gets first chance at each body before Gson.
        Retrofit mRetrofit = builder.build();
        Retrofit mShareretrofit = shareRetrofitbuilder.build();

        Retrofit mLogRetrofit=logRetrofitbuilder.build();

        Retrofit mPushRetrofit=pushRetrofitBuilder.build();

        Retrofit mAdRetrofit=adMobBuilder.build();

        Retrofit mAwardRetrofit =awardRetrofitbuilder.build();

        // Retrofit builds a dynamic proxy from the interface's annotations; a malformed method
        // surfaces when it is first called.
        service = mRetrofit.create(CommonAPI.class);

        shareService=mShareretrofit.create(ShareAPI.class);

        logService=mLogRetrofit.create(LogAPI.class);

        pushService=mPushRetrofit.create(PushAPI.class);

        // Upload calls share the main Retrofit, and so share BASE_URL and its client with service.
        uploadService=mRetrofit.create(UploadAPI.class);

        adService=mAdRetrofit.create(AdMobAPI.class);

        awardService=mAwardRetrofit.create(AwardApi.class);

    }

    /**
     * Synchronized so that concurrent first calls cannot create two Cache objects over the same
     * directory, which OkHttp does not support. The first caller's cache dir is used from then on.
     */
    private static synchronized Cache sharedCache(Context context) {
        if (sCache == null) {
            sCache = new Cache(context.getCacheDir(), CACHE_SIZE_BYTES);
        }
        return sCache;
    }

    /**
     * Each call returns a new client with 15-second connect, read and write timeouts and the
     * shared cache. Application interceptors run in the order added, so the query parameters are
     * already on the URL when the logging interceptor prints it.
     */
    private OkHttpClient okHttpClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(sharedCache(context))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        // Scheme and host are set to the URL's own values, so only the query
                        // changes. addQueryParameter appends even if the name exists, while
                        // setQueryParameter replaces it: a URL with uid=5 ends up with one uid,
                        // but one with mos=0 ends up with mos=0&mos=1.
                        HttpUrl.Builder requestBuilder = request.url()
                                .newBuilder()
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
                                .setQueryParameter("aaid", SharedPrefUtil.getString(mContext, Constant.ADID_LOCAL_KEY, "-1"))
                                .setQueryParameter("appid", mPkName)
                                .setQueryParameter("pmanu", Build.MANUFACTURER)
                                .setQueryParameter("forbidden",SharedPrefUtil.getString(mContext,"add18switch","0"));
                        // newBuilder copies the existing headers, and method and body are passed
                        // through unchanged, so only the URL differs from the original request.
                        Request newRequest = request.newBuilder()
                                .method(request.method(), request.body())
                                .url(requestBuilder.build())
                                .build();
                        // ts is taken each time this interceptor runs, so a request that passes
                        // through the chain again gets a fresh value.
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(logging)
                .addInterceptor(new AddHeaderInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor(mContext)) // //这里获取请求返回的cookie
                .addInterceptor(new AddCookiesInterceptor(mContext));// //这里添加要后台的cookie
        return builder.build();
    }

    CommonAPI getService() {
        return service;
    }

    ShareAPI getShareService(){return  shareService;}

    LogAPI getLogService(){return logService;}

    PushAPI getPushService(){return pushService;}

    /**
     * Built from the main Retrofit, so uploads go to BASE_URL through the same client as
     * getService().
     */
    UploadAPI getUploadService(){return  uploadService;}

    AdMobAPI getAdService(){return adService;}

    AwardApi getAwardService(){return awardService;}


    /**
     * Same timeouts, cache and trailing interceptors as okHttpClient, but with its own trust
     * manager, hostname check and a header-signing interceptor in place of the query-parameter
     * one.
     */
    private OkHttpClient awardClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(sharedCache(context))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketFactoryUtils.createSSLSocketFactory(context), new X509TrustManager() {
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

                    // Reloads the bundled server_crt on every handshake and builds a one-entry
                    // trust store from it, so the server chain is accepted only if the platform
                    // trust manager can chain it to that certificate.
                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        try {
                            CertificateFactory cf;
                            KeyStore ks;
                            // Load CAs from an InputStream
                            cf = CertificateFactory.getInstance("X.509");
                            // The stream is closed in the finally block even if parsing the
                            // certificate fails.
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
                            // An empty load with null stream and password is needed before
                            // setCertificateEntry; otherwise the KeyStore is uninitialised and
                            // throws KeyStoreException.
                            ks.load(null, null);
                            ks.setCertificateEntry("ca", ca);

                            // Create a TrustManager that trusts the CAs in our KeyStore
                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            // The factory's trust managers now trust only the single "ca" entry,
                            // not the system roots.
                            tmf.init(ks);

                            // Verify the server chain against the bundled CA
                            for (TrustManager tm : tmf.getTrustManagers()) {
                                // Any X509TrustManager from the factory throws
                                // CertificateException when the chain does not lead to the bundled
                                // certificate.
                                if (tm instanceof X509TrustManager) {
                                    ((X509TrustManager) tm).checkServerTrusted(x509Certificates, s);
                                }
                            }

                            // Create an SSLContext that uses our TrustManager
                            SSLContext context = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
                            context.init(null, tmf.getTrustManagers(), null);
                        } catch (CertificateException e) {
                            // Rethrowing lets a rejected chain abort the TLS handshake instead of
                            // being logged.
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
                .hostnameVerifier(new HostnameVerifier() {
                    // Delegates to the platform default verifier, so the host name must still
                    // match the server certificate.
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .addInterceptor(new Interceptor() {
                    // Runs first in the award chain, so the headers it adds are present for the
                    // logging and later interceptors.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        HttpUrl.Builder requestBuilder = request.url()
                                .newBuilder()
                                .scheme(request.url().scheme())
                                .host(request.url().host());

                        //add common headers
                        //common params
                        Date cdate = new Date();
                        Log.d("timestampdelta", "intercept: " + SharedPrefUtil.getLong(context, Constant.TIME_DELTA, 0L));
                        Log.d("localtimestamp", "" + cdate.getTime());
                        // Local time is shifted by the stored TIME_DELTA, default 0. For example,
                        // a local 1,000,000 with a delta of -500 sends 999,500, and that same
                        // value is both hashed and sent as the timestamp header.
                        long timestamp = cdate.getTime() + SharedPrefUtil.getLong(context, Constant.TIME_DELTA, 0L);
                        Log.d("timestamp", "awardClient: timestamp" + timestamp);
                        // The hash input is related id (default "-1"), device id, timestamp and
                        // Salty concatenated in that order; NO_WRAP keeps the Base64 on one line,
                        // since OkHttp rejects header values containing line breaks.
                        String base64=Base64.encodeToString(StringUtil.MD5Encode(SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1") + CheckUtils.getDID(context) + timestamp + Salty).getBytes(), Base64.NO_WRAP);
                        // addHeader appends rather than replaces, so a header already set on the
                        // request is kept alongside these. PID and UID default to "-1" and
                        // IS_LOGIN to "0" when the preference is absent.
                        Request newRequest = request.newBuilder()
                                .method(request.method(), request.body())
                                .url(requestBuilder.build())
                                .addHeader(CleanRetrofit.appname, Constant.APP_NAME)
                                .addHeader(CleanRetrofit.version, Constant.APP_VER)
                                .addHeader(CleanRetrofit.distributeChannel, Constant.PUB_CHANEL)
                                .addHeader(CleanRetrofit.os, "1")
                                .addHeader(CleanRetrofit.related, SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1"))
                                .addHeader(CleanRetrofit.deviceId, CheckUtils.getDID(context))
                                .addHeader(CleanRetrofit.lang, LangUtils.getLang(context))
                                .addHeader(CleanRetrofit.IS_LOGIN, SharedPrefUtil.getString(context, Constant.LOGIN_STATE, "0"))
                                .addHeader(CleanRetrofit.timestamp, timestamp+"")
                                .addHeader(CleanRetrofit.signCode, base64)
                                .addHeader(CleanRetrofit.PID,SharedPrefUtil.getString(mContext,Constant.USER_PID,"-1"))
                                .addHeader(CleanRetrofit.USER_ID,SharedPrefUtil.getString(mContext,Constant.USER_UID,"-1"))
                                .build();
                        // Hands the signed request to the next interceptor: logging, then
                        // AddHeaderInterceptor and the two cookie interceptors.
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(logging)
                .addInterceptor(new AddHeaderInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor(mContext)) // //这里获取请求返回的cookie
                .addInterceptor(new AddCookiesInterceptor(mContext));// //这里添加要后台的cookie
        return builder.build();
    }

}
