/*
 * Requests transient audio focus on the music stream when status is true and abandons it
 * otherwise. The same static listener is used for both calls, so the release matches the request.
 */
package com.quanefen.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /**
     * @param context
     * @param status
     * @param originalRingerMode
     * @return int 返回传入的铃声模式
     * @Description 静音模式：请求或释放音频焦点
     */
    public static int setMuteAll(Context context, boolean status, int originalRingerMode) {
        AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (status) {
            audiomanager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audiomanager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        // The ringer mode is never changed; the argument is returned exactly as given.
        return originalRingerMode;
    }

    /**
     * Every focus-change case is empty, so focus changes are received but cause no action.
     */
    static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 获得焦点

                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 失去焦点

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时失去焦点

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 暂时失去AudioFocus，但是可以继续播放

                break;
            }
        }
    };
}
