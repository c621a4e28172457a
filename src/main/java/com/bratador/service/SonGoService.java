/*
 * Plays music on EventBus commands and sends remote requests through one shared Handler. onStart
 * gets the media helper, registers for events and schedules the requests. Results come back to the
 * Handler, whose one handled case caches the default music value in ACache and starts a download
 * when the value is new or its file is missing. The MyData playback flag decides whether URL
 * events start playback, and musicurl carries the last URL from one event to the next. onDestroy
 * empties the Handler queue and unregisters from EventBus.
 */
package com.bratador.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.HealthMusicBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.MediaUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.old.FileHandlerUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonGoService extends Service {
    private static final String TAG = "SonGoService";
    IntentFilter intentFilter;
    /**
     * Built from the application context when the service object is created, before onStart runs.
     */
    ACache ac = ACache.get(MyApplication.getContext());
    private MediaUtil mediaUtil;
    private String musicurl;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Assigned before registering with EventBus, so reception never finds mediaUtil null.
        mediaUtil=MediaUtil.getIntance();
        super.onStart(intent, startId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册订阅者
        }
        // The message check runs after one second and then reschedules itself; the music
        // configuration request runs only once, five seconds after start.
        handler.postDelayed(messagecheckrunnable, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The code 50081085 passed here is the one the Handler's switch matches to parse
                // the result.
                CommUtil.getDefault().getPubCustomerService(handler, 50081085, 0);
            }
        }, 5000);

    }

    /**
     * BACKGROUND mode moves events posted on the main thread to a background thread and runs
     * others on the posting thread, so player calls here stay off the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void reception(MessageEvent event) {
        int message = event.getMessage();
        if (message==800001){
            // The URL is kept even when playback is off, so a later 800002 event can start it; if
            // 800002 comes first with the flag set, musicurl is still null.
            musicurl = event.getStrdata();
            if (MyData.FLAGMUSICPLAY) {
                mediaUtil.startmusic(MyApplication.getContext(), musicurl);
            }
        }else if (message==800002){
            if(!MyData.FLAGMUSICPLAY){
                mediaUtil.stopmusic();
            }else {
                mediaUtil.startmusic(MyApplication.getContext(), musicurl);
            }
        }else if (message==800003){
            // Clearing the flag as well as stopping means a following 800001 or 800002 event will
            // not restart playback until the flag is set again.
            MyData.FLAGMUSICPLAY = false;
            mediaUtil.stopmusic();
        }else if (message==800004){
            mediaUtil.pausemusic();
        }else if (message == 800065){
            String strdata = event.getStrdata();
            CommUtil.getDefault().postPointsGeneration(handler, strdata, 50005015);
        }else if (message == 800101){
            mediaUtil.restart();
        }
    }
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Expects msg.obj to hold the response body as a String.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 50081085:
                    Gson gson = new Gson();
                    HealthMusicBean healthMusicBean = gson.fromJson(result, HealthMusicBean.class);
                    List<HealthMusicBean.ConfigInfoBean> configInfoBean = healthMusicBean.getConfigInfo();
                    // Only the first config entry is read; an empty list makes get(0) throw.
                    String value = configInfoBean.get(0).getValue();
                    if (ac.getAsString("AC_DEFAULT_MUSIC") == null) {
                        if (value != null) {
                            ac.put("AC_DEFAULT_MUSIC", value);
                            DoubleUtile.download(value);
                        }
                    } else {
                        // An unchanged value returns here, before the file-existence check below
                        // is reached.
                        if (ac.getAsString("AC_DEFAULT_MUSIC").equals(value)) {
                            return;
                        }
                        DoubleUtile.download(value);
                        ac.put("AC_DEFAULT_MUSIC", value);
                    }
                    String defaultfileName = FileHandlerUtil.getFileName(value);
                    FileUtil.copyStorageDirFiles2FilesDir("zqh");
                    // When the file for this value already exists in the zqh folder under the
                    // files directory, no further download starts here.
                    File file = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/" + "zqh" + "/" + defaultfileName);
                    if (file.exists())
                        return;
                    DoubleUtile.download(value);
                    break;
            }
        }
    };
    Runnable messagecheckrunnable = new Runnable() {

        @Override
        public void run() {
            CommUtil.getDefault().getMessageCheck(handler, 5100086);
            // Reschedules every 60000 * 60 ms, which is one hour, until onDestroy clears the
            // Handler.
            handler.postDelayed(this, 60000 * 60);
        }
    };

    @Override
    public void onDestroy() {
        // Pending runnables on handler are removed here, so the polling stops when the
        // service is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
