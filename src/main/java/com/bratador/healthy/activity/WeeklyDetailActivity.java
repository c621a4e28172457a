/*
 * Screen that shows a header with a blank title, a hidden share action and a back button that
 * closes it. On creation it reads a week report id from ACache and requests a sid for it through
 * CommUtil. The reply comes back to the handler with code 800800, where the JSON is parsed into a
 * SidBean and its sid is stored in a field. The cached id must be present before this screen
 * opens, because it is parsed as soon as the activity is created.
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
import com.bratador.base.util.ACache;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.SidBean;

public class WeeklyDetailActivity extends MyBaseActivity {
    TextView pageSave;
    TextView pageTitle;
    ImageView ivBack;
    /**
     * The id of the week report that the list stored under AC_WEBVIEW_WEEKID.
     */
    Long weeklyId ;
    String sid ;
    SidBean sidBean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_detail);

        initView();
        // Runs after initView, so the header is already bound when the request starts.
        getWeeklySid();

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
    public void getWeeklySid(){
        // Long.valueOf throws NumberFormatException if the cached string is missing (null) or not
        // a whole number, and that exception would end onCreate.
        weeklyId = Long.valueOf(ACache.get(this).getAsString("AC_WEBVIEW_WEEKID"));
        // 800800 is the code that the handler below matches to recognise this reply.
        CommUtil.getDefault().getWeeklySid(handler, weeklyId,800800);

    }

    /**
     * Created at construction, before onCreate hands it to CommUtil. Replies with any other code
     * fall through the switch untouched.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            switch (msg.what) {
                case 800800:
                    sidBean = new Gson().fromJson(json, SidBean.class);
                    sid = sidBean.getSid();
            }

        }
    };



}
