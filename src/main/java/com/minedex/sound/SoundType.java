package com.minedex.sound;

/**
 * BACKGROUND goes to MusicPlayer; all other values go to SoundEffectPlayer.
 */
public enum SoundType {
    CORRECT,        // 回答正确
    WRONG,          // 回答错误
    BACKGROUND,     // 背景音乐
    COUNTDOWN_3,
    COUNTDOWN_10,   // 10秒倒计时
    ELIMINATE,
    WIN ,
    TIME_OUT        // 时间到

}
