/*
 * Opens a fixed points-mall page in an embedded Youzan browser after syncing a login cookie.
 * onCreate binds the views, keeps the launching intent, then requests the login cookie with code
 * 800100. When the reply arrives, the handler builds a YouzanToken from the intent's "key" and
 * "value" extras if both are present, or from the fetched cookie otherwise. It syncs that token
 * into the SDK and the browser, then loads the page. Back steps through browser history before
 * finishing.
 */
package com.bratador.equity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdkx5.YouzanBrowser;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.equity.R;
import com.bratador.equity.bean.YouZanCookie;

public class YouZanActivity extends MyBaseActivity {

    TextView pageTitle;
    TextView pageSave;
    ImageView ivBack;
    /**
     * Saved in initView so the handler can read the cookie extras later. This is why initView has
     * to run before the login request.
     */
    Intent intent;
    YouzanBrowser mView;
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                case 800100:
                    YouZanCookie cookie = new Gson().fromJson(str, YouZanCookie.class);
                    //以下 用于同步cookie及引导页面的登录状态
                    YouzanToken token = new YouzanToken();
                    // Both extras must be present. If either one is missing, both parts come from
                    // the fetched cookie, so the key and value never come from different sources.
                    if (intent.getStringExtra("key") != null && intent.getStringExtra("value") != null) {
                        token.setCookieKey(intent.getStringExtra("key"));
                        token.setCookieValue(intent.getStringExtra("value"));
                    } else {
                        token.setCookieKey(cookie.getCookieKey());
                        token.setCookieValue(cookie.getCookieValue());
                    }
                    // The token is synced before loadUrl, so the page loads already logged in.
                    YouzanSDK.sync(getApplicationContext(), token);
                    mView.sync(token);
                    mView.loadUrl("https://shop.example/wscump/pointstore/pointcenter?kdt_id=00000000");
                    break;
            }

            // The message is passed on to MyHandler after the switch.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_zan);


        initView();

        CommUtil.getDefault().getYouZanLogin(handler, 800100);
    }

    public void initView() {
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        ivBack = findViewById(R.id.header_go_back_img);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pageTitle.setText("积分商城");
        pageSave.setVisibility(View.GONE);
        intent = getIntent();
        mView = findViewById(R.id.view);
        // This listener replaces the empty one set above, because a view keeps only its last click
        // listener.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mView.canGoBack()) {
                    mView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
