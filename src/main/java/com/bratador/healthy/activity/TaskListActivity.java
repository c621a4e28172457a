/*
 * Screen that sets up a header with a blank title, a hidden share action and a back button that
 * closes it. It then requests a sid for mission id "0" through CommUtil. The reply arrives on the
 * handler tagged 800990, where the JSON is parsed into a SidBean and its sid is kept in a field.
 */
package com.bratador.healthy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.SidBean;

public class TaskListActivity extends MyBaseActivity {
    TextView pageSave;
    TextView pageTitle;
    ImageView ivBack;
    /**
     * Fixed at "0" and not reassigned anywhere in this class, so every request uses that id.
     */
    String missionId = "0";
    String sid ;
    SidBean sidBean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        initView();
        // Views are bound first, so the header is ready before the asynchronous request is sent.
        getTaskListSid();

    }

    public void initView() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        pageSave = (TextView) findViewById(R.id.header_share);
        pageTitle.setText("");//设置中间的title
        pageSave.setVisibility(View.INVISIBLE);//分享不可见

        ivBack =  (ImageView) findViewById(R.id.header_go_back_img);

        //返回键监听点击事件
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    public void getTaskListSid(){
        // 800990 is the message code the handler switches on to recognise this reply.
        CommUtil.getDefault().getTaskListSid(handler,missionId,800990);

    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate passes it to
     * CommUtil.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            switch (msg.what) {
                // Messages with any other code are ignored.
                case 800990:
                    sidBean = new Gson().fromJson(json, SidBean.class);
                    sid = sidBean.getSid();
            }

        }
    };
}
