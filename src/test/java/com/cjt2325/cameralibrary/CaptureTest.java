/*
 * Runs the picture and video capture screens under Robolectric and checks where each capture ends
 * up. A capture can go back to the caller as a file path, go on to the post screen together with
 * the picker's paths, or be dropped when storage is missing or the user cancels. Before each test,
 * setUp grants all four permissions, mounts external storage and sets the send action, so a test
 * that needs other storage or permission state changes it afterwards. Each screen is built from
 * the intent that a plain host activity recorded, and the main looper is idled before buttons are
 * looked up by their label through button().
 */
package com.cjt2325.cameralibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevo.EditPostActivity;
import com.cjt2325.cameralibrary.model.MessageEvent;
import com.cjt2325.cameralibrary.ui.TakeAPictureActivity;
import com.cjt2325.cameralibrary.ui.TakeAVideoActivity;
import com.lanlevio.common.event.EventBus;
import com.valvato.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics let BitmapFactory read the real header of the saved JPEG in the first test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Constant.ACTION_SEND is static and is read both when starting screens and when checking
        // the post intent's action, so setting it from the resource keeps both sides in agreement.
        Constant.ACTION_SEND = app.getString(R.string.ACTION_SEND);
    }

    /** The stand-in camera's button with this text. */
    static View button(View root, int text) {
        // Depth-first search that returns the first TextView whose text equals the resolved
        // string, or null when nothing matches; tests rely on that null to assert a button is
        // absent.
        String label = root.getContext().getString(text);
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched in index order, so when two views carry the same label the
        // earliest one in the tree wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setup() runs create, start and resume; idling the main looper then runs work posted during
     * those steps, so the camera view exists before a test searches for its shutter.
     */
    private static TakeAPictureActivity openPictureScreen(Intent intent) {
        TakeAPictureActivity activity = Robolectric.buildActivity(TakeAPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPictureTakenForTheCallerComesBackAsItsPath() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeAPictureActivity.startWithCamera(host, 5, true);
        // Building the screen from the host's recorded intent means it receives exactly the extras
        // startWithCamera put in.
        TakeAPictureActivity activity = openPictureScreen(shadowOf(host).getNextStartedActivity());

        button(activity.getWindow().getDecorView(), R.string.jcamera_shutter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/RozDhan/photo/"));
        // With inJustDecodeBounds only the header is read, so the MIME type and the 640-pixel
        // height are checked without decoding any pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(640, bounds.outHeight);
    }

    @Test
    public void aPictureTakenFromThePickerGoesFirstToThePostScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The passed path does not have to exist; it only has to come back unchanged after the new
        // capture.
        TakeAPictureActivity.startWithPaths(host, new ArrayList<>(Arrays.asList("/sdcard/a.jpg")), 0, Constant.ACTION_SEND);
        TakeAPictureActivity activity = openPictureScreen(shadowOf(host).getNextStartedActivity());

        button(activity.getWindow().getDecorView(), R.string.jcamera_shutter).performClick();

        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(Constant.ACTION_SEND, post.getAction());
        assertEquals("TakePic", post.getStringExtra("tag"));
        ArrayList<String> paths = post.getStringArrayListExtra("result");
        // Two entries: the new photo comes first (a real file), followed by the one path the
        // caller passed in.
        assertEquals(2, paths.size());
        assertTrue(new File(paths.get(0)).isFile());
        assertEquals("/sdcard/a.jpg", paths.get(1));
        // With REORDER_TO_FRONT set, a post screen that is already running is brought forward
        // instead of being stacked again.
        assertTrue((post.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Resolving through the package manager checks that the manifest maps the send action to
        // EditPostActivity.
        assertEquals(EditPostActivity.class.getName(),
                app.getPackageManager().resolveActivity(post, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStorageNothingIsSavedAndTheScreenStays() {
        // This overrides the mounted state from setUp, so only this test sees removed storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The screen is built straight from an intent carrying openCamera, with no host activity
        // involved.
        TakeAPictureActivity activity = openPictureScreen(new Intent(app, TakeAPictureActivity.class).putExtra("openCamera", true));

        button(activity.getWindow().getDecorView(), R.string.jcamera_shutter).performClick();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Follows the same steps as openPictureScreen, but starts the screen through
     * TakeAVideoActivity.start and keeps no reference to the host.
     */
    private TakeAVideoActivity openVideoScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeAVideoActivity.start(host, 0, Constant.ACTION_SEND, "");
        TakeAVideoActivity activity = Robolectric.buildActivity(TakeAVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aRecordedVideoIsConfirmedAndHandedToThePostScreen() {
        TakeAVideoActivity activity = openVideoScreen();
        View root = activity.getWindow().getDecorView();
        View tabs = activity.findViewById(R.id.ll_camera_bottom);

        button(root, R.string.jcamera_shutter).performClick();
        // Waiting for confirmation: the tab bar makes room for the camera's buttons.
        assertEquals(View.GONE, tabs.getVisibility());
        button(root, R.string.jcamera_confirm).performClick();

        // After confirm, the next activity started from the app should be the post screen, tagged
        // TakeVideo.
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(Constant.ACTION_SEND, post.getAction());
        assertEquals("TakeVideo", post.getStringExtra("tag"));
        String video = post.getStringArrayListExtra("result").get(0);
        assertTrue(video.startsWith(Environment.getExternalStorageDirectory().getPath() + "/RozDhan/"));
        assertTrue(video.endsWith(".mp4") && new File(video).length() > 0);

        // The post screen closes the capture screens once the post is handed on.
        EventBus.getInstance().post(new MessageEvent("other"));
        // An event with any other text leaves the screen open; only "finish" closes it.
        assertFalse(activity.isFinishing());
        EventBus.getInstance().post(new MessageEvent("finish"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterStorageIsDeniedTheCaptureTabStillOpensTheCamera() {
        // Overrides the grant from setUp for storage only; camera and audio stay granted.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakeAVideoActivity activity = openVideoScreen();
        // The user denies the storage request, so no camera is added yet.
        activity.getFragmentManager().findFragmentByTag("rxpermissions.stand_in").onRequestPermissionsResult(1,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        View root = activity.getWindow().getDecorView();
        // Null here shows that no camera view has been added after the denial.
        assertNull(button(root, R.string.jcamera_shutter));

        // Clicking the capture tab and idling the looper must bring the camera in despite the
        // earlier denial.
        activity.findViewById(R.id.txtCapture).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // isShown is true only when the button and every ancestor are visible and attached.
        assertTrue(button(root, R.string.jcamera_shutter).isShown());
    }

    @Test
    public void aCancelledRecordingIsDeletedAndNothingIsHandedOn() {
        TakeAVideoActivity activity = openVideoScreen();
        View root = activity.getWindow().getDecorView();
        File dir = new File(Environment.getExternalStorageDirectory(), "RozDhan");

        button(root, R.string.jcamera_shutter).performClick();
        // Exactly one file exists after the shutter, so the recording is on disk before the
        // cancel.
        assertEquals(1, dir.list().length);
        button(root, R.string.jcamera_cancel).performClick();

        // The count drops to zero, which shows that cancel deleted the recording, and the tab bar
        // returns.
        assertEquals(0, dir.list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_camera_bottom).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
