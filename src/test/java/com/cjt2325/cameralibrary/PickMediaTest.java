/*
 * Drives the media picker, its preview screens and the video screen's gallery against a test
 * content provider that answers media queries from a static list of rows. setUp writes four
 * one-byte files and registers a row for each, in an order that fixes their grid positions. It
 * also subscribes to CaptureResult events on the EventBus, so that confirmations from preview
 * screens, which post events rather than start activities, collect in captures; tearDown drops
 * that subscription. grid() waits until the loader has set an adapter, then lays the list out so
 * that view holders exist for clicking. The tests check item counts, selection limits, the GIF
 * rule, and the paths and tags each confirm hands on.
 */
package com.cjt2325.cameralibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cjt2325.cameralibrary.config.CameraConfig;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.alrevo.model.MediaItem;
import com.cjt2325.cameralibrary.ui.PicturePreviewActivty;
import com.cjt2325.cameralibrary.ui.PreActivity;
import com.cjt2325.cameralibrary.ui.TakeAVideoActivity;
import com.cjt2325.cameralibrary.ui.TakeApicturePreActivty;
import com.cjt2325.cameralibrary.ui.VideoPreViewActivity;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.EventBus;
import com.valvato.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class PickMediaTest {
    /** The media store of the test device: two pictures, a GIF and a video, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The list is static because Robolectric creates the provider instance itself; the tests
         * fill it and the provider reads it.
         */
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A MatrixCursor takes only rows whose length matches the projection, so the loader
            // must ask for exactly four columns in the row's order: path, MIME type, media type,
            // then the descending number.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Only the selection args are used for filtering: a row is kept when its media
                // type, as a string, is one of them. The selection text and sort order are
                // ignored, so rows come back in insertion order.
                if (Arrays.asList(args).contains(String.valueOf(row[2]))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * The provider only answers queries: type, insert, delete and update all do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private String picture1;
    private String picture2;
    private String gif;
    private String video;
    /**
     * Collects every CaptureResult posted during a test, in the order they were posted.
     */
    private final List<CaptureResult> captures = new ArrayList<>();
    /**
     * Kept so tearDown can unsubscribe; otherwise the shared bus from getInstance would keep
     * adding to the lists of earlier tests.
     */
    private Subscription subscription;

    /**
     * Writes one byte so the file exists and is not empty. It then registers a row whose last
     * value is 100 minus the rows so far: 100 for the first file and 97 for the fourth.
     */
    private String file(String name, int mediaType, String mime) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        MediaStoreProvider.rows.add(new Object[]{file.getPath(), mime, mediaType, 100 - MediaStoreProvider.rows.size()});
        return file.getPath();
    }

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        // BeforeClass runs once, before any test method or setUp.
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constant.ACTION_SEND = app.getString(R.string.ACTION_SEND);
        // The static rows outlive each test instance, so they are cleared first; otherwise each
        // test would add four more and the grid counts would grow.
        MediaStoreProvider.rows.clear();
        // The insertion order fixes grid positions: picture1, picture2, the GIF, then the video.
        picture1 = file("one.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg");
        picture2 = file("two.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg");
        gif = file("three.gif", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/gif");
        video = file("four.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4");
        // The authority "media" is the one MediaStore content URIs use, so the app's media queries
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        subscription = EventBus.getInstance().observe(CaptureResult.class).subscribe(new Action1<CaptureResult>() {
            @Override
            public void call(CaptureResult result) {
                captures.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    /** Waits for the loader to fill the grid, then lays it out. */
    public static RecyclerView grid(final Activity activity, final int id) throws Exception {
        // Having an adapter is the sign that the loader has delivered; until then the grid may not
        // exist or may be empty.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView grid = (RecyclerView) activity.findViewById(id);
                return grid != null && grid.getAdapter() != null;
            }
        });
        RecyclerView grid = (RecyclerView) activity.findViewById(id);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null. A 720 by 2000 area is enough for
        // every item here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        return grid;
    }

    private TakeApicturePreActivty openPicker(ArrayList<String> preselected, int max) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The max select count set here becomes the denominator of the "n/max" counter.
        CameraConfig config = new CameraConfig.Builder(app, 1).setMaxSelectCount(max).build();
        // The last argument comes back as the post intent's "content" extra.
        TakeApicturePreActivty.startWithMedia(host, preselected, config, 0, Constant.ACTION_SEND, "hello");
        return Robolectric.buildActivity(TakeApicturePreActivty.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void picturesPickedInTheGridGoToThePostScreen() throws Exception {
        TakeApicturePreActivty picker = openPicker(new ArrayList<>(Arrays.asList(picture1)), 9);
        RecyclerView grid = grid(picker, R.id.recy_takepic);
        TextView count = (TextView) picker.findViewById(R.id.tv_current_size);

        // The camera tile comes first, then the media newest first; a video can't be picked.
        assertEquals(5, grid.getAdapter().getItemCount());
        // View type 3 is the camera tile at position 0; position 4 holds the video, which has type
        // 1.
        assertEquals(3, grid.getAdapter().getItemViewType(0));
        assertEquals(1, grid.getAdapter().getItemViewType(4));
        // One preselected picture out of a maximum of nine.
        assertEquals("1/9", count.getText().toString());
        // Position 2 is picture2, since position 1 holds picture1 after the camera tile.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_photo_select).performClick();
        assertEquals("2/9", count.getText().toString());
        picker.findViewById(R.id.tvtakepic_Confirm).performClick();

        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(Constant.ACTION_SEND, post.getAction());
        // The preselected path stays first and the newly ticked one follows.
        assertEquals(Arrays.asList(picture1, picture2), post.getStringArrayListExtra("result"));
        assertEquals("TakePic", post.getStringExtra("tag"));
        assertEquals("hello", post.getStringExtra("content"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theLimitAndTheGifRuleHoldInThePicker() throws Exception {
        // With a maximum of 1 and one picture preselected, the limit is already reached before any
        // click.
        TakeApicturePreActivty picker = openPicker(new ArrayList<>(Arrays.asList(picture1)), 1);
        RecyclerView grid = grid(picker, R.id.recy_takepic);

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_photo_select).performClick();
        // The toast is formatted with the limit, and the counter stays at "1/1" because the tick
        // was refused.
        assertEquals(app.getString(R.string.maxnum_image, 1), ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", ((TextView) picker.findViewById(R.id.tv_current_size)).getText().toString());

        // A GIF is posted on its own: with a picture chosen it can't be opened.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(app.getString(R.string.mix_type_notification_gif), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the refused GIF opens no preview screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aGifOpensThePreviewWhereAPictureIsChosen() throws Exception {
        // Null means nothing is preselected, so a GIF may be opened.
        TakeApicturePreActivty picker = openPicker(null, 9);
        RecyclerView grid = grid(picker, R.id.recy_takepic);

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicturePreviewActivty.class.getName(), preview.getComponent().getClassName());
        // Type 2 marks the GIF preview, in contrast to the still-picture type 0 used below.
        assertEquals(2, preview.getIntExtra("type", 0));
        assertEquals(gif, preview.getStringExtra("path"));

        // GIFs play through a native decoder this test machine lacks, so the preview is shown for
        // a still picture (type 0).
        PicturePreviewActivty.startPreview(picker, 0, picture1);
        PicturePreviewActivty activity = Robolectric.buildActivity(PicturePreviewActivty.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // Confirm in the preview posts a CaptureResult on the bus, which the subscription from
        // setUp records.
        activity.findViewById(R.id.btnConfirm).performClick();

        assertEquals(1, captures.size());
        assertEquals(Arrays.asList(picture1), captures.get(0).getPaths());
        assertEquals("TakePic", captures.get(0).getTag());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoPickedInTheVideoScreensGalleryIsPreviewedAndChosen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeAVideoActivity.start(host, 0, Constant.ACTION_SEND, "");
        TakeAVideoActivity screen = Robolectric.buildActivity(TakeAVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The gallery tab loads its own grid with id recy_photo.
        screen.findViewById(R.id.txtGallery).performClick();
        RecyclerView grid = grid(screen, R.id.recy_photo);

        // Four items for the four rows; position 3 holds the video.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video, preview.getStringExtra("path"));
        VideoPreViewActivity activity = Robolectric.buildActivity(VideoPreViewActivity.class, preview).setup().get();
        activity.findViewById(R.id.btnConfirm).performClick();

        // As in the picture preview, confirming the video posts a CaptureResult instead of
        // starting an activity.
        assertEquals(Arrays.asList(video), captures.get(0).getPaths());
        assertEquals("TakeVideo", captures.get(0).getTag());
    }

    /** A list the pager preview keeps in a static field, which its caller fills. */
    @SuppressWarnings("unchecked")
    private static List<MediaItem> previewList(String name) throws Exception {
        // Reflection reads the field by name; get(null) works only because the field is static.
        Field field = PreActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<MediaItem>) field.get(null);
    }

    @Test
    public void picturesTickedInThePagerPreviewGoBackToTheCallerInTickOrder() throws Exception {
        // The static lists persist between tests, so both are emptied, and allMedia is filled
        // before setup() builds the pager.
        previewList("selectedMedia").clear();
        previewList("allMedia").clear();
        previewList("allMedia").addAll(Arrays.asList(new MediaItem(picture1, 0, false), new MediaItem(picture2, 0, false)));
        PreActivity preview = Robolectric.buildActivity(PreActivity.class).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewPager_photo);
        // Browsing the pages ticks nothing.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The result lists picture2 before picture1, which matches the order of these two clicks
        // rather than page order.
        pager.getChildAt(1).findViewById(R.id.iv_photo_select).performClick();
        pager.getChildAt(0).findViewById(R.id.iv_photo_select).performClick();
        preview.findViewById(R.id.btnConfirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The ticked paths return to the caller under "cameraPath" with RESULT_OK.
        assertEquals(Arrays.asList(picture2, picture1), shadowOf(preview).getResultIntent().getStringArrayListExtra("cameraPath"));
        assertTrue(preview.isFinishing());
    }
}
