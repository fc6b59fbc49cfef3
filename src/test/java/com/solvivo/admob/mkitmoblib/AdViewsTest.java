/*
 * Tests the ad views under Robolectric with native graphics against the StandIn ad service. Each
 * test builds SplashMobView or DetailMobView on a plain host activity and drives it directly. The
 * splash test first fetches a launch ad from the service and plants its picture in the download
 * folder, where loadData finds it by name. Reports the views send are checked by counting them on
 * the service before and after an action, since counts carry over between tests; awaitLogged polls
 * until the count has grown.
 */
package com.solvivo.admob.mkitmoblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.StandIn;
import com.solvivo.admob.mkitmoblib.utils.RxUtils;
import com.valvato.AdMobBean;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.greenbean.AdMobBeanItem;
import com.valvato.utils.CheckUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewsTest {
    private Application app;
    private Activity host;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        StandIn.url();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** How many ad reports of this kind the ad service has received. */
    private int logged(String kind) throws Exception {
        // Pulls the count out of the service's answer with a regular expression, so an answer
        // ending in "count":4} gives 4. If no count is present, replaceAll returns the whole
        // answer and parseInt throws.
        String answer = StandIn.call("GET", "standin/ads?kind=" + kind, null, null, null);
        return Integer.parseInt(answer.replaceAll(".*\"count\":(\\d+).*", "$1"));
    }

    /** Waits until the ad service has one more report of this kind than before. */
    private void awaitLogged(final String kind, final int before) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Tests for greater than rather than exactly one more, so an extra report of the
                // same kind cannot make the wait miss.
                return logged(kind) > before;
            }
        });
    }

    @Test
    public void theSplashShowsTheConfiguredAdCountsDownAndCallsBackAtTheEnd() throws Exception {
        // The launch ad the ad service gives this device; its picture waits in the download folder.
        AdMobBean launch = ApiService.getADService(app).AdData(CheckUtils.getDID(app), "0").execute().body();
        AdMobBeanItem ad = launch.adMobBeanItems.get(0);
        // This static path changes for the rest of the run; the folder is created before the
        // picture is written into it.
        Constant.DOWNLOAD_PATH = app.getCacheDir().getPath() + "/RozDhan/";
        new File(Constant.DOWNLOAD_PATH).mkdirs();
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(250, 180, 40));
        // The file is named after the ad id plus .jpg, the same name loadData receives.
        try (FileOutputStream out = new FileOutputStream(Constant.DOWNLOAD_PATH + ad.getAdId() + ".jpg")) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Counts taken before loading, so the waits below look for reports after this point.
        int shown = logged("show");
        int clicked = logged("click");
        final SplashMobView splash = new SplashMobView(host);
        // Exact 360 by 640 measure and layout give the splash a size before it loads the picture.
        splash.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        splash.layout(0, 0, 360, 640);
        splash.loadData(host, ad.getAdId() + ".jpg", ad.getLandingUrl(), ad.getAtype(), ad.getAdId(),
                ad.getLocation(), "0", ad.getActType());
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picture is on screen once main_ad holds a drawable, and the show report is
                // awaited after that.
                return ((ImageView) splash.findViewById(R.id.main_ad)).getDrawable() != null;
            }
        });
        awaitLogged("show", shown);

        TextView skip = new TextView(host);
        final boolean[] ended = {false};
        // showTime seconds become milliseconds, and 1000L keeps the product in long arithmetic.
        // The label starts at "Skip 3", reads "Skip 2" after 1.1 s, and drops the number when the
        // listener fires by 3.1 s in all.
        RxUtils.countDown(skip, Integer.parseInt(ad.getShowTime()) * 1000L, 1000, new RxUtils.OnCountDownListener() {
            @Override
            public void onFinish() {
                ended[0] = true;
            }
        }, app);
        assertEquals("Skip 3", skip.getText().toString());
        // Idling the paused main looper advances its clock, so the countdown runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Skip 2", skip.getText().toString());
        assertFalse(ended[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ended[0]);
        assertEquals("Skip", skip.getText().toString());

        // A tap opens the ad's landing page inside the app and is reported.
        splash.findViewById(R.id.main_ad).performClick();
        // The tap starts AdMainActivity with the landing URL under "adurl", moves the view's state
        // to 1 and sends a click report.
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(AdMainActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(ad.getLandingUrl(), landing.getStringExtra("adurl"));
        assertEquals(1, splash.getstate());
        awaitLogged("click", clicked);
    }

    @Test
    public void aSplashWithoutAnActionTakesNoTap() {
        SplashMobView splash = new SplashMobView(host);
        // With act type "-1" the splash has nothing to do on a tap: no screen starts and the state
        // stays 0.
        splash.loadData(host, "none.jpg", "http://127.0.0.1/", "1", "ad9", "1", "0", "-1");
        splash.findViewById(R.id.main_ad).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, splash.getstate());
    }

    @Test
    public void theDetailAdShowsItsActionAndADislikeFoldsItAway() throws Exception {
        final DetailMobView detail = new DetailMobView(host);
        detail.init(host);
        // The ad service's answer may come on a network thread here; main_text is set last.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = (TextView) detail.findViewById(R.id.main_text);
                // Null or empty text both mean the ad has not been filled in yet.
                return title != null && title.getText().length() > 0;
            }
        });
        assertEquals("Order before 9, get it by noon", ((TextView) detail.findViewById(R.id.main_text)).getText().toString());
        assertEquals("Green Basket", ((TextView) detail.findViewById(R.id.ad_domain)).getText().toString());
        assertEquals("Open", ((TextView) detail.findViewById(R.id.opt)).getText().toString());

        int disliked = logged("dislike");
        // Dislike hides the options row while the ad's own container stays visible, and a dislike
        // report follows.
        detail.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.opt_parent).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ad_parent).getVisibility());
        awaitLogged("dislike", disliked);
    }
}
