package com.bratador.mine.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;
import com.bratador.mine.R;

import org.greenrobot.eventbus.EventBus;

/**
 * One text to edit, titled by MyData.DETAIL_TITTLE_NAME with the action MyData.DETAIL_RIGHT_NAME: the
 * nickname. The action keeps the text in MyData.USER_NICKNAME and tells the edit page (event 800062).
 */
public class CommonDetailActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_detail);
        ((TextView) findViewById(R.id.header_title)).setText(MyData.DETAIL_TITTLE_NAME);
        ((TextView) findViewById(R.id.header_share)).setText(MyData.DETAIL_RIGHT_NAME);
        EditText edit = findViewById(R.id.common_detail_edit);
        edit.setText(MyData.USER_NICKNAME);
        findViewById(R.id.header_go_back_img).setOnClickListener(v -> finish());
        findViewById(R.id.id_header_share_area).setOnClickListener(v -> {
            MyData.USER_NICKNAME = edit.getText().toString().trim();
            EventBus.getDefault().post(new MessageEvent(800062));
            finish();
        });
    }
}
