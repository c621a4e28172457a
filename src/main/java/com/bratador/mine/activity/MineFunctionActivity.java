/*
 * Runs the function settings screen: it shows the current image cache size, lets the user clear
 * that cache after a confirmation dialog, and opens the font size screen. onCreate loads the
 * layout, binds views and listeners in initView, then reads the cache size into tvCache. The clear
 * handler decides whether to ask by reading tvCache's text, so that label is the only record of
 * the cache state on this screen.
 */
package com.bratador.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.ACache;
import com.bratador.base.util.GlideCacheUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.mine.R;

import java.util.Objects;

public class MineFunctionActivity extends MyBaseActivity {

    TextView pageTitle;
    TextView pageSave;
    TextView tvCache;
    ImageView ivBack;
    String totalCacheSize;
    private ACache ac;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_function);

        initView();

        // The instance is not stored; only the construction with this activity and the application
        // context happens here.
        new HealthHousekeeperUtil(MineFunctionActivity.this, getApplicationContext());
        // Must run after initView, because it writes into tvCache, which initView looks up.
        getCacheData();
    }



    //控件初始化
    private void initView() {
        ac = ACache.get(this);
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        tvCache =findViewById(R.id.id_funcion_cache);
        ivBack = findViewById(R.id.header_go_back_img);

        findViewById(R.id.id_cache_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The analytics call sits in its own try block so a failure while reporting
                    // the event cannot stop the clear flow below.
                    UmengUtils.commonEvent(MineFunctionActivity.this, "Set_Cookie_Click", "清除缓存");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // "0.00M" is the exact text written after a successful clear, so a second tap
                // after clearing opens no dialog. Any other label text, including whatever the
                // label held if getCacheData failed, still shows the dialog.
                if (!"0.00M".equals(tvCache.getText().toString().trim())) {
                    builder = new AlertDialog.Builder(MineFunctionActivity.this).setMessage("清除缓存" + tvCache.getText().toString().trim())
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 清除Glide图片缓存
                                    GlideCacheUtil.getInstance().clearImageAllCache(MineFunctionActivity.this);
                                    // The label is set to the zero text instead of measuring the
                                    // cache again, which keeps it in step with the check above.
                                    tvCache.setText("0.00M");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // A fresh builder is made on each tap and stored in the field, replacing the
                    // previous one.
                    builder.create().show();

                }
            }
        });
        //页面标题
        pageTitle.setText("功能设置");
        //隐藏分享按钮
        pageSave.setVisibility(View.INVISIBLE);
        //点击返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //字体大小设置跳转
        findViewById(R.id.id_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineFunctionActivity.this, "Set_Font_Click", "字体大小");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MineFunctionActivity.this, MineFunctionTypefaceActivity.class));
            }
        });
    }

    /**
     * 获取缓存数据大小
     */
    private void getCacheData() {
        try {
            // requireNonNull throws on a null context; the catch below then leaves tvCache with
            // its layout text.
            totalCacheSize = GlideCacheUtil.getCacheSize(Objects.requireNonNull(getApplicationContext()));
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
