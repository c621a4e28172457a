/*
 * Binds a phone number to the WeChat identity held in MyData and signs the user in. TextChange
 * enables the login button only while both the phone and code fields are non-empty. The code
 * button validates the phone, requests an SMS code and starts a 60-second countdown driven by
 * runnable on mhandler. The login click checks the agreement box and field lengths, then calls
 * wechatRegister. Server replies reach mhandler keyed by msg.what. On success it saves the tokens,
 * asks for personal info and opens the main screen.
 */
package com.bratador.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.mod.bean.LoginBean;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.mine.R;
import com.bratador.mine.bean.PersonalInfo;

public class WechatLoginActivity extends MyBaseActivity implements View.OnClickListener {

    ImageView idBrandimg;
    RelativeLayout idLoginSjzhly;
    TextView idLoginSjzhtx;
    LinearLayout idLoginMidly;
    EditText telephonenub;
    TextView vcodebtn;
    EditText password;
    LinearLayout idLoginBiginbtn;
    TextView tvSungoHealthy;
    TextView tyPrivacy;
    CheckBox idLoginCheckbox;
    ImageView weixinbtn;
    ImageView idLoginSgimg;
    private ImageView  Testbtn;
    private PersonalInfo personalInfo;
    private PersonalInfo.MemberBean memberBean;
    /**
     * Seconds left on the code countdown. It is reset to 60 on each code request and decreased
     * once per tick by runnable.
     */
    private int countvcode = 60;
    private static IWXAPI WXapi;
    private String WX_APP_ID= "YOUR_WX_APP_ID";
    /**
     * Shared cache used for the login tokens, the personal info and the time-limited guard keys;
     * the third argument of put is a lifetime in seconds.
     */
    ACache ac = ACache.get(MyApplication.getContext());

    /**
     * Mirrors whether both input fields are non-empty, as set by TextChange; onClick does nothing
     * while it is false.
     */
    boolean isClicked = false;//登录按钮是否可点击

    /*====================================================================================================================
    =   点击事件
    ====================================================================================================================*/
    @Override
    public void onClick(View v) {
        // Only the login button routes here; the other views have their own listeners.
        if (v.getId() == R.id.id_login_biginbtn) {//登录

            if(ButtonUtil.isFastDoubleClick(-1,2000))return;

            // Second click guard. The first click stores "noDoubleClick" for 2 seconds and
            // continues, and any click while the key still exists returns early. For example,
            // clicks at 0 s and 3 s proceed, but one at 1 s does not.
            if (ac.getAsString("noDoubleClick")==null){
                ac.put("noDoubleClick","1",2);//存2s
            }else {
                if (ac.getAsString("noToset")==null){
                    ac.put("noToset","1",5);//存5s
                }
                return;
            }
            // Both branches need isClicked, so with an empty field a click shows nothing.
            if(!idLoginCheckbox.isChecked() && isClicked){
                ToastUtil.showText("请同意并勾选《用户协议》");
            }else if(idLoginCheckbox.isChecked() && isClicked){
                String code = password.getText().toString();
                String nubphone = telephonenub.getText().toString();
                // Checks only the lengths, exactly 11 for the phone and 4 for the code, not
                // whether they are digits.
                if (nubphone.length()==11){
                    // Sends the phone, the code and the WeChat openid, nickname and avatar URL
                    // from MyData; the tag 50005008 is the value the success branch in mhandler
                    // matches.
                    if (code.length()==4){
                        //微信绑定手机号注册
                        CommUtil.getDefault().wechatRegister(mhandler,nubphone,code,MyData.WX_OPENID,MyData.WX_NICKNAME,MyData.WX_HEADIMGURL,50005008);
                    }else {
                        ToastUtil.showText("验证码错误");
                    }
                }else {
                    ToastUtil.showText("请输入正确的电话号码");
                }

            }
        }
    }

