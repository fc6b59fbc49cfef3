/*
 * Robolectric tests of EditPostActivity: each opens the post screen with pictures or a video, taps
 * post, and checks the UploadService start intent and the events the screen posts on the EventBus.
 * setUp records MessageEvents and "publish_article" events into events in arrival order, and
 * tearDown ends that subscription. Media files are one-byte files in external storage, and the
 * grid is measured and laid out by hand so its view holders exist. The last test runs
 * UploadService directly against the server whose URL the class sets, and checks the articles it
 * finds there.
 */
package com.alrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cjt2325.cameralibrary.PickMediaTest;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.cjt2325.cameralibrary.model.MessageEvent;
import com.cjt2325.cameralibrary.ui.TakeApicturePreActivty;
import com.ixrovo.ui.Fresh;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.upload.UploadService;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The runner supplies the Application, the shadows and the main looper that the activities and the
 * service run on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {
    private Application app;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one.
     */
    private final List<Object> events = new ArrayList<>();
    private Subscription subscription;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The first test builds its capture intent with this action, so it is filled from the
        // resource before each test.
        Constant.ACTION_SEND = app.getString(R.string.ACTION_SEND);
        subscription = EventBus.getInstance().observe(Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // What the post screen announces; the app posts other events of its own.
                if (event instanceof MessageEvent || (event instanceof Event && "publish_article".equals(((Event) event).getTag()))) {
                    events.add(event);
                }
            }
        });
    }

    @After
    public void tearDown() {
        // Stops this instance's listener so it records nothing posted during later tests.
        subscription.unsubscribe();
    }

    private static String file(String name) throws Exception {
        // Writes a single byte, so the file exists and is not empty; the tests only pass its path
        // around.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file.getPath();
    }

    /** The start of UploadService among the services started, or null; the app starts others too. */
    private Intent uploadStarted() {
        // Each call pops entries from the started-service queue, so a later call sees only
        // services started after it.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && UploadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvImage);
        // Measures and lays out the grid at 720 by 1000 pixels so RecyclerView binds its holders;
        // without a layout, findViewHolderForAdapterPosition finds none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        return grid;
    }

    @Test
    public void picturesFromTheCaptureScreensArePostedToTheChannelTheCameraOpenedFrom() throws Exception {
        String first = file("one.jpg");
        String second = file("two.jpg");
        // The assertion on cid below expects this value, since this intent carries no channel of
        // its own.
        Constant.CLUB_POST_CID = 7;
        Intent capture = new Intent(Constant.ACTION_SEND)
                .putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(first, second)))
                .putExtra("tag", "TakePic").putExtra("content", "hi");
        // Makes the implicit intent explicit with the activity the package manager resolves for
        // the action.
        capture.setClassName(app, app.getPackageManager().resolveActivity(capture, 0).activityInfo.name);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, capture).setup().get();

        // Two pictures and the add tile.
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.edtContent)).setText("  fresh vegetables ");
        // The text was set with spaces around it; the upload intent below must carry it trimmed.
        activity.findViewById(R.id.tvPost).performClick();

        Intent upload = uploadStarted();
        // The paths keep the order they had in the capture result.
        assertEquals(Arrays.asList(first, second), upload.getStringArrayListExtra("files_path"));
        assertEquals("fresh vegetables", upload.getStringExtra("content"));
        assertEquals(7, upload.getIntExtra("cid", 0));
        // The default true comes back only if the extra is missing, so this checks the extra is
        // present and false.
        assertFalse(upload.getBooleanExtra("retry", true));
        // Index 0 is the publish event and index 1 the finish message, so the order of the two is
        // checked as well.
        Event published = (Event) events.get(0);
        assertEquals("publish_article", published.getTag());
        // The first picture is used as the cover.
        assertEquals(first, published.getBundle().getString("cover"));
        // The same timeKey links the published event to the upload it announces.
        assertEquals(upload.getLongExtra("timeKey", 0), published.getBundle().getLong("timeKey"));
        assertEquals("finish", ((MessageEvent) events.get(1)).getMessage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoFromTheChannelListIsPostedAloneWithItsChannel() throws Exception {
        String video = file("clip.mp4");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity calls start, and the intent it starts builds the post screen; the
        // channel passed is 12.
        EditPostActivity.start(host, new CaptureResult(new ArrayList<>(Arrays.asList(video)), "TakeVideo"), " ", 12);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // No add tile: a video goes alone.
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        activity.findViewById(R.id.tvPost).performClick();

        Intent upload = uploadStarted();
        assertEquals(video, upload.getStringExtra("video_path"));
        // A video goes out as video_path with no files_path list.
        assertNull(upload.getStringArrayListExtra("files_path"));
        // The blank text passed to start arrives as empty content.
        assertEquals("", upload.getStringExtra("content"));
        // The cid comes from the start argument.
        assertEquals(12, upload.getIntExtra("cid", 0));
    }

    @Test
    public void withEveryPictureDeletedNothingIsPosted() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditPostActivity.start(host, new CaptureResult(new ArrayList<>(Arrays.asList(file("one.jpg"))), "TakePic"), "", 3);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Deletes the only picture through its delete icon; the one item left is the add tile.
        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete_material).performClick();
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        activity.findViewById(R.id.tvPost).performClick();

        // The screen refuses with a toast, starts no upload, publishes nothing and stays open.
        assertEquals(app.getString(R.string.post_needs_media), ShadowToast.getTextOfLatestToast());
        assertNull(uploadStarted());
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPictureAddedFromThePickerIsPostedToTheChannelTheScreenWasOpenedFor() throws Exception {
        String first = file("one.jpg");
        String second = file("two.jpg");
        // Grants read access and registers a media provider under the "media" authority with one
        // image row for the second file, so the picker can list it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PickMediaTest.MediaStoreProvider.rows.clear();
        PickMediaTest.MediaStoreProvider.rows.add(new Object[]{second, "image/jpeg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 100});
        Robolectric.setupContentProvider(PickMediaTest.MediaStoreProvider.class, "media");
        // Set to 7 while start passes 12; the cid assertion checks that the post uses 12, the
        // channel the screen was opened for.
        Constant.CLUB_POST_CID = 7;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditPostActivity.start(host, new CaptureResult(new ArrayList<>(Arrays.asList(first)), "TakePic"), "", 12);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Position 1 is the add tile after the one picture; tapping it opens the picker.
        grid(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_material).performClick();
        TakeApicturePreActivty picker = Robolectric.buildActivity(TakeApicturePreActivty.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Selects the picker item at position 1 and confirms the choice.
        PickMediaTest.grid(picker, R.id.recy_takepic).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo_select).performClick();
        picker.findViewById(R.id.tvtakepic_Confirm).performClick();
        Intent back = shadowOf(picker).getNextStartedActivity();
        // The picker answers with an intent back to the post screen; it is made explicit like the
        // capture intent, and a new screen is built from it with both pictures.
        back.setClassName(app, app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        activity = Robolectric.buildActivity(EditPostActivity.class, back).setup().get();
        activity.findViewById(R.id.tvPost).performClick();

        Intent upload = uploadStarted();
        assertEquals(Arrays.asList(first, second), upload.getStringArrayListExtra("files_path"));
        assertEquals(12, upload.getIntExtra("cid", 0));
    }

    /** A second post started while the first still uploads: both are published, each with its own words. */
    @Test
    public void aPostStartedWhileAnotherUploadsIsPublishedToo() throws Exception {
        Fresh.device();
        // Stores the uid the server returns for getUserInfo("0") as the current user;
        // toBlocking().first() waits for that reply.
        SharedPrefUtil.saveString(app, Constant.USER_UID, ApiService.getService(app).getUserInfo("0").toBlocking().first().uid);
        // Maps each completion's event time to its message; the checks read the time as the post's
        // timeKey and the message as the article tid.
        final Map<Long, String> done = new HashMap<>();
        Subscription completions = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                if ("upload_complete".equals(event.getTag())) {
                    done.put(event.getTime(), event.getMessage());
                }
            }
        });
        // One service instance gets both commands back to back, with start ids 1 and 2, so the
        // second arrives while the first may still be uploading.
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        for (long timeKey = 1; timeKey <= 2; timeKey++) {
            File picture = new File(app.getCacheDir(), "post" + timeKey + ".jpg");
            // Each post gets its own 400 by 300 JPEG, red for the first and blue for the second,
            // so the two files differ.
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(timeKey == 1 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            service.onStartCommand(new Intent(app, UploadService.class)
                    .putStringArrayListExtra("files_path", new ArrayList<>(Arrays.asList(picture.getPath())))
                    .putExtra("content", "post " + timeKey).putExtra("timeKey", timeKey).putExtra("cid", 701), 0, (int) timeKey);
        }
        // Blocks until both completions have been recorded.
        StandIn.await(() -> done.size() == 2);
        completions.unsubscribe();
        for (long timeKey : new long[]{1, 2}) {
            // Fetches each article by its tid and checks that it holds its own post's words, so
            // the two posts neither swapped nor shared text.
            assertTrue(StandIn.call("GET", "lolu/article/detail?tid=" + done.get(timeKey), null, null, null)
                    .contains("\"content\":\"post " + timeKey + "\""));
        }
    }
}
