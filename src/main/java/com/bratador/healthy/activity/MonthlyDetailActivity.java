/*
 * Opens a monthly report detail screen and fetches a sid for the chosen report. onCreate sets up
 * the header with an empty title, an invisible share view and a back button. getMonthlySid then
 * reads the report id cached under AC_WEBVIEW_MONTHID and asks CommUtil to fetch the sid. The
 * reply comes back to handler under what 800900, and its sid is kept in sidBean and sid.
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

public class MonthlyDetailActivity extends MyBaseActivity {
    TextView pageTitle,pageSave;
    ImageView ivBack;

    Long mrId;
    String sid;
    SidBean sidBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_detail);
        initView();
        getMonthlySid();
    }

    public void initView() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        pageSave = (TextView) findViewById(R.id.header_share);
        pageTitle.setText("");
        pageSave.setVisibility(View.INVISIBLE);
        ivBack = (ImageView) findViewById(R.id.header_go_back_img);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthlyDetailActivity.this.finish();
            }
        });

    }

    public void getMonthlySid(){
        // The report list stores the chosen report's id under AC_WEBVIEW_MONTHID.
        mrId = Long.valueOf(ACache.get(this).getAsString("AC_WEBVIEW_MONTHID"));
        // The 800900 passed here must equal the case in handler, or the default branch ignores the
        // reply.
        CommUtil.getDefault().getMonthlySid(handler,mrId,800900);
    }
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 800900:
                    sidBean = new Gson().fromJson(result, SidBean.class);
                    sid = sidBean.getSid();
                    break;
                default:
                    break;
            }
        }
    };
}
