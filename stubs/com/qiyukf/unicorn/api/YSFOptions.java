// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api;

/** The SDK's options; DEFAULT is the shared instance that the app fills before config. */
public class YSFOptions {
    public static final YSFOptions DEFAULT = new YSFOptions();

    public UICustomization uiCustomization;
    public UnicornGifImageLoader gifImageLoader;
    public boolean isPullMessageFromServer;
}
