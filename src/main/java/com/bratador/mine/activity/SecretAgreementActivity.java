package com.bratador.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bratador.base.comm.http.Urls;
import com.bratador.mine.R;

/**
 * The privacy policy page (route /mine/SecretAgreementActivity), shown like the member agreement.
 */
public class SecretAgreementActivity extends VipAgreementActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Urls.BASE_URL_H5 + "/privacy-agreement.html");
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.header_title)).setText("隐私政策");
    }
}
