/*
 * Shows the cancellation notice with an agreement checkbox and a link that opens the agreement
 * page in MineWebActivity. The next button opens MineLogOutThreeActivity only after the box is
 * checked. This screen stays open beneath the verification step and subscribes to FinishEvent, so
 * a confirmed logout there closes it too.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.UmengUtils;
import com.bratador.mine.R;
import com.bratador.mine.bean.event.FinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineLogOutTwoActivity extends MyBaseActivity {

    private TextView nextView;
    private TextView xieyiView;
    private ImageView titleLeftView;
    private TextView titleCenterView;
    private RelativeLayout titleRightView;
    private ImageView selectImg;

    private LinearLayout checkLayout;

    /**
     * Checkbox state: 0 means unchecked and 1 means checked. Only the next-button handler reads
     * it.
     */
    int selectState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_two);
        // Registered before any view is set up so the FinishEvent can reach this screen; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        titleLeftView = (ImageView) findViewById(R.id.header_go_back_img);
        titleCenterView = (TextView) findViewById(R.id.header_title);
        titleRightView = (RelativeLayout) findViewById(R.id.id_header_share_area);
        xieyiView = (TextView) findViewById(R.id.logout_content_two_xieyi_view);
        checkLayout = (LinearLayout) findViewById(R.id.logout_two_check_layout);
        selectImg = (ImageView) findViewById(R.id.logout_two_check_view);
        nextView = (TextView) findViewById(R.id.logout_content_two_next_view);

        titleRightView.setVisibility(View.GONE);
        titleCenterView.setText("提示");

        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击选择
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state and swaps both the check icon and the next button
                // background, keeping them in step with selectState.
                if (selectState == 0) {
                    selectState = 1;
                    selectImg.setImageResource(R.mipmap.icon_choice);
                    nextView.setBackgroundResource(R.drawable.mine_commit_btn);
                } else {
                    selectState = 0;
                    selectImg.setImageResource(R.mipmap.icon_no_choice);
                    nextView.setBackgroundResource(R.drawable.mine_commit_gray_btn);
                }
            }
        });

        //点击协议
        xieyiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent uornot_intent = new Intent(MineLogOutTwoActivity.this, MineWebActivity.class);
                uornot_intent.putExtra("title", "账号注销协议");
                // The page title and address are passed as the "title" and "urlval" extras that
                // MineWebActivity is started with.
                uornot_intent.putExtra("urlval", Urls.BASE_URL_NEW+"/h5/html/treaty.html");
                startActivity(uornot_intent);
            }
        });

        //勾选协议后进入账号验证
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While unchecked, the tap only shows a toast, so the verification screen cannot
                // be reached.
                if(selectState==0){
                    Toast.makeText(MineLogOutTwoActivity.this, "请先勾选协议内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    XLog.e("已了解协议，继续");
                    UmengUtils.commonEvent(MineLogOutTwoActivity.this,"CancelPrompt_Continue_Click","已了解协议，继续");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This activity is not finished here; it waits on the back stack until FinishEvent
                // arrives.
                Intent intent = new Intent(MineLogOutTwoActivity.this, MineLogOutThreeActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Delivered on the main thread because finish is called from it; MineLogOutThreeActivity posts
     * the event after a confirmed cancellation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(FinishEvent event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery once the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}
