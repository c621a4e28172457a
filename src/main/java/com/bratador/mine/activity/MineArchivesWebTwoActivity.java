/*
 * Runs the same fixed H5 page flow as MineArchivesWebActivity, but on an X5WebView.
 * xWebViewClientent records currentPageUrl at each page start and loads every link inside the
 * view. getToken checks that URL's origin against Urls.BASE_URL_H5 before handing out the stored
 * token, and wvcc overwrites the header text with the page's own title. Back handling walks the
 * WebView history before finishing the activity.
 */
package com.bratador.mine.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.bean.HtmlShareBean;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.X5WebView;
import com.bratador.mine.util.AndroidBug5497Workaround;

public class MineArchivesWebTwoActivity extends MyBaseActivity {


    X5WebView webView;
    RelativeLayout backly;
    TextView righttx;
    TextView titletx;

    //跳转字段
    private String titleVal;
    HtmlShareBean htmlShareBean;
    /**
     * Set by xWebViewClientent on the UI thread and read by getToken on the bridge thread;
     * volatile keeps the latest value visible across them. It is null before the first page
     * starts.
     */
    private volatile String currentPageUrl;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_two);
        AndroidBug5497Workaround.assistActivity(this);
        titleVal = getIntent().getStringExtra("titleVal");
        webView = (X5WebView)  findViewById(com.bratador.mine.R.id.webview);
        titletx = (TextView) findViewById(R.id.header_titletx);
        righttx = (TextView) findViewById(R.id.title_righttx);
        righttx.setVisibility(View.GONE);
        backly = (RelativeLayout) findViewById(R.id.title_back);

        // Page scripts call getToken as window.android.getToken().
        webView.addJavascriptInterface(this,"android");
        // wvcc is a field initializer, so it already exists by the time onCreate reaches this
        // line.
        webView.setWebChromeClient(wvcc);
        // This is the client that fills currentPageUrl; without it getToken would keep returning
        // "no".
        webView.setWebViewClient(new xWebViewClientent());
        // No view state is saved, so recreation reloads the start page from onCreate.
        webView.setSaveEnabled(false);
        webView.loadUrl(Urls.BASE_URL_H5 + "/record/index.html");
        // This fixed text shows only until wvcc receives the loaded page's title and replaces it.
        titletx.setText("健康档案");

        // Mirrors the back key: history first, then finish.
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
     * Called from page script off the UI thread. It answers "no" when no page has started or the
     * page's origin differs from the H5 base, and only otherwise reads the "token" preference,
     * with "no" as its default.
     */
    @JavascriptInterface //仍然必不可少
    public  String getToken(){
        if (!isH5Page(currentPageUrl)) {
            return "no";
        }
        String token = (String)  UserSPHelper.get(this, "token", "no");
        return token;
    }

    /**
     * Checks scheme and host case-insensitively and ports exactly, ignoring path. An unwritten
     * port is -1 from Uri.getPort, so a page URL with an explicit :443 does not match a base that
     * writes no port.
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

        // Consumes the back key without calling super: go back in page history if any, else
        // finish.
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

    /**
     * 用网页标题更新标题栏
     */
    WebChromeClient wvcc = new WebChromeClient() {

        // Calls super first, then writes into titletx, which onCreate looks up before loadUrl
        // starts any page that could report a title.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titletx.setText(title);
        }
    };

    private class CustomWebViewClient extends WebViewClient {
        public CustomWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //WebViewClient帮助WebView去处理一些页面控制和请求通知
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onLoadResource(final WebView view, String s) {
        }
    }

    /**
     * The client attached in onCreate; it both tracks the current URL and keeps navigation inside
     * the view.
     */
    public class xWebViewClientent extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Stored at load start, so getToken calls from the new page are checked against the
            // page now loading.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String reloadUrl) {
            Log.e("getWeather", "reloadUrl=" + reloadUrl);
            // Loads the link in place and returns true to mark it handled. The new load passes
            // through onPageStarted and refreshes currentPageUrl.
            webView.loadUrl(reloadUrl);
            return true;
        }
    }
}
