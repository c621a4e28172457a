/*
 * Callbacks that TapMediaPlayerManager fires to every registered listener on error, completion and
 * preparation.
 */
package com.bratador.promotion.radio;

import android.media.MediaPlayer;

public interface TapMediaManagerListener {
    void onError();
    void onCompletion();
    void onPrepared(MediaPlayer mp);
}
