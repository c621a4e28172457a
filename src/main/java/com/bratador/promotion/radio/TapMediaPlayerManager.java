/*
 * Plays one stream at a time through a singleton. start takes a player from MediaPoolManager,
 * registers this object as its completion, error, buffering and prepared listener, sets the URL
 * and prepares asynchronously. onPrepared then reports to every registered
 * TapMediaManagerListener, seeks to the saved position and starts once audio focus is granted.
 * Pause, resume, seek and the queries act on the current player and quietly do nothing or return
 * defaults after stop has cleared it. A MusicItem can be cached alongside for callers to read
 * back.
 */
package com.bratador.promotion.radio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.util.AudioFocusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 主要的播放实例 MediaPlayerManager 获取 MeidaPlayer 实例后进行一系列业务逻辑的操作和设置
 */
public class TapMediaPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    public final static String TAG = "TapMediaPlayerManager";
    private static TapMediaPlayerManager instance;
    private MediaPlayer mediaPlayer;
    /**
     * Offset in milliseconds applied by onPrepared before playback starts; only stop resets it to
     * 0, so start without a position keeps the previous value.
     */
    private long position;
    private String url;
    private static final Object lockObject = new Object();
    private List<TapMediaManagerListener> mediaListenerList = new ArrayList<>();
    private MusicItem musicItem;
    /**
     * Set during the nested call in start so a failed setup is retried at most once.
     */
    private boolean retrying;
    AudioFocusManager audioFocusManager = new AudioFocusManager();

    private TapMediaPlayerManager() { }

    /**
     * 目前采用单例
     * @return TapMediaPlayerManager的实例
     */
    public static TapMediaPlayerManager getInstance() {
        synchronized (lockObject) {
            if (instance == null) {
                instance = new TapMediaPlayerManager();
            }
            return instance;
        }
    }

    public void addStatusListener(TapMediaManagerListener listener) {
        this.mediaListenerList.add(listener);
    }

    public void removeStatusListener(TapMediaManagerListener listener) {
        this.mediaListenerList.remove(listener);
    }

    private void notifyErrorStatus() {
        if (mediaListenerList.isEmpty()) {
            return;
        }

        for (TapMediaManagerListener listener : mediaListenerList) {
            listener.onError();
        }
    }

    private void notifyCompletionStatus() {
        if (mediaListenerList.isEmpty()) {
            return;
        }

        for (TapMediaManagerListener listener : mediaListenerList) {
            listener.onCompletion();
        }
    }

    private void notifyPreparedStatus(MediaPlayer mp) {
        if (mediaListenerList.isEmpty()) {
            return;
        }

        for (TapMediaManagerListener listener : mediaListenerList) {
            listener.onPrepared(mp);
        }
    }

    /**
     * 缓存资源信息
     * @param musicItem 音乐信息
     */
    public void cacheMediaInfo(MusicItem musicItem) {
        this.musicItem = musicItem;
    }

    /**
     * 清除缓存
     */
    public void cleanCache() {
        this.musicItem = null;
    }

    public MusicItem getMusicItem() {
        return musicItem;
    }

    public void start(String url) {
        this.start(url, false);
    }

    public void start(String url, long position) {
        // The position is stored after start returns; onPrepared, which runs once asynchronous
        // preparation finishes, reads it for the seek.
        this.start(url);
        this.position = position;
    }

    /**
     * 开始播放音乐, 准备完成后自动开始播放
     * @param url     播放地址
     * @param isPlay  是否需要循环播放
     */
    public void start(String url, boolean isPlay) {
        this.url = url;
        // Taking a new player makes the pool queue the previous one for recycling.
        mediaPlayer = MediaPoolManager.getInstance().getAvailableMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        try {
            this.mediaPlayer.setDataSource(url);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setLooping(isPlay);
        } catch (Exception e) {
            e.printStackTrace();
            // 换一个播放器重试一次
            if (!retrying) {
                retrying = true;
                this.start(url, isPlay);
                retrying = false;
            } else {
                this.notifyErrorStatus();
            }
        }
    }

    public void stop() {
        // Cleared before the null check so stop always drops a saved seek position.
        this.position = 0;
        if (null == this.mediaPlayer) {
            return;
        }
        try {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            // The player is released rather than returned, and the null reference makes isStop
            // true and the other controls no-ops.
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        } catch (Exception e) {
        }
        // Reached only when a player existed at entry, since the early return skips it.
        cleanCache();
    }

    /**
     * 播放器的暂停
     */
    public void pause() {
        if (null == this.mediaPlayer) {
            return;
        }
        try {
            this.mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    /**
     * 播放器的继续播放
     */
    public void restart() {
        if (null == this.mediaPlayer) {
            return;
        }
        try {
            // Starts at once only when focus is granted immediately; the listener's start also
            // starts the player and its pause does nothing.
            if (audioFocusManager != null && audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                @Override
                public void start() {
                    mediaPlayer.start();
                }

                @Override
                public void pause() {

                }
            }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    public long getCurrentPosition() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    public String getUrl() {
        return this.url;
    }

    public void seekTo(int sec) {
        if (null == this.mediaPlayer) {
            return;
        }
        try {
            this.mediaPlayer.seekTo(sec);
        }catch (Exception e) {
        }
    }

    public void forwardOrBack(int interval) {
        // Skips only while playing; a negative interval seeks back, e.g. 30000 ms with -10000 goes
        // to 20000. From Android O the seek snaps to the previous sync frame.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            long currentPosition = this.mediaPlayer.getCurrentPosition();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.mediaPlayer.seekTo(currentPosition + interval, MediaPlayer.SEEK_PREVIOUS_SYNC);
            }else {
                this.mediaPlayer.seekTo((int) (currentPosition + interval));
            }
        }
    }

    public boolean isStop() {
        return null == this.mediaPlayer;
    }

    public boolean isPlaying() {
        if (null == this.mediaPlayer) {
            return false;
        }
        return this.mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        if (null == this.mediaPlayer) {
            return false;
        }
        // Requires a position above 1 ms so a prepared but never-started player is not reported as
        // paused.
        return !this.mediaPlayer.isPlaying() && this.mediaPlayer.getCurrentPosition() > 1;
    }

    /**
     * 媒体播放结束后的回调函数
     *
     * @param mp MediaPlayer
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyCompletionStatus();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        notifyErrorStatus();
        // Returning false makes MediaPlayer also call onCompletion, so listeners receive onError
        // followed by onCompletion.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A duration above 0 counts as a usable source; otherwise listeners get onError, yet the
        // code below still seeks and starts.
        if (mp.getDuration() > 0) {
            notifyPreparedStatus(mp);
        }else {
            notifyErrorStatus();
        }
        //解析资源，在prepared后开始播放
        if (null != this.mediaPlayer) {
            this.mediaPlayer.seekTo((int) this.position);
            if (audioFocusManager != null && audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                @Override
                public void start() {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }

                @Override
                public void pause() {

                }
            }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.start();
                }
            }
        }
    }
}
