/*
 * Lets the user preview and save a text size level for the app. The level is a string flag: "1"
 * small, "2" medium, "3" large. It is read from Preferences on start, with a default of "2".
 * Tapping a size row only changes the in-memory flag, ticks the matching radio button and resizes
 * this screen's sample views through getFontScale. Nothing is saved until the commit button writes
 * the flag back and posts a MessageEvent so other screens can react. Leaving through either back
 * path opens MineFunctionActivity again instead of saving.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratador.base.StatusBarUtil;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.util.ACache;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.old.Preferences;
import com.bratador.base.view.CompletedView;
import com.bratador.mine.R;

import org.greenrobot.eventbus.EventBus;

public class MineFunctionTypefaceActivity extends MyBaseActivity {

    TextView pageTitle;
    TextView pageSave;
    TextView homepartTime;
    TextView homepartTv1, homepartTv2, homepartTv3, homepartTv4, homepartTv5;
    TextView homepartTvs1, homepartTvs2, homepartTvs3, homepartTvs4, homepartTvs5;
    TextView infoTv, mSmall, mMiddling, mStrong;
    ImageView ivBack;
    RadioButton rbSamll, rbBase, rbBig;
    Button commitbtn;

    String flag;
    ACache ac = ACache.get(MyApplication.getContext());
    CompletedView completedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar setup runs before setContentView. On devices where dark status bar text
        // cannot be set, a semi-transparent black bar colour (alpha 0x55) is used instead so the
        // text stays readable.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置白底黑字，不支持时改用半透明状态栏颜色
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        setContentView(R.layout.activity_function_typeface);

        // Must be read before initView, which uses flag both to size the sample text and to tick a
        // radio button.
        flag = Preferences.getString("AC_TEXTSIZE_SETTING", "2");
        initView();

        new HealthHousekeeperUtil(MineFunctionTypefaceActivity.this, getApplicationContext());
    }

    //控件初始化
    private void initView() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        homepartTime = (TextView) findViewById(R.id.id_homepart2_time);
        homepartTv1 = (TextView) findViewById(R.id.id_homepart2_text1);
        homepartTv2 = (TextView) findViewById(R.id.id_homepart2_text2);
        homepartTv3 = (TextView) findViewById(R.id.id_homepart2_text3);
        homepartTv4 = (TextView) findViewById(R.id.id_homepart2_text4);
        homepartTv5 = (TextView) findViewById(R.id.id_homepart2_text5);
        homepartTvs1 = (TextView) findViewById(R.id.id_homepart2_texts1);
        homepartTvs2 = (TextView) findViewById(R.id.id_homepart2_texts2);
        homepartTvs3 = (TextView) findViewById(R.id.id_homepart2_texts3);
        homepartTvs4 = (TextView) findViewById(R.id.id_homepart2_texts4);
        homepartTvs5 = (TextView) findViewById(R.id.id_homepart2_texts5);
        infoTv = (TextView) findViewById(R.id.tv_info);
        mSmall = (TextView) findViewById(R.id.tv_small);
        mMiddling = (TextView) findViewById(R.id.tv_middling);
        mStrong = (TextView) findViewById(R.id.tv_strong);


        pageSave = (TextView) findViewById(R.id.header_share);
        completedView = (CompletedView) findViewById(R.id.id_completedView);

        rbSamll = (RadioButton) findViewById(R.id.id_small_btn);
        rbBase = (RadioButton) findViewById(R.id.id_base_btn);
        rbBig = (RadioButton) findViewById(R.id.id_big_btn);
        ivBack = (ImageView) findViewById(R.id.header_go_back_img);
        commitbtn = (Button) findViewById(R.id.id_commitbtn);
        // The progress ring is fixed at 86; it serves as sample content in the preview.
        completedView.setProgress(86);
        // Runs after every view is bound, because getFontScale sets sizes on all of them and a
        // missing lookup would throw here.
        getFontScale(flag);
        //点击返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back starts the settings screen again and then closes this one, the same route
                // as onBackPressed, so the unsaved flag is dropped.
                startActivity(new Intent(MineFunctionTypefaceActivity.this, MineFunctionActivity.class));
                finish();
            }
        });
        //页面标题
        pageTitle.setText("设置字体大小");
        pageSave.setVisibility(View.INVISIBLE);
        //小字体
        findViewById(R.id.id_typeface_small).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineFunctionTypefaceActivity.this, "Font_Small", "字体小");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each size row updates three things together: the ticked radio button, the flag,
                // and the preview sizes. Changing one without the others would let the saved value
                // differ from what is shown.
                changeRadioBtn(0);
                flag = "1";
                getFontScale(flag);
            }
        });
        //中字体
        findViewById(R.id.id_typeface_base).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineFunctionTypefaceActivity.this, "Font_Middle", "字体中");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                changeRadioBtn(1);
                flag = "2";
                getFontScale(flag);
            }
        });
        //大字体
        findViewById(R.id.id_typeface_big).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineFunctionTypefaceActivity.this, "Font_Large", "字体大");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                changeRadioBtn(2);
                flag = "3";
                getFontScale(flag);
            }
        });

        //按已保存的字号勾选单选按钮
        if ("1".equals(flag)) {
            changeRadioBtn(0);
        } else if ("2".equals(flag)) {
            changeRadioBtn(1);
        } else if ("3".equals(flag)) {
            changeRadioBtn(2);
        }
        commitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineFunctionTypefaceActivity.this, "Font_Save_Click", "字体大小保存");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // flag is normally one of the three strings. A null falls back to the medium level
                // "2".
                if (flag != null) {
                    Preferences.saveString("AC_TEXTSIZE_SETTING", flag);
                } else {
                    Preferences.saveString("AC_TEXTSIZE_SETTING", "2");
                }

                //通知监听
                MessageEvent event = new MessageEvent(80005001);
                EventBus.getDefault().post(event);
                // Closes without reopening MineFunctionActivity, unlike the two back paths.
                finish();
            }
        });
    }

    //初始化标题。文字，按钮。。。字体
    public void getFontScale(String type) {
        // Maps a level flag to fixed sp sizes on every sample view. An empty or null value is
        // treated as small, but only inside this call; the flag field is left as it was. Each
        // level adds 2 sp to each view, so for example the title is 21, 23 and 25 sp.
        if (TextUtils.isEmpty(type)) type = "1";

        if ("1".equals(type)) {
            pageTitle.setTextSize(21);
            homepartTime.setTextSize(10);
            homepartTv1.setTextSize(12);
            homepartTv2.setTextSize(12);
            homepartTv3.setTextSize(12);
            homepartTv4.setTextSize(12);
            homepartTv5.setTextSize(12);
            homepartTvs1.setTextSize(12);
            homepartTvs2.setTextSize(12);
            homepartTvs3.setTextSize(12);
            homepartTvs4.setTextSize(12);
            homepartTvs5.setTextSize(12);
            infoTv.setTextSize(12);
            mSmall.setTextSize(14);
            mMiddling.setTextSize(16);
            mStrong.setTextSize(18);
            commitbtn.setTextSize(14);
        } else if ("2".equals(type)) {
            pageTitle.setTextSize(23);
            homepartTime.setTextSize(12);
            homepartTv1.setTextSize(14);
            homepartTv2.setTextSize(14);
            homepartTv3.setTextSize(14);
            homepartTv4.setTextSize(14);
            homepartTv5.setTextSize(14);
            homepartTvs1.setTextSize(14);
            homepartTvs2.setTextSize(14);
            homepartTvs3.setTextSize(14);
            homepartTvs4.setTextSize(14);
            homepartTvs5.setTextSize(14);
            infoTv.setTextSize(14);
            mSmall.setTextSize(16);
            mMiddling.setTextSize(18);
            mStrong.setTextSize(20);
            commitbtn.setTextSize(16);
        } else {
            pageTitle.setTextSize(25);
            homepartTime.setTextSize(14);
            homepartTv1.setTextSize(16);
            homepartTv2.setTextSize(16);
            homepartTv3.setTextSize(16);
            homepartTv4.setTextSize(16);
            homepartTv5.setTextSize(16);

            homepartTvs1.setTextSize(16);
            homepartTvs2.setTextSize(16);
            homepartTvs3.setTextSize(16);
            homepartTvs4.setTextSize(16);
            homepartTvs5.setTextSize(16);
            infoTv.setTextSize(16);
            mSmall.setTextSize(18);
            mMiddling.setTextSize(20);
            mStrong.setTextSize(22);
            commitbtn.setTextSize(18);
        }
    }

    /**
     * Ticks exactly one of the three radio buttons: 0 small, 1 medium, 2 large. Any other index
     * changes none of them.
     */
    public void changeRadioBtn(int item) {
        if (item == 0) {
            rbSamll.setChecked(true);
            rbBase.setChecked(false);
            rbBig.setChecked(false);
        } else if (item == 1) {
            rbSamll.setChecked(false);
            rbBase.setChecked(true);
            rbBig.setChecked(false);
        } else if (item == 2) {
            rbSamll.setChecked(false);
            rbBase.setChecked(false);
            rbBig.setChecked(true);
        }
    }

    //返回时回到功能设置页
    @Override
    public void onBackPressed() {
        // Reopens the settings screen and closes this one, so the system back key and the header
        // back icon behave the same.
        startActivity(new Intent(MineFunctionTypefaceActivity.this, MineFunctionActivity.class));
        finish();
    }

}
