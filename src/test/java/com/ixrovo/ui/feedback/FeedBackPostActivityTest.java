/*
 * Robolectric tests for sending feedback to the server at StandIn.url(). They cover a text-only
 * form, pictures picked through the app's picker and sent by UploadIntentService, a picture that
 * fails to send, and two upload batches at once. Robolectric records started services without
 * running them, so each test finds the UploadIntentService intent among the started services and
 * runs it itself. Results are read back from the server's standin/feedback endpoint, keyed by
 * contact address, and picture colours are checked by decoding the stored files.
 */
package com.ixrovo.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjt2325.cameralibrary.PickMediaTest;
import com.cjt2325.cameralibrary.ui.TakeApicturePreActivty;
import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.Fresh;
import com.ixrovo.ui.MeTabTest;
import com.ixrovo.ui.NewAwardFragment;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.upload.UploadInfo;
import com.lanlevio.common.upload.UploadIntentService;

import com.valvato.utils.SharedPrefUtil;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FeedBackPostActivityTest {

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        Fresh.device();
    }


    @Test
    public void aWrittenFeedbackReachesTheServer() throws Exception {
        FeedBackPostActivity feedback = Robolectric.buildActivity(FeedBackPostActivity.class).setup().get();
        Fresh.click(feedback.findViewById(R.id.feedback_submit_tv));
        // The first click comes with an empty content field, so the form stays open.
        assertTrue(!feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edtContent)).setText("  Videos stop after a minute  ");
        ((EditText) feedback.findViewById(R.id.contacts_edt)).setText("kiran@example.org");
        Fresh.click(feedback.findViewById(R.id.feedback_submit_tv));
        assertTrue(feedback.isFinishing());
        // The server entry holds the content without its surrounding spaces, so the form trims it
        // before sending. The "@" of the contact goes into the query as %40.
        StandIn.await(() -> StandIn.call("GET", "standin/feedback?contacts=kiran%40example.org", null, null, null)
                .contains("\"content\":\"Videos stop after a minute\""));
    }

    /**
     * From the launcher through the rewards page's feedback link: two pictures picked in the
     * picker come back to the form by its action, and are uploaded with the feedback.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoPickedPicturesReachTheServerWithTheFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that no manifest activity resolves fails, so
        // each hop in this flow must be routable.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // rows is static, so rows left by another test are cleared before this one adds its own.
        PickMediaTest.MediaStoreProvider.rows.clear();
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            File picture = new File(app.getCacheDir(), colour + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The last column is 100 minus the current row count, so red gets 100 and blue gets
            // 99.
            PickMediaTest.MediaStoreProvider.rows.add(new Object[]{picture.getPath(), "image/jpeg",
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 100 - PickMediaTest.MediaStoreProvider.rows.size()});
        }
        // Registers the provider under the authority "media", so the picker's media queries reach
        // these rows.
        Robolectric.setupContentProvider(PickMediaTest.MediaStoreProvider.class, "media");

        MainActivity main = AppRun.startToMain();
        WebView page = MeTabTest.tab(main, NewAwardFragment.class).getView().findViewById(R.id.my_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "rozdhan://feedback");
        FeedBackPostActivity form = AppRun.open(FeedBackPostActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.edtContent)).setText("The screen freezes");
        RecyclerView slots = PickMediaTest.grid(form, R.id.rvImage);
        // On a form with no pictures, slot 0 is the add tile, and it opens the picker.
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_material).performClick();

        TakeApicturePreActivty picker = AppRun.open(TakeApicturePreActivty.class, shadowOf(form).getNextStartedActivity());
        RecyclerView grid = PickMediaTest.grid(picker, R.id.recy_takepic);
        // Positions 1 and 2 hold the two rows put in the provider; both are selected before
        // confirming.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo_select).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_photo_select).performClick();
        picker.findViewById(R.id.tvtakepic_Confirm).performClick();
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(FeedBackPostActivity.class.getName(),
                app.getPackageManager().resolveActivity(back, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // The form is rebuilt from the picker's intent, so it comes back holding the two chosen
        // pictures.
        form = AppRun.open(FeedBackPostActivity.class, back);
        ((EditText) form.findViewById(R.id.contacts_edt)).setText("meera@example.org");
        Fresh.click(form.findViewById(R.id.feedback_submit_tv));
        Intent upload = shadowOf(app).getNextStartedService();
        // Skips services with no component or another class until the upload intent comes. If it
        // never comes, getNextStartedService returns null and the loop throws.
        while (upload.getComponent() == null || !UploadIntentService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app).getNextStartedService();
        }
        // startCommand runs the upload, since Robolectric only records the startService call.
        Robolectric.buildService(UploadIntentService.class, upload).create().startCommand(0, 1);

        String sent = "standin/feedback?contacts=meera%40example.org";
        StandIn.await(() -> StandIn.call("GET", sent, null, null, null).contains("The screen freezes"));
        // imurl is itself a JSON array kept as a string inside the first item, so it is parsed a
        // second time.
        JSONArray pictures = JSON.parseArray(JSON.parseObject(StandIn.call("GET", sent, null, null, null))
                .getJSONArray("items").getJSONObject(0).getString("imurl"));
        assertEquals(2, pictures.size());
        Set<String> colours = new HashSet<>();
        for (int i = 0; i < pictures.size(); i++) {
            byte[] stored = StandIn.readAll(new URL(pictures.getString(i)).openStream());
            Bitmap picture = BitmapFactory.decodeByteArray(stored, 0, stored.length);
            // JPEG shifts the exact colours, so the centre pixel is classed by whichever of its
            // red and blue channels is larger.
            int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            colours.add(Color.red(pixel) > Color.blue(pixel) ? "red" : "blue");
        }
        // A set checks that both colours arrived, whatever order the server lists them in.
        assertEquals(new HashSet<>(Arrays.asList("red", "blue")), colours);
    }

    /** The form opened again with one picture, as the picker hands it back; its file holds one byte, no image. */
    private static FeedBackPostActivity formWithPicture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A single byte makes a file that exists but cannot be decoded as an image.
            out.write(1);
        }
        // The picker's answer carries the paths as a string list under "result".
        Intent back = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(picture.getPath())));
        return Robolectric.buildActivity(FeedBackPostActivity.class, back).setup().get();
    }

    @Test
    public void closingThePicturePreviewKeepsTheAddTile() throws Exception {
        FeedBackPostActivity form = formWithPicture("one.jpg");
        PickMediaTest.grid(form, R.id.rvImage).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_material).performClick();
        // Tapping a picture opens its preview; idling 100 ms lets that show before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        form.onBackPressed();
        // Back closes the preview and leaves the form open.
        assertTrue(!form.isFinishing());

        RecyclerView grid = PickMediaTest.grid(form, R.id.rvImage);
        // The two items are the one picture and the add tile that follows it.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_material).performClick();
        assertEquals(TakeApicturePreActivty.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeSentIsToldToTheUser() throws Exception {
        FeedBackPostActivity form = formWithPicture("broken.jpg");
        ((EditText) form.findViewById(R.id.edtContent)).setText("The screen freezes");
        Fresh.click(form.findViewById(R.id.feedback_submit_tv));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (upload.getComponent() == null || !UploadIntentService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(UploadIntentService.class, upload).create().startCommand(0, 1);

        // The upload of the broken file fails, and the user is told so with the submitted_failed
        // toast.
        StandIn.await(() -> form.getString(R.string.submitted_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A second batch started while the first still uploads: each comes back, with its one picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoBatchesAtOnceComeBackEachWithItsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Map<String, List<String>> done = new HashMap<>();
        // The callback is set statically on the service class, so it records every batch that
        // succeeds, keyed by title.
        UploadIntentService.setCallBack(new UploadIntentService.UploadCallBack() {
            @Override
            public void uploadSucess(UploadInfo info) {
                done.put(info.getTitle(), info.getFiles());
            }

            @Override
            public void uploadFaile() {
            }
        });
        // One service instance gets both start commands, with start ids 1 and 2, so the second
        // batch arrives while the first is still in progress.
        UploadIntentService service = Robolectric.buildService(UploadIntentService.class).create().get();
        int startId = 0;
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            File picture = new File(app.getCacheDir(), "batch" + colour + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            UploadInfo batch = new UploadInfo();
            batch.setTitle(colour == Color.RED ? "red" : "blue");
            batch.getFiles().add(picture.getPath());
            service.onStartCommand(new Intent(app, UploadIntentService.class).putExtra("localBean", batch), 0, ++startId);
        }
        // Waits for both success callbacks. Each batch then lists exactly one file, so the
        // pictures of the two batches did not mix.
        StandIn.await(() -> done.size() == 2);
        assertEquals(1, done.get("red").size());
        assertEquals(1, done.get("blue").size());
    }
}
