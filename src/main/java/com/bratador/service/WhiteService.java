/*
 * Keeps a foreground service alive with an ongoing notification, a looping audio resource and a
 * handler message that reschedules itself every second, until a ServiceEvent arrives on the
 * cross-process event bus. onCreate prepares the player and registers for events. onStartCommand
 * posts the notification, enters the foreground, starts the message loop and starts playback on a
 * worker thread. The event handler stops the service, and onDestroy undoes each of those steps. A
 * file-append helper and a process-name check sit alongside.
 */
package com.bratador.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.bratador.MainActivity;
import com.bratador.R;
import com.bratador.base.event.ServiceEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class WhiteService extends Service {

    private static final String TAG = WhiteService.class.getSimpleName();
    /**
     * Channel id and name are used only on API 26 and above, where a channel must exist before the
     * notification can be posted.
     */
    private static final String CHANNEL_ONE_ID = "NOTIFY_ID";
    private static final String CHANNEL_ONE_NAME = "PUSH_NOTIFY_NAME";
    /**
     * Message code that drives the one-second loop; onDestroy removes every pending message with
     * this code.
     */
    private static final int MSG_CODE = 980;
    /**
     * Notification id passed to startForeground; because it is the same on every call, a repeated
     * start replaces the notification rather than adding a second one.
     */
    private static final int NOTIFICATION_FLAG = 17;
    /**
     * Created and set to loop in onCreate, started in onStartCommand, stopped in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    // 每秒重新发送一次消息，保持服务处于活动状态
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A MSG_CODE message posts another one 1000 ms later, so the chain continues until
            // onDestroy removes it; any other code returns false and falls through to default
            // handling.
            switch (msg.what) {
                case MSG_CODE:
                    mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    return true;
            }
            return false;
        }
    });


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Binding always throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, TAG + "---->onCreate,启动服务");
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.no_notice);
        // Looping is set once here, so each start replays the resource continuously until stop.
        mMediaPlayer.setLooping(true);
        // Subscribes receive to the event bus; it is paired with unregister in onDestroy.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists with the same id does not add a duplicate, so
            // this is harmless on every start.
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        builder.setContentIntent(pi)
                //设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon))
                .setTicker("示例应用")
                //点击后自动清除
                .setAutoCancel(true)
                .setContentTitle("示例应用")
                .setSmallIcon(R.mipmap.icon)
                .setContentText("数据正在上传，请不要关闭示例应用App。")
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH);
        Notification notification = builder.build();
        // Assignment replaces any builder defaults, leaving sound as the only default.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//正在运行
        notification.flags |= Notification.FLAG_NO_CLEAR;//不清除
        // Promotes the service to the foreground with the notification built above.
        startForeground(NOTIFICATION_FLAG, notification);
        Log.d("TimeSetActivity23","。。。。。。。onStartCommand。。。。。。。");
        // Each onStartCommand call adds one more self-repeating chain; two starts give two
        // messages every second until onDestroy clears them all.
        mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
        // Playback is started on a separate thread rather than the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayMusic();
            }
        }).start();
        // The base implementation asks the system to restart the service if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startPlayMusic() {
        if (mMediaPlayer != null) {
            Log.d("TimeSetActivity23","。。。。。。。startPlayMusic。。。。。。。");
            mMediaPlayer.start();
        }
    }

    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            Log.d("TimeSetActivity23","。。。。。。。stopPlayMusic。。。。。。。");
            mMediaPlayer.stop();
        }
    }

    /**
     * Runs on the main thread; stopService triggers onDestroy, which unregisters, ends the loop
     * and stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(ServiceEvent event) {
        Log.e("TimeSetActivity23", "收到。。。同步历史ppg no his ecg，停止历史Ecg,ppg同步，。。。发送的事件");
        stopForeground(true);
        stopService(new Intent(this, WhiteService.class));
        Log.e("TimeSetActivity23", "。。。我停止前台进程。。。。件");
    }

    /**
     * Opens the file in append mode and writes txt plus CRLF; synchronized so concurrent calls on
     * this instance do not interleave, and IOExceptions are printed, not thrown.
     */
    public synchronized void WriteStringToFile(File file, String txt) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(file.getAbsolutePath(), true);
            fw.write(txt + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TimeSetActivity23", "。。。onDestroy。。。。");
        // Passing true also removes the notification.
        stopForeground(true);
        HermesEventBus.getDefault().unregister(this);
        mHandler.removeMessages(MSG_CODE);
        stopPlayMusic();
        Log.e("TimeSetActivity23", "。。。onDestroy。停止服务。。。");
        Log.d(TAG, TAG + "---->onCreate,停止服务");
    }

    /**
     * 判断某个进程是否正在运行的方法
     *
     * @param mContext
     * @param serviceName 进程名
     * @return true代表正在运行，false代表没有正在运行
     */
    public boolean isServiceRunning(Context mContext, String serviceName) {
        // Compares serviceName against running process names using this service's own context; the
        // loop prints every name and returns true if any name matches.
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> myList = myAM.getRunningAppProcesses();
        for (int i = 0; i < myList.size(); i++) {
            System.out.println(myList.get(i).processName);
            if (myList.get(i).processName.equals(serviceName)) {
                isWork = true;
            }
        }
        return isWork;
    }
}
