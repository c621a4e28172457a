/*
 * Reacts to network-state broadcasts. It first posts a MessageEvent with code 83000701 on the
 * default EventBus, then reads connectivity through ConnectivityManager. Below API 21 it checks
 * the Wi-Fi and mobile NetworkInfo objects across four connected/disconnected combinations. From
 * API 21 on, it walks getAllNetworks and writes each network's type name and connection state into
 * a StringBuilder.
 */
package com.bratador.base.broadcasereceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.bratador.base.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // The event is posted on every broadcast, before any connectivity check runs.
        EventBus.getDefault().post(new MessageEvent(83000701));
        // getNetworkInfo(int type) is used only before API 21; later APIs list networks with
        // getAllNetworks.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The four branches together cover every combination of Wi-Fi and mobile being
            // connected.
            if (wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
            } else if (wifiNetworkInfo.isConnected() && !dataNetworkInfo.isConnected()) {
            } else if (!wifiNetworkInfo.isConnected() && !dataNetworkInfo.isConnected()) {
            } else if (!wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            Network[] networks = cm.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            // Each network adds text such as "WIFI connect is true" to sb, with no separator
            // between entries.
            for (int i = 0; i < networks.length; i++) {
               NetworkInfo networkInfo=cm.getNetworkInfo(networks[i]);
                sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                if (networkInfo.isConnected()){

                }
            }
        }
    }
}
