package hostshadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;

/**
 * Retrofit picks its platform by the VM's name: on a phone (Dalvik) a Call's callbacks come on the
 * main thread, on the test JVM on OkHttp's threads, where a screen that touches its views from
 * them fails. This hands Retrofit its Android platform, as on a phone. Set per test class
 * (with retrofit2 among its instrumented packages) where such callbacks reach the views.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    private static Object android;

    @Implementation
    protected static synchronized Object get() throws Exception {
        if (android == null) {
            Constructor<?> c = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
            c.setAccessible(true);
            android = c.newInstance();
        }
        return android;
    }
}
