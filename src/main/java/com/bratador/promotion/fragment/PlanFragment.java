/*
 * Shows plan records as a paged single-column list. Page 1 is requested from initview and arrives
 * on mhandler with what 5002301, replacing datalist; message 801001 asks for page count, whose
 * reply (5002003) is appended. mhandler is also given to PlanAdapter, which shares datalist.
 * refresh resets count and asks for page 1 again.
 */
package com.bratador.promotion.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.PlanAdapter;
import com.bratador.promotion.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

public class PlanFragment extends PromotionBaseFragment {
    private PlanAdapter adapter;
    RecyclerView recyclerView;

    private List<PlanBean.RecordsBean> datalist = new ArrayList<>();

    public PlanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_defult, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initview(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        // Span count 1 with vertical orientation; canScrollVertically keeps the default behaviour.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // mhandler is a field initializer, so it is already set here even though it is declared
        // below.
        adapter = new PlanAdapter(getContext(), datalist, "", mhandler);
        recyclerView.setAdapter(adapter);

        // The first page is requested inside initview, so each new view sends one request; count
        // is reset here together with it.
        count = 2;
        CommUtil.getDefault().getPlanData(mhandler, 5002301, 1);
    }


    /**
     * Page 1 replaces the list, later pages append, and 801001 triggers the next request.
     */
    private Handler mhandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            //第一页数据
            if (msg.what == 5002301) {
                String revalue = (String) msg.obj;
                datalist.clear();

                Gson gson = new Gson();

                PlanBean mPlanBean = gson.fromJson(revalue, PlanBean.class);

                datalist.addAll(mPlanBean.getRecords());
                adapter.notifyDataSetChanged();
            }

            //加载下一页
            else if (msg.what == 801001) {
                // The notify runs before the next page arrives, so the list is unchanged at that
                // point; the new rows appear when 5002003 comes back.
                AddViewData();
                adapter.notifyDataSetChanged();
            } else if (msg.what == 5002003) {
                String revalue = (String) msg.obj;

                Gson gson = new Gson();

                PlanBean mMoreBean = gson.fromJson(revalue, PlanBean.class);

                // Appended without clearing, so pages accumulate.
                datalist.addAll(mMoreBean.getRecords());

                UpdateView();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Next page to request; incremented as each request goes out, so two quick load-mores ask for
     * pages 2 and 3.
     */
    private int count = 2;

    private void AddViewData() {
        CommUtil.getDefault().getPlanData(mhandler, 5002003, count);
        count++;
    }


    private void UpdateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the page counter together with the page-1 request, matching initview.
     */
    @Override
    public void refresh() {
        count = 2;
        CommUtil.getDefault().getPlanData(mhandler, 5002301, 1);
    }
}
