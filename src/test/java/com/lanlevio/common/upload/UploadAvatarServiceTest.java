/*
 * Runs UploadAvatarService under Robolectric and checks what it announces on the shared EventBus.
 * Each test starts the service through its own start helper, which captures the start intent and
 * drives it by hand. A subscriber records every Event in arrival order. The success case writes a
 * real 3000×2000 PNG, waits for the first event, downloads the announced URL and checks that the
 * URL is built from the MD5 of the bytes and that the bytes are a quarter-size JPEG. The
 * empty-path case expects one failure event as soon as start returns.
 */
package com.lanlevio.common.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Native graphics mode makes Bitmap.compress and BitmapFactory really encode and decode pixels,
 * and the MIME type and size checks depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadAvatarServiceTest {
    private Application app;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time, and index 0
     * always holds that test's first event.
     */
    private final List<Event> events = new ArrayList<>();
    /**
     * Kept so tearDown can unsubscribe; without that, each earlier test's subscriber would stay on
     * the singleton bus.
     */
    private Subscription subscription;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        StandIn.url();
        app = RuntimeEnvironment.getApplication();
        // Listens for every Event type, so an event with any tag counts; the tests tell success
        // from failure by the tag alone.
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                events.add(event);
            }
        });
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    /** Starts the service the way UploadAvatarService.start asks for it. */
    private ServiceController<UploadAvatarService> start(String imagePath) {
        // The two tags given here are the ones the tests later expect on the announced event.
        UploadAvatarService.start(app, imagePath, "avatar_ok", "avatar_failed");
        Intent intent = shadowOf(app).getNextStartedService();
        // MyApplication's Facebook SDK also binds Google Play services' ad-id service (no component).
        while (intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedService();
        }
        // Only startCommand, with flags 0 and startId 1, hands the captured intent to the service,
        // so the test rather than the framework decides when the work runs.
        return Robolectric.buildService(UploadAvatarService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPhotoIsShrunkUploadedAndItsAddressAnnounced() throws Exception {
        File photo = new File(app.getCacheDir(), "camera.png");
        // 3000×2000 is chosen so the expected quarter-size result is exactly 750×500.
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ServiceController<UploadAvatarService> controller = start(photo.getPath());
        // The upload finishes after startCommand returns, so the test polls until at least one
        // event has arrived.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertEquals("avatar_ok", events.get(0).getTag());
        // The service must have called stopSelf on its own once it announced the result.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        // The server keeps the upload under its MD5 and serves it back: a JPEG at a quarter size.
        String url = events.get(0).getMessage();
        // Downloads the stored upload back from the announced address.
        byte[] stored = StandIn.readAll(new URL(url).openStream());
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(stored)) {
            // "%02x" turns each of the 16 digest bytes into two lowercase hex digits, keeping
            // leading zeros, for 32 characters in all.
            md5.append(String.format("%02x", b));
        }
        assertEquals(StandIn.url() + "media/u/" + md5 + ".jpg", url);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds, decoding reads only the header and fills outMimeType, outWidth
        // and outHeight without building a bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // 3000 / 4 = 750 and 2000 / 4 = 500, so the 3:2 shape is kept.
        assertEquals(750, bounds.outWidth);
        assertEquals(500, bounds.outHeight);
    }

    @Test
    public void withoutAnImagePathItFailsAtOnce() {
        ServiceController<UploadAvatarService> controller = start("");
        // No wait is needed: the failure event must already be there when start returns, and there
        // must be exactly one.
        assertEquals(1, events.size());
        assertEquals("avatar_failed", events.get(0).getTag());
        // A failure carries no message, unlike success, which carries the URL.
        assertNull(events.get(0).getMessage());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
