package com.bratador.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.mine.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The health record as a form: loads the user's health file (CommUtil.getHealthFile) and saves it
 * (CommUtil.saveHealthFile).
 */
public class MineArchivesActivity extends MyBaseActivity {
    /** The file's fields in saveHealthFile's order; from "disease" on they travel in labelVO. */
    private static final String[] KEYS = {"sex", "birthday", "height", "weight", "job", "marriage", "disease",
            "familialDisease", "operation", "chronicDisease", "appetite", "dietaryHabit", "smokingStatus", "heju"};
    private static final String[] LABELS = {"性别", "出生日期", "身高", "体重", "职业", "婚姻状况", "既往病史",
            "家族病史", "手术史", "慢性病", "食欲", "饮食习惯", "吸烟情况", "喝酒情况"};
    private static final int LOADED = 50008001, SAVED = 50008002;
    private final EditText[] fields = new EditText[KEYS.length];

    private final Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOADED) {
                JsonElement file = JsonParser.parseString((String) msg.obj);
                if (file.isJsonObject()) show(file.getAsJsonObject());
            } else if (msg.what == SAVED) {
                ToastUtil.showText("保存成功");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_archives);
        ((TextView) findViewById(R.id.header_title)).setText("健康档案");
        ((TextView) findViewById(R.id.header_share)).setText("保存");
        findViewById(R.id.header_go_back_img).setOnClickListener(v -> finish());
        LinearLayout form = findViewById(R.id.mine_archives_form);
        for (int i = 0; i < KEYS.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setPadding(32, 8, 32, 8);
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            row.addView(label, new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT));
            fields[i] = new EditText(this);
            row.addView(fields[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            form.addView(row);
        }
        findViewById(R.id.id_header_share_area).setOnClickListener(v -> save());
        CommUtil.getDefault().getHealthFile(handler, LOADED);
    }

    private void show(JsonObject file) {
        JsonObject labels = file.has("labelVO") && file.get("labelVO").isJsonObject() ? file.getAsJsonObject("labelVO") : new JsonObject();
        for (int i = 0; i < KEYS.length; i++) {
            JsonElement v = (i < 6 ? file : labels).get(KEYS[i]);
            fields[i].setText(v == null || v.isJsonNull() ? "" : v.getAsString());
        }
    }

    private void save() {
        String[] v = new String[KEYS.length];
        for (int i = 0; i < v.length; i++) v[i] = fields[i].getText().toString().trim();
        CommUtil.getDefault().saveHealthFile(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
                v[12], v[13], handler, SAVED);
    }
}
