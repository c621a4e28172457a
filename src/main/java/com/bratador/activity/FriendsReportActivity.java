/*
 * Opens one friend's report screen from the launching intent. The title goes into the header bar.
 * The friend id and report time are handed to a Friend_ReportDay_Fragment, which fills the content
 * area. The back bar closes the activity. Loading is left to the fragment, and the activity's own
 * handler passes every message straight to MyHandler.
 */
package com.bratador.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.bean.FriendsSearchBean;
import com.bratador.fragment.Friend_ReportDay_Fragment;
import com.bratador.friends.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsReportActivity extends MyBaseActivity {

    private LinearLayout contant;
    private RelativeLayout titleBack;
    TextView headerTitletx;
    TextView titleRighttx;
    private List<FriendsSearchBean.FriendBean> datalist = new ArrayList<FriendsSearchBean.FriendBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_report);

        initview();



    }

    private void initview() {
        contant = findViewById(R.id.id_contant);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(v -> finish());
        headerTitletx = findViewById(R.id.header_titletx);
        titleRighttx = findViewById(R.id.title_righttx);

        // getStringExtra gives null for a missing extra, so a missing title leaves the header
        // empty and a missing id or time reaches the fragment as null.
        String friendId = getIntent().getStringExtra("friendId");
        String _title = getIntent().getStringExtra("_title");
        String reportTime = getIntent().getStringExtra("reportTime");

        headerTitletx.setText(_title);

        // The setters run before the transaction is committed, and commit only schedules the swap,
        // so both values are in place before the fragment starts its lifecycle.
        Friend_ReportDay_Fragment fragment =new Friend_ReportDay_Fragment();
        fragment.setFriendId(friendId);
        fragment.setReportTime(reportTime);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_contant,fragment).commit();

    }


    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


}
