/*
 * Moves one player view between its slot in the layout and the activity's content frame.
 * enterFullScreen saves the parent, index, layout params and requested orientation, reparents the
 * view at full size, hides the status bar and asks for sensor landscape; exitFullScreen undoes
 * each step with the saved values. A non-null fullView means full screen, so only one view can be
 * full at a time and repeated calls do nothing.
 */
package mkit.player.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import mkit.player.widget.VideoPlayerView;

/**
 * Full screen for the players of one activity: moves the player view from its place in the layout
 * onto the whole window in landscape, and puts it back.
 */
public class VideoControllManager {
    private final Activity activity;
    private boolean autoRotate = true;
    private VideoPlayerView fullView;
    private ViewGroup oldParent;
    private int oldIndex;
    private ViewGroup.LayoutParams oldParams;
    private int oldOrientation;

    public VideoControllManager(Activity activity) {
        this.activity = activity;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public boolean isFullScreen() {
        return fullView != null;
    }

    public void enterFullScreen(VideoPlayerView view) {
        // Also ignores a view without a ViewGroup parent, for example one not yet attached.
        if (fullView != null || !(view.getParent() instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        oldParent = (ViewGroup) view.getParent();
        oldIndex = oldParent.indexOfChild(view);
        oldParams = view.getLayoutParams();
        view.setMoving(true);
        // The view can have only one parent, so it has to be removed before it is added to the
        // content frame.
        oldParent.removeView(view);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setMoving(false);
        fullView = view;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The previous orientation is saved and restored on exit, so a screen locked to portrait
        // goes back to portrait.
        oldOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        view.getControlView().setFullScreen(true);
    }

    public void exitFullScreen() {
        VideoPlayerView view = fullView;
        if (view == null) return;
        // Cleared first so isFullScreen is already false while the view moves back, and a nested
        // exit call returns early.
        fullView = null;
        view.setMoving(true);
        ((ViewGroup) view.getParent()).removeView(view);
        // The index is clamped to the child count: if the old parent lost children meanwhile, an
        // index of 3 with 2 children left puts the view last instead of throwing.
        oldParent.addView(view, Math.min(oldIndex, oldParent.getChildCount()), oldParams);
        view.setMoving(false);
        oldParent = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(oldOrientation);
        view.getControlView().setFullScreen(false);
    }

    /** With auto-rotate on, landscape enters full screen and portrait leaves it. */
    public void onConfigurationChanged(Configuration config, VideoPlayerView view) {
        // With auto-rotate off, turning the phone changes nothing here; toggleFullScreen still
        // enters and leaves full screen.
        if (!autoRotate) return;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen(view);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }
}
