/*
 * Runs the phone-and-code sign-in screen, with WeChat as a second way in. onCreate wires the
 * views. The code button checks the phone number, starts a countdown driven by runnable on
 * mhandler, and asks CommUtil to send a code. The login button must pass a fast-tap guard, a
 * cache-based throttle, the agreement checkbox and format checks before it calls CommUtil.login.
 * Replies come back to mhandler as Messages; on success it stores the tokens, requests the profile
 * through the same handler and routes to the main screen. TextChange keeps isClicked and the login
 * button's look in step with whether both fields hold text.
 */
package com.bratador.mine.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.mod.bean.LoginBean;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bundle_agreement.IAgreementService;
import com.bratador.bundle_agreement.IClickListener;
import com.bratador.mine.R;
import com.bratador.mine.bean.PersonalInfo;

import java.util.regex.Pattern;

public class LoginActivity extends MyBaseActivity implements View.OnClickListener {

    EditText telephonenub;
    EditText password;
    TextView vcodebtn;
    TextView tvSungoHealthy;
    TextView tyPrivacy;
    ImageView weixinbtn;
    ImageView idBrandimg;
    ImageView idLoginSgimg;
    CheckBox idLoginCheckbox;
    TextView idLoginSjzhtx;
    RelativeLayout idLoginSjzhly;
    LinearLayout idLoginMidly;
    /**
     * Seconds left on the code-request countdown; it is set back to 60 on each request and
     * whenever a failure reply re-enables the code button.
     */
    private int countvcode = 60;
    TextView idLoginBiginbtn;
    private SharedPreferences mSp;

    /**
     * Static, so the WeChat API handle created in weixinLogin is held by the class rather than by
     * a single activity instance.
     */
    private static IWXAPI WXapi;
    private String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Time of the last back press, in milliseconds, used by the press-twice-to-exit check in
     * onKeyDown.
     */
    private long exitTime = 0;
    private PersonalInfo.MemberBean memberBean;
    private PersonalInfo personalInfo;
    private ImageView Testbtn;
    /**
     * Cache backed by the application context; it holds the login throttle keys, the tokens, the
     * user id and the profile.
     */
    ACache ac = ACache.get(MyApplication.getContext());
    /**
     * True only while both the phone field and the code field hold text, as set by TextChange; the
     * login branch of onClick acts only when it is true.
     */
    boolean isClicked = false;
    /**
     * Progress overlay shown while a login is in flight; most replies in mhandler hide it again.
     */
    LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mSp = super.getSharedPreferences("sungo", Context.MODE_PRIVATE);
        idLoginBiginbtn = findViewById(R.id.id_login_biginbtn);
        idLoginBiginbtn.setOnClickListener(this);
        vcodebtn = findViewById(R.id.vcodebtn);
        weixinbtn = findViewById(R.id.weixinbtn);
        weixinbtn.setOnClickListener(this);

