/*
 * Displays the screen from the activity_health_housekeeper layout and adds no behaviour beyond
 * MyBaseActivity.
 */
package com.bratador.base.activity;

import android.os.Bundle;

import com.bratador.base.R;

/**
 * 健康管家
 */
public class HealthHousekeeperActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_housekeeper);
    }
}
