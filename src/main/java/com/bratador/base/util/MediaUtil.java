package com.bratador.base.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 背景音乐（测量时播放）：一个循环播放的 MediaPlayer；地址可以是网络地址、本地文件或 android.resource 地址。
 */
public class MediaUtil {
    private static MediaUtil instance;
    private MediaPlayer mediaPlayer;

    public static synchronized MediaUtil getIntance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    /** Plays url from the start, looping, in place of what played before. */
    public synchronized void startmusic(Context context, String url) {
        stopmusic();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopmusic();
        }
    }

    public synchronized void pausemusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Goes on from where pausemusic stopped. */
    public synchronized void restart() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public synchronized void stopmusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
