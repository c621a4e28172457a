/*
 * Fetches a promotion link from the server and opens it on the distribution link screen. onCreate
 * binds the header and the button, then requests the link with code 800200. The handler stores
 * link, pic, title and content from the JSON reply. Tapping the button forwards those four values
 * as intent extras to DistributionLinkActivity. If the button is tapped before the reply arrives,
 * the extras are null. The handler also accepts code 800100 and keeps the cookie key and value in
 * fields.
 */
package com.bratador.equity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.equity.R;
import com.bratador.equity.bean.YouZanCookie;
import com.bratador.equity.bean.YouZanLink;

/**
 * 推荐好友
 */
public class RecommendFriendsActivity extends MyBaseActivity {
    TextView pageTitle;
    TextView pageSave;
    ImageView ivBack;
    Button ivShareLink;
    YouZanLink youZanLink;
    String link;
    String pic;
    String title;
    String content;

    YouZanCookie youZanCookie;
    String key;
    String value;
    /**
     * Parses msg.obj as JSON according to msg.what. Unlike the other two screens, it does not pass
     * the message on to super.handleMessage.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                // This is the reply to getYouZanLink. It fills the fields that the share button
                // reads when clicked.
                case 800200:
                    youZanLink = new Gson().fromJson(str, YouZanLink.class);
                    link = youZanLink.getLink();
                    pic = youZanLink.getPic();
                    title = youZanLink.getTitle();
                    content = youZanLink.getContent();
                    break;
                // This is a reply in the login cookie format. Its two parts are kept separately in
                // key and value.
                case 800100:
                    youZanCookie = new Gson().fromJson(str, YouZanCookie.class);
                    key = youZanCookie.getCookieKey();
                    value = youZanCookie.getCookieValue();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);
        initView();
        getYouZanLink();
    }

    public void initView() {
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        ivBack = findViewById(R.id.header_go_back_img);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is left empty and the header share is hidden, because sharing happens on the
        // next screen.
        pageTitle.setText("");
        pageSave.setVisibility(View.GONE);
        ivShareLink = findViewById(R.id.id_btn_recommend_friends);
        ivShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra names must match those read in DistributionLinkActivity.initView. The
                // values are whatever the 800200 reply has set so far, or null.
                Intent intent = new Intent(RecommendFriendsActivity.this, DistributionLinkActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("pic", pic);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取推广链接
     */
    public void getYouZanLink() {
        // The call is asynchronous. The result reaches handler with what set to 800200.
        CommUtil.getDefault().getYouZanLink(handler, 800200);
    }
}
