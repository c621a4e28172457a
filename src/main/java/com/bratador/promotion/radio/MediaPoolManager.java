/*
 * Keeps a process-wide pool of looping, music-stream MediaPlayer instances and hands out one at a
 * time. Each request may create and queue a new player, moves the player handed out before to a
 * recycle queue, and takes the head of the available queue as the new current player. It also
 * schedules a background task that stops, resets and requeues one recycled player. Both queues and
 * the current player share one static lock, which also guards singleton creation.
 */
package com.bratador.promotion.radio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description MediaPlayer播放器池
 */

public class MediaPoolManager {
    private static final String TAG = "MediaPoolManager";
    private static MediaPoolManager instance;

    /**
     * Sized by MEDIA_PLAYER_NUM; the forward reference compiles because that field is a static
     * compile-time constant.
     */
    private ExecutorService mExecutorService = Executors.newScheduledThreadPool(MEDIA_PLAYER_NUM);
    private static final int MEDIA_PLAYER_NUM = 8;
    private static final Object mAvailableLocker = new Object();
    private Queue<MediaPlayer> mMediaPlayerQueue = new ArrayDeque<>();
    private Queue<MediaPlayer> mRecycleQueue = new ArrayDeque<>();
    /**
     * The player most recently returned; each request replaces it and sends the old one to the
     * recycle queue.
     */
    private MediaPlayer mMediaPlayer;

    private MediaPoolManager() { }

    public static MediaPoolManager getInstance() {
        synchronized (mAvailableLocker) {
            if (instance == null) {
                instance = new MediaPoolManager();
            }
            return instance;
        }
    }

    /**
     * 直接调用这个方法即可
     */
    public MediaPlayer getAvailableMediaPlayer() {
        // The caller owns the returned player only until the next call, which hands it to
        // recycling.
        findAvailableMediaPlayer();
        return mMediaPlayer;
    }

    /**
     * 查找可用的MediaPlayer
     */
    private void findAvailableMediaPlayer() {
        try {
            // A new player is made while both queues together hold fewer than 8, or whenever none
            // is available; e.g. 3 available plus 2 recycled is 5, so one is still created.
            if (currentPlayerNumLegal() || mMediaPlayerQueue.isEmpty()) { //数量不够
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setLooping(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(mPreparedListener);
                mediaPlayer.setOnCompletionListener(mCompletionListener);
                queueAvailableMediaPlayer(mediaPlayer);
            }

            if (null != mMediaPlayer) {
                synchronized (mAvailableLocker) {
                    mRecycleQueue.add(mMediaPlayer);
                }
            }
            synchronized (mAvailableLocker) {
                mMediaPlayer = mMediaPlayerQueue.poll();
            }

            // Each call schedules at most one task, and that task polls one recycled player.
            if (mRecycleQueue.size() > 0) {
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer mediaPlayer;
                            synchronized (mAvailableLocker) {
                                mediaPlayer = mRecycleQueue.poll();
                            }
                            // Stop and reset return the player to its idle state so it can take a
                            // new data source once requeued.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            queueAvailableMediaPlayer(mediaPlayer);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 当前媒体播放器分配数量不超过 8
     * @return boolean
     */
    private boolean currentPlayerNumLegal() {
        synchronized (mAvailableLocker) {
            //如果MediaPlayer实例数量不够
            return MEDIA_PLAYER_NUM > mMediaPlayerQueue.size() + mRecycleQueue.size();
        }
    }

    /**
     * 放到播放器池中
     * @param mediaPlayer MediaPlayer
     */
    private void queueAvailableMediaPlayer(MediaPlayer mediaPlayer) {
        synchronized (mAvailableLocker) {
            mMediaPlayerQueue.add(mediaPlayer);
        }
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {

        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            
        }
    };
}
