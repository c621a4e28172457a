/*
 * Fetches the weekly report list and shows it in a vertical RecyclerView, or reveals the error
 * view when the list is empty or missing. onCreateView inflates the layout, and initview finds the
 * views and sends the request tagged 50005017. The reply later arrives on the handler, whose
 * matching case parses the JSON with Gson and copies each entry's weeklyId, title, subtitle, share
 * picture and share title into a Week. It then builds a new adapter over that list.
 */
package com.bratador.healthy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.Report_Week_Adapter;
import com.bratador.healthy.bean.WeekBean;
import com.bratador.healthy.entity.Week;

import java.util.ArrayList;
import java.util.List;

public class Report_Week_Fragment extends Fragment {
    RecyclerView recyclerView;
    RelativeLayout ivError;
    Report_Week_Adapter adapter;
    /**
     * Each response replaces this with a new list, so every adapter built gets its own list; the
     * initial empty list is never displayed.
     */
    List<Week> weekList = new ArrayList<Week>();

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
        // This code must equal the case label in the handler below, or the reply is dropped. The
        // handler is assigned by its field initializer before onCreateView, so it is already set
        // here.
        CommUtil.getDefault().getWeekReport(handler, 50005017);
    }


    /**
     * A message whose what value is not 50005017 passes through the switch with no effect.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 50005017:
                    // Gson yields null for a null response, in which case the list and the error
                    // view both stay as they were.
                    WeekBean bean = new Gson().fromJson(result, WeekBean.class);
                    if (bean != null) {
                        List<WeekBean.WeeklyVO> list = bean.getWeekly();
                        weekList = new ArrayList<>();
                        // An empty or missing weekly list shows the error view.
                        if (list != null && list.size() != 0) {
                            for (WeekBean.WeeklyVO vo : list) {
                                Week week = new Week();
                                week.setWeeklyId(vo.getWeeklyId());
                                week.setTitle(vo.getTitle());
                                week.setSubTitle(vo.getSubTitle());
                                week.setSharePic(vo.getSharePic());
                                week.setShareTitle(vo.getShareTitle());
                                weekList.add(week);
                            }
                            adapter = new Report_Week_Adapter(getContext(), weekList);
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
