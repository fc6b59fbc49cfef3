/*
 * Tests the full-screen picture gallery under Robolectric with native graphics, with three
 * pictures served from the StandIn server. open starts GalleryParent the way callers do, through
 * the static start method on a plain host activity. It then builds the started intent and idles
 * the main looper so the pager's pages exist. The tests page through pictures, save the one shown,
 * and compare the kept file with the server's copy by size or by pixels. They also check which
 * taps and swipes close the gallery. Storage permission and a mounted state are set before each
 * test so saving can write to external storage.
 */
package com.qualerix.dynamicgallerylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanlevio.common.StandIn;
import com.qualerix.dynamicgallerylib.frame.SusSlideViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryParentTest {
    private ArrayList<String> urls;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        String base = StandIn.url() + "media/";
        // The gallery gets the _src addresses, while the tests compare saved output with pic2.png
        // and pic3.png fetched separately.
        urls = new ArrayList<>(Arrays.asList(base + "pic1_src.png", base + "pic2_src.png", base + "pic3_src.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private GalleryParent open(ArrayList<Integer> widths, ArrayList<Integer> heights, String position) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Widths and heights may be null, as most tests pass them. position is a string index into
        // urls, so "1" opens the second picture.
        GalleryParent.start(host, urls, widths, heights, position, false);
        GalleryParent gallery = Robolectric.buildActivity(GalleryParent.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the tasks queued on the main thread during setup before the caller inspects views
        // or fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** Taps Save and waits for the one picture it keeps. */
    private static byte[] save(GalleryParent gallery) throws Exception {
        gallery.findViewById(R.id.save).performClick();
        // Waiting for exactly one file assumes the folder was empty before the tap.
        final File dir = new File(Environment.getExternalStorageDirectory(), "RozDhan/Image");
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dir.list() != null && dir.list().length == 1;
            }
        });
        // Reads the first listed file, which is the only one once the wait has succeeded.
        return Files.readAllBytes(dir.listFiles()[0].toPath());
    }

    private static Fragment page(GalleryParent gallery, int position) {
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            // Each page fragment carries its index under "position" in its arguments; pages are
            // matched on that, not on their order in the manager.
            if (f.getArguments().getInt("position") == position) {
                return f;
            }
        }
        // Naming the missing index makes a page the pager never created easy to spot.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void theGalleryPagesThroughPicturesAndSavesTheOneShownAtFullSize() throws Exception {
        GalleryParent gallery = open(null, null, "1");
        TextView counter = (TextView) gallery.findViewById(R.id.text);
        // The counter is one-based: index 1 shows "2/3", and moving to index 2 updates it to
        // "3/3".
        assertEquals("2/3", counter.getText().toString());
        ((SusSlideViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        byte[] kept = save(gallery);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.saveto), ShadowToast.getTextOfLatestToast());
        // The full-size copy ("pic3-480.png") of the third picture is what is kept.
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without building pixels, which is all
        // the size comparison needs.
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(kept, 0, kept.length, saved);
        BitmapFactory.Options served = new BitmapFactory.Options();
        served.inJustDecodeBounds = true;
        byte[] original = StandIn.readAll(new URL(StandIn.url() + "media/pic3.png").openStream());
        BitmapFactory.decodeByteArray(original, 0, original.length, served);
        // Equal dimensions with the served pic3.png show the saved file was written at that
        // picture's full size.
        assertEquals(served.outWidth, saved.outWidth);
        assertEquals(served.outHeight, saved.outHeight);
    }

    @Test
    public void savingWithoutSwipingKeepsThePictureTheGalleryOpenedAt() throws Exception {
        GalleryParent gallery = open(null, null, "1");
        byte[] saved = save(gallery);
        // The second picture's test bars, not the first one's: off by JPEG's small losses only
        // (about 12 a pixel over the three colours, against over 300 for another picture).
        Bitmap kept = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        byte[] original = StandIn.readAll(new URL(StandIn.url() + "media/pic2.png").openStream());
        Bitmap served = BitmapFactory.decodeByteArray(original, 0, original.length);
        // Sums, over every pixel, the absolute red, green and blue differences; a pixel that is 8
        // off in red, 3 in green and 1 in blue adds 12.
        long off = 0;
        for (int x = 0; x < served.getWidth(); x++) {
            for (int y = 0; y < served.getHeight(); y++) {
                // getPixel on kept throws if the saved picture is smaller than the served one, so
                // the loop also requires at least the same size.
                int a = kept.getPixel(x, y), b = served.getPixel(x, y);
                off += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // Integer division gives the average per pixel, which must be under 30: above the JPEG
        // level and far below another picture's.
        assertTrue(off / (served.getWidth() * served.getHeight()) < 30);
    }

    @Test
    public void aTallPictureGetsAScrollingPageAndATapOnAPictureClosesTheGallery() {
        // Heights of 100, 3000 and 100 make only the middle picture tall.
        GalleryParent gallery = open(new ArrayList<>(Arrays.asList(100, 100, 100)),
                new ArrayList<>(Arrays.asList(100, 3000, 100)), "1");

        // The tall picture gets the scrolling page type and the others get the plain one.
        assertEquals(GalleryChildLong.class, page(gallery, 1).getClass());
        assertEquals(GalleryChild.class, page(gallery, 0).getClass());
        assertFalse(gallery.isFinishing());
        // A tap on the picture itself closes the gallery.
        page(gallery, 1).getView().findViewById(R.id.img).performClick();
        assertTrue(gallery.isFinishing());
    }

    private static void swipeRight(SusSlideViewPager pager) {
        long now = SystemClock.uptimeMillis();
        // A drag from x 100 to x 600 within 200 ms, drifting 10 px down, moves towards earlier
        // pages.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 600, 310, 0));
    }

    @Test
    public void swipingPastTheFirstPageClosesTheGalleryButNotFromAnotherPage() {
        // From index 1 the swipe only pages back, so the gallery stays open.
        GalleryParent gallery = open(null, null, "1");
        swipeRight((SusSlideViewPager) gallery.findViewById(R.id.viewpager));
        assertFalse(gallery.isFinishing());

        // From index 0 there is no earlier page, and the same swipe closes the gallery.
        gallery = open(null, null, "0");
        swipeRight((SusSlideViewPager) gallery.findViewById(R.id.viewpager));
        assertTrue(gallery.isFinishing());
    }
}
