/*
 * Fetches the monthly report list and shows it in a vertical RecyclerView, or reveals the error
 * view when the list comes back empty. onCreateView inflates the layout, and initview looks up the
 * views and sends the request tagged 50005018. The reply later reaches the handler, whose case for
 * that same code parses the JSON with Gson, copies each entry's mrId and title into a Month, and
 * installs a fresh adapter over the new list.
 */
package com.bratador.healthy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.Report_Month_Adapter;
import com.bratador.healthy.bean.MonthBean;
import com.bratador.healthy.entity.Month;

import java.util.ArrayList;
import java.util.List;

public class Report_Month_Fragment extends Fragment {
    RecyclerView recyclerView;
    RelativeLayout ivError;
    Report_Month_Adapter adapter;
    /**
     * Each response replaces this with a new list, so each adapter gets its own list; the initial
     * empty list is never handed to an adapter.
     */
    List<Month> monthList = new ArrayList<Month>();
    LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_week, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initview(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        ivError = v.findViewById(R.id.id_img_error);
        // The code passed here must match the case label in the handler below, or the reply is
        // ignored. The handler field is set by its initializer before onCreateView runs, so it is
        // not null at this point.
        CommUtil.getDefault().getMonthReport(handler, 50005018);
    }


    /**
     * A message with any other what value falls through the switch and changes nothing.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 50005018:
                    // Gson returns null for a null response; then neither the list nor the error
                    // view is touched.
                    MonthBean bean = new Gson().fromJson(result, MonthBean.class);
                    if (bean != null) {
                        List<MonthBean.MonthReportVO> list = bean.getMonthReport();
                        monthList = new ArrayList<>();
                        // An empty or missing report list shows the error view instead of an empty
                        // list.
                        if (list != null && list.size() != 0) {
                            for (MonthBean.MonthReportVO reportVO : list) {
                                Month m = new Month();
                                m.setMrId(reportVO.getMrId());
                                m.setTitle(reportVO.getTitle());
                                monthList.add(m);
                            }
                            adapter = new Report_Month_Adapter(getContext(), monthList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {
                            ivError.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };
}
