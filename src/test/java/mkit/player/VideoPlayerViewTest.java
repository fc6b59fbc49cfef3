/*
 * Drives VideoPlayerController and its VideoPlayerView through ExoPlayer inside Robolectric, with
 * a pass-through H.264 decoder registered in setUp so that playback can proceed. A listener
 * records callbacks as strings in events, and runUntil advances the main looper until a condition
 * on events or error holds. The tests cover play, pause, end and replay of a served clip, a source
 * error from a port nothing listens on, and PlayerManager's handling of two players and of full
 * screen. tearDown releases and clears PlayerManager's current player so that the next test starts
 * with none.
 */
package mkit.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dhan.video.paisa.R;
import mkit.player.controller.PlayerManager;
import mkit.player.controller.VideoPlayerController;
import mkit.player.listener.VideoInfoListener;
import mkit.player.widget.VideoPlayerView;
import standin.ContentServer;

/** Plays the stand-in server's clip through VideoPlayerView and ExoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    /**
     * Callback log in arrival order, with entries "start <bool>", "playing <bool>" and "end".
     */
    private final List<String> events = new ArrayList<>();
    private ExoPlaybackException error;
    /**
     * Only the first test starts a server; tearDown stops it only when this field is set.
     */
    private ContentServer server;
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // Robolectric has no decoders: register a pass-through H.264 one (the clip is H.264 only).
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // The lambda copies each input buffer to the output unchanged, so buffers pass through
        // decoding without any real decompression.
        ShadowMediaCodec.addDecoder("test.avc.decoder", new ShadowMediaCodec.CodecConfig(100_000, 100_000,
                (ByteBuffer in, ByteBuffer out) -> out.put(in)));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        // Releases only when a player exists, then clears it, so that a player from this test is
        // not the current one in the next test.
        if (PlayerManager.getInstance().getCurrentPlayer() != null) PlayerManager.getInstance().release();
        PlayerManager.getInstance().setCurrentPlayer(null);
        if (server != null) server.stop();
        // ExoPlayer's MediaCodecUtil caches decoder lookups; clearing the cache keeps one test's
        // result from being used in the next.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    private VideoPlayerController newPlayer() {
        VideoPlayerView view = new VideoPlayerView(activity);
        // Each new view is appended to root, so the second player's view sits at index 1, which
        // the full-screen test checks.
        root.addView(view, new FrameLayout.LayoutParams(320, 240));
        VideoPlayerController controller = new VideoPlayerController(activity, view);
        controller.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart(boolean playWhenReady) {
                events.add("start " + playWhenReady);
            }

            @Override
            public void onLoadingChanged() {
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                error = e;
            }

            @Override
            public void onPlayEnd() {
                events.add("end");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void isPlaying(boolean isPlaying) {
                events.add("playing " + isPlaying);
            }
        });
        return controller;
    }

    /** Lets ExoPlayer's threads work while the looper clock runs on, until done or 30 s real time. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper clock ahead 10 ms and runs the messages now due; the 1 ms
            // sleep lets ExoPlayer's playback thread run in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
    }

    private static String closedPortUrl() throws Exception {
        // Port 0 takes any free port, and the socket closes when the block ends, so the returned
        // URL names a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/media/clip.mp4";
        }
    }

    @Test
    public void playsPausesEndsAndReplaysTheServersClip() throws Exception {
        server = ContentServer.start(0);
        VideoPlayerController player = newPlayer();
        VideoPlayerView view = player.getPlayerView();
        TextView playButton = (TextView) view.findViewById(R.id.mkit_player_play);
        player.setPlayUrl(server.url() + "media/clip.mp4");
        player.start();
        runUntil(() -> events.contains("playing true"));
        assertTrue(events.contains("start true"));
        assertSame(player, PlayerManager.getInstance().getCurrentPlayer());
        assertEquals(View.GONE, view.getPreviewImage().getVisibility());
        // A duration of 5000 ms within 100 ms and a video width of 160 match the served clip.
        assertEquals(5000, player.getDuration(), 100);
        assertEquals(160, player.getPlayer().getVideoFormat().width);

        player.pause();
        // Waits until the latest event is "playing false", not merely any earlier one.
        runUntil(() -> events.get(events.size() - 1).equals("playing false"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long position = player.getCurrentPosition();
        // A second of looper time with no change in position shows that playback is held, not just
        // slowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(position, player.getCurrentPosition());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertEquals("Play", playButton.getText().toString());

        // The play button resumes playback, which then runs to the end.
        playButton.performClick();
        runUntil(() -> events.contains("end"));
        assertTrue(player.getPlayer().getVideoDecoderCounters().skippedOutputBufferCount > 0); // frames came out of the decoder
        assertEquals(View.VISIBLE, view.findViewById(R.id.simple_exo_share).getVisibility());
        assertEquals(View.VISIBLE, view.getPreviewImage().getVisibility());

        // Replay plays from the start again and reports the start again.
        events.clear();
        view.findViewById(R.id.exo_player_replay_id).performClick();
        runUntil(() -> events.contains("start true"));
        assertEquals(View.GONE, view.findViewById(R.id.simple_exo_share).getVisibility());
        // A position under one second means playback restarted near the start rather than
        // continuing from the end.
        assertTrue(player.getCurrentPosition() < 1000);
    }

    @Test
    public void unreachableUrlReachesTheErrorCallback() throws Exception {
        VideoPlayerController player = newPlayer();
        player.setPlayUrl(closedPortUrl());
        player.start();
        runUntil(() -> error != null);
        // A failed connection is reported as a source error.
        assertEquals(ExoPlaybackException.TYPE_SOURCE, error.type);
        View view = player.getPlayerView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.mkit_player_error).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.mkit_player_play).getVisibility());
        // The start callback never fires when the source cannot be opened.
        assertFalse(events.contains("start true"));
    }

    @Test
    public void aStartingPlayerResetsTheOtherAndBackLeavesFullScreenFirst() throws Exception {
        VideoPlayerController first = newPlayer();
        VideoPlayerController second = newPlayer();
        final int[] reset = {0};
        // Records the number that the first controller reports when it is reset.
        first.setVideoPlayReset(number -> reset[0] = number);
        String url = closedPortUrl();
        first.setPlayUrl(url);
        // Starting does not wait for the connection, so the player exists even though the URL
        // fails.
        first.start();
        assertNotNull(first.getPlayer());

        second.setPlayUrl(url);
        // Starting the second player releases the first: its player is gone, it reports
        // STATE_RESET, and its preview image shows again.
        second.start();
        assertNull(first.getPlayer());
        assertEquals(VideoPlayerController.STATE_RESET, reset[0]);
        assertEquals(View.VISIBLE, first.getPlayerView().getPreviewImage().getVisibility());
        assertSame(second, PlayerManager.getInstance().getCurrentController());

        VideoPlayerView view = second.getPlayerView();
        // Full screen moves the view into the activity's content frame.
        view.findViewById(R.id.mkit_player_fullscreen).performClick();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertSame(content, view.getParent());
        // The first back call leaves full screen and returns false, putting the view back in root
        // at its old index with its player intact; the second call, with nothing left to leave,
        // returns true.
        assertFalse(PlayerManager.getInstance().onBackPressed());
        assertSame(root, view.getParent());
        assertEquals(1, root.indexOfChild(view));
        assertNotNull(second.getPlayer());
        assertTrue(PlayerManager.getInstance().onBackPressed());
    }
}
