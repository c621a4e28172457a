/*
 * Passes application startup to Tinker, naming the delegate application class and the loader class
 * it uses.
 */
package com.bratador.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(15, "com.bratador.SungoApplication", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
