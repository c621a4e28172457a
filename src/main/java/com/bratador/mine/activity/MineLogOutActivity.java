/*
 * Runs the first step of account cancellation: the user picks a reason from five fixed entries, or
 * types free text for "other", and the reason is posted to the server. initData fills the list and
 * records the tapped entry in selectModel. The submit and skip buttons turn that entry into a text
 * and post it with request code 90000003 through CommUtil. mhandler opens MineLogOutTwoActivity
 * when a 90000003 message arrives. A FinishEvent on the bus closes this screen, so the activity
 * stays registered with EventBus from onCreate until onDestroy.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.mine.R;
import com.bratador.mine.adapter.ReasonAdapter;
import com.bratador.mine.bean.ReasonModel;
import com.bratador.mine.bean.event.FinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineLogOutActivity extends MyBaseActivity {

    private ImageView titleLeftView;
    private TextView titleCenterView;
    private RelativeLayout titleRightView;
    private ListView listView;
    private EditText contentEditView;
    private TextView nextView;
    private TextView jumpView;


    ReasonModel selectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        // Registration is paired with the unregister in onDestroy so that FinishEvent delivery
        // stops once the screen is gone.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        titleLeftView = findViewById(R.id.header_go_back_img);
        titleCenterView = findViewById(R.id.header_title);
        titleRightView = findViewById(R.id.id_header_share_area);

        listView = findViewById(R.id.logout_content_list);
        contentEditView = findViewById(R.id.logout_content_edit_view);
        nextView = findViewById(R.id.logout_content_next_view);
        jumpView = findViewById(R.id.logout_content_jump_view);

        titleRightView.setVisibility(View.GONE);
        // The header title is left blank on this screen, and the share area is removed with GONE.
        titleCenterView.setText("");
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineLogOutActivity.this, "CancelReason_Pass_Click", "跳过");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Skipping sends a fixed reason text with the same request code as submit, so it
                // also leads to the next step through mhandler.
                CommUtil.getDefault().postLoginOutContent(mhandler, "跳过", 90000003);
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineLogOutActivity.this, "CancelReason_Submit_Click", "提交，继续注销");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With nothing selected, no request is sent and only a short toast appears.
                if (selectModel == null) {
                    Toast.makeText(MineLogOutActivity.this, "原因未填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                String contentString = "";
                // Entry 5 sends the typed text, or "其他原因" when the box is blank or holds only
                // whitespace. Entries 1 to 4 send fixed strings that match their list labels. A
                // number outside 1 to 5 would send an empty string.
                if (selectModel.getNumber() == 5) {
                    contentString = contentEditView.getText().toString().trim();
                    if (contentString.length() <= 0) {
                        contentString = "其他原因";
                    }
                } else if (selectModel.getNumber() == 1) {
                    contentString = "有了新的账户，旧账户不再使用";
                } else if (selectModel.getNumber() == 2) {
                    contentString = "账号绑定手机号不再使用";
                } else if (selectModel.getNumber() == 3) {
                    contentString = "想把手环/手表转让给其他人使用";
                } else if (selectModel.getNumber() == 4) {
                    contentString = "不再使用青禾产品，希望清除自己的健康数据";
                }

                CommUtil.getDefault().postLoginOutContent(mhandler, contentString, 90000003);
            }
        });
    }

    private void initData() {
        List<ReasonModel> listdata = new ArrayList<>();

        ReasonModel one = new ReasonModel();
        one.setContent("有了新的账户，旧账户不再使用");
        one.setType(0);
        one.setNumber(1);

        ReasonModel two = new ReasonModel();
        two.setContent("账号绑定手机号不再使用");
        two.setType(0);
        two.setNumber(2);

        ReasonModel three = new ReasonModel();
        three.setContent("想把手环/手表转让给其他人使用");
        three.setType(0);
        three.setNumber(3);

        ReasonModel four = new ReasonModel();
        four.setContent("不再使用青禾产品，希望清除自己的健康数据");
        four.setType(0);
        four.setNumber(4);

        ReasonModel five = new ReasonModel();
        five.setContent("其他原因");
        five.setType(0);
        five.setNumber(5);


        listdata.add(one);
        listdata.add(two);
        listdata.add(three);
        listdata.add(four);
        listdata.add(five);

        ReasonAdapter adapter = new ReasonAdapter(this);
        listView.setAdapter(adapter);
        // The five reasons are handed to the adapter after it is attached to the list.
        adapter.addItemVal(listdata);

        adapter.setItemClickListener(new ReasonAdapter.ItemClickListener() {
            @Override
            public void clickItem(ReasonModel model) {
                // The last tapped entry wins, and it stays selected until another entry is tapped.
                selectModel = model;
                if (model.getNumber() == 5) {
                    contentEditView.setVisibility(View.VISIBLE);
                } else {
                    contentEditView.setVisibility(View.GONE);
                    // Clearing the box when it is hidden means that text typed for "other" does
                    // not reappear if the user picks "other" again.
                    contentEditView.setText("");
                }
            }
        });
    }

    /**
     * Reacts only to what == 90000003, the code both buttons pass to postLoginOutContent. It opens
     * the next cancellation step without finishing this screen, so this screen stays until a
     * FinishEvent arrives or the user leaves.
     */
    private Handler mhandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (msg.what == 90000003) {
                Intent inetnt = new Intent(MineLogOutActivity.this, MineLogOutTwoActivity.class);
                MineLogOutActivity.this.startActivity(inetnt);
            }
        }
    };

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(FinishEvent finishEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
