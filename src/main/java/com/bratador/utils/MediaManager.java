/*
 * Plays one audio file at a time through a single static MediaPlayer shared by every caller, with
 * pause, resume and release acting on that same player. Playback starts only through an
 * audio-focus request to AudioFocusManager, and the isPause flag is what links pause to resume.
 */
package com.bratador.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bratador.base.util.AudioFocusManager;

public class MediaManager {
    /**
     * 上下文
     */
    static Context context;
    /**
     * 音频焦点管理类
     */
    static AudioFocusManager audioFocusManager = new AudioFocusManager();

    /**
     * 建立context
     *
     * @param context 上下文
     */
    public MediaManager(Context context) {
        MediaManager.context = context;
    }
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    /**
     * 播放音频
     *
     * @param filePath   音频文件路径
     * @param onCompletionListener 完成监听
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener
            onCompletionListener) {
        // Any exception, such as a bad path in setDataSource or a failed prepare, is printed and
        // swallowed, so callers get no error signal.
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                // 设置发生错误监听
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false marks the error as unhandled, which by the Android API
                        // makes MediaPlayer call the completion listener next.
                        mMediaPlayer.reset();
                        return false;
                    }
                });
            } else {
                // Reset puts the reused player back in the idle state, the only state in which
                // setDataSource is allowed.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置播放完成监听
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            // 设置播放音频源
            mMediaPlayer.setDataSource(filePath);
            // 准备播放音频
            mMediaPlayer.prepare();
            // 准备完成开始播放
            if (audioFocusManager != null) {
                // If focus is granted later, the listener's start begins playback; its pause is
                // empty, so losing focus does not pause this player.
                int requestTheAudioFocus = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                    @Override
                    public void start() {
                        mMediaPlayer.start();
                    }

                    @Override
                    public void pause() {

                    }
                });
                // Focus granted at once starts playback right away, without waiting for the
                // listener.
                if (requestTheAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mMediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // isPause is set only when something was actually playing, so resume restarts only a
            // player paused here.
            isPause = true;

        }
    }

    /**
     * 是否播放
     */
    public static boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 播放
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling the field makes the next playSound build a fresh player; isPause keeps its
            // old value.
            mMediaPlayer = null;
        }
    }
}
