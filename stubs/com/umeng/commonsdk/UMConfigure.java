// Stand-in for the Umeng common SDK's configuration entry (com.umeng.commonsdk), part of the analytics stand-in.
package com.umeng.commonsdk;

public class UMConfigure {
    public static boolean isLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        isLogEnabled = enabled;
    }
}
