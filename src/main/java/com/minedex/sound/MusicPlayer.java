/*
 * Singleton that plays background music through a MediaPlayer and passes every other sound type to
 * SoundEffectPlayer. init must run first: it releases any earlier player, initialises the effect
 * player with the same Context and maps only BACKGROUND to a raw resource. After release, play
 * does nothing for background music until init runs again.
 */
package com.minedex.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.minedex.R;

import java.util.HashMap;
import java.util.Map;

public class MusicPlayer {

    private static MusicPlayer instance = new MusicPlayer();

    private MediaPlayer mediaPlayer;
    Map<SoundType, Integer> soundIds;
    private Context context;
    private float volume = 1.0f;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Runs first so a repeated init frees the previous MediaPlayer before replacing it.
        release();
        SoundEffectPlayer.getInstance().init(context);
        this.context = context;
        // This player only makes mediaPlayer non-null; play releases it and creates the one it
        // starts.
        mediaPlayer = new MediaPlayer();

        soundIds = new HashMap<>(SoundType.values().length);
        soundIds.put(SoundType.BACKGROUND, R.raw.background);
        volume = 1.0f;
    }

    public void play(SoundType type, boolean isLoop) {
        // 非背景音乐交给音效播放器
        if (soundIds.get(type) == null) {
            SoundEffectPlayer.getInstance().playSound(type);
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Each call frees the current player and creates a new one, so playing BACKGROUND
            // again restarts the track from the beginning.
            mediaPlayer.release();
            // create returns a new player in place of the released one; if create returns
            // null, the next line throws and the exception is swallowed.
            mediaPlayer = MediaPlayer.create(context, soundIds.get(type));
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        context = null;
        mediaPlayer = null;
    }
}
