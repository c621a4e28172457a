package com.bratador.base.util;

import android.content.Context;
import android.media.AudioManager;

import com.bratador.base.application.MyApplication;

/**
 * 音频焦点：requestTheAudioFocus 返回 AudioManager 的请求结果；之后焦点回来时调用 start，失去时调用 pause。
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private AudioListener audioListener;

    public int requestTheAudioFocus(AudioListener listener) {
        audioListener = listener;
        AudioManager audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioListener == null) {
            return;
        }
        // Every loss kind (permanent, transient, may duck) is negative.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioListener.start();
        } else if (focusChange < 0) {
            audioListener.pause();
        }
    }

    public interface AudioListener {
        void start();

        void pause();
    }
}
