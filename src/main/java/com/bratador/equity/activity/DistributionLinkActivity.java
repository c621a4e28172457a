/*
 * Shows the link passed in the intent inside an embedded Youzan browser, after syncing a login
 * cookie, and offers a share button for that link. onCreate binds the views and reads the extras
 * in initView, then asks CommUtil for the login cookie with request code 800100. The handler
 * parses the JSON reply into a YouZanCookie, syncs a YouzanToken into both the SDK and the
 * browser, and only then loads url. initView must run before the request so that mView and url are
 * set when the reply arrives. The back button steps back through browser history before it closes
 * the screen.
 */
package com.bratador.equity.activity;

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

/**
 * 分销推广链接
 */
public class DistributionLinkActivity extends MyBaseActivity {

    TextView pageTitle;
    TextView pageSave;
    ImageView ivBack;
    String link = "";
    String title = "";
    String content = "";
    String pic = "";

    YouzanBrowser mView;
    String url;
    YouZanCookie youZanCookie;
    /**
     * Receives the login reply. msg.obj is read as a JSON string and msg.what picks the case.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                // Matches the code passed to getYouZanLogin in onCreate. Any other code skips
                // straight to the base handler.
                case 800100:
                    YouZanCookie cookie = new Gson().fromJson(str, YouZanCookie.class);
                    //以下 用于同步cookie及引导页面的登录状态
                    YouzanToken token = new YouzanToken();
                    token.setCookieKey(cookie.getCookieKey());
                    token.setCookieValue(cookie.getCookieValue());
                    // The token goes into the SDK and into this browser instance before loadUrl,
                    // so the page opens with the login state already in place.
                    YouzanSDK.sync(getApplicationContext(), token);
                    mView.sync(token);
                    mView.loadUrl(url);
                    break;
            }

            // Every message, handled or not, is passed on to MyHandler afterwards.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_link);

        initView();

        // The reply arrives later on handler. Until then the browser loads nothing.
        CommUtil.getDefault().getYouZanLogin(handler, 800100);
    }

    public void initView() {
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        ivBack = findViewById(R.id.header_go_back_img);
        // Any extra the caller left out is null here, and popUpShare receives it as it is.
        link = getIntent().getStringExtra("link");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        pic = getIntent().getStringExtra("pic");
        mView = findViewById(R.id.mview);
        // url and link read the same extra. url is what the browser loads, and link is what the
        // share button sends.
        url = getIntent().getStringExtra("link");
        pageTitle.setText("松果商城");
        pageSave.setText("分享");
        pageSave.setVisibility(View.VISIBLE);
        pageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpShare(link,title,content,pic);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the browser's own history and finishes the activity only when
                // there is no earlier page.
                if (mView.canGoBack()) {
                    mView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
