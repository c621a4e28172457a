/*
 * Shows the smart-reminder screen, with a back button that closes it, and creates a
 * HealthHousekeeperUtil when the screen opens.
 */
package com.bratador.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.mine.R;

public class MineMindActivity extends MyBaseActivity {

    TextView pageSave;

    TextView pageTitle;

    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mind);

        initView();

        // Built with both the activity and the application context. The reference is not stored,
        // so any work it does must start in its constructor.
        HealthHousekeeperUtil healthHousekeeperUtil =new HealthHousekeeperUtil(this,getApplicationContext());
    }

    private void initView(){
        pageTitle = findViewById(R.id.header_title);
        pageSave = findViewById(R.id.header_share);
        ivBack = findViewById(R.id.header_go_back_img);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitle.setText("智能提醒");
        // INVISIBLE hides the header's right-hand action but keeps its space, so the title stays
        // in the same position.
        pageSave.setVisibility(View.INVISIBLE);
    }

}
