/*
 * Hosts a WebView that loads a fixed H5 page and lets that page's scripts call getToken through
 * the name "android". CustomWebViewClient keeps every link inside the view and stores each page's
 * URL in currentPageUrl as loading starts. getToken reads that field and returns the stored token
 * only when the page's scheme, host and port match Urls.BASE_URL_H5. Both the header back area and
 * the hardware back key step back through the WebView history first, and close the activity only
 * when no history remains.
 */
package com.bratador.mine.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.bean.HtmlShareBean;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.util.AndroidBug5497Workaround;

public class MineArchivesWebActivity extends MyBaseActivity {


    WebView webView;
    RelativeLayout backly;
    TextView righttx;
    TextView titletx;

    //跳转字段
    private String titleVal;
    HtmlShareBean htmlShareBean;
    /**
     * Written on the UI thread in onPageStarted and read in getToken, which the WebView calls on
     * its JavaScript bridge thread; volatile makes the newest URL visible there. It stays null
     * until the first page starts loading.
     */
    private volatile String currentPageUrl;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_three);
        AndroidBug5497Workaround.assistActivity(this);
        titleVal = getIntent().getStringExtra("titleVal");
        webView = (WebView)  findViewById(com.bratador.mine.R.id.webview);
        titletx = (TextView) findViewById(R.id.header_titletx);
        righttx = (TextView) findViewById(R.id.title_righttx);
        righttx.setVisibility(View.GONE);
        backly = (RelativeLayout) findViewById(R.id.title_back);
        // 启用支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true); //设置webView能够缩放
        webSettings.setLoadWithOverviewMode(true); //设置webView加载的页面的模式，也设置为了自适应
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setJavaScriptEnabled(true); 	//开启JavaScript支持
        webSettings.setDefaultTextEncodingName("GBK");	//设置字符编码
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSavePassword(false);
        webSettings.setTextZoom(100);
        // Set before loadUrl, so the first page's onPageStarted already reaches
        // CustomWebViewClient and fills currentPageUrl.
        webView.setWebViewClient(new CustomWebViewClient());
        // Page scripts reach this activity as window.android, and only methods marked
        // @JavascriptInterface, here getToken, are callable from the page.
        webView.addJavascriptInterface(this,"android");
        // The view saves no instance state of its own, so a recreated activity simply runs
        // onCreate again and loads the start page anew.
        webView.setSaveEnabled(false);
        webView.loadUrl(Urls.BASE_URL_H5 + "/record/index.html");
        titletx.setText("健康档案");

        // Same order as the back key: history first, then finish.
        backly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {//goBack()表示返回webView的上一页面

                    webView.goBack();
                } else {//结束当前的activity
                    finish();
                }
            }
        });
    }
    /**
     * Called from page script on the bridge thread, not the UI thread. It returns "no" while no
     * page has started or when the current page is on another origin, and it reads the preference
     * only after that origin check passes.
     */
    @JavascriptInterface //仍然必不可少
    public  String getToken(){
        if (!isH5Page(currentPageUrl)) {
            return "no";
        }
        // The stored value under "token" is read with "no" passed as the default.
        String token = (String)  UserSPHelper.get(this, "token", "no");
        return token;
    }

    /**
     * Compares only the origin parts and ignores path and query. Uri.getPort gives -1 when no port
     * is written, so if the base names no port, a page URL that also names none matches (-1
     * against -1), but one that spells out :443 does not (-1 against 443). A URL without a scheme
     * fails, since equalsIgnoreCase(null) is false.
     */
    private static boolean isH5Page(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(Urls.BASE_URL_H5);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

                // The back key never reaches super. It steps back in page history when possible,
                // otherwise finishes, and returns right after either; other keys go to the base
                // class.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//点击回退按钮
                    if (webView.canGoBack()) {//这个是goBack表示回退到webView的上一页面
                        webView.goBack();
                    } else {//退出
                        finish();
                        }
                    return false;
                }

        return super.onKeyDown(keyCode, event);
    }

    private class CustomWebViewClient extends WebViewClient {
        public CustomWebViewClient() {
            super();
        }

        /**
         * Every link is loaded in this same WebView and marked handled by returning true. Each
         * such load passes through onPageStarted again, which keeps currentPageUrl in step with
         * the page that is showing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            webView.loadUrl(s);
            return true;
        }

        /**
         * Records the URL when the load begins, so getToken calls from the new page are checked
         * against its URL rather than the previous page's.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //WebViewClient帮助WebView去处理一些页面控制和请求通知
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onLoadResource(final WebView view, String s) {
        }
    }

    public class xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String reloadUrl) {
            Log.e("getWeather", "reloadUrl=" + reloadUrl);
            webView.loadUrl(reloadUrl);
            return true;
        }
    }

}
