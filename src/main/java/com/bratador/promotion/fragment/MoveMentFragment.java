package com.bratador.promotion.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.MoveMentAdapter;
import com.bratador.promotion.bean.MovementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged mission list of one type (typeid, e.g. "action"); kind is the label shown on each row.
 * 5002302 replaces the list with page 1, 801002 asks for the next page, 5002006 appends it; an
 * empty page stops further requests.
 */
public class MoveMentFragment extends PromotionBaseFragment {
    RecyclerView recyclerView;
    private String typeid;
    private String kind;
    private List<MovementBean.RecordsBean> datalist = new ArrayList<>();
    private MoveMentAdapter adapter;
    private int count = 2;
    private boolean hasMore = true;

    public MoveMentFragment(String typeid, String kind) {
        this.typeid = typeid;
        this.kind = kind;
    }

    public MoveMentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_defult, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MoveMentAdapter(getContext(), datalist, kind, handler);
        recyclerView.setAdapter(adapter);
        refresh();
        return view;
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5002302 || msg.what == 5002006) {
                List<MovementBean.RecordsBean> list = new Gson().fromJson((String) msg.obj, MovementBean.class).getRecords();
                if (msg.what == 5002302) {
                    datalist.clear();
                }
                if (list != null) {
                    datalist.addAll(list);
                }
                hasMore = list != null && !list.isEmpty();
                adapter.markNoMore(hasMore);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 801002 && hasMore) {
                CommUtil.getDefault().getPromote_MoreData(handler, 5002006, typeid, count);
                count++;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void refresh() {
        count = 2;
        CommUtil.getDefault().getPromote_MoreData(handler, 5002302, typeid, 1);
    }
}
