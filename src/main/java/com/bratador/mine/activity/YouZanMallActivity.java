/*
 * Opens a store page in a Youzan browser after loading the login cookie from the intent extras.
 * initView must run first, because it reads the intent and builds mView; the cookie is synced to
 * the SDK and to the browser before any page loads. Which product page is requested depends on
 * MyData.USER_VIP_STATUS and on the memberStatus and status extras.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdkx5.YouzanBrowser;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.mod.control.MyData;
import com.bratador.mine.R;

//有赞商城
public class YouZanMallActivity extends MyBaseActivity {

    YouzanBrowser mView;
    TextView pageTitle;
    TextView pageSave;
    ImageView ivBack;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_zan_mall);
        initView();
        // The two clauses reduce to VIP status "0" or memberStatus "0"; for example, status "1"
        // with memberStatus "0" passes both clauses, while a null memberStatus passes only when
        // the VIP status is "0".
        if(("0".equals(MyData.USER_VIP_STATUS)||intent.getStringExtra("memberStatus")!=null)
                &&("0".equals(MyData.USER_VIP_STATUS)||"0".equals(intent.getStringExtra("memberStatus")))){
            mView.loadUrl("https://shop.example/wscgoods/detail/3nu9x8sywq4xy");
        }
        // Checked after the membership page, so a status of "0" or "1" makes a second, later load
        // request that replaces the first.
        if(intent.getStringExtra("status")!=null) {
            if (intent.getStringExtra("status").equals("0")) {
                mView.loadUrl("https://shop.example/wscgoods/detail/2fxwyge6xvxae?scan=1&activity=none&from=kdt&qr=directgoods_643102443");
            } else if (intent.getStringExtra("status").equals("1")) {
                mView.loadUrl("https://shop.example/wscgoods/detail/2ornv1g216n52?scan=1&activity=none&from=kdt&qr=directgoods_615280329");
            }
        }
    }

    public void initView() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        pageSave = (TextView) findViewById(R.id.header_share);
        ivBack = (ImageView) findViewById(R.id.header_go_back_img);
        pageTitle.setText("松果商城");
        pageSave.setVisibility(View.GONE);
        // Stored in a field because onCreate reads the same intent again after this method
        // returns.
        intent = getIntent();
        mView = (YouzanBrowser) findViewById(R.id.view);
        //有关授权的一些参数
        YouzanToken token = new YouzanToken();
        token.setCookieKey(intent.getStringExtra("key"));
        token.setCookieValue(intent.getStringExtra("value"));
        //同步cookie,需要填入正确的token才可以打开页面
        YouzanSDK.sync(getApplicationContext(), token);
        //同步cookie,需要填入正确的token才可以打开页面
        mView.sync(token);

        /**
         * 返回图标：网页可后退则后退，否则关闭页面
         */
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the browser's own history first and closes the activity only
                // when there is no earlier page.
                if (mView.canGoBack()) {
                    mView.goBack();// 返回前一个页面
                }else {
                    finish();
                }
            }
        });
    }
}
