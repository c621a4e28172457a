package com.bratador.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ToastUtil;
import com.bratador.friends.R;

/**
 * 给当前亲友（MyData.MYFRIEND_ID）留言。intent 的 type 是提醒类别：1 日报、2 健康风险、3 周报、4 月报。
 * The reply (50007108) goes to the friends tab's handler, which shows "发送成功".
 */
public class SendMessageActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        TextView headerTitletx = findViewById(R.id.header_titletx);
        headerTitletx.setText("留言");
        EditText editText = findViewById(R.id.id_message_edit);
        findViewById(R.id.id_send_btn).setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtil.showText("请输入留言内容");
                return;
            }
            CommUtil.getDefault().sendTextMessage(MyData.friendHandler, MyData.MYFRIEND_ID,
                    getIntent().getStringExtra("type"), content, 50007108);
            finish();
        });
    }
}
