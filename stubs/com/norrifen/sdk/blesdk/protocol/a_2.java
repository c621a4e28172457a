// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): the AGPS sync of the simulated band.
package com.norrifen.sdk.blesdk.protocol;

import android.content.Context;

import com.norrifen.sdk.blesdk.external.callback.AgpsAutoSyncListener;

/** AGPS data comes from the maker's servers, which this stand-in doesn't reach: each download fails at once. */
public class a_2 {
    private AgpsAutoSyncListener listener;

    public void a() {
        listener = null;
    }

    public void a(e manager, Context context, boolean enable, AgpsAutoSyncListener listener) {
        this.listener = enable ? listener : null;
        if (this.listener == null) return;
        listener.onStartDownloadAgpsDataFormInternet();
        listener.onDownloadAgpsDataFormInternetFailed();
    }
}
