/*
 * Shows a one-column list of album entries loaded by the main-data request, whose reply comes back
 * on handler with what 5002101. Each reply replaces listdata with the parsed album entries and
 * then appends one extra entry with view type 1. listdata and handler are shared with MuseAdapter,
 * so the adapter draws the same list this fragment refills. A request goes out from onCreateView,
 * from refresh, and from every onResume after the first.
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

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.MuseAdapter;
import com.bratador.promotion.bean.MuseMainListData;

import java.util.ArrayList;
import java.util.List;

public class MuseFragment extends PromotionBaseFragment {
    RecyclerView recyclerView;
    List<MuseMainListData.AlbumInfoBean> listdata = new ArrayList<>();
    MuseAdapter adapter;

    /**
     * Counts onResume calls; while it is 0 the resume directly follows onCreateView, which has
     * already sent a request.
     */
    private int isFirstIn=0;


    @Override
    public void onResume() {
        super.onResume();
        XLog.e("........musefragment.....do....");
        // Example: opening the fragment sends one request from onCreateView, and the first
        // onResume sends none and sets isFirstIn to 1; returning later finds it at 1 and requests
        // again.
        if(isFirstIn>0)
        {
            CommUtil.getDefault().getMuseMainData(handler, 5002101);
        }
        isFirstIn++;
    }

    public MuseFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_defult2, container, false);
        initview(view);

        CommUtil.getDefault().getMuseMainData(handler, 5002101);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initview(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Span count 1 with orientation 1 (RecyclerView.VERTICAL) lays items out as a single
        // vertical list.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MuseAdapter(getContext(), listdata, handler);
        recyclerView.setAdapter(adapter);

    }


    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 5002101) {
                // A reply that arrives before initview has built the adapter is dropped and leaves
                // listdata untouched.
                if (adapter != null) {


                    String revalue = (String) msg.obj;

                    // Clearing first makes each reply replace the list; when the reply has no
                    // album info the list holds only the trailing entry.
                    listdata.clear();


                    Gson gson = new Gson();

                    MuseMainListData mMoreBean = gson.fromJson(revalue, MuseMainListData.class);

                    if (mMoreBean != null && mMoreBean.getAlbumInfo() != null) {
                        listdata.addAll(mMoreBean.getAlbumInfo());
                    }

                    // Appended on every reply, even when no albums were parsed, so the adapter
                    // always gets it as the last element; it carries only the view type.
                    MuseMainListData.AlbumInfoBean bean = new MuseMainListData.AlbumInfoBean();
                    bean.setViewType(1);
                    listdata.add(bean);

                    adapter.notifyDataSetChanged();


                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the same request as onCreateView; the reply refills the list through handler.
     */
    @Override
    public void refresh() {
        XLog.e("........musefragment.....do.....refresh..");
        CommUtil.getDefault().getMuseMainData(handler, 5002101);
    }
}
