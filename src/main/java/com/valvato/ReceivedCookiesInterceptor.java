/*
 * Inspects each response after it comes back. The name=value parts of all Set-Cookie headers are
 * joined and saved as "user_token". The Date header is parsed, and the gap between the server
 * clock and the device clock is stored. Both values are written through SharedPrefUtil with the
 * Context given at construction, and the response is returned unchanged.
 */
package com.valvato;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valvato.utils.DateTool_RFC_1123;
import com.valvato.utils.SharedPrefUtil;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ReceivedCookiesInterceptor implements Interceptor {
    private Context context;
    public ReceivedCookiesInterceptor(Context context){
        this.context = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes out first; everything below looks only at the response.
        Response originalResponse = chain.proceed(chain.request());

        //这里获取请求返回的cookie
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            final StringBuffer cookieBuffer = new StringBuffer();
            // No scheduler is set on this stream, so it runs synchronously and the buffer is
            // complete before it is saved. For example, headers "a=1; Path=/" and "b=2; HttpOnly"
            // give "a=1;b=2;", with the trailing separator included.
            Observable.from(originalResponse.headers("Set-Cookie"))
                    .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            String cookie = (String) o;
                            return splitCookie(cookie);
                        }
                        // Keeps the text before the first ';', which drops attributes such as Path
                        // or Expires. A header with no ';' is kept whole.
                        public String splitCookie(String cookies){
                            String[] cookieArray = cookies.split(";");
                            return cookieArray[0];
                        }
                    })
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            String cookie = (String) o;
                            appendCookie(cookie);
                        }
                        public void appendCookie(String cookies){
                            cookieBuffer.append(cookies).append(";");
                        }
                    });
            //在这里获得了cookie，可以根据项目进行存储
            SharedPrefUtil.saveString(context,"user_token",cookieBuffer.toString());
        }
        //记录手机和服务器的时间差
        if(!TextUtils.isEmpty(originalResponse.header("Date"))){
            Log.d("RFC822","intercept: " + originalResponse.header("Date"));
            long delta = 0;
            long serverDate = 0;
            String date = originalResponse.header("Date");
            try {
                // A Date header that fails to parse is only logged; serverDate stays 0 and no
                // offset is saved.
                // The one shared format is not safe for two responses parsed at once.
                synchronized (DateTool_RFC_1123.rfc1123Format) {
                    serverDate = DateTool_RFC_1123.rfc1123Format.parse(date).getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A value of 0 means parsing failed, so nothing is stored and the last saved offset
            // stays.
            if(serverDate > 0){
                // The result is positive when the server clock is ahead. Server 10:00:05 against
                // device 10:00:00 gives 5000 ms. The device time is read after the response has
                // arrived.
                delta = serverDate - new Date().getTime();
                SharedPrefUtil.saveLong(context, Constant.TIME_DELTA, delta);
            }

        }
        return originalResponse;
    }
}
