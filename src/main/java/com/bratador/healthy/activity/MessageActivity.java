/*
 * Lists the signed-in user's messages, fetched page by page from /message/queryMessage into a
 * pull-to-refresh LRecyclerView. A refresh posts msgId "0" and hands the reply to setData, which
 * replaces the list. A load-more posts currentMsgId and hands the reply to setLoadData, which
 * appends to it. These paths share listdata, currentMsgId and hasMore: each reply moves
 * currentMsgId to its last message, and a short page clears hasMore until the next
 * pull-to-refresh. When the stored userGroup is "1", messages whose content contains "睡眠" are
 * dropped before the list reaches the adapter.
 */
package com.bratador.healthy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.NetWorkUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.MessageListTwoAdapter;
import com.bratador.healthy.bean.MessageBean;
import com.bratador.healthy.bean.MessageResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends MyBaseActivity {

    TextView headerTitletx,titleRighttx;
    MessageListTwoAdapter adapter;
    LRecyclerView recyclerView;
    RelativeLayout backView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Single list held here and handed to the adapter: cleared and refilled on refresh, appended
     * to on load-more, then filtered in place.
     */
    private List<MessageBean.MessageInfoBean> listdata = new ArrayList<>();
    /**
     * Becomes false when a load-more page holds fewer than 10 messages; only onRefresh sets it
     * back to true.
     */
    private boolean hasMore = true;
    /**
     * Paging cursor: the msgId of the last message in the latest reply, sent as msgId by
     * getLoadData. Refresh always asks with "0" instead.
     */
    private String currentMsgId = "0";
    View noDataLayout;
    TextView tryView;
    View errorly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initview();
    }

    private void initview() {
        new HealthHousekeeperUtil(MessageActivity.this, getApplicationContext());

        headerTitletx = (TextView) findViewById(R.id.header_titletx);
        titleRighttx =  (TextView) findViewById(R.id.title_righttx);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        errorly = findViewById(R.id.id_error_nodataly);
        tryView = (TextView) findViewById(R.id.no_data_try_view);
        noDataLayout = findViewById(R.id.no_data_layout_view);
        headerTitletx.setText("消息");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false));
        adapter = new MessageListTwoAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        // Picks only the first visible state; getRefreshData is still called below whether or not
        // the network is up, and a later successful reply makes the list visible through setData.
        if(!NetWorkUtil.getInstance().isNetAvailable()){
            errorly.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }else{
            errorly.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });
        // Retry fetches the first page only when the network is available; otherwise it shows a
        // toast and leaves the error view in place.
        tryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("error","......network..wrong....");
                if(!NetWorkUtil.getInstance().isNetAvailable()){
                    Toast.makeText(MessageActivity.this, "当前网络差，请稍后重试", Toast.LENGTH_SHORT).show();
                }else{
                    getRefreshData();
                }
            }
        });
        getRefreshData();

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more footer and hasMore before refetching, so paging can start
                // again after an earlier short page ended it.
                mLRecyclerViewAdapter.notifyDataSetChanged();
                recyclerView.setNoMore(false);
                hasMore = true;
                getRefreshData();
            }
        });
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once a short page has been seen, this skips the request and just keeps the list
                // footer in its no-more state.
                if(hasMore){
                    getLoadData();
                }else{
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * Fetches the first page. userid defaults to 0 and token to "no" when not stored; the token
     * goes both as a form field and as the Authorization header, and the body is sent as multipart
     * form data.
     */
    private void getRefreshData(){
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token =  (String)UserSPHelper.get(MessageActivity.this, "token", "no");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("msgId", "0");

        OkGo.<String>post(
                Urls.BASE_URL_NEW + "/message/queryMessage")
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true) //强制使用 multipart/form-data
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String result = response.body();
                            if (result != null) {
                                try {
                                    MessageResponse responseBean = new Gson().fromJson(result, MessageResponse.class);
                                    if (responseBean != null) {
                                        // Only code "200" updates the list. Any other code, a null
                                        // body or a JSON parse error leaves the current list
                                        // untouched, and the exception is only printed.
                                        if(responseBean.getCode().equals("200")){
                                            setData(responseBean.getData());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success and failure alike, so the refresh or
                        // load-more indicator always stops; the 10 matches the page size that
                        // setLoadData uses to detect the last page.
                        recyclerView.refreshComplete(10);
                    }
                });
    }

    /**
     * Fetches the next page after currentMsgId with the same user fields and headers as
     * getRefreshData, and passes a "200" reply to setLoadData to append.
     */
    private void getLoadData(){
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token =  (String)UserSPHelper.get(MessageActivity.this, "token", "no");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("msgId", currentMsgId);

        OkGo.<String>post(
                Urls.BASE_URL_NEW + "/message/queryMessage")
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true) //强制使用 multipart/form-data
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String result = response.body();
                            if (result != null) {
                                try {
                                    MessageResponse responseBean = new Gson().fromJson(result, MessageResponse.class);
                                    if (responseBean != null) {
                                        if(responseBean.getCode().equals("200")){
                                            setLoadData(responseBean.getData());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        recyclerView.refreshComplete(10);
                    }
                });


    }

    /**
     * Appends one load-more page. Example: a reply of 7 messages is under 10, so hasMore turns
     * false and the footer shows no more; a reply of exactly 10 leaves paging open for one more
     * request.
     */
    private void setLoadData(MessageBean bean){
        // fewer than a full page means there is nothing more to load
        if (bean!=null && bean.getMessageInfo()!=null && bean.getMessageInfo().size()<10) {
            hasMore = false;
            recyclerView.setNoMore(true);
            recyclerView.setFootViewVisable();
        }

        if (bean!=null && bean.getMessageInfo()!=null) {
            // Each pass overwrites the cursor, so it ends as the msgId of the last message in the
            // reply; with an empty reply it keeps its old value.
            for (MessageBean.MessageInfoBean msg : bean.getMessageInfo()) {
                currentMsgId = String.valueOf(msg.getMsgId());
            }
        }
        listdata.addAll(bean.getMessageInfo());
        // Filtering applies only when userGroup is stored as "1"; the default "no" keeps every
        // message. It runs over the whole accumulated list, earlier pages included, and rebuilds
        // it through tempList rather than removing items while iterating.
        if (((String)UserSPHelper.get(this, "userGroup", "no")).equals("1")){
            List<MessageBean.MessageInfoBean> tempList = new ArrayList<>();
            for (MessageBean.MessageInfoBean var: listdata
            ) {
                if (!var.getContent().contains("睡眠")) {
                    tempList.add(var);
                }
            }
            listdata.clear();
            listdata.addAll(tempList);
        }
        adapter.setDataList(listdata);
    }


    /**
     * Shows the first page: hides the error view, moves the cursor to the reply's last msgId,
     * replaces listdata, filters it and hands it to the adapter.
     */
    private void setData(MessageBean bean) {
        errorly.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (bean!=null && bean.getMessageInfo()!=null) {
            for (MessageBean.MessageInfoBean msg : bean.getMessageInfo()) {
                currentMsgId = String.valueOf(msg.getMsgId());
            }
        }
        listdata.clear();
        listdata.addAll(bean.getMessageInfo());

        if (((String)UserSPHelper.get(this, "userGroup", "no")).equals("1")){
            List<MessageBean.MessageInfoBean> tempList = new ArrayList<>();
            for (MessageBean.MessageInfoBean var: listdata
                 ) {
                if (!var.getContent().contains("睡眠")) {
                    tempList.add(var);
                }
            }
            listdata.clear();
            listdata.addAll(tempList);
        }
        adapter.setDataList(listdata);

        // Checked after filtering, so for group "1" a page that held only messages containing "睡眠"
        // also shows the no-data layout. Example: 3 messages, all matching, leave size 0 and hide
        // the list.
        if(listdata.size() == 0){
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles what code 5100087, whose obj is parsed straight as MessageBean rather than the
     * MessageResponse wrapper. It replaces listdata and shows the error layout when the reply is
     * empty; otherwise it applies the same userGroup "1" filter before notifying the adapter.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 5100087:
                    String result = (String) msg.obj;
                    MessageBean bean = new Gson().fromJson(result, MessageBean.class);
                    listdata.clear();
                    listdata.addAll(bean.getMessageInfo());
                    if(listdata.size() == 0){
                        errorly.setVisibility(View.VISIBLE);
                        // Returning here skips super.handleMessage, which the other paths reach
                        // after the switch.
                        return;
                    }

                    if (((String)UserSPHelper.get(MessageActivity.this, "userGroup", "no")).equals("1")){
                        List<MessageBean.MessageInfoBean> tempList = new ArrayList<>();
                        for (MessageBean.MessageInfoBean var: listdata
                        ) {
                            if (!var.getContent().contains("睡眠")) {
                                tempList.add(var);
                            }
                        }
                        listdata.clear();
                        listdata.addAll(tempList);
                    }
                    adapter.notifyDataSetChanged();

                    break;
            }
            super.handleMessage(msg);
        }
    };
}
