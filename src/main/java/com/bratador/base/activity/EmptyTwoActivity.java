/*
 * Shows a web page named in the launching intent inside an X5 web view, with a header title, a
 * back button and a share button. The title from the intent is shown first and is replaced by the
 * page's own title once the view reports it. Page script calls into the activity through the
 * "android" bridge to read stored values and to hand over share data as JSON, which the share
 * button then uses in place of fixed defaults. Link clicks pass through the nested client, which
 * decides whether the link stays in this view.
 */
package com.bratador.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.bratador.base.R;
import com.bratador.base.bean.HtmlShareBean;
import com.bratador.base.webview.X5WebView;

public class EmptyTwoActivity extends MyBaseActivity {
    private String urlVal, titleVal;
    X5WebView webView;
    RelativeLayout backly;
    TextView righttx, titletx;
    HtmlShareBean htmlShareBean;

    /**
     * Overwrites the header title whenever the loaded page reports its own title, so the intent's
     * title only shows until then.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titletx.setText(title);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_two);
        urlVal = getIntent().getStringExtra("urlval");
        titleVal = getIntent().getStringExtra("titleVal");
        webView = (X5WebView) findViewById(R.id.webview);
        titletx = (TextView) findViewById(R.id.header_titletx);
        righttx = (TextView) findViewById(R.id.title_righttx);
        righttx.setText("分享");
        backly = (RelativeLayout) findViewById(R.id.title_back);

        // Registers the activity itself, so each method marked @JavascriptInterface below is
        // callable from page script as android.methodName().
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(
                new xWebViewClientent());
        webView.loadUrl(urlVal);
        titletx.setText(titleVal);

        // The share button shows only for a non-empty URL without "risk" in it, so a URL whose
        // path contains "risk" hides it.
        if (!TextUtils.isEmpty(urlVal) && !urlVal.contains("risk")) {
            righttx.setVisibility(View.VISIBLE);
        } else {
            righttx.setVisibility(View.GONE);
        }
        righttx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // htmlShareBean stays null until the page calls sgNewShare, so sharing before
                    // that uses the fixed titles and no picture.
                    if (htmlShareBean != null) {
                        popUpShare(urlVal, htmlShareBean.getMainTitle(), htmlShareBean.getSubTitle(), htmlShareBean.getSharePic());
                    } else {
                        popUpShare(urlVal, "示例应用", "示例应用", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmptyTwoActivity.this.finish();
            }
        });
    }

    public class xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            XLog.e("getWeather", "reloadUrl=" + url);
            // Only pages of the host that this screen opened stay in the view, which carries the
            // bridge; other links go to the browser.
            Uri base = Uri.parse(urlVal);
            Uri target = Uri.parse(url);
            // When the opening URL has no host, the check fails for every link, and all of them go
            // to the external branch.
            if (base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true means the view never loads the link on its own, whichever branch ran.
            return true;
        }
    }

    @JavascriptInterface
    public String getType() {
        String typeval = ac.getAsString("AC_WEBVIEW_TYPEID");
        Log.e("finalForecastId", "typeval=" + typeval);
        return typeval;
    }

    @JavascriptInterface
    public String setArticleDetail() {
        // Joins the values under four keys with commas, reading the token key both first and last,
        // so the script receives four fields to split.
        return ac.getAsString("AC_TOKEN_NEW") + "," + ac.getAsString("AC_USER_ID") + "," + ac.getAsString("AC_ARTICLE_ID") + "," + ac.getAsString("AC_TOKEN_NEW");
    }

    @JavascriptInterface
    public String getFriendId() {
        return ac.getAsString("AC_WEBVIEW_FRIENDID");
    }

    @JavascriptInterface
    public void sgNewShare(String shareObj) {
        // A null argument keeps the earlier share data, while each non-null call replaces it
        // completely.
        if (shareObj != null) {
            htmlShareBean = new Gson().fromJson(shareObj, HtmlShareBean.class);
        }
    }
}
