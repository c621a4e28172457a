// Stand-in for the YouZan shop SDK's browser (com.youzan.androidsdkx5.YouzanBrowser, an X5 WebView of a shop
// service, not served): a plain WebView that sets the shop cookie it was synced with (else the SDK's) on each
// page before loading it.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;

public class YouzanBrowser extends WebView {
    private YouzanToken token;

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void sync(YouzanToken token) { this.token = token; }

    @Override
    public void loadUrl(String url) {
        YouzanToken t = token != null ? token : YouzanSDK.token();
        if (t != null && t.getCookieKey() != null) {
            CookieManager.getInstance().setCookie(url, t.getCookieKey() + "=" + t.getCookieValue());
        }
        super.loadUrl(url);
    }
}
