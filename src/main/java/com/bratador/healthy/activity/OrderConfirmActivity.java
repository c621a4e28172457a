/*
 * Shows the pending appointment's time, person and question, and lets the user confirm it within a
 * countdown of about 300 seconds. initView fills the text views from shared MyData fields, falling
 * back to values read from ac. It also starts the runnable that counts limitTime down once per
 * second on handler. When the count reaches zero, isOK turns false and the confirm button shows a
 * timeout dialog instead of posting request 50005030. The back arrow posts a cancel for
 * MyData.ORDER_ID, and a successful confirm reply finishes the screen and broadcasts event 800068
 * over EventBus.
 */
package com.bratador.healthy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.InfoBean;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmActivity extends MyBaseActivity {

    TextView pageTitle;
    RelativeLayout rlBack;
    // 时间、对象、问题
    TextView tvHealthyOrderTime, tvHealthyOrderPeople, tvHealthyOrderQuestion;
    // 确认按钮
    Button btnAppointmentConfirm;
    // 测试
    TextView tvClockTest;
    // 弹框
    private AlertDialog.Builder builder;
    /**
     * Seconds left to confirm, counted from 300 down to 0 by the runnable. tvClockTest mirrors the
     * count even though that view is hidden.
     */
    private int limitTime = 300;
    /**
     * Set to false once the countdown has passed zero, and nothing here sets it back to true.
     */
    boolean isOK = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_confirm);
        initView();
    }

    public void initView() {
        pageTitle = findViewById(R.id.header_titletx);
        rlBack = findViewById(R.id.title_back);
        pageTitle.setText("预约确认");
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消预约
                MyData.IS_CLEAR_ORDER_DATA = false;

                // Posts the cancel and finishes at once. The handler below acts only on code
                // 50005030, so the reply to 50005031 does not change this screen.
                CommUtil.getDefault().postCancelAppointment(handler, MyData.ORDER_ID, 50005031);

                finish();
            }
        });


        btnAppointmentConfirm = findViewById(R.id.id_appointment_confirm);
        tvHealthyOrderTime = findViewById(R.id.id_healthy_order_edit_value);
        tvHealthyOrderPeople = findViewById(R.id.id_healthy_order_who_edit_value);
        tvHealthyOrderQuestion = findViewById(R.id.id_healthy_order_question_edit_value);

        tvClockTest = findViewById(R.id.id_clock_test);
        tvClockTest.setVisibility(View.GONE);
        tvClockTest.setText(String.valueOf(limitTime));

        btnAppointmentConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 友盟上传
                try {
                    XLog.e("maidian", "预约确认");
                    // Wrapped so that a failure in the analytics call cannot stop the confirm
                    // request below.
                    UmengUtils.commonEvent(OrderConfirmActivity.this, "Confirm_Confirm_Click", "预约确认");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isOK) {
                    CommUtil.getDefault().postConfirmAppointment(handler, MyData.ORDER_ID, 50005030);
                } else {
                    // After the timeout, the dialog's OK button opens the route
                    // /healthy/OrderActivity. No finish call is made here.
                    builder = new AlertDialog.Builder(OrderConfirmActivity.this)
                            .setMessage("已超时，请重新预约")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    StartActivityUtil.startActivity("/healthy/OrderActivity");
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
        });


        // The shared MyData values are used when present; otherwise the values cached in ac under
        // order_date and start_time are shown.
        if (MyData.ORDER_DATE.length() > 0) {
            tvHealthyOrderTime.setText(MyData.ORDER_DATE + "  " + MyData.START_TIME);
        } else {
            tvHealthyOrderTime.setText(ac.getAsString("order_date") + "  " + ac.getAsString("start_time"));
        }

        // An empty selection text shows the fixed label 本人.
        if ("".equals(MyData.PEOPLE_CHOOSE_CONTENT)) {
            tvHealthyOrderPeople.setText("本人");
        } else if (MyData.PEOPLE_CHOOSE_CONTENT.length() > 0) {
            tvHealthyOrderPeople.setText(MyData.PEOPLE_CHOOSE_CONTENT);
        } else {
            tvHealthyOrderPeople.setText(ac.getAsString("people_nick_name"));
        }

        // Falls back to the cached question_title when no question text is held in MyData.
        if (MyData.QUESTION_CHOOSE_CONTENT.length() > 0) {
            tvHealthyOrderQuestion.setText(MyData.QUESTION_CHOOSE_CONTENT);
        } else {
            tvHealthyOrderQuestion.setText(ac.getAsString("question_title"));
        }

        // The first tick fires one second after setup and each tick reposts itself. With limitTime
        // at 300, the 301st tick, about 301 seconds in, sets isOK to false and stops the loop.
        handler.postDelayed(runnable, 1000);
    }

    // 倒计时，到 0 后不再允许确认
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (limitTime >= 1) {
                limitTime--;
                handler.postDelayed(this, 1000);
                tvClockTest.setText(String.valueOf(limitTime));

                XLog.e("order...confirm...isok...", "true");
            } else {
                isOK = false;
            }
        }
    };

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message handled here is assumed to carry a String in obj.
            String resultValue = (String) msg.obj;
            // 预约确认
            if (msg.what == 50005030) {
                XLog.e("Health_Housekeeper=====>", "预约确认.........................");
                InfoBean infoBean = new Gson().fromJson(resultValue, InfoBean.class);
                // A null parse result, or any info other than true, leaves the screen open with no
                // message.
                if (infoBean != null) {
                    String info = infoBean.getInfo();
                    // The success toast shows, the screen closes and the event is posted only when
                    // info is "true".
                    if ("true".equals(info)) {
                        ToastUtil.showText("预约确认成功~~");
                        finish();

                        // 通知预约已确认
                        MessageEvent messageEvent = new MessageEvent(800068);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            }
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and only updates shared state. Unlike the back
        // arrow, it posts no cancel request.
        MyData.IS_CLEAR_ORDER_DATA = false;
    }

    /**
     * Resets the shared time, person and question selections to their starting values of 0, 0, -2,
     * -1 and -1 with empty texts, and clears START_TIME and END_TIME.
     */
    public void backClearData() {
        MyData.TIME_TYPE_INDEX = 0;
        MyData.TIME_INDEX = 0;
        MyData.PEOPLE_DETAIL_INDEX = -2;
        MyData.PEOPLE_CHOOSE_CONTENT = "";
        MyData.QUESTION_TYPE_INDEX = -1;
        MyData.QUESTION_DETAIL_INDEX = -1;
        MyData.QUESTION_CHOOSE_CONTENT = "";
        MyData.START_TIME = "";
        MyData.END_TIME = "";
    }
}
