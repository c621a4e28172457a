/*
 * Lists the entries of one column. The launching intent supplies the title and column id, the
 * title fills the header, and CommUtil is asked to fetch the column's data with reply code 5002102
 * to this activity's handler. The handler parses the JSON reply into MuseTitleListBean, refills
 * the list it shares with the adapter and notifies the adapter. The adapter is created on datalist
 * before the request is sent, because the handler changes that same list and then calls
 * adapterIndex.
 */
package com.bratador.promotion.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.promote.MuseTitleListAdapter;
import com.bratador.promotion.bean.MuseTitleListBean;

import java.util.ArrayList;

public class MuseTitleListActivity extends MyBaseActivity {

    TextView headerTitletx;

    RecyclerView recyclerView;
    MuseTitleListAdapter adapterIndex;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<MuseTitleListBean.RecordsBean> datalist = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musetitlelist);
        initfindView();
        initview();
        new HealthHousekeeperUtil(this, getApplicationContext());
    }
    private void initfindView() {
        headerTitletx = findViewById(R.id.header_titletx);
        RelativeLayout backView = (RelativeLayout)findViewById(R.id.title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initview() {

        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager;

        // One column, laid out vertically.
        gridLayoutManager = new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                //禁止列表自身纵向滚动
                return false;
            }
        };

        adapterIndex = new MuseTitleListAdapter(this,datalist);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapterIndex);

        String title = getIntent().getStringExtra("title");
        String columnid = getIntent().getStringExtra("columnid");
        headerTitletx.setText(title);
        // The reply arrives on handler with what set to 5002102; columnid is null when the intent
        // lacks that extra.
        CommUtil.getDefault().getMuseData(this.handler,5002102,columnid);

    }

    /**
     * 处理结果
     */
    private Handler handler = new MyHandler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5002102) {
                String message = (String) msg.obj;
                // Clearing first means a reply with no records shows an empty list instead of
                // stale entries.
                datalist.clear();


                Gson gson =  new Gson();
                // If the message is null or lacks records, category or getRecords() can be null,
                // and the list is then left empty.
                MuseTitleListBean category = gson.fromJson(message, MuseTitleListBean.class);
                if (category != null && category.getRecords() != null) {
                    datalist.addAll(category.getRecords());
                }

                adapterIndex.notifyDataSetChanged();
            }
            // Every message, matched or not, is passed on to the base handler.
            super.handleMessage(msg);
        }
    };

}
