/*
 * Shows the about screen: the app version read from the package manager, the title, a back button
 * and links to the user agreement and privacy pages. A hidden gesture on the title counts taps in
 * clickCount and, after a one-second delayed check on the main-looper handler, opens the network
 * switch screen. Each time the screen resumes, onResume shows or hides a red marker according to
 * the stored privaceSign flag.
 */
package com.bratador.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.NetChangeActivity;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;

public class MineAboutUsActivity extends MyBaseActivity {

    TextView pageSave;
    TextView pageTitle;
    ImageView privaceContentView;
    ImageView sgModeView;

    /**
     * Number of taps on the title, counted for the hidden gesture.
     */
    int clickCount = 0;

    Handler handler = new Handler(Looper.getMainLooper());
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_about_us);

        initView();
    }

    TextView versionView;

    private void initView() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        pageSave = (TextView) findViewById(R.id.header_share);
        versionView = (TextView) findViewById(R.id.set_version_num);
        privaceContentView = findViewById(R.id.id_about_us_content_red_sign);
        sgModeView = findViewById(R.id.sungo_img_view);
        versionView.setText("版本号:v" + getCurVersionName(this));
        pageTitle.setText("关于我们");

        // tapping the title three times within a second opens the network switch screen
        pageTitle.setOnClickListener(v -> {
            // Only the first tap schedules the check. For example, taps at 0, 300 and 700 ms give
            // clickCount 3 when the check runs at 1000 ms, so the screen opens; two taps do not
            // open it.
            if(clickCount==0){
                handler.postDelayed(() -> {
                    if(clickCount>=3){
                        startActivity(new Intent(MineAboutUsActivity.this, NetChangeActivity.class));
                    }
                },1000);
            }

            clickCount++;
        });

        pageSave.setVisibility(View.GONE);
        ivBack = (ImageView) findViewById(R.id.header_go_back_img);
        HealthHousekeeperUtil healthHousekeeperUtil = new HealthHousekeeperUtil(MineAboutUsActivity.this, getApplicationContext());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvAgreement = findViewById(R.id.id_sungo_agreement);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineAboutUsActivity.this, "About_Agree_Click", "用户协议");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.startActivity("/mine/AgreementActivity");
            }
        });
        tvPrivacy =findViewById(R.id.id_sungo_privacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineAboutUsActivity.this, "About_Secret_Click", "隐私政策");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.startActivity("/mine/SecretAgreementActivity");
            }
        });





        TextView aboutDesc = (TextView) findViewById(R.id.tv_about_us_desc);



    }

    TextView tvAgreement;
    TextView tvPrivacy;
    @Override
    protected void onResume() {
        super.onResume();

        if (privaceContentView != null) {

            // An unset privaceSign reads as 0, so the marker shows until something stores a
            // non-zero value.
            int sign = (int) UserSPHelper.get(this, "privaceSign", 0);
            if (sign == 0) {
                privaceContentView.setVisibility(View.VISIBLE);
            } else {
                privaceContentView.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Returns the installed package's versionName, or null when the lookup throws
     * NameNotFoundException.
     */
    private String getCurVersionName(Context ctx) {
        String curVersionName = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(),
                    0);
            curVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return curVersionName;
    }
}
