/*
 * Forwards to the web view screen according to the "tag" extra: "knowledge" and "risk" each pick
 * an H5 page, whose address is written to the shared MyData.JUMP_POSITION_URL before
 * WebViewActivity starts, and the activity then finishes so it does not stay in the back stack.
 */
package com.bratador.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.webview.WebViewActivity;

/**
 * 作用：仅仅作为跳转作用的媒介对象
 */
public class EmptyActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("knowledge".equals(getIntent().getStringExtra("tag"))) {
            // Appending the current time in milliseconds as sgVersion makes every jump produce a
            // different URL.
            MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/detail-knowledge.html?sgVersion=" + System.currentTimeMillis();
            // String.valueOf stores the text "null" when the intent has no mid extra.
            ACache.get(this).put("AC_MISSION_ID", String.valueOf(getIntent().getStringExtra("mid")));
            startActivity(new Intent(this, WebViewActivity.class));
            finish();
        } else if ("risk".equals(getIntent().getStringExtra("tag"))) {
            MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/risk-record.html?sgVersion=" + System.currentTimeMillis();
            startActivity(new Intent(this, WebViewActivity.class));
            finish();
        }
    }
}
