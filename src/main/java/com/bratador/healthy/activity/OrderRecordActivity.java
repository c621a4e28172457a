/*
 * Lists the user's appointment records page by page. onCreate sets up the list and requests page 1
 * as message 50005023. The handler converts each page's records into OrderRecord rows through
 * loading and appends them to orderRecords, which the adapter shows. Message 801011 asks for the
 * next page while current is below pages, and firstFlag keeps later pages from clearing the list.
 * Pull-to-refresh rebuilds orderRecords from the last received page only and sends no request.
 */
package com.bratador.healthy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.OrderRecordAdapter;
import com.bratador.healthy.bean.OrderRecordBean;
import com.bratador.healthy.entity.OrderRecord;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordActivity extends MyBaseActivity {

    TextView pageTitle;
    RelativeLayout rlPageBack;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    OrderRecordAdapter orderRecordAdapter;

    OrderRecordBean orderRecordBean;
    /**
     * Raw records of the most recently received page; pull-to-refresh rebuilds the list from these
     * alone.
     */
    List<OrderRecordBean.RecordsBean> recordsBeans;
    /**
     * Current page number and total page count from the last reply, compared to decide whether
     * another page exists.
     */
    long current, pages;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    List<OrderRecord> orderRecords = new ArrayList<>();

    int pageNum = 1;

    /**
     * True until the first next-page request. While it is true, each reply replaces the list
     * instead of appending to it.
     */
    boolean firstFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);

        initView();
        show(pageNum);
    }

    public void initView() {
        pageTitle = findViewById(R.id.header_titletx);
        rlPageBack = findViewById(R.id.title_back);
        swipeRefreshLayout = findViewById(R.id.base_refresh_layout);
        recyclerView = findViewById(R.id.id_new_player_detail_list);

        pageTitle.setText("预约记录");
        rlPageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Before any reply arrives, recordsBeans is null and this leaves the list empty.
                // The spinner is stopped after one second either way.
                loading(recordsBeans, orderRecords);

                orderRecordAdapter.notifyDataSetChanged();
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);


            }
        });

        orderRecordAdapter = new OrderRecordAdapter(orderRecords, this, handler);
        // A single vertical column, so the staggered grid behaves as a plain list.
        StaggeredGridLayoutManager layoutManagerForMyNewsCourse = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManagerForMyNewsCourse);
        recyclerView.setAdapter(orderRecordAdapter);
    }

    public void updateView() {
        orderRecordAdapter.notifyDataSetChanged();
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {


            String resultValue = (String) msg.obj;

            // 预约记录列表
            if (msg.what == 50005023) {
                orderRecordBean = new Gson().fromJson(resultValue, OrderRecordBean.class);

                XLog.e(resultValue);
                if (orderRecordBean != null) {
                    recordsBeans = orderRecordBean.getRecords();
                    if (recordsBeans != null) {
                        current = orderRecordBean.getCurrent();

                        pages = orderRecordBean.getPages();

                        // Each page is built into its own list and appended, so the shown list
                        // accumulates pages after the first.
                        if (firstFlag)
                            orderRecords.clear();

                        List<OrderRecord> pageRecords = new ArrayList<>();
                        // Built into a new list because loading clears its target; passing
                        // orderRecords directly would drop the earlier pages.
                        loading(recordsBeans, pageRecords);
                        orderRecords.addAll(pageRecords);

                        updateView();


                    }
                }


            }

            // 加载下一页
            if (msg.what == 801011) {
                // For example, with current 1 and pages 3 this asks for page 2. Once current
                // equals pages, the message only refreshes the view.
                if (current < pages) {
                    pageNum++;
                    show(pageNum);

                    firstFlag = false;
                }

                updateView();
            }
        }
    };

    private void show(int page) {
        CommUtil.getDefault().postReserveOrderList(handler, page, 50005023);
    }

    /**
     * Clears the target and adds one row per record. The time is orderDate, a space, then
     * startTime. The person is 1 when adviseFor is 1, else the remark name if non-empty, else the
     * other nickname. Question and status follow as text. A null list leaves the target empty.
     */
    public void loading(List<OrderRecordBean.RecordsBean> list, List<OrderRecord> orderRecordOfLoadingList) {
        orderRecordOfLoadingList.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                orderRecordOfLoadingList.add(new OrderRecord(list.get(i).getOrderDate() + " " + list.get(i).getStartTime(),
                        "1".equals(String.valueOf(list.get(i).getAdviseFor())) ? String.valueOf(list.get(i).getAdviseFor()) :
                                (list.get(i).getRemarkName() != null && !"".equals(list.get(i).getRemarkName()) ? list.get(i).getRemarkName() :
                                        list.get(i).getOtherNickName()),
                        list.get(i).getAdviseQuestion(),
                        String.valueOf(list.get(i).getOrderStatus())));

            }
        }
    }
}
