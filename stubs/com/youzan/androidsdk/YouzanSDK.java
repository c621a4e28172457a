// Stand-in for the YouZan shop SDK's entry (com.youzan.androidsdk, a shop service, not served): it keeps the
// shop cookie that the app syncs, which the stand-in browser then puts on the shop pages it loads.
package com.youzan.androidsdk;

import android.content.Context;

public final class YouzanSDK {
    private static YouzanToken token;

    private YouzanSDK() {
    }

    public static synchronized void sync(Context context, YouzanToken t) { token = t; }

    /** The token synced last, or null. */
    public static synchronized YouzanToken token() { return token; }
}
