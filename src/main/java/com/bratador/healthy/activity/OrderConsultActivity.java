/*
 * Shows a static consultation screen from activity_order_consult, setting the header title and
 * closing on the back arrow; it holds no data and sends no requests.
 */
package com.bratador.healthy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.healthy.R;

public class OrderConsultActivity extends MyBaseActivity {

    TextView pageTitle;
    RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_consult);

        initView();
    }

    public void initView() {
        pageTitle = findViewById(R.id.header_titletx);
        pageTitle.setText("预约咨询");
        rlBack = findViewById(R.id.title_back);
        // The back arrow only finishes the activity.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
