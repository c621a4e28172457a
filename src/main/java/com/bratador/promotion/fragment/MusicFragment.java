/*
 * Shows the "music" records from the more-data request as a paged vertical list. Page 1 arrives on
 * handler with what 5002302 and replaces datalist; message 801002 asks for the next page, whose
 * reply (5002009) is appended. handler is passed to MusicAdapter along with datalist, so the
 * adapter and this fragment share both. count5 holds the next page number and is reset to 2
 * whenever page 1 is requested.
 */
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
import com.bratador.promotion.adapter.MusicAdapter;
import com.bratador.promotion.bean.MovementBean;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends PromotionBaseFragment {
    RecyclerView recyclerView;

    private String typeid;

    private String kind;
    private List<MovementBean.RecordsBean> datalist = new ArrayList<>();
    MusicAdapter adapter;


    /**
     * kind is passed to the adapter; with the empty constructor it stays null.
     */
    public MusicFragment(String typeid, String kind) {
        this.typeid = typeid;
        this.kind = kind;
    }

    public MusicFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);


        initview(view);

        // Reset before page 1 is requested, so the first load-more asks for page 2.
        count5 = 2;
        CommUtil.getDefault().getPromote_MoreData(handler, 5002302, "music", 1);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initview(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MusicAdapter(getContext(), datalist, kind, handler);

        recyclerView.setAdapter(adapter);

    }


    /**
     * A field initializer, so it exists before onCreateView and the adapter never gets a null
     * handler.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 5002302) {
                String revalue = (String) msg.obj;
                // Page 1 replaces the list; later pages only append.
                datalist.clear();

                Gson gson = new Gson();

                MovementBean mMoreBean = gson.fromJson(revalue, MovementBean.class);

                datalist.addAll(mMoreBean.getRecords());
                adapter.notifyDataSetChanged();
            } else if (msg.what == 801002) {

                AddMusicViewData();

            } else if (msg.what == 5002009) {
                String revalue = (String) msg.obj;

                Gson gson = new Gson();

                MovementBean mMoreBean = gson.fromJson(revalue, MovementBean.class);
                // Appended without clearing, so pages accumulate in request-reply order.
                datalist.addAll(mMoreBean.getRecords());
                UpdateView();

            }
            super.handleMessage(msg);
        }
    };





    /**
     * Next page to request; starts at 0 until onCreateView or refresh sets it to 2.
     */
    private int count5;

    private void AddMusicViewData() {

        CommUtil.getDefault().getPromote_MoreData(handler, 5002009, "music", count5);

        // Incremented when the request is sent, not when its reply arrives: two quick load-mores
        // ask for pages 2 and 3.
        count5++;

    }

    private void UpdateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts paging over: count5 back to 2 and page 1 requested, whose reply clears the list.
     */
    @Override
    public void refresh() {
        count5 = 2;
        CommUtil.getDefault().getPromote_MoreData(handler, 5002302, "music", 1);

    }
}
