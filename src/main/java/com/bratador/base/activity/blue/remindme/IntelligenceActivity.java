/*
 * Shows on/off switches for five band reminders: long sitting, incoming calls, SMS, QQ and WeChat.
 * Each is drawn as an image and stored as 0 or 1 in SPHelper under its own key. initView reads the
 * five keys, treating a missing key as 0, and sets the images; onClick flips the stored flag and
 * the image of the tapped switch. Turning any switch on also writes batteryMode 1 through
 * closeJieDian, and only the long-sitting switch sends commands to the band, through
 * MyApplication.mBlePresenter. The SMS, QQ and WeChat switches check notification access and SMS
 * permission before toggling.
 */
package com.bratador.base.activity.blue.remindme;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrifen.sdk.blesdk.external.callback.SetLongTimeSitCallback;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.service.MyNotifiListenerService;
import com.bratador.base.util.helper.SPHelper;

/**
 * 智能提醒
 * */
public class IntelligenceActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout backView;
    private TextView titleContent;

    private ImageView jiuzouView;
    private ImageView laidianView;
    private ImageView duanxinView;
    private ImageView qqView;
    private ImageView weixinView;
    private RelativeLayout timeLayout;
    private SharedPreferences sp;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence);
        sp = getSharedPreferences("notifi", Context.MODE_PRIVATE);
        initView();

    }



    private void initView(){
        backView = (RelativeLayout)getView(R.id.title_back);
        titleContent = (TextView)getView(R.id.header_titletx);

        jiuzouView = (ImageView)getView(R.id.itel_jiuzuo_view);
        laidianView = (ImageView)getView(R.id.itel_laidian_view);
        duanxinView = (ImageView)getView(R.id.itel_duanxin_view);
        qqView = (ImageView)getView(R.id.itel_qq_view);
        weixinView = (ImageView)getView(R.id.itel_weixin_view);
        timeLayout = (RelativeLayout)getView(R.id.itel_time_layout);

        jiuzouView.setOnClickListener(this);
        laidianView.setOnClickListener(this);
        duanxinView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        titleContent.setText("智能提醒");
        backView.setOnClickListener(this);
        // Any stored value other than 0 shows the on image.
        if((Integer)SPHelper.get(this,"jiuzuo",0) == 0){
            jiuzouView.setImageResource(R.mipmap.common_switch_guan);
        }else{
            jiuzouView.setImageResource(R.mipmap.common_switch_kai);
        }
        if((Integer)SPHelper.get(this,"laidian",0) == 0){
            laidianView.setImageResource(R.mipmap.common_switch_guan);
        }else{
            laidianView.setImageResource(R.mipmap.common_switch_kai);
        }
        if((Integer)SPHelper.get(this,"duanxin",0) == 0){
            duanxinView.setImageResource(R.mipmap.common_switch_guan);
        }else{
            duanxinView.setImageResource(R.mipmap.common_switch_kai);
        }
        if((Integer)SPHelper.get(this,"qq",0) == 0){
            qqView.setImageResource(R.mipmap.common_switch_guan);
        }else{
            qqView.setImageResource(R.mipmap.common_switch_kai);
        }
        if((Integer)SPHelper.get(this,"weixin",0) == 0){
            weixinView.setImageResource(R.mipmap.common_switch_guan);
        }else{
            weixinView.setImageResource(R.mipmap.common_switch_kai);
        }

    }

    @Override

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.itel_jiuzuo_view) {
            //久坐
            try {
                // Each tap reads the flag fresh from preferences rather than from the image, so
                // the stored value decides which way the switch flips.
                if((Integer)SPHelper.get(IntelligenceActivity.this,"jiuzuo", 0) == 0){
                    jiuzouView.setImageResource(R.mipmap.common_switch_kai);
                    SPHelper.setParam(IntelligenceActivity.this, "jiuzuo", 1);
                    // 120 is passed to setLongTimeSit when the reminder is turned on; turning it
                    // off clears the flag and stops the band's reminder. Callback results are
                    // ignored.
                    MyApplication.mBlePresenter.setLongTimeSit(120, new SetLongTimeSitCallback() {
                        @Override
                        public void onSetLongTimeSitSuccess() {

                        }

                        @Override
                        public void onOperationFailed(int errorCode) {

                        }
                    });
                    // closeJieDian runs only after setLongTimeSit returns. If a band call throws,
                    // the catch below logs it, and the image and flag stay as already switched.
                    closeJieDian();

                }else{
                    jiuzouView.setImageResource(R.mipmap.common_switch_guan);
                    SPHelper.setParam(IntelligenceActivity.this, "jiuzuo", 0);
                    MyApplication.mBlePresenter.stopLongTimeSitWarn();

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.itel_laidian_view) {
            //来电
            if((Integer)SPHelper.get(IntelligenceActivity.this,"laidian", 0) ==  0){
                laidianView.setImageResource(R.mipmap.common_switch_kai);
                SPHelper.setParam(IntelligenceActivity.this, "laidian", 1);

                closeJieDian();
            }else{
                laidianView.setImageResource(R.mipmap.common_switch_guan);
                SPHelper.setParam(IntelligenceActivity.this, "laidian", 0);
            }
        } else if (id == R.id.itel_duanxin_view) {
            //短信
            authorization();
            // Both checks run on every tap, whether the switch is going on or off, and neither
            // waits for the user. The toggle below goes ahead at once, even if the settings screen
            // or the permission dialog is then shown.
            requestPermission();
            if((Integer)SPHelper.get(IntelligenceActivity.this,"duanxin", 0) == 0){
                duanxinView.setImageResource(R.mipmap.common_switch_kai);
                SPHelper.setParam(IntelligenceActivity.this, "duanxin", 1);
                closeJieDian();
            }else{
                duanxinView.setImageResource(R.mipmap.common_switch_guan);
                SPHelper.setParam(IntelligenceActivity.this, "duanxin", 0);
            }
        } else if (id == R.id.itel_qq_view) {
            //QQ
            authorization();
            requestPermission();
            if((Integer)SPHelper.get(IntelligenceActivity.this,"qq", 0) == 0){
                qqView.setImageResource(R.mipmap.common_switch_kai);
                SPHelper.setParam(IntelligenceActivity.this, "qq", 1);
                closeJieDian();
            }else{
                qqView.setImageResource(R.mipmap.common_switch_guan);
                SPHelper.setParam(IntelligenceActivity.this, "qq", 0);
            }
        } else if (id == R.id.itel_weixin_view) {
            //微信
            authorization();
            requestPermission();
            if((Integer)SPHelper.get(IntelligenceActivity.this,"weixin", 0) == 0){
                weixinView.setImageResource(R.mipmap.common_switch_kai);
                SPHelper.setParam(IntelligenceActivity.this, "weixin", 1);
                closeJieDian();
            }else{
                weixinView.setImageResource(R.mipmap.common_switch_guan);
                SPHelper.setParam(IntelligenceActivity.this, "weixin", 0);
            }
        }
    }

    /**
     * 关闭节电模式，
     * */
    private void closeJieDian(){
        //关闭节电模式
        SPHelper.setParam(this,"batteryMode",1);
    }


    /**
     * 这个是为了设置监听权限
     * */
    private void authorization() {
        // enabled_notification_listeners holds the enabled listener components as text. If it is
        // empty or lacks MyNotifiListenerService's class name, the notification-access settings
        // screen is opened so the user can grant access. An error while reading it is caught and
        // logged.
        try {
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (TextUtils.isEmpty(flat) || !flat.contains(MyNotifiListenerService.class.getName())) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a denied READ_SMS triggers the request, but the request then asks for four permissions
     * together under request code 1. The toggle in onClick does not depend on the outcome, so a
     * switch can be on while the permissions are still refused.
     */
    public void requestPermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_SMS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }
}
