/*
 * Opens an article from the home feed and exercises the article screen. This covers its HTML,
 * related and recommended lists, like, follow, share, report, opening a related article, and the
 * picture gallery. Each action is checked on screen and where it is kept: on the server through
 * the app's own ApiService (likesOnServer), or locally through the DAOs. The test WebView runs no
 * script, so page events are fired by hand: onProgressChanged with 100 for a finished load, and
 * direct JsBridge calls for picture taps. Both tests rely on the feed's second item being article
 * n2.
 */
package com.ixrovo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.BrowserRouteActivity;
import com.qualerix.dynamicgallerylib.GalleryParent;
import com.lanlevio.common.report.ReportActivity;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.greenbean.HolgaDetail;
import com.valvato.greenbean.LikeStateDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

/** Reading an article opened from the home feed, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebActivityTest {

    @BeforeClass
    public static void pointAtStandIn() {
        // Set once for the class, before any test builds the app's clients.
        System.setProperty("content.server", StandIn.url());
    }

    /**
     * Runs around every test, including after one that fails.
     */
    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
    }

    /**
     * Fetches the article fresh from the server rather than from the screen, and reads only the
     * first detail of the returned page.
     */
    private static int likesOnServer(Application app, String uuid) throws Exception {
        HolgaDetail detail = ApiService.getService(app)
                .getHolgaArticle("readscreen", uuid, 7, "0", "0", "0", "1000", 1).toBlocking().first().page.holgaDetails.get(0);
        // getTaCount holds JSON text, so it is parsed to read likeCount.
        return new JSONObject(detail.getTaCount()).getInt("likeCount");
    }

    @Test
    public void anArticleShowsWithRelatedReadingAndCanBeLikedOnceFollowedSharedAndReported() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A package with this name is installed so the share button below has a target app on the
        // device.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        MainActivity main = AppRun.startToMain();

        RecyclerView feed = AppRun.homeList(main);
        // Position 1 of the home list is the article used throughout, uuid n2.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("n2", open.getStringExtra("extra_uuid"));
        final WebActivity article = AppRun.open(WebActivity.class, open);

        // The article's page: its title and text inside the app's own article frame.
        WebView page = (WebView) article.findViewById(R.id.webView);
        // The article is loaded as data with a base URL, not from a URL, so its HTML can be
        // searched directly.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div class=\"title\">Local club wins the district final"));
        assertTrue(html.contains("A last-over six sealed the match in front of a full ground."));

        // Once the page has loaded, the related and the recommended articles follow it.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        final RecyclerView related = (RecyclerView) article.findViewById(R.id.recyclerView_related);
        final RecyclerView recommended = (RecyclerView) article.findViewById(R.id.recyclerView_recommend);
        AppRun.waitFor(() -> related.getAdapter().getItemCount() > 0 && recommended.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_related_header).getVisibility());
        // Lets delayed work run before the share bar's visibility is checked.
        AppRun.pass(600);
        assertEquals(View.VISIBLE, article.findViewById(R.id.share).getVisibility());

        // A like counts once, here and on the server; a second tap only says so.
        int likes = likesOnServer(app, "n2");
        article.findViewById(R.id.lay_like).performClick();
        final LikeStateDao likeStates = DBhelper.getDaoSession(app).getLikeStateDao();
        // The like is kept locally as exactly one LikeState row for n2.
        assertEquals(1, likeStates.queryBuilder().where(LikeStateDao.Properties.Uuid.eq("n2")).count());
        // The label pads the number with seven leading spaces; with 4 likes before, it shows seven
        // spaces then 5.
        assertEquals("       " + (likes + 1), ((TextView) article.findViewById(R.id.tv_like_count)).getText().toString());
        AppRun.waitFor(() -> likesOnServer(app, "n2") == likes + 1);
        article.findViewById(R.id.lay_like).performClick();
        // The second tap only shows a toast. The pause and fresh read that follow show the server
        // did not count it again.
        assertEquals(article.getString(R.string.already_liked), ShadowToast.getTextOfLatestToast());
        AppRun.pass(1000);
        assertEquals(likes + 1, likesOnServer(app, "n2"));

        // Following the article's source turns its button to "Following" once the server agrees.
        assertEquals(View.VISIBLE, article.findViewById(R.id.subView).getVisibility());
        article.findViewById(R.id.follow).performClick();
        AppRun.waitFor(() -> article.findViewById(R.id.following).getVisibility() == View.VISIBLE);
        // The follow button gives way to the following view once the server answers, and one
        // followed source is then stored locally.
        assertEquals(1, DBhelper.getDaoSession(app).getSubChanelBeanDao().count());

        // WhatsApp gets the title with the server's short link to the article.
        article.findViewById(R.id.whatsapp).performClick();
        // The share intent starts only after the short link is available, so the test waits for it
        // before taking it.
        AppRun.waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent send = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a newline, then a link under the server's s/ path.
        assertTrue(text, text.startsWith("Local club wins the district final\n" + StandIn.url() + "s/"));
        // The link, opened on a phone that has the app, shows in the app's browser screen.
        String link = text.substring(text.indexOf('\n') + 1);
        // The link is everything after the first newline; opened as a VIEW intent, the browser
        // screen's WebView must load that same URL.
        BrowserRouteActivity browser = AppRun.open(BrowserRouteActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.browser_web)).getLastLoadedUrl());

        // Report opens the report screen for this article.
        article.findViewById(R.id.report).performClick();
        Intent report = shadowOf(article).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Report starts ReportActivity with the article's uuid as its tid extra.
        assertEquals("n2", report.getStringExtra("tid"));

        // A related article opens as the next article, marked as read from the related list.
        related.measure(0, 0);
        // measure(0, 0) means unspecified width and height; the list is then laid out at 720 by
        // 2000 so position 0 has a holder to click.
        related.layout(0, 0, 720, 2000);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("readrel", next.getStringExtra("readfrom"));
        // An article opened from the related list carries readfrom readrel and tasknum 2.
        assertEquals(2, next.getIntExtra("tasknum", 0));
    }

    @Test
    public void aTapOnAnArticlesPictureOpensTheGalleryAtThatPicture() throws Exception {
        MainActivity main = AppRun.startToMain();
        AppRun.homeList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        WebActivity article = AppRun.open(WebActivity.class, shadowOf(main).getNextStartedActivity());
        WebView page = (WebView) article.findViewById(R.id.webView);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The object registered as javascriptInterface is what the page's picture onclick handlers
        // would call.
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(page).getJavascriptInterface("javascriptInterface");

        // The test WebView runs no script: each picture's onclick is called with the arguments its HTML gives.
        Matcher img = Pattern.compile("<img src=\"([^\"]*)\"[^>]*openImage\\(([^,]*),'([^']*)'\\)").matcher(html);
        // Both pictures are expected under the server's media path.
        String base = StandIn.url() + "media/";
        // Each pass finds the next img tag with an openImage(first,'second') handler, where the
        // groups are src, the first argument and the second argument. The pictures come in order,
        // so the counter reads 1/2 and then 2/2.
        for (String counter : Arrays.asList("1/2", "2/2")) {
            assertTrue(img.find());
            // A first argument of this.src is replaced by the tag's own src, as a browser would
            // pass it; any other value has its quotes stripped.
            String first = img.group(2).equals("this.src") ? img.group(1) : img.group(2).replace("'", "");
            bridge.openImage(first, img.group(3));
            GalleryParent gallery = AppRun.open(GalleryParent.class, shadowOf(article).getNextStartedActivity());
            assertEquals(counter, ((TextView) gallery.findViewById(R.id.text)).getText().toString());
            // Every tap passes the same list of both pictures, and only the position, shown as the
            // counter, differs.
            assertEquals(Arrays.asList(base + "pic2_src.png", base + "pic3_src.png"), gallery.getIntent().getStringArrayListExtra("imgdata"));
        }

        // A resource whose certificate fails is not loaded, whichever button of the notice is tapped.
        assertEquals(Arrays.asList("cancel"), AppRun.sslErrorAnswers(page));
    }
}
