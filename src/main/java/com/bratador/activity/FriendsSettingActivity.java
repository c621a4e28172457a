/*
 * Shows and edits how the user follows one friend, whose id is read from the static
 * MyData.MYFRIEND_ID. onCreate requests the settings with code 500070006. The handler parses the
 * JSON reply into FriendSettingBean and fills the avatar, nickname, remark label and four
 * notification switches. Each switch change, and the commit button, calls sumitMethod, which sends
 * all four flags plus the current remarkName with code 500070007. The remark dialog changes
 * remarkName only locally, so an edited remark reaches the server on the next send. Cancelling the
 * follow is confirmed in a dialog; it then clears MYFRIEND_ID, posts an EventBus event and closes
 * the screen.
 */
package com.bratador.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;
import com.bratador.bean.FriendSettingBean;
import com.bratador.friends.R;

import org.greenrobot.eventbus.EventBus;

public class FriendsSettingActivity extends MyBaseActivity implements View.OnClickListener {

    ImageView idFriendsSettingHeader;
    TextView idFriendsSettingNickname;
    TextView idFriendsSettingRemark;
    ImageView idFriendsEditRemark;
    SwitchButton idFriendsSettingNodataBtn;
    SwitchButton idFriendsSettingDangerBtn;
    SwitchButton idFriendsSettingWeekBtn;
    SwitchButton idFriendsSettingMonthBtn;
    Button comitbtn;
    TextView attentionbn;
    TextView headtx;
    /**
     * Remark shared by three paths: the settings reply sets it, the remark dialog replaces it and
     * sumitMethod sends it. It is null until one of the first two runs.
     */
    String remarkName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_setting);
        initview();
        // The request and its reply branch are tied by code 500070006; the reply arrives later,
        // after initview has looked up every view the handler touches.
        CommUtil.getDefault().getfriendsetting(handler, MyData.MYFRIEND_ID, 500070006);
    }

    @Override
    public void onClick(View v) {
        // This listener is attached to the back bar, the attention view and the commit button;
        // every branch except back, attention and commit is empty, so clicks on those other ids do
        // nothing here.
        int rid = v.getId();
        if (rid == R.id.title_back) {
            finish();
        } else if (rid == R.id.id_friends_setting_header) {

        } else if (rid == R.id.id_friends_setting_nickname) {

        } else if (rid == R.id.id_friends_setting_remark) {

        } else if (rid == R.id.id_layout_not_follow_btn) {

        } else if (rid == R.id.id_layout_header) {

        } else if (rid == R.id.id_mine_heart_alarm_name) {

        } else if (rid == R.id.id_friends_setting_nodata_btn) {

        } else if (rid == R.id.id_mine_heart_highest_name) {

        } else if (rid == R.id.id_friends_setting_danger_btn) {

        } else if (rid == R.id.id_mine_heart_rate_highest_arrow) {

        } else if (rid == R.id.id_mine_heart_lowest_name) {

        } else if (rid == R.id.id_friends_setting_week_btn) {

        } else if (rid == R.id.id_mine_heart_rate_lowest_arrow) {

        } else if (rid == R.id.id_friends_setting_month_btn) {

        } else if (rid == R.id.id_attention) {
            //取消关注按钮
            CommUtil.getDefault().canclefriend(handler, MyData.MYFRIEND_ID, 500070005);

        } else if (rid == R.id.id_commit) {
            // Commit sends the same payload as a switch change, and this is how a remark edited in
            // the dialog gets saved.
            sumitMethod();
        }
    }


    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Follow cancelled: MYFRIEND_ID is emptied before event 8005002 is posted, so code
            // reading it after the event sees an empty id, and then this screen closes.
            if (msg.what == 500070005) {

                MyData.MYFRIEND_ID = "";
                EventBus.getDefault().post(new MessageEvent(8005002));
                FriendsSettingActivity.this.finish();
            } else if (msg.what == 500070006 && !FriendsSettingActivity.this.isFinishing()
                    && !FriendsSettingActivity.this.isDestroyed()) {
                // The finishing and destroyed checks above come first because Glide.with rejects a
                // destroyed activity, so a late reply would otherwise fail here.
                String resultString = (String) msg.obj;
                Gson gson = new Gson();
                // The bean is used without a null check, so the reply must parse to an object with
                // both resultMap and friendRelation present.
                final FriendSettingBean bean = gson.fromJson(resultString, FriendSettingBean.class);
                // Placeholder, fallback and error all use the default head, so a null or failing
                // avatar address still shows an image; CircleCrop makes it round.
                Glide.with(FriendsSettingActivity.this)
                        .load(bean.getResultMap().getHeadPortrait())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.icon_mine_default_head)
                        .fallback(R.mipmap.icon_mine_default_head)
                        .error(R.mipmap.icon_mine_default_head)
                        .into(idFriendsSettingHeader);

                remarkName=bean.getFriendRelation().getRemarkName();

                // A null or empty remark shows the placeholder label, while remarkName keeps the
                // raw value, which is what sumitMethod sends.
                idFriendsSettingRemark.setText(remarkName!=null&&!"".equals(remarkName)?remarkName:"备注名");
                // Only a null nickname gets the default text; an empty one is shown as empty.
                idFriendsSettingNickname.setText(bean.getResultMap().getNickname() == null ? "松果健康新用户" : bean.getResultMap().getNickname());
                // Flags arrive as numbers and are compared with 1.0: a value of 1 turns the switch
                // on, and any other value, such as 0 or 2, turns it off.
                if (bean.getFriendRelation().getNotifyNodata() == 1.0) {
                    idFriendsSettingNodataBtn.setChecked(true);
                } else {
                    idFriendsSettingNodataBtn.setChecked(false);
                }
                if (bean.getFriendRelation().getNotifyRisk() == 1.0) {
                    idFriendsSettingDangerBtn.setChecked(true);
                } else {
                    idFriendsSettingDangerBtn.setChecked(false);
                }
                if (bean.getFriendRelation().getNotifyWeekly() == 1.0) {
                    idFriendsSettingWeekBtn.setChecked(true);
                } else {
                    idFriendsSettingWeekBtn.setChecked(false);
                }
                if (bean.getFriendRelation().getNotifyMonthly() == 1.0) {
                    idFriendsSettingMonthBtn.setChecked(true);
                } else {
                    idFriendsSettingMonthBtn.setChecked(false);
                }

            } else if (msg.what == 500070007) {

            }

            // Every message is passed on to MyHandler after this activity's own branches.
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the full settings payload from the current switch states, so every call sends all
     * four flags, not just the one that changed. Example: with nodata on and the rest off, the
     * flags are "1", "0", "0", "0".
     */
    private void sumitMethod() {
        String nodataOpen;
        String dangerOpen;
        String weekOpen;
        String monthOpen;
        nodataOpen = idFriendsSettingNodataBtn.isChecked() ? "1" : "0";
        dangerOpen = idFriendsSettingDangerBtn.isChecked() ? "1" : "0";
        weekOpen = idFriendsSettingWeekBtn.isChecked() ? "1" : "0";
        monthOpen = idFriendsSettingMonthBtn.isChecked() ? "1" : "0";

        // The reply comes back under 500070007, whose handler branch does nothing.
        CommUtil.getDefault().friendssettingchange(handler, MyData.MYFRIEND_ID,remarkName, nodataOpen, dangerOpen, weekOpen, monthOpen, 500070007);
    }

    private void initview() {
        RelativeLayout titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        // attentionbn and idAttention below look up the same id, and a View keeps only its last
        // click listener, so the confirmation listener set further down replaces this one.
        attentionbn = findViewById(R.id.id_attention);
        attentionbn.setOnClickListener(this);
        TextView headerTitletx = findViewById(R.id.header_titletx);
        TextView titleRighttx = findViewById(R.id.title_righttx);
        idFriendsSettingHeader = findViewById(R.id.id_friends_setting_header);
        idFriendsSettingNickname = findViewById(R.id.id_friends_setting_nickname);
        idFriendsSettingRemark = findViewById(R.id.id_friends_setting_remark);

        idFriendsEditRemark = findViewById(R.id.id_friends_setting_remark_edit);
        LinearLayout idLayoutNotFollowBtn = findViewById(R.id.id_layout_not_follow_btn);
        LinearLayout idLayoutHeader = findViewById(R.id.id_layout_header);
        TextView idMineHeartAlarmName = findViewById(R.id.id_mine_heart_alarm_name);
        idFriendsSettingNodataBtn = findViewById(R.id.id_friends_setting_nodata_btn);
        comitbtn = findViewById(R.id.id_commit);
        comitbtn.setOnClickListener(this);
        TextView idMineHeartHighestName = findViewById(R.id.id_mine_heart_highest_name);
        idFriendsSettingDangerBtn = findViewById(R.id.id_friends_setting_danger_btn);
        RelativeLayout idMineHeartRateHighestArrow = findViewById(R.id.id_mine_heart_rate_highest_arrow);
        TextView idMineHeartLowestName = findViewById(R.id.id_mine_heart_lowest_name);
        idFriendsSettingWeekBtn = findViewById(R.id.id_friends_setting_week_btn);
        RelativeLayout idMineHeartRateLowestArrow = findViewById(R.id.id_mine_heart_rate_lowest_arrow);
        idFriendsSettingMonthBtn = findViewById(R.id.id_friends_setting_month_btn);
        TextView idAttention = findViewById(R.id.id_attention);

        headerTitletx.setText("亲友设置");

        // Each of the four switches resends the whole payload as soon as it changes; the log lines
        // only show which switch fired.
        idFriendsSettingNodataBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("friendtype", ".....one.......");
                sumitMethod();
            }
        });
        idFriendsSettingDangerBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("friendtype", ".....two.......");
                sumitMethod();
            }
        });
        idFriendsSettingWeekBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("friendtype", ".....three.......");
                sumitMethod();
            }
        });
        idFriendsSettingMonthBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("friendtype", ".....four.......");
                sumitMethod();
            }
        });
        // The positive button sends the cancel request with code 500070005, whose reply runs the
        // clean-up branch in the handler; the negative button only dismisses.
        idAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(FriendsSettingActivity.this).setMessage("取消关注后，您将无法看到Ta的健康信息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                CommUtil.getDefault().canclefriend(handler, MyData.MYFRIEND_ID, 500070005);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                builder.show();
            }
        });

        // The remark dialog is built once here and reused for every tap on the edit icon;
        // inflating with a null parent is what the suppressed lint warning refers to.
        LayoutInflater li = getLayoutInflater();
        @SuppressLint("InflateParams") View view6 = li.inflate(R.layout.dialog_remark_edit, null);
        final EditText edit = view6.findViewById(R.id.input_remark);
        // The field is filled only here, when initview runs, so reopening the dialog shows
        // whatever was last typed.
        edit.setText(remarkName==null?"":remarkName);
        edit.setHint("请输入备注名（少于10字符）");
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("修改备注名")
                .setView(view6)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        // The positive button is wired on show so it can update the remark before dismissing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton is read inside onShow because the dialog's buttons exist only once it
                // has been shown.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Stores any text, empty included, and it is saved only when sumitMethod
                        // next runs. The explicit dismiss is needed because this listener replaces
                        // the button's default closing.
                        remarkName=edit.getText().toString();
                        idFriendsSettingRemark.setText(remarkName!=null&&!"".equals(remarkName)?remarkName:"备注名");
                        dialog.dismiss();
                    }
                });
            }
        });
        // Tapping the edit icon reopens the single prebuilt dialog.
        idFriendsEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();

            }
        });

    }



}
