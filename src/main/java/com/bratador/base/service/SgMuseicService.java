/*
 * Plays entries of MyData.musicItemList in response to EventBus MessageEvents, which are handled
 * on a background thread and chosen by message code. Each track change releases the current
 * MediaPlayer, creates a new one and prepares it asynchronously. Once prepared, playback starts,
 * the duration is published and the musicState runnable begins polling progress into MyData
 * fields. On completion the service posts its own next-track code, so the list keeps advancing
 * according to the stored play mode. The current index, the player and the progressRunning flag
 * are shared across handlers, and the flag is guarded by the service's monitor.
 */
package com.bratador.base.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.bratador.base.mod.control.MyData;
import com.bratador.base.service.oldmusic.enums.PlayModeEnum;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.old.Preferences;

import java.io.IOException;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SgMuseicService extends Service {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, so
     * musicState runs there and not on the EventBus thread.
     */
    private Handler handler = new Handler() {
    };
    private String isSinglePlay;
    MediaPlayer mediaPlayer;
    /**
     * Index into MyData.musicItemList of the current track, reused by the previous and next steps.
     */
    private int count = 0;
    /**
     * True only between onPrepared and the next stop, and read by musicState under the service
     * lock.
     */
    private boolean progressRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // Paired with the unregister in onDestroy. Without the register, playaction never receives
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stopping releases the player and cancels any pending progress poll before the service
        // ends.
        stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so control comes only through EventBus events.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void playaction(MessageEvent event) throws IOException {
        // 0.获取播放模式
        PlayModeEnum pme = PlayModeEnum.valueOf(Preferences.getPlayMode()); //从配置文件中获取播放模式的定义
        int message = event.getMessage();
        if (message == 8200401) {// 进行播放
            // The event's int data is the list index of the track to play.
            count = event.getIntdata();
            isSinglePlay = "0";
            if (event.getStrdata() == null) {// 传递回来一个是否单曲播放 的
                isSinglePlay = "0";// 不是单曲播放
            } else {
                isSinglePlay = "1";
            }

            MessageEvent event2 = new MessageEvent(82000415);
            event2.setStrdata(MyData.musicItemList.get(count).getFileName());
            EventBus.getDefault().post(event2);// 显示文字 动画

            // stop releases the old player and sets the field to null, so a fresh player must be
            // created before play.
            stop();
            mediaPlayer = new MediaPlayer();// 初始化这个多媒体
            play(MyData.musicItemList.get(count).getFileUrl());
        } else if (message == 82000403) { // 跳转到指定位置
            int intdata = event.getIntdata();
            // The target position comes from the event's int data, in milliseconds.
            mediaPlayer.seekTo(intdata);
        } else if (message == 82000405) {// 是否暂停
            MyData.isPalying = false;
            mediaPlayer.pause();
        } else if (message == 82000406) {// 	是否开始播放
            mediaPlayer.start();
            MyData.isPalying = true;
            MyData.isStoped = false;
        } else if (message == 82000408) {/*上一曲的电码*/
            switch (pme) {
                case SHUFFLE:// 随机播放
                    Random random = new Random();
                    // The random index may equal the current one.
                    count = random.nextInt(MyData.musicItemList.size());
                    //发送更换UI界面
                    MessageEvent event2 = new MessageEvent(82000415);
                    event2.setStrdata(MyData.musicItemList.get(count).getFileName());
                    EventBus.getDefault().post(event2);// 显示音符
                    MessageEvent e5 = new MessageEvent(82000416);
                    e5.setIntdata(count);
                    EventBus.getDefault().post(e5);// 更新UI界面
                    break;
                // The index is left unchanged, so the same track restarts from the start.
                case SINGLE:// 单曲循环

                    break;
                default:// 顺序播放
                    // Wraps around at the start: with three tracks and count 0, count becomes 3
                    // and the decrement makes it 2, the last track.
                    if (count - 1 < 0) {
                        count = MyData.musicItemList.size();
                    }
                    count = --count;

                    MessageEvent event3 = new MessageEvent(82000415);
                    event3.setStrdata(MyData.musicItemList.get(count).getFileName());
                    EventBus.getDefault().post(event3);// 显示音符
                    MessageEvent e6 = new MessageEvent(82000416);
                    e6.setIntdata(count);
                    EventBus.getDefault().post(e6);// 更新UI界面

                    break;
            }
            stop();
            mediaPlayer = new MediaPlayer();// 初始化这个多媒体
            play(MyData.musicItemList.get(count).getFileUrl());
        } else if (message == 82000407) {/*下一曲的电码*/
            switch (pme) {
                case SHUFFLE:// 随机播放
                    Random random = new Random();
                    count = random.nextInt(MyData.musicItemList.size());
                    //发送更换UI界面
                    MessageEvent event2 = new MessageEvent(82000415);
                    event2.setStrdata(MyData.musicItemList.get(count).getFileName());
                    EventBus.getDefault().post(event2);// 显示音符
                    MessageEvent e5 = new MessageEvent(82000416);
                    e5.setIntdata(count);
                    EventBus.getDefault().post(e5);// 更新UI界面
                    break;
                case SINGLE:// 单曲循环

                    break;
                default:// 顺序播放
                    // Wraps around at the end: with three tracks and count 2, count becomes -1 and
                    // the increment makes it 0, the first track.
                    if (count + 1 >= MyData.musicItemList.size()) {
                        count = -1;
                    }
                    count = ++count;

                    MessageEvent event3 = new MessageEvent(82000415);
                    event3.setStrdata(MyData.musicItemList.get(count).getFileName());
                    EventBus.getDefault().post(event3);// 显示音符
                    MessageEvent e6 = new MessageEvent(82000416);
                    e6.setIntdata(count);
                    EventBus.getDefault().post(e6);// 更新UI界面

                    break;
            }
            stop();
            mediaPlayer = new MediaPlayer();// 初始化这个多媒体
            play(MyData.musicItemList.get(count).getFileUrl());
        }
    }

    /**
     * Sets the source and prepares asynchronously. Playback starts only from the prepared
     * callback, not when this method returns.
     */
    private void play(String path) throws IOException {
        mediaPlayer.setDataSource(path);// 指定音频文件路径

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 指定播放音频的类型

        mediaPlayer.prepareAsync();

        /*
         * OnPrepared 预作的 当prepareAsync()的时候，会执行这个监听
         */
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Records the duration in MyData.MUSIC_MAX and announces it. Polling is armed
                // under the lock, so a concurrent stop either sees the flag or removes the queued
                // runnable.
                mediaPlayer.start();
                MyData.MUSIC_MAX = mediaPlayer.getDuration();
                EventBus.getDefault().post(new MessageEvent(82000404));// 发送最大值
                synchronized (SgMuseicService.this) {
                    progressRunning = true;
                    handler.postDelayed(musicState, 500);
                }
                MyData.isPalying = true;
                MyData.isStoped = false;
            }

        });

        // 歌曲播放完后 更新播放状态并播放下一曲
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                MyData.isPalying = false;
                MyData.isStoped = true;
                // This code is handled by playaction as "next", so the list advances. Under SINGLE
                // the same index plays again.
                EventBus.getDefault().post(new MessageEvent(82000407));
            }
        });
    }

    /*
     * 获取当前播放的时间
     */
    public int getstarttime() {
        // Position in milliseconds. This needs a live player, because stop sets the field to null.
        return mediaPlayer.getCurrentPosition();
    }

    /*
     * 歌曲的总时间
     */
    public int getalltime() {
        return mediaPlayer.getDuration();
    }

    /**
     * Refreshes progress every 100 ms after a first delay of 500 ms. It stops re-posting itself
     * once stop clears the flag or the player is gone.
     */
    Runnable musicState = new Runnable() {

        @Override
        public void run() {
            synchronized (SgMuseicService.this) {
                if (!progressRunning || mediaPlayer == null) {
                    return;
                }
                MyData.Music_Seek = mediaPlayer.getCurrentPosition();
                // Both times are converted from milliseconds to whole seconds before being
                // formatted as mm:ss.
                MyData.MUSIC_ALL_TIME = calculateTime(getalltime() / 1000);
                MyData.MUSIC_START_TIME = calculateTime(getstarttime() / 1000);
                EventBus.getDefault().post(new MessageEvent(82000402));
                handler.postDelayed(musicState, 100);
            }
        }
    };

    /*
     * 计算歌曲的时间
     */
    public String calculateTime(int time) {
        // For example, 125 seconds gives minute 2 and second 5, which becomes "02:05", and 600
        // gives "10:00". Minutes of 100 or more print with three digits.
        if (time >= 60) {
            int minute = time / 60;
            int second = time % 60;
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second >= 0 && second < 10) {
                    return minute + ":0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            // For example, 7 gives "00:07" and 45 gives "00:45".
            if (time >= 0 && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
        // Reached only for negative input.
        return null;
    }

    /*
     * 停止的方法
     */
    private synchronized void stop() {
        // The flag is cleared first, so a runnable that is already running returns at its check.
        progressRunning = false;
        if (mediaPlayer != null) {
            handler.removeCallbacks(musicState);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(musicState);
    }

}
