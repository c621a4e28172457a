/*
 * Minimal activity that loads R.layout.test and makes its title_back view close the screen.
 */
package com.bratador.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratador.base.R;

public class BaseCopyActivity extends MyBaseActivity {


    TextView headerTitletx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        initfindView();
    }

    private void initfindView() {

        // The cast needs title_back in R.layout.test to be a TextView or a subclass; otherwise it
        // throws ClassCastException when the screen is created.
        headerTitletx = (TextView) findViewById(R.id.title_back);
        headerTitletx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initview(){
        headerTitletx.setText("标题栏");
    }
}
