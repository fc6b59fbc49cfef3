/*
 * Exercises NewAwardWebActivity's JavaScript bridge and its link handling under Robolectric, with
 * a logged-in player on the QuizStandIn server. The tests build the screen with an award address
 * in its intent, then play the page's part. page looks up the interface registered as "_dsbridge"
 * on the shadow WebView, invokes its call method by reflection and parses the JSON reply. Link
 * handling is driven through the WebViewClient the screen installed, and the screens it opens are
 * read back from the started intents.
 */
package com.minedex.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.minedex.QuizStandIn;
import com.minedex.R;
import com.minedex.ui.MillionaireActivity;
import com.valvato.Constant;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The award pages' bridge: the page's script calls window._dsbridge.call(method, '{"data":arg}')
 * and the Java handler answers '{"code":0,"data":ret}'; the page's own links in the app's scheme
 * drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAwardWebActivityTest {
    private QuizStandIn server;
    private Context app;
    private String me;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        server = QuizStandIn.start(600);
        app = RuntimeEnvironment.getApplication();
        me = server.player("Asha");
        QuizStandIn.login(app, me);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The address travels under Constant.AWARD_INTENT_URL, the same extra the screen puts on the
     * intents it starts itself, as the navigation.push case checks.
     */
    private NewAwardWebActivity open(String url) {
        Intent intent = new Intent(app, NewAwardWebActivity.class).putExtra(Constant.AWARD_INTENT_URL, url);
        return Robolectric.buildActivity(NewAwardWebActivity.class, intent).setup().get();
    }

    /** What the page's script gets back from a bridge call. */
    private static JsonObject page(WebView web, String method, String argJson) throws Exception {
        // Null if the screen registered no interface under that name, and the next line then fails
        // on getClass.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true); // as the WebView reaches it
        // Parses the handler's string reply, shaped like {"code":0,"data":...}, for the
        // assertions.
        return QuizStandIn.json((String) call.invoke(bridge, method, argJson));
    }

    @Test
    public void thePageReadsTheHeadersAndConfirmsAnInviteCode() throws Exception {
        String bina = server.player("Bina");
        // The invite code Asha will confirm is Bina's, read from Bina's own user info.
        String code = server.quiz(bina, "user/info").getAsJsonObject("data").get("inviteCode").getAsString();
        NewAwardWebActivity activity = open(Constant.MAIN_INVITECODE);
        WebView web = activity.findViewById(R.id.award_web);
        assertEquals(Constant.MAIN_INVITECODE, shadowOf(web).getLastLoadedUrl());

        // getBaseOptions takes a null argument; its data comes back as a single string that must
        // include the Mk-Device-Id header name.
        JsonObject headers = page(web, "getBaseOptions", "{\"data\":null}");
        assertEquals(0, headers.get("code").getAsInt());
        assertTrue(headers.get("data").getAsString().contains("Mk-Device-Id"));

        // Code 0 only says the bridge accepted the call; the server's answer comes later, so the
        // finish, the toast and the follow-up page are polled for.
        assertEquals(0, page(web, "confirmInvite", "{\"data\":{\"inviteCode\":\"" + code + "\"}}").get("code").getAsInt());
        QuizStandIn.until(activity::isFinishing, 10_000);
        assertEquals(activity.getString(R.string.toast_sub_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Constant.ADD_CODE_SUCCESS, shadowOf(activity).getNextStartedActivity().getStringExtra(Constant.AWARD_INTENT_URL));
        // The server now records Asha as invited, which the second attempt below relies on.
        assertEquals(1, server.quiz(me, "user/info").getAsJsonObject("data").get("isInvite").getAsInt());

        // The same code a second time: the account was invited already, and the page stays.
        NewAwardWebActivity again = open(Constant.MAIN_INVITECODE);
        // The reply is ignored here; the outcome shows only in the account_al toast and in the
        // screen staying open.
        page(again.findViewById(R.id.award_web), "confirmInvite", "{\"data\":{\"inviteCode\":\"" + code + "\"}}");
        QuizStandIn.until(() -> again.getString(R.string.account_al).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertTrue(!again.isFinishing());
    }

    @Test
    public void linksInTheAppSchemeOpenScreens() throws Exception {
        NewAwardWebActivity activity = open(Constant.MAIN_ACCOUNT);
        WebView web = activity.findViewById(R.id.award_web);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // true means the screen handled the rozdhan link itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "rozdhan://goToMillionaire"));
        assertEquals(MillionaireActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With isCanFinishPage=1 the current page finishes after pushing a new page whose address
        // is the url parameter.
        assertTrue(client.shouldOverrideUrlLoading(web, "rozdhan://navigation.push?url=" + Constant.WITHDRAW + "&isCanFinishPage=1"));
        Intent pushed = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAwardWebActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals(Constant.WITHDRAW, pushed.getStringExtra(Constant.AWARD_INTENT_URL));
        assertTrue(activity.isFinishing());

        // Ordinary http links return false, so the WebView loads them in place.
        assertEquals(false, client.shouldOverrideUrlLoading(web, "http://example.org/more"));
    }
}