    /*====================================================================================================================
    =   Handler、按钮倒计时
    ====================================================================================================================*/
    private Handler mhandler = new MyHandler(){
        @Override
        public void handleMessage(Message msg) {

            // Every reply is read as a String body; the branches below parse it as JSON where they
            // need it.
            String result = (String) msg.obj;
            if(msg.what == 50005008){
                // Registration succeeded; the reply is parsed as a LoginBean holding the tokens
                // and user id.
                LoginBean loginBean = new Gson().fromJson(result,LoginBean.class);
                //登陆成功
                ac.put("AC_TOKEN_NEW",loginBean.getAccessToken());
                ac.put("AC_TOKEN_REFRESH",loginBean.getRefreshToken());
                ac.put("AC_USER_ID",String.valueOf(loginBean.getUserId()));

                // The same token and user id are written to ACache, the "saveKv_account" store and
                // UserSPHelper, so any key change has to be made in all three.
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW",loginBean.getAccessToken());
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH",loginBean.getRefreshToken());
                SaveKV.getInstance("saveKv_account").put("AC_USER_ID",loginBean.getUserId());

                UserSPHelper.setParam(WechatLoginActivity.this, "userid", loginBean.getUserId());
                UserSPHelper.setParam(WechatLoginActivity.this, "token", loginBean.getAccessToken());

                //获取用户信息
                CommUtil.getDefault().getPersonalInfo(mhandler,50005001);
                //跳转到主界面
                StartActivityUtil.startActivity("/app/MainActivity");
                // Finishes after starting the main screen. The personal-info request sent just
                // before is matched by the 50005001 branch of this same handler.
                finish();
            }else if(msg.what == 10060004){//	验证码错误
                ToastUtil.showText("验证码不正确");
            }else if(msg.what == 750002){//失败
                // Lets the user tap the code button again, though the cached "AC_VCODE_UNCLICK"
                // key still blocks a new request until its 60 seconds expire.
                vcodebtn.setClickable(true);
            }else if(msg.what == 10060065){//该手机号已被其他微信号绑定
                ToastUtil.showText("该手机号已被其他微信号绑定");
            }else if(msg.what == 10060008){//发送短信频率过快
                ToastUtil.showText("发送短信频率过快");
            }

            //获取个人信息
            if(msg.what == 50005001){
                // A separate if, not part of the chain above, because the personal-info reply
                // comes as its own message after a successful login.
                personalInfo = new Gson().fromJson(result,PersonalInfo.class);

                ac.put("AC_PERSONAL_INFO",personalInfo);
                // Saves "userGroup" as "1" when getGroupIds() contains "225", and as "no"
                // otherwise.
                if (personalInfo.getGroupIds().contains("225")){
                    UserSPHelper.setParam(WechatLoginActivity.this, "userGroup","1");
                }else {
                    UserSPHelper.setParam(WechatLoginActivity.this, "userGroup","no");
                }


                //缓存基础数据
                try {
                    // The try keeps a failure while reading the member status fields from skipping
                    // the nickname and phone saved below.
                    UserSPHelper.setParam(WechatLoginActivity.this, "oldviplevel", personalInfo.getMember().getMemberStatus());
                    UserSPHelper.setParam(WechatLoginActivity.this, "newviplevel", personalInfo.getMember().getMedicalStatus());
                } catch (Exception E) {
                    E.printStackTrace();
                }

                MyData.USER_NICKNAME = personalInfo.getNickname();
                MyData.USER_PHONE = personalInfo.getUsername();
            }
            // Passes every message on to MyHandler's own handling after the branches here.
            super.handleMessage(msg);
        }
    };

    /**
     * 获取验证码倒计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing, so the first tick displays 59. Posted with no delay and
            // then every second, the 60th tick reaches 0 at about 59 s, restores the label and
            // stops reposting.
            countvcode-=1;
            vcodebtn.setText(countvcode +"秒后重试");
            if(countvcode <= 0){
                vcodebtn.setClickable(true);
                vcodebtn.setText("获取验证码");
            }else {
                mhandler.postDelayed(this,1000);
            }
        }
    };

    /*====================================================================================================================
    =   其他生命周期
    ====================================================================================================================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);



        idLoginBiginbtn = (LinearLayout) findViewById(R.id.id_login_biginbtn);
        // The activity itself handles the login click through its onClick.
        idLoginBiginbtn.setOnClickListener(this);

        vcodebtn = (TextView) findViewById(R.id.vcodebtn);
        idLoginCheckbox = (CheckBox) findViewById(R.id.id_login_checkbox);

        password = (EditText) findViewById(R.id.password);
        telephonenub = (EditText) findViewById(R.id.id_telephone);


        //输入变化时更新登录按钮状态
        TextChange textChange = new TextChange();
        //设置监听
        telephonenub.addTextChangedListener(textChange);
        // One watcher shared by both fields, so editing either one re-evaluates the button state.
        password.addTextChangedListener(textChange);

        /*TextView点击事件*/
        tvSungoHealthy = (TextView) findViewById(R.id.id_sungo_healthy);
        tvSungoHealthy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity("/mine/AgreementActivity");
            }
        });
        tyPrivacy = (TextView) findViewById(R.id.id_privacy);
        tyPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity("/mine/SecretAgreementActivity");
            }
        });

        //设置登录按钮背景
        idLoginBiginbtn.setBackground(getResources().getDrawable(R.drawable.round_grey2_5dp));
        /*获取验证码*/
        vcodebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "AC_VCODE_UNCLICK" lives for 60 seconds after a request, so a repeat tap within
                // that window only shows a toast.
                if(!"OK".equals(ac.getAsString("AC_VCODE_UNCLICK"))){
                    String phonenub = telephonenub.getText().toString();
                    // Validation is delegated to DoubleUtile.isMobileNO; only a phone that passes
                    // it triggers a request.
                    if (DoubleUtile.isMobileNO(phonenub)){
                        //设置验证码倒计时任务
                        vcodebtn.setClickable(false);
                        countvcode = 60;
                        // Starts the countdown right away, before the code request is sent.
                        mhandler.postDelayed(runnable,0);
                        // The 60-second lifetime matches the countdown's starting value.
                        ac.put("AC_VCODE_UNCLICK","OK",60);//存60s
                        CommUtil.getDefault().getverificationcode(phonenub,mhandler);
                    }else {
                        ToastUtil.showText("请输入正确的手机号码");
                    }
                }else {
                    ToastUtil.showText("获取验证码间隔太短");
                }

            }
        });
    }

    /**
     * 验证是否可点击
     */

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean Sign1 = telephonenub.getText().length() > 0;//非空验证
            boolean Sign2 = password.getText().length() > 0;
            // Both flags are already computed, so the non-short-circuit & gives the same result as
            // &&.
            if (Sign1 & Sign2) {//为true则按钮可以使用
                // Sets the enabled state, the background and isClicked together, so onClick and
                // the button's look always agree.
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
