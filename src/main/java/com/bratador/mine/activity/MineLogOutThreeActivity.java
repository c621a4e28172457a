/*
 * Runs the final account-cancellation step: it shows the stored phone number masked, asks the
 * server to text a verification code, and submits the code to the logout endpoint. Tapping next or
 * the re-request link starts a 60-second countdown and sends the code request. Once all code
 * digits are entered, the submit request fires on its own. When the server confirms the account is
 * cancelled, a delayed task wipes the locally stored user data, posts a FinishEvent so the earlier
 * notice screen closes, and opens the login screen.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.ACache;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.phone.ParameterUtil;
import com.bratador.base.util.phone.PhoneCode;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.mine.R;
import com.bratador.mine.bean.LoginOutResponse;
import com.bratador.mine.bean.MineCommonResponse;
import com.bratador.mine.bean.event.FinishEvent;

import org.greenrobot.eventbus.EventBus;

public class MineLogOutThreeActivity extends MyBaseActivity {

    private TextView nextView;
    private TextView phoneLayoutView;
    private TextView regetCodeView;
    private LinearLayout msgCodeLayout;
    private TextView minutesView;
    private VerificationCodeEditText codeEditText;

    private ImageView titleLeftView;
    private TextView titleCenterView;
    private RelativeLayout titleRightView;
    private View cumtomerView;

    /**
     * The runnable decrements before it displays, so a start value of 60 shows 59 on the first
     * tick and reaches 0 after 59 more one-second ticks.
     */
    private int countvcode = 60;  //验证码倒计时秒数

    /**
     * Read once in initView with an empty-string default, and then passed to both the send-code
     * and submit requests.
     */
    private String phoneNumval;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_thee);

        initView();
    }

    private void initView() {
        titleLeftView = (ImageView) findViewById(R.id.header_go_back_img);
        titleCenterView = (TextView) findViewById(R.id.header_title);
        titleRightView = (RelativeLayout) findViewById(R.id.id_header_share_area);
        phoneLayoutView = (TextView) findViewById(R.id.logout_phonenum_view);
        regetCodeView = (TextView) findViewById(R.id.logout_reget_code_layout);
        cumtomerView = (View) findViewById(R.id.cumtomer_layout);
        codeEditText = (VerificationCodeEditText) findViewById(R.id.layout_three_number_content_view);
        nextView = (TextView) findViewById(R.id.logout_content_three_next_view);
        minutesView = (TextView) findViewById(R.id.layout_three_minute_view);
        msgCodeLayout = (LinearLayout) findViewById(R.id.logout_msgcode_layout);

        titleRightView.setVisibility(View.GONE);
        titleCenterView.setText("账号验证");

        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //用户账号
        phoneNumval = (String) UserSPHelper.get(this, "phoneNum", "");
        // Only numbers longer than 8 characters are masked, so both substrings are in range; a
        // shorter or empty value leaves the text view unchanged.
        if (phoneNumval.length() > 8) {
            try {
                // Keeps the first 3 and last 4 characters: for example "12345678901" becomes
                // "123****8901".
                phoneLayoutView.setText(phoneNumval.substring(0, 3) + "****" + phoneNumval.substring(phoneNumval.length() - 4, phoneNumval.length()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        codeEditText.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // onInputCompleted fires once the box holds a full code; a blank result after
                // trimming is ignored, so no request goes out.
                String code = s.toString().trim();
                if (null == code || code.length() == 0) {
                    return;
                }
                // Submitting happens here with no separate confirm button, so each completed entry
                // sends one logout request.
                postSubmit(phoneNumval, code);
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(MineLogOutThreeActivity.this, "Test_Obtain_Click", "获取验证码");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The button is disabled and greyed, and nothing below enables it again, so later
                // codes can only be requested through regetCodeView once the countdown ends.
                nextView.setEnabled(false);
                nextView.setBackgroundResource(R.drawable.mine_commit_gray_btn);
                // A delay of 0 runs the first tick on a later pass of the message queue, after the
                // count is reset just below.
                mhandler.postDelayed(runnable, 0);
                msgCodeLayout.setVisibility(View.VISIBLE);
                regetCodeView.setVisibility(View.GONE);
                // Resetting after posting still works because the posted tick runs only after this
                // click handler returns.
                countvcode = 60;
                postSendCode(phoneNumval, 10);
            }
        });


        regetCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // regetCodeView is shown only after the countdown reaches 0, so no earlier tick is
                // still pending when a new one is posted here.
                msgCodeLayout.setVisibility(View.VISIBLE);
                countvcode = 60;
                mhandler.postDelayed(runnable, 0);
                regetCodeView.setVisibility(View.GONE);
                postSendCode(phoneNumval, 10);
            }
        });

    }


    boolean isClicked = false;

    //请求提交
    private void postSubmit(String phoneval, String codeval) {

        // The Authorization header for logout comes from the value stored under AC_TOKEN_NEW, not
        // from the token in UserSPHelper that postSendCode sends.
        String asString = ac.getAsString("AC_TOKEN_NEW");

        HttpParams params = new HttpParams();
        params.put("phone", phoneval, new boolean[0]);
        params.put("code", codeval, new boolean[0]);

        // Each builder step is cast back to PostRequest so the chain can continue, and the phone
        // and code are sent as a multipart form.
        PostRequest succ = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Urls.BASE_URL_NEW + "/user/logout")
                .headers("Authorization", asString))
                .tag(this))
                .params(params)).isMultipart(true);

        succ.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only onSuccess is handled, so a failed request leaves the screen as it was with
                // no message.
                if (response != null) {
                    String body = response.body();
                    if (body != null) {
                        Gson gson = new Gson();
                        try {
                            LoginOutResponse backModel = gson.fromJson(body, LoginOutResponse.class);
                            Log.e("comweb", "backModel" + backModel.toString());
                            // The code is compared as the string "200". Any other value shows the
                            // server message and reveals the customer-service view.
                            if (backModel.getCode().equals("200")) {
                                LoginOutResponse.LoginOutModel data = backModel.getData();
                                if (data != null) {
                                    // If data or its message is null, a "200" reply changes
                                    // nothing on screen.
                                    if (data.getMsg() != null) {
                                        // Success is detected by the message text containing
                                        // "账号已注销"; any other message is shown and the
                                        // customer-service view appears.
                                        if (data.getMsg().contains("账号已注销")) {
                                            Toast.makeText(MineLogOutThreeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                                            //跳转登录界面

                                            new android.os.Handler().postDelayed(
                                                    new Runnable() {
                                                        // Runs 1000 ms after the toast so the user can read
                                                        // it before the screen is replaced.
                                                        public void run() {
                                                            //删除用户信息
                                                            UserSPHelper.setParam(MineLogOutThreeActivity.this, "devicename", "no");
                                                            // The user id is reset to 0 and the token to "no",
                                                            // which are the same defaults postSendCode reads
                                                            // when nothing is stored.
                                                            UserSPHelper.setParam(MineLogOutThreeActivity.this, "userid", 0);
                                                            UserSPHelper.setParam(MineLogOutThreeActivity.this, "token", "no");
                                                            ACache.get(MineLogOutThreeActivity.this).clear();
                                                            // Only the account and device key groups are cleared
                                                            // from SaveKV; other keys stay.
                                                            SaveKV.clearAll(new String[]{
                                                                    "saveKv_account", "saveKv_device"});

                                                            // MineLogOutTwoActivity subscribes to FinishEvent
                                                            // and finishes itself, so going back from the login
                                                            // screen does not land on the cancellation notice.
                                                            EventBus.getDefault().post(new FinishEvent());

                                                            Intent intent = new Intent(MineLogOutThreeActivity.this, LoginActivity.class);
                                                            startActivity(intent);
                                                            // Finishing after startActivity removes this
                                                            // verification screen from the back stack as well.
                                                            MineLogOutThreeActivity.this.finish();
                                                        }

                                                    }, 1000);

                                        } else {
                                            Toast.makeText(MineLogOutThreeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();

                                            cumtomerView.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            } else {
                                Toast.makeText(MineLogOutThreeActivity.this, backModel.getMessage(), Toast.LENGTH_SHORT).show();
                                cumtomerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }
        });


    }

    //请求发送验证码
    // type=10 注销
    private void postSendCode(String phonenum, int typeval) {
        int useridval = (int) UserSPHelper.get(this, "userid", 0);     //用户id
        // Falls back to "no" when no token is stored, and that value is sent as the Authorization
        // header.
        String token = (String) UserSPHelper.get(this, "token", "no");

        HttpParams params = new HttpParams();
        // Long.parseLong throws NumberFormatException on an empty or non-numeric phone value; no
        // code is requested for such a value.
        long phoneLongval;
        // A phone number that is empty or not all digits cannot be parsed, so the method returns
        // before any request is built.
        try {
            phoneLongval = Long.parseLong(phonenum);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            return;
        }
        // reversibleStr carries PhoneCode's encoding of the numeric phone. irreversibleStr is the
        // MD5 of the phone's MD5 with a fixed suffix appended before the second hash.
        params.put("reversibleStr", PhoneCode.encode(phoneLongval), new boolean[0]);
        params.put("irreversibleStr", ParameterUtil.MD5(ParameterUtil.MD5(phonenum) + "YOUR_SALT_HERE"), new boolean[0]);
        // The caller passes 10 for both the first request and the re-request.
        params.put("type", typeval, new boolean[0]);

        PostRequest succ = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Urls.BASE_URL_NEW+ "/thirdpart/sms/sendCodeEncryption")
                .headers("Authorization", token))
                .tag(this))
                .params(params)).isMultipart(true);

        succ.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String body = response.body();
                    if (body != null) {
                        Gson gson = new Gson();
                        MineCommonResponse backModel = gson.fromJson(body, MineCommonResponse.class);
                        // Only a "200" reply shows a toast; other codes are silent, and the
                        // countdown keeps running either way.
                        if (backModel.getCode().equals("200")) {
                            Toast.makeText(MineLogOutThreeActivity.this, backModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }


    /**
     * In the code shown, this handler is only used to post the countdown runnable; no messages are
     * sent to it.
     */
    private Handler mhandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
        }
    };

    /**
     * Ticks once per second by reposting itself and stops reposting when the count reaches zero.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countvcode--;
            minutesView.setText("" + countvcode);
            // Uses <= rather than == so the countdown still ends if the count is already at or
            // below zero.
            if (countvcode <= 0) {
                // Swaps the countdown row for the re-request link, which is the only way to
                // request another code.
                msgCodeLayout.setVisibility(View.GONE);
                regetCodeView.setVisibility(View.VISIBLE);
            } else {
                mhandler.postDelayed(this, 1000);
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
