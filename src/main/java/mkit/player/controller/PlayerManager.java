package mkit.player.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the players of the lists and detail screens so that one plays at a time: a player that
 * starts becomes the current one, and every other loaded player is reset to its preview. The
 * screens pause, resume and release the current player through it.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private final Set<VideoPlayerController> controllers = Collections.newSetFromMap(new WeakHashMap<VideoPlayerController, Boolean>());
    private VideoPlayerController current;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void addController(VideoPlayerController controller) {
        controllers.add(controller);
    }

    public void addPlayer(VideoPlayerController controller) {
        addController(controller);
    }

    public void register(VideoPlayerController controller) {
        addController(controller);
    }

    public VideoPlayerController getCurrentController() {
        return current;
    }

    public VideoPlayerController getCurrentPlayer() {
        return current;
    }

    public VideoPlayerController getPlayer() {
        return current;
    }

    public void setCurrentController(VideoPlayerController controller) {
        current = controller;
    }

    public void setCurrentPlayer(VideoPlayerController controller) {
        setCurrentController(controller);
    }

    /** Makes a starting player the current one and resets every other loaded player. */
    void onStart(VideoPlayerController controller) {
        controllers.add(controller);
        current = controller;
        for (VideoPlayerController other : new ArrayList<>(controllers)) {
            if (other != controller && other.isActive()) other.setState(VideoPlayerController.STATE_RESET);
        }
    }

    void onRelease(VideoPlayerController controller) {
        if (current == controller) current = null;
    }

    public void pause() {
        if (current != null) current.onPause();
    }

    public void resume() {
        if (current != null) current.onResume();
    }

    /** Frees the current player. */
    public void release() {
        if (current != null) current.release();
    }

    /** True when the screen may close; false when the current player used the press (left full screen). */
    public boolean onBackPressed() {
        return current == null || current.onBackPressed();
    }
}
