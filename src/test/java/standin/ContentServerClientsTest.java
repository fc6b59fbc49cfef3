/*
 * Runs the app's Retrofit and OkHttp clients against a local ContentServer. It covers channel
 * config and a page of articles, a comment posted and read back, a daily check-in through
 * AwardBusinessLogicLayer, and the cookie interceptors against a separate HttpServer. The first
 * three tests depend on the content.server property set once for the class, and each call blocks
 * with toBlocking().first(), so the steps run in order.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.valvato.AddCookiesInterceptor;
import com.valvato.ApiService;
import com.valvato.ReceivedCookiesInterceptor;
import com.valvato.greenbean.CommentList;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.HolgaResult;
import com.valvato.greenbean.User;
import com.valvato.greenbean.award.HttpError;
import com.valvato.nomalbean.ChannelConfig;
import com.valvato.utils.ApiBusinessLogicLayer.AwardBusinessLogicLayer;
import com.valvato.utils.ApiBusinessLogicLayer.AwardCallBack;
import com.valvato.utils.SharedPrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The app's own clients against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerClientsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Test
    public void channelsAndAPageOfArticlesAreServed() {
        ChannelConfig config = ApiService.getService(context).getChannelConfig().toBlocking().first();
        // The channel id comes from the first top channel of the served English config, so the
        // page request asks for a channel the server lists.
        int cid = config.getConfigData().getDataEnglish().get(0).getTopChannels().get(0).getId();

        HolgaResult page = ApiService.getService(context)
                .getHolgadata("p=1080", "article", "pulldown", cid, "0", "", "1").toBlocking().first();
        // scode is a string, so the success code is compared as "200".
        assertEquals("200", page.scode);
        assertFalse(page.page.holgaItems.isEmpty());
    }

    @Test
    public void aPostedCommentIsReadBack() {
        User user = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        // The comment targets the uuid of the first article that the server lists.
        String tid = ApiService.getService(context)
                .getHolgadata("p=1080", "article", "pulldown", 0, "0", "", "0").toBlocking().first().page.holgaItems.get(0).getUuid();
        CommentParam param = new CommentParam();
        param.uid = user.uid;
        param.tid = tid;
        param.content = "first!";
        param.atype = "1";
        // The response is ignored; blocking on it makes sure the comment is stored before the list
        // is read.
        ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first();

        java.util.List<CommentList> comments = ApiService.getService(context)
                .getCommentList(tid, "1", "0", "1", 1).toBlocking().first().comments;
        // The new comment is expected at the head of the first page.
        assertEquals("first!", comments.get(0).content);
    }

    @Test
    public void aCheckInIsTakenOnceADayAndTheRepeatRefused() throws Exception {
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        // The guest uid is saved under "uid", and the user is registered before any check-in is
        // attempted.
        SharedPrefUtil.saveString(context, "uid", guest.uid);
        ApiService.getAwardService(context).userRegister("Asha", "", "1").toBlocking().first();

        // Callbacks may come on another thread, so results pass through a blocking queue with room
        // for both. poll returns null after 10 s, which fails the assertion instead of hanging.
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        AwardBusinessLogicLayer award = new AwardBusinessLogicLayer(context);
        award.setCallBack(new AwardCallBack() {
            @Override
            public void queryCheckinActSuccess() {
                results.add("checked in");
            }

            @Override
            public void didreciveError(HttpError error) {
                results.add(error);
            }
        });
        award.awardDoCheckin(guest.uid);
        assertEquals("checked in", results.poll(10, TimeUnit.SECONDS));

        // A second check-in on the same day must reach didreciveError, not the success callback.
        award.awardDoCheckin(guest.uid);
        Object refused = results.poll(10, TimeUnit.SECONDS);
        assertTrue(refused instanceof HttpError);
        // The refusal carries error code 41.
        assertEquals(41, ((HttpError) refused).getErrorCode());
    }

    /** The clients' cookie pair, in their order: a cookie a server sets goes back with the next request. */
    @Test
    public void aCookieTheServerSetsGoesBackWithTheNextRequest() throws Exception {
        // Holds one entry per request: the Cookie header the server received, or null when none
        // was sent.
        final List<String> cookies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
            // A 204 with length -1 sends headers only, with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // The ReceivedCookiesInterceptor stores Set-Cookie values from responses, and the
        // AddCookiesInterceptor adds them to later requests; the client chains them in this order.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .addInterceptor(new AddCookiesInterceptor(context)).build();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        server.stop(0);
        // The second request carries the cookie as "sid=42;", with Path dropped.
        assertEquals("sid=42;", cookies.get(1));
    }
}
