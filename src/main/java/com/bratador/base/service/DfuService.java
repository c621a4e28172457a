package com.bratador.base.service;

import android.app.Activity;

import com.bratador.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that the older band's firmware screens start: the library sends the firmware zip to the
 * band; tapping its notification opens the app's main screen, as the app's other notifications do.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MainActivity.class;
    }
}
