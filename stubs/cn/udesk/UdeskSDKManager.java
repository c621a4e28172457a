// Stand-in for the Udesk customer-service SDK (cn.udesk), not served by any registry: with no chat service here,
// entering a chat logs the session it would open.
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("UdeskSDKManager", "chat for " + sdkToken + " group " + config.groupId + " agent " + config.agentId);
    }
}
