// Part of the stand-in for the JPush Android client (cn.jpush): the service that the SDK runs in the app's
// process; with no push connection here it does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