        idLoginCheckbox = findViewById(R.id.id_login_checkbox);
        password = findViewById(R.id.password);
        telephonenub = findViewById(R.id.id_telephone);
        TextChange textChange = new TextChange();
        telephonenub.addTextChangedListener(textChange);
        password.addTextChangedListener(textChange);
        tvSungoHealthy = findViewById(R.id.id_sungo_healthy);
        tvSungoHealthy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(LoginActivity.this, "Signin_Agree_Click", "用户协议");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.startActivity("/mine/AgreementActivity");
            }
        });
        tyPrivacy = findViewById(R.id.id_privacy);
        tyPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(LoginActivity.this, "Signin_Secret_Click", "隐私政策");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.startActivity("/mine/SecretAgreementActivity");
            }
        });
        // Asks the agreement service to show its consent prompt. Its links open the same two
        // agreement pages as the text links above, and closing it routes to the main screen.
        IAgreementService.getImpl().requestAgreeProtocol(this, new IClickListener() {
            @Override
            public void onPrivacyClick() {
                StartActivityUtil.startActivity("/mine/SecretAgreementActivity");
            }

            @Override
            public void onServiceClick() {
                StartActivityUtil.startActivity("/mine/AgreementActivity");
            }

            @Override
            public void onCloseClick() {
                StartActivityUtil.startActivity("/app/MainActivity");
            }
        });
        // The button starts grey; TextChange swaps in the active background once both fields have
        // text.
        idLoginBiginbtn.setBackground(getResources().getDrawable(R.drawable.round_grey2_5dp));


        // Tapping the surrounding row flips the checkbox, so the user does not have to hit the
        // small box exactly.
        findViewById(R.id.ll_check).setOnClickListener(v -> idLoginCheckbox.setChecked(!idLoginCheckbox.isChecked()));


        vcodebtn.setOnClickListener(v -> {

            try {
                UmengUtils.commonEvent(LoginActivity.this, "Signin_Code_Click", "获取验证码");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String phone = telephonenub.getText().toString().trim();
            // Accepts exactly 11 digits that start with 1, e.g. "13800000000"; a 10-digit entry or
            // one starting with 2 gets the toast and sends no request.
            if (phone.length() != 11 || !java.util.regex.Pattern.matches("^1[0-9]*$", phone)) {
                ToastUtil.showText("请输入正确的手机号码");
                return;
            }
            // The button is disabled and runnable is posted after one second, so it shows 59, 58
            // and so on until 0 re-enables it; failure replies in mhandler can cancel this early.
            vcodebtn.setClickable(false);
            countvcode = 60;
            mhandler.postDelayed(runnable, 1000);
            loadingView.setVisibility(View.GONE);
            /*点击后发送验证码*/
            CommUtil.getDefault().getverificationcode(phone, mhandler);
        });

        loadingView = findViewById(R.id.loading_root);
    }

    /**
     * Drops the guest marker and registers the app with the WeChat OpenSDK. When WeChat is
     * installed, it sends an authorization request for the user-info scope; otherwise it only
     * shows a toast.
     */
    private void weixinLogin() {
        ac.remove("AC_ISGUEST");
        WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        WXapi.registerApp(WX_APP_ID);
        if (WXapi.isWXAppInstalled()) {
            MyData.HEALTH_HOUSE_KEEPER_POP.clear();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            WXapi.sendReq(req);
        } else {
            ToastUtil.showText("微信未安装");
            if (!WXapi.isWXAppInstalled()) {
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_login_biginbtn) {
            try {
                UmengUtils.commonEvent(LoginActivity.this, "Signin_Signin_Click", "登录按键");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fast-repeat guard with a 2000 window; a second tap inside that window returns before
            // anything else runs.
            if (ButtonUtil.isFastDoubleClick(-1, 2000)) {
                return;
            }

            // short-lived cache entries throttle repeated login taps
            if (ac.getAsString("noDoubleClick") == null) {
                // The first tap stores noDoubleClick with an ACache lifetime of 2 seconds. A tap
                // while that entry is still present returns and only records noToset for 5
                // seconds.
                ac.put("noDoubleClick", "1", 2);
            } else {
                if (ac.getAsString("noToset") == null) {
                    ac.put("noToset", "1", 5);
                }
                return;
            }
            // If both fields are filled but the box is unticked, the user is asked to accept the
            // agreement. If a field is empty, isClicked is false and the tap does nothing past
            // this point.
            if (!idLoginCheckbox.isChecked() && isClicked) {
                ToastUtil.showText("请同意并勾选《用户协议》");
                return;
            }
            if (idLoginCheckbox.isChecked() && isClicked) {
                String passwordinp = password.getText().toString();
                String telephonenubtxt = telephonenub.getText().toString();
                if (telephonenubtxt.length() != 11 || !java.util.regex.Pattern.matches("^1[0-9]*$", telephonenubtxt)) {
                    ToastUtil.showText("请输入正确的电话号码");
                    return;
                }

                // The code must be exactly 4 characters; any other length is rejected here without
                // a request.
                if (passwordinp.length() != 4) {
                    ToastUtil.showText("验证码错误");
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                MyData.HEALTH_HOUSE_KEEPER_POP.clear();
                // Clearing the cache also removes the noDoubleClick entry set above and any
                // earlier tokens before the new login starts.
                ac.clear();
                CommUtil.getDefault().login(telephonenubtxt, passwordinp, mhandler);

            }
        } else if (id == R.id.weixinbtn) {
            // WeChat login needs only the agreement box; the phone and code fields are not
            // checked.
            if (!idLoginCheckbox.isChecked()) {
                ToastUtil.showText("请同意并勾选《用户协议》");
                return;
            }
            MyData.IS_LOGIN = true;
            weixinLogin();
        }
    }

    /**
     * Receives the replies to the CommUtil calls made in this class, keyed by msg.what, with the
     * response body as a String in msg.obj.
     */
    private Handler mhandler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            String obj = (String) msg.obj;
            Log.e("sendmsgval", "sendmsgval=" + msg.what);
            if (msg.what == 7500001) {
                // On 7500001 the body is parsed as a LoginBean and the cache is cleared. The
                // tokens and user id are then written to ACache, the saveKv_account store and
                // UserSPHelper, so readers of any of the three see the new account.
                LoginBean loginBean = new Gson().fromJson(obj, LoginBean.class);
                ac.clear();
                ac.put("AC_TOKEN_NEW", loginBean.getAccessToken());
                ac.put("AC_TOKEN_REFRESH", loginBean.getRefreshToken());
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", loginBean.getAccessToken());
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", loginBean.getRefreshToken());
                SaveKV.getInstance("saveKv_account").put("AC_USER_ID", loginBean.getUserId());
                ac.put("AC_USER_ID", loginBean.getUserId() + "");
                UserSPHelper.setParam(LoginActivity.this, "userid", loginBean.getUserId());
                UserSPHelper.setParam(LoginActivity.this, "token", loginBean.getAccessToken());
                ac.put("AC_USER_ID", loginBean.getUserId() + "");
                ac.put("AC_ISGUEST", "NO");
                // The profile request reuses this handler with code 50005001, which the separate
                // check further down handles.
                CommUtil.getDefault().getPersonalInfo(mhandler, 50005001);
                //跳转到首页
                ARouter.getInstance().build("/app/MainActivity").navigation(LoginActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        loadingView.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        loadingView.setVisibility(View.GONE);
                        finish();
                    }
                });
            } else if (msg.what == 10060001) {
                ToastUtil.showText("用户名或密码不能为空");


            } else if (msg.what == 10010003) {
                ToastUtil.showText("您的SungoID已被临时锁定，请10分钟后再试");
                loadingView.setVisibility(View.GONE);

            } else if (msg.what == 10060004) {
                ToastUtil.showText("请输入正确的验证码");
                loadingView.setVisibility(View.GONE);
            } else if (msg.what == 10060011) {

                // On 10060011 the countdown is cancelled and the button restored, so a fresh code
                // can be requested at once.
                try {
                    ToastUtil.showText("验证码已过期，请重新获取");
                    loadingView.setVisibility(View.GONE);
                    vcodebtn.setClickable(true);
                    vcodebtn.setText("获取验证码");
                    mhandler.removeCallbacks(runnable);
                    countvcode = 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 10060004) {
                ToastUtil.showText("验证码不正确");
                loadingView.setVisibility(View.GONE);
            } else if (msg.what == 750002) {
                // nothing to do for this code
            } else if (msg.what == 500) {
                loadingView.setVisibility(View.GONE);
                // For 500 the toast shows whatever MyData.BACK_MESSAGE holds, and the code button
                // is reset the same way as for an expired code.
                try {
                    ToastUtil.showText(MyData.BACK_MESSAGE);
                    vcodebtn.setClickable(true);
                    vcodebtn.setText("获取验证码");
                    mhandler.removeCallbacks(runnable);
                    countvcode = 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 10060008) {
                // Same reset for 10060008, but the overlay is left as it is.
                try {
                    ToastUtil.showText(MyData.BACK_MESSAGE);
                    vcodebtn.setClickable(true);
                    vcodebtn.setText("获取验证码");
                    mhandler.removeCallbacks(runnable);
                    countvcode = 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // This is a separate if rather than another else-if, so it is checked on its own after
            // the chain above.
            if (msg.what == 50005001) {
                personalInfo = new Gson().fromJson(obj, PersonalInfo.class);
                ac.put("AC_PERSONAL_INFO", personalInfo);
                // If the group id list contains "225", userGroup is stored as "1"; any other list
                // stores "no".
                if (personalInfo.getGroupIds().contains("225")) {
                    UserSPHelper.setParam(LoginActivity.this, "userGroup", "1");
                } else {
                    UserSPHelper.setParam(LoginActivity.this, "userGroup", "no");
                }
                MyData.USER_NICKNAME = personalInfo.getNickname();
                MyData.USER_PHONE = personalInfo.getUsername();
                UserSPHelper.setParam(LoginActivity.this, "phoneNum", personalInfo.getUsername());
                loadingView.setVisibility(View.GONE);
                // The member status fields are stored inside their own try, so a failure here
                // leaves the fields saved above in place.
                try {
                    UserSPHelper.setParam(LoginActivity.this, "oldviplevel", personalInfo.getMember().getMemberStatus());
                    UserSPHelper.setParam(LoginActivity.this, "newviplevel", personalInfo.getMember().getMedicalStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.handleMessage(msg);
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // The first back press, or one more than 2000 ms after the last, only shows a hint and
            // records the time. A second press within 2000 ms finishes the activity and ends the
            // process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showText("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Countdown tick on mhandler: each run lowers countvcode and shows it. Starting from 60 it
     * reposts itself 59 times, and the run that reaches 0 restores the button.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            countvcode--;
            vcodebtn.setText(countvcode + "秒后重试");
            if (countvcode > 0) {
                mhandler.postDelayed(this, 1000);
            } else {
                vcodebtn.setClickable(true);
                vcodebtn.setText("获取验证码");
            }
        }
    };

    /**
     * Watches both input fields; afterTextChanged enables the login button and sets isClicked only
     * when both are non-empty.
     */
    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean Sting1 = telephonenub.getText().length() > 0;
            boolean Sting2 = password.getText().length() > 0;
            // Uses the non-short-circuit &, but both operands are already computed booleans, so
            // the result is the same as with &&.
            boolean Sting3 = Sting1 & Sting2;
            if (Sting3) {
                idLoginBiginbtn.setEnabled(true);
                idLoginBiginbtn.setBackground(getResources().getDrawable(R.drawable.round_beginok_5dp));
                isClicked = true;
            } else {
                idLoginBiginbtn.setEnabled(false);
                idLoginBiginbtn.setBackground(getResources().getDrawable(R.drawable.round_grey2_5dp));
                isClicked = false;
            }
        }
    }

}
