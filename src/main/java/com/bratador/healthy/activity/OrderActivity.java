package com.bratador.healthy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.healthy.R;

/**
 * Appointments home (route /healthy/OrderActivity): book a consultation, or see the bookings made.
 */
public class OrderActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ((TextView) findViewById(R.id.header_titletx)).setText("健康预约");
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.id_order_book).setOnClickListener(v -> StartActivityUtil.startActivity(StartActivityUtil.OrderMainActivity));
        findViewById(R.id.id_order_record).setOnClickListener(v -> StartActivityUtil.startActivity(StartActivityUtil.OrderRecordActivity));
    }
}
