/*
 * Shows a screen titled for cache clearing that has only a back action, which closes it, and a
 * hidden share slot in the header. initView binds the header views and must run after
 * setContentView, since it looks them up in that layout.
 */
package com.bratador.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.mine.R;

public class MineFunctionCacheActivity extends MyBaseActivity {

    TextView pageTitle;
    TextView pageSave;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_cache);

        initView();

        // Built with this activity and the application context; the instance is not kept.
        new HealthHousekeeperUtil(MineFunctionCacheActivity.this, getApplicationContext());
    }



    //控件初始化
    private void initView() {
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        ivBack = findViewById(R.id.header_go_back_img);
        //点击返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitle.setText("清除缓存");

        // INVISIBLE keeps the share slot's space in the header while hiding it.
        pageSave.setVisibility(View.INVISIBLE);

    }


}
