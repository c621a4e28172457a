/*
 * Tracks whether the app is in the foreground by setting the shared MyApplication.pageVisiable
 * flag on ON_STOP and ON_RESUME, logging each change through LogPackage. The lifecycle library
 * calls these private methods only after this observer is registered with a lifecycle owner.
 */
package com.bratador.base.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.bratador.base.application.MyApplication;

public class ProcessLifecycleObserver implements LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        //进入后台
        try {
            MyApplication.pageVisiable = false;
            LogPackage.saveLog(MyApplication.getContext(),"app回到桌面...ON_STOP");
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("TimeSetActivity24", "LifecycleChecker onAppBackground ON_STOP");
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void resumeMeter() {//前台
        try{
            // Logging runs before the assignment here, so if saveLog throws, the flag keeps its
            // old value.
            LogPackage.saveLog(MyApplication.getContext(),"打开app...ON_RESUME");
            MyApplication.pageVisiable=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("TimeSetActivity24", "LifecycleChecker onAppForeground ON_RESUME");
    }


}
