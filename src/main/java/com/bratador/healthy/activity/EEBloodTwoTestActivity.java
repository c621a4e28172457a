package com.bratador.healthy.activity;

/**
 * The blood-pressure test of the 3rd-generation watch (stored "sdktype" 2). It is the same screen as the 4th
 * generation's: EEBloodTwoWatchTestActivity runs the test through the watch SDK and tells the two apart by
 * "sdktype" when it uploads.
 */
public class EEBloodTwoTestActivity extends EEBloodTwoWatchTestActivity {
}
