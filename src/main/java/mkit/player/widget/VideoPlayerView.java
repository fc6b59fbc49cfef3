package mkit.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dhan.video.paisa.R;
import mkit.player.callback.PlayerClickInfo;
import mkit.player.core.VideoPlayer;
import mkit.player.view.PlayerControlView;

/**
 * The player's view: the video (kept at its aspect ratio), a preview image shown until the video
 * starts and again at its end, and a {@link PlayerControlView} on top. Taps, double taps and
 * right swipes on the video go to the player and to the {@link PlayerClickInfo} listeners.
 */
public class VideoPlayerView extends FrameLayout {
    private final TextureView textureView;
    private final ImageView previewImage;
    private final PlayerClickInfo clickInfo = new PlayerClickInfo();
    private final GestureDetector gestures;
    private PlayerControlView controlView;
    private VideoPlayer player;
    private float videoAspect;
    private boolean moving;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.mkit_player_view, this, true);
        textureView = (TextureView) findViewById(R.id.mkit_player_texture);
        previewImage = (ImageView) findViewById(R.id.mkit_player_preview);
        gestures = new GestureDetector(context, new Gestures());
        setControlView(new PlayerControlView(context));
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public PlayerClickInfo getOnClickInfoListener() {
        return clickInfo;
    }

    /** The player bound to this view, or null before a controller is made for it. */
    public VideoPlayer getPlay() {
        return player;
    }

    /** Shows the end of the video: the preview image with the replay and share buttons. */
    public void handlePlayEnd() {
        showPreview(true);
        controlView.update();
    }

    public void replay() {
        if (player != null) player.replay();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public PlayerControlView getControlView() {
        return controlView;
    }

    /** Puts another control view in place of the current one. */
    public void setControlView(PlayerControlView view) {
        if (controlView != null) removeView(controlView);
        controlView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.attach(this, player);
    }

    public void attachPlayer(VideoPlayer player) {
        this.player = player;
        controlView.attach(this, player);
    }

    public void showPreview(boolean show) {
        previewImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Set while full screen moves this view to another parent, so leaving the window doesn't reset it. */
    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public void setVideoSize(int width, int height, float pixelRatio) {
        float aspect = height == 0 ? 0 : width * pixelRatio / height;
        if (aspect != videoAspect) {
            videoAspect = aspect;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (videoAspect <= 0 || w == 0 || h == 0) return;
        // Fit the video inside the view; the rest stays black.
        if (w > h * videoAspect) {
            w = (int) (h * videoAspect);
        } else {
            h = (int) (w / videoAspect);
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (moving) return;
        if (player != null) player.onViewDetached();
        clickInfo.detached();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    private void onTap() {
        if (player == null) return;
        if (!player.isActive()) {
            if (!clickInfo.previewClicked()) player.onPlayClicked();
        } else {
            controlView.onTap();
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // With a double-tap listener a single tap waits for onSingleTapConfirmed.
            if (!clickInfo.hasDoubleClickLike()) onTap();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (clickInfo.hasDoubleClickLike()) onTap();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            clickInfo.doubleClicked();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null) return false;
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (dx > getWidth() / 4f && dx > 2 * Math.abs(dy)) {
                clickInfo.movedRight();
                return true;
            }
            return false;
        }
    }
}
