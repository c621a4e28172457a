package com.bratador.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.adapter.MineFriendsAdapter;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.bean.MineFriendListBean;
import com.bratador.friends.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关怀我的人：能查看我健康数据的亲友列表（700070008），取消某人查看（700070009）后重新加载。
 */
public class MinFriendsListActivity extends MyBaseActivity {
    private List<MineFriendListBean.FriendRelation> datalist = new ArrayList<>();
    private MineFriendsAdapter adapter;
    private RelativeLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_friends_list);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        TextView headerTitletx = findViewById(R.id.header_titletx);
        headerTitletx.setText("关怀我的人");
        emptyView = findViewById(R.id.id_img_error);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MineFriendsAdapter(this, handler, datalist);
        recyclerView.setAdapter(adapter);
        CommUtil.getDefault().postMineFriends(handler, 700070008);
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 700070008) {
                MineFriendListBean.Data data = new Gson().fromJson((String) msg.obj, MineFriendListBean.Data.class);
                List<MineFriendListBean.FriendRelation> list = data == null || data.getFriendRelation() == null
                        ? new ArrayList<>() : data.getFriendRelation();
                adapter.addData(list);
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (msg.what == 700070009) {
                CommUtil.getDefault().postMineFriends(handler, 700070008);
            }
            super.handleMessage(msg);
        }
    };
}
