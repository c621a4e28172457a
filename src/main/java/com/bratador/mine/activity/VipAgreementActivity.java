/*
 * Shows the membership service agreement as a web page under a header with a title and a back
 * button. onCreate picks the address to load. A non-empty "url" intent extra replaces the default
 * page built from Urls.BASE_URL_H5. initView then wires the header, configures the WebView and
 * loads the page. CustomWebViewClient keeps every navigation inside the same WebView.
 */
package com.bratador.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.Urls;
import com.bratador.mine.R;

public class VipAgreementActivity extends MyBaseActivity{

    TextView pageTitle;
    WebView webView;
    TextView pageSave;
    ImageView ivPageBack;
    /**
     * Default page address; onCreate overwrites it only when the intent carries a non-empty "url"
     * extra.
     */
    String url = Urls.BASE_URL_H5+"/member-service.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_agreement_two);
        String urlm=getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either
        // keeps the default page.
        if (!TextUtils.isEmpty(urlm)){
            url = urlm;
        }
        // Must run after setContentView, because initView looks up every view by id in that
        // layout.
        initView();
    }

    private void initView() {
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        ivPageBack = findViewById(R.id.header_go_back_img);
        webView = findViewById(R.id.webview);
        pageTitle.setText("会员服务协议");
        // The header's share action has no use on this page, so it is hidden.
        pageSave.setVisibility(View.GONE);


        ivPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true); // 充满屏幕
        webSettings.setUseWideViewPort(true); // 充满宽度
        webSettings.setJavaScriptEnabled(true); // 支持js交互
        webSettings.setDefaultTextEncodingName("GBK"); // 设置网页内容的编码
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true); // 加载图像
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSavePassword(false);
        webSettings.setTextZoom(100);

        webView.setWebViewClient(new CustomWebViewClient()); // 链接在当前 webView 内打开，不调用系统浏览器
        webView.setSaveEnabled(false);
        // Appends "?time=" plus the current milliseconds so each load requests a distinct URL and
        // a cache keyed on the URL cannot serve an earlier copy.
        webView.loadUrl(url+"?time="+System.currentTimeMillis());
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the requested address into this same view and returns true, so the navigation
            // is not handed to a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Left empty, so nothing extra is done per loaded resource.
         */
        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
