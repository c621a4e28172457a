package com.bratador.device_holder.detect;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.device_holder.R;

/**
 * The report page that opens when a measurement has been uploaded: the H5 page of the latest measurement's
 * result, which reads the login token through the "android" bridge (on the BASE_URL_H5 origin only) and asks the
 * server for the result.
 */
public class ReportWebActivity extends MyBaseActivity {
    private WebView webView;
    /** The page the WebView is on; read by getToken on the bridge's thread. */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.header_title)).setText("测量报告");
        findViewById(R.id.header_share).setVisibility(View.GONE);
        findViewById(R.id.header_go_back_img).setOnClickListener(v -> back());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.addJavascriptInterface(this, "android");
        currentPageUrl = Urls.BASE_URL_H5 + "/report-measure.html?sgVersion=" + System.currentTimeMillis();
        webView.loadUrl(currentPageUrl);
    }

    /** The login token for the page; "no" off the H5 origin or when none is stored. */
    @JavascriptInterface
    public String getToken() {
        if (currentPageUrl == null) return "no";
        Uri page = Uri.parse(currentPageUrl);
        Uri base = Uri.parse(Urls.BASE_URL_H5);
        boolean h5 = base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
        return h5 ? (String) UserSPHelper.get(this, "token", "no") : "no";
    }

    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
