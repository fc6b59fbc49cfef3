package standin;

/**
 * One stand-in server for all tests of a test JVM (one Robolectric sandbox). Tests point the app
 * at it through the app's one setting, before the app is made:
 * System.setProperty("content.server", StandIn.url()) in a @BeforeClass.
 */
public final class StandIn {
    private static ContentServer server;

    public static synchronized String url() {
        if (server == null) {
            server = ContentServer.start(0);
        }
        return server.url();
    }

    /** A fresh server in its place, at the same address: its state and its quiz shows start anew. */
    public static synchronized ContentServer restart() {
        int port = server.port();
        server.stop();
        server = ContentServer.start(port);
        return server;
    }
}
