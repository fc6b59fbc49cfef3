/*
 * Singleton SoundPool wrapper for short effects. init creates a pool and loads seven raw clips,
 * storing the sample id for each type. playSound looks the type up and returns the pool's stream
 * id, which stopSound takes to stop that playback. Before init or after release the pool is null
 * and both calls do nothing, with playSound returning 0.
 */
package com.minedex.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.minedex.R;

import java.util.HashMap;
import java.util.Map;

public class SoundEffectPlayer {

    private static SoundEffectPlayer instance = new SoundEffectPlayer();
    SoundPool soundPool;
    Map<SoundType, Integer> soundIds;
    private float volume = 1.0f;

    private SoundEffectPlayer() {
    }

    public static SoundEffectPlayer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Max streams equals the SoundType count, 8, although BACKGROUND is not loaded here;
        // srcQuality 0 is the standard value.
        soundPool = new SoundPool(SoundType.values().length, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>(SoundType.values().length);
        // load is asynchronous; a play issued before a clip has finished loading returns stream id
        // 0 and plays nothing.
        soundIds.put(SoundType.CORRECT, soundPool.load(context, R.raw.correct, 1));
        soundIds.put(SoundType.WRONG, soundPool.load(context, R.raw.wrong, 1));
        soundIds.put(SoundType.COUNTDOWN_3, soundPool.load(context, R.raw.countdown3, 1));
        soundIds.put(SoundType.COUNTDOWN_10, soundPool.load(context, R.raw.countdown10, 1));
        soundIds.put(SoundType.WIN, soundPool.load(context, R.raw.win, 1));
        soundIds.put(SoundType.ELIMINATE, soundPool.load(context, R.raw.eliminate, 1));
        soundIds.put(SoundType.TIME_OUT, soundPool.load(context, R.raw.timeout, 1));
        volume = 1.0f;
    }

    public int playSound(SoundType type) {
        if (soundPool == null) {
            return 0;
        }
        int streamId = 0;
        try {
            // Equal left and right volume, priority 1, loop 0 (play once), rate 1.0. For a type
            // with no entry, such as BACKGROUND, unboxing the null id throws and the catch leaves
            // 0.
            streamId = soundPool.play(soundIds.get(type), volume, volume, 1, 0, 1.0f);
        } catch (Exception e) {
        }

        return streamId;
    }

    public void stopSound(int streamId) {
        if (soundPool == null) {
            return;
        }
        try {
            soundPool.stop(streamId);
        } catch (Exception e) {
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Nulling the pool turns later playSound and stopSound calls into no-ops until init
            // runs again.
            soundPool = null;
        }
    }
}
