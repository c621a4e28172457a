// Stand-in for Baidu location (com.baidu.location), not served by any registry; the phone's position is a
// device's. The place is the one that the setting (system property) "location.city" names; without it no
// place is found. Each start reports once to the registered listeners, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The location types of a fix and of no fix. */
    static final int FIX = 161, NO_FIX = 167;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String city = System.getProperty("location.city");
        BDLocation location = city == null || city.isEmpty() ? new BDLocation(NO_FIX, null) : new BDLocation(FIX, city);
        main.post(() -> {
            if (!started) return;
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        });
    }

    public void stop() {
        started = false;
    }
}
