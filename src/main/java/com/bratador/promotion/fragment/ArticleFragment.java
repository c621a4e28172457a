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
import com.bratador.promotion.adapter.ArticleAdapter;
import com.bratador.promotion.bean.ArticleListDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged article list: 5002001 replaces the list with page 1, 801000 from the adapter footer asks
 * for the next page, and 5002002 appends it; an empty page stops further requests.
 */
public class ArticleFragment extends PromotionBaseFragment {
    RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private List<ArticleListDataBean.ArticleListBean> datalist = new ArrayList<>();
    private int count = 2;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_defult, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ArticleAdapter(getContext(), datalist, handler);
        recyclerView.setAdapter(adapter);
        refresh();
        return view;
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5002001 || msg.what == 5002002) {
                List<ArticleListDataBean.ArticleListBean> list = new Gson().fromJson((String) msg.obj, ArticleListDataBean.class).getArticleList();
                if (msg.what == 5002001) {
                    datalist.clear();
                }
                if (list != null) {
                    datalist.addAll(list);
                }
                hasMore = list != null && !list.isEmpty();
                adapter.markNoMore(hasMore);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 801000 && hasMore) {
                CommUtil.getDefault().getArtcleData(handler, 5002002, String.valueOf(count));
                count++;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void refresh() {
        count = 2;
        CommUtil.getDefault().getArtcleData(handler, 5002001, "1");
    }
}
