/*
 * Walks the user through three preparation steps before a manual measurement, then hands off to a
 * device-specific test screen. The stored "selecttype" preference (1 to 4) picks which set of
 * texts and pictures is shown. The count field advances the steps on each button click, and each
 * step lights up its progress icon and connector lines. On the final click the screen sets the
 * "AC_MEASURE_INIT" cache flag, reads "sdktype" to choose the test activity, and closes itself. A
 * Handler can also open a calibration prompt when it receives a matching reminder message.
 */
package com.bratador.healthy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.view.MyRoundLayout;
import com.bratador.healthy.R;

import org.greenrobot.eventbus.EventBus;

public class MeasurePrepareActivity extends MyBaseActivity {

    RelativeLayout backView;
    TextView headerTitletx;
    TextView titleRighttx;

    ImageView idMeasurepreImg1;
    ImageView idMeasurepreImg2;
    ImageView idMeasurepreImg3;
    LinearLayout idMeasurepreLy1;
    MyRoundLayout idMeasurepreLy2;
    TextView mContanttx;
    ImageView mImagePic;
    TextView mBottombtn;
    RelativeLayout idMeasurepreLine21;
    RelativeLayout idMeasurepreLine22;
    RelativeLayout idMeasurepreLine3;

    TextView measureprepareView;

