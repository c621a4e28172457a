/*
 * Shows a web report page in a WebView under a native header and gives the page a JavaScript
 * bridge, named "android", through which it fetches the login token and a report id as JSON.
 * CustomWebViewClient sends links on the same scheme, host and port as Urls.BASE_URL_H5 back into
 * the WebView and opens any other link in an outside app. The field count tracks how deep the
 * in-page navigation is: each link followed in place adds one, and each back step, from the header
 * button or the hardware key, takes one away. changeBg reads count to pick the header background,
 * so both the link path and the back paths must call it after changing count.
 */
package com.bratador.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.bratador.base.R;
import com.bratador.base.bean.HtmlShareBean;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.util.AndroidBug5497Workaround;

import java.util.HashMap;
import java.util.Map;

public class MineCsReportWebActivity extends AppCompatActivity {
    private String reportId;

    TextView  titletx;
    RelativeLayout backly;
    HtmlShareBean htmlShareBean;
    WebView webView;
    private  RelativeLayout headerLayout;
    TextView righttx;

    /**
     * Depth of in-page navigation: 0 on the first page, raised in CustomWebViewClient and lowered
     * by each back step; only changeBg reads it.
     */
    private int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_four);
        AndroidBug5497Workaround.assistActivity(this);
        ImmersionBar.with(this)
                .statusBarColor(com.bratador.mine.R.color._00FFFFFF)
                .init();

        reportId = getIntent().getStringExtra("reportId");
        webView = findViewById(com.bratador.mine.R.id.webview);
        titletx = findViewById(R.id.header_titletx);
        righttx = findViewById(R.id.title_righttx);
        righttx.setVisibility(View.GONE);
        headerLayout=findViewById(R.id.web_header_four_layout);
        backly = findViewById(R.id.title_back);
        // WebView部分
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript must be on both for the report page itself and for its calls into getReport
        // through the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSavePassword(false);
        webSettings.setTextZoom(100);
        webView.setWebViewClient(new CustomWebViewClient());



        //关联Android方法类 ，供页面调用
        webView.addJavascriptInterface(this, "android");

        webView.setSaveEnabled(false);
        String url = Urls.BASE_URL_H5 + "/report/index.html";
        webView.loadUrl(url);
        titletx.setText("健康报告");

        // Goes back one page and lowers count to match, or closes the screen when the WebView has
        // no history; onKeyDown does the same for the hardware back key.
        backly.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
                count--;
                changeBg();
            } else {
                finish();
            }
        });

    }
    //供H5页面 调用
    @JavascriptInterface
    public String getReport() {
        // Token comes from UserSPHelper with "no" when none is stored, and the id comes from
        // MyData.REPORT_ID; Gson turns the map into a flat object such as
        // {"token":"abc","reportId":"7"}, with key order set by the HashMap.
        Map<String, String> params = new HashMap<>();
        params.put("token", (String) UserSPHelper.get(this, "token", "no"));
        params.put("reportId", MyData.REPORT_ID);
        Gson g = new Gson();
        String jsonString = g.toJson(params);
        return jsonString;
    }

    public  class  xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("getWeather", "reloadUrl=" + url);
            // Same origin split as CustomWebViewClient, but count and the header background are
            // left alone.
            if (isReportOrigin(url)) {
                view.loadUrl(url);
            } else {
                openExternally(url);
            }
            return true;
        }
    }

    private boolean isReportOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(Urls.BASE_URL_H5);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private void openExternally(String url) {
        try {
            // When no installed app can handle the URL, the exception is logged and the WebView
            // stays on its current page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("homeTiwen", "no activity for " + url);
        }
    }


    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("homeTiwen", ".......enter...one....");
            // Returning true stops the WebView from loading the foreign URL itself, since it has
            // already gone to openExternally.
            if (!isReportOrigin(url)) {
                openExternally(url);
                return true;
            }
            // count is raised before changeBg runs, so leaving the first page (0 → 1) switches the
            // header to the second image.
            count++;
            view.loadUrl(url);
            changeBg();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

    }

    private void changeBg() {
        if(headerLayout!=null){
            // count 0 means the first page; any other value, including a negative one, gives the
            // other image.
            if (count==0){
                headerLayout.setBackgroundResource(com.bratador.mine.R.mipmap.cs_report_bg_img_two);
            }else {
                headerLayout.setBackgroundResource(com.bratador.mine.R.mipmap.cs_report_bg_img);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back the same way as the header button, so history, count and background stay in
        // step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                count--;
                changeBg();
            } else {
                this.finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
