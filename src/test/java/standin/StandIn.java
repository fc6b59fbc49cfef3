package standin;

import com.valvato.Constant;

/**
 * One stand-in server for all tests of a test JVM (one Robolectric sandbox), with Constant's
 * URLs pointed at it: ApiService keeps the clients it builds first, so the URLs never change.
 */
public final class StandIn {
    private static ContentServer server;

    public static synchronized String url() {
        if (server == null) {
            server = ContentServer.start(0);
        }
        String url = server.url();
        Constant.BASE_URL = url;
        Constant.SHARE_URL = url;
        Constant.LOG_URL = url;
        Constant.PUSH_URL = url;
        Constant.AD_URL = url;
        Constant.AWARD_URL = url;
        return url;
    }
}
