package com.bratador.equity.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.equity.R;
import com.bratador.equity.adapter.PointDetailAdapter;
import com.bratador.equity.entity.PointDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细: the user's point records, a page at a time; the adapter's footer asks for the next page
 * with message 801010.
 */
public class PointDetailActivity extends MyBaseActivity {
    private final List<PointDetail> pointDetails = new ArrayList<>();
    private PointDetailAdapter adapter;
    private int page = 1;

    private final Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 801010) {
                page++;
                CommUtil.getDefault().postPointsDetails(handler, page, 50005013);
            } else if (msg.what == 50005013) {
                List<PointDetail> more = new Gson().fromJson((String) msg.obj, new TypeToken<List<PointDetail>>() {
                }.getType());
                if (more != null) pointDetails.addAll(more);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);
        ((TextView) findViewById(R.id.header_title)).setText("积分明细");
        ImageView back = findViewById(R.id.header_go_back_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.id_point_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PointDetailAdapter(pointDetails, this, handler);
        list.setAdapter(adapter);
        CommUtil.getDefault().postPointsDetails(handler, page, 50005013);
    }
}
