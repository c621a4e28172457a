package com.bratador.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.healthy.R;

/**
 * Blood-pressure calibration: the user enters the high and low pressure just measured with a cuff, then the
 * device's calibration measurement runs against them ("highval", "lowval"): BloodPressureTestActivity on the band
 * (opened from a band test, "fromType" 1, or with "sdktype" 1), EEBloodCalibrationActivity on the watch.
 */
public class BloodCalibrationActivity extends MyBaseActivity {
    private EditText highView;
    private EditText lowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_calibration);
        ((TextView) findViewById(R.id.header_titletx)).setText("血压校准");
        highView = findViewById(R.id.calibration_high);
        lowView = findViewById(R.id.calibration_low);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.calibration_start).setOnClickListener(v -> start());
    }

    private void start() {
        String high = highView.getText().toString().trim();
        String low = lowView.getText().toString().trim();
        if (!high.matches("\\d{2,3}") || !low.matches("\\d{2,3}")) {
            Toast.makeText(this, "请输入血压计测得的高压和低压", Toast.LENGTH_SHORT).show();
            return;
        }
        int sdktype = (int) UserSPHelper.get(this, "sdktype", 0);
        boolean band = getIntent().getIntExtra("fromType", sdktype == 1 ? 1 : 2) == 1;
        Intent intent = new Intent(this, band ? BloodPressureTestActivity.class : EEBloodCalibrationActivity.class);
        intent.putExtra("highval", Integer.parseInt(high));
        intent.putExtra("lowval", Integer.parseInt(low));
        startActivity(intent);
        finish();
    }
}
