package com.bratador.base.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.mod.control.MyData;

/**
 * The app's H5 page: loads MyData.JUMP_POSITION_URL under a header with the "_title" extra (else the
 * page's own title) and a back button; an AC_ISWEBVIEW_SHARE other than 0 shows the share button.
 */
public class WebViewActivity extends MyBaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = MyData.JUMP_POSITION_URL;
        String title = getIntent().getStringExtra("_title");
        TextView pageTitle = findViewById(R.id.header_title);
        pageTitle.setText(title);
        TextView pageShare = findViewById(R.id.header_share);
        pageShare.setVisibility(getIntent().getIntExtra("AC_ISWEBVIEW_SHARE", 0) == 0 ? View.GONE : View.VISIBLE);
        pageShare.setOnClickListener(v -> popUpShare(url, pageTitle.getText().toString(),
                getIntent().getStringExtra("subtitle"), getIntent().getStringExtra("articePic")));
        findViewById(R.id.header_go_back_img).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient()); // 链接在当前 webView 内打开
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageName) {
                if (TextUtils.isEmpty(title)) pageTitle.setText(pageName);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