    /**
     * Which set of instructions to show, expected as 1 to 4. It is read from the preference in
     * initview, with 1 as the fallback.
     */
    int selectType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measureprepare);
        initview();
        // Posts event code 82000803 on the default EventBus, only after all views have been looked
        // up and wired.
        EventBus.getDefault().post(new MessageEvent(82000803));
    }

    private void initview() {
        headerTitletx = (TextView) findViewById(R.id.header_titletx);
        titleRighttx = (TextView) findViewById(R.id.title_righttx);
        idMeasurepreImg1 = (ImageView) findViewById(R.id.id_measurepre_img1);
        idMeasurepreImg2 = (ImageView) findViewById(R.id.id_measurepre_img2);
        idMeasurepreImg3 = (ImageView) findViewById(R.id.id_measurepre_img3);
        idMeasurepreLy1 = (LinearLayout) findViewById(R.id.id_measurepre_ly1);
        idMeasurepreLy2 = (MyRoundLayout) findViewById(R.id.id_measurepre_ly2);
        mContanttx = (TextView) findViewById(R.id.id_measurepre_contanttx);
        mImagePic = (ImageView) findViewById(R.id.id_measurepre_pic);
        mBottombtn = (TextView) findViewById(R.id.id_measureprepare_btn);
        idMeasurepreLine21 = (RelativeLayout) findViewById(R.id.id_measurepre_line2_1);
        idMeasurepreLine22 = (RelativeLayout) findViewById(R.id.id_measurepre_line2_2);
        idMeasurepreLine3 = (RelativeLayout) findViewById(R.id.id_measurepre_line3);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        // Uses the same view id as mBottombtn, so both fields point at the one bottom button. This
        // one gets the click listener and the other gets the label changes.
        measureprepareView = (TextView) findViewById(R.id.id_measureprepare_btn);

        // UserSPHelper.get returns an Object, so the cast to Integer relies on the preference
        // having been stored as an int. The default 1 is used when it is absent.
        selectType = (Integer)UserSPHelper.get(MeasurePrepareActivity.this, "selecttype",1);

        HealthHousekeeperUtil hu = new HealthHousekeeperUtil(this,this.getApplicationContext());

        // Header text means "manual measurement".
        headerTitletx.setText("手动测量");
        // Starts the step counter at step 1, so the first click moves to step 2.
        count = 1;

        // Shows the step 1 content. A selectType outside 1 to 4 matches no branch and leaves the
        // layout's default text and picture in place, here and in the later steps.
        if(selectType == 1) {

           mContanttx.setText(getResources().getText(R.string.sg_measurepre_text11));
           mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure11));
        } else if(selectType == 2) {

            mContanttx.setText(getResources().getText(R.string.sg_measurepre_text21));
            mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure21));
        } else if(selectType == 3) {

            mContanttx.setText(getResources().getText(R.string.sg_measurepre_text31));
            mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure31));
        } else if(selectType == 4) {

            mContanttx.setText(getResources().getText(R.string.sg_measurepre_text41));
            mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure41));
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        measureprepareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click advances one step. From the initial 1, the first click gives 2, the
                // second gives 3, and the third gives 4, which falls through to the final else
                // branch.
                count = count + 1;
                if(count == 2) {

                    // The label now reads "sitting posture adjusted", which the user taps to
                    // confirm step 2.
                    mBottombtn.setText("坐姿调整完毕");

                    if(selectType == 1) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text12));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure12));
                    } else if(selectType == 2) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text22));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure22));
                    } else if(selectType == 3) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text32));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure32));
                    } else if(selectType == 4) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text42));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure42));
                    }

                    // Marks step 2 as reached by swapping in its active icon and colouring both of
                    // its connector lines blue.
                    idMeasurepreImg2.setImageResource(R.mipmap.icon_measureprepare2);
                    idMeasurepreLine21.setBackgroundColor(ContextCompat.getColor(MeasurePrepareActivity.this, R.color.sg_line_blue1));
                    idMeasurepreLine22.setBackgroundColor(ContextCompat.getColor(MeasurePrepareActivity.this, R.color.sg_line_blue1));
                } else if(count == 3) {

                    // The label becomes "start measurement" for the last step.
                    mBottombtn.setText("开始测量");

                    if(selectType == 1) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text13));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure13));
                    } else if(selectType == 2) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text23));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure23));
                    } else if(selectType == 3) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text33));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure33));
                    } else if(selectType == 4) {

                        mContanttx.setText(getResources().getText(R.string.sg_measurepre_text43));
                        mImagePic.setImageDrawable(ContextCompat.getDrawable(MeasurePrepareActivity.this, R.mipmap.test_measure43));
                    }

                    // Marks step 3 as reached with its active icon and blue connector line.
                    idMeasurepreImg3.setImageResource(R.mipmap.icon_measureprepare3);
                    idMeasurepreLine3.setBackgroundColor(ContextCompat.getColor(MeasurePrepareActivity.this, R.color.sg_line_blue1));

                }else {

                    // Records in the app-wide cache that the preparation was completed. This
                    // happens before the test screen is chosen, so it is set even when no screen
                    // starts.
                    ACache.get(MyApplication.getContext()).put("AC_MEASURE_INIT", "INITFLAGOK");

                    // sdktype selects the test screen, and 1, 2 and 3 each map to one activity.
                    // With the default 0 or any other value nothing is started, yet this screen
                    // still finishes.
                    int sdktype = (Integer)UserSPHelper.get(MeasurePrepareActivity.this, "sdktype", 0);
                    if(sdktype == 1) {
                        Intent intent = new Intent(MeasurePrepareActivity.this, BlooTestActivity.class);
                        startActivity(intent);
                    }else if(sdktype ==2) {
                        Intent intent = new Intent(MeasurePrepareActivity.this, EEBloodTwoTestActivity.class);
                        startActivity(intent);
                    }else if(sdktype ==3){
                        Intent intent = new Intent(MeasurePrepareActivity.this, EEBloodTwoWatchTestActivity.class);
                        startActivity(intent);
                    }
                    // Removes this screen from the back stack, so Back from the test screen does
                    // not return to the preparation steps.
                    finish();
                }
            }
        });
    }


    /**
     * Opens the calibration prompt only for message code 500810100 whose obj is a String
     * containing "血压校准" (blood pressure calibration). Every message is then passed on to the
     * default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 500810100) {

                String remindType = (String) msg.obj;
                if(remindType != null && remindType.contains("血压校准")) {

                    initdialog();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * First sets the shared MyData.haveShowTipDialog flag, then asks whether to calibrate. "去校准"
     * opens BloodCalibrationActivity and "取消" only dismisses; in both cases this screen stays
     * open.
     */
    private void initdialog() {

        MyData.haveShowTipDialog = true;

        new AlertDialog.Builder(this).setMessage("是否进行血压校准")
                .setPositiveButton("去校准", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MeasurePrepareActivity.this, BloodCalibrationActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
    }

    /**
     * Current step, 1 to 3 while instructions are shown. Any value above 3 triggers the hand-off
     * in the click listener.
     */
    private int count = 1;
}
