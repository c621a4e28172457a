/*
 * Shows the full result list for one content category of a search, chosen by the integer "type"
 * extra, and lets the user search again or load further pages. onCreate reads the type and
 * keyword, then initview wires the views and, for types 1 to 3 and 5 to 9, sets the title and
 * adapter and sends the first-page request through CommUtil with the shared handler. Each request
 * carries a reply code, and the handler dispatches on it: first-page codes clear and refill a
 * list, next-page codes append to it, and codes 801000 to 801002 send the next-page request. The
 * lists are fields handed to the adapters, so they are changed in place and then followed by
 * notifyDataSetChanged. Types 5 to 9 share datalist4 and adapter4 and differ only in the category
 * string sent with the request.
 */
package com.bratador.promotion.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.AcupointAdapter;
import com.bratador.promotion.adapter.ArticleAdapter;
import com.bratador.promotion.adapter.FoodAdapter;
import com.bratador.promotion.adapter.KnowledgeAdapter;
import com.bratador.promotion.adapter.MoveMentAdapter;
import com.bratador.promotion.adapter.MuseAdapter;
import com.bratador.promotion.adapter.MusicAdapter;
import com.bratador.promotion.adapter.PlanAdapter;
import com.bratador.promotion.bean.ArticleListDataBean;
import com.bratador.promotion.bean.MovementBean;
import com.bratador.promotion.bean.MuseMainListData;
import com.bratador.promotion.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMoreActivity extends MyBaseActivity {
    TextView headerTitletx;
    RecyclerView recyclerView;
    RelativeLayout backView;
    LinearLayout Searchbtn;
    TextView Searchtx;
    ImageView promoted_x;
    /**
     * Text read from the search box when a search or next-page request is sent, so paging follows
     * whatever the user has typed since the first load.
     */
    String keyword2;
    ArticleAdapter adapter1;
    MuseAdapter adapter2;

    /**
     * Keyword from the intent extra; it is used for the first request and is the value posted back
     * when the back view is tapped.
     */
    private String keyword="";
    /**
     * Album list shown by adapter2; each 5002101 reply clears and refills it.
     */
    List<MuseMainListData.AlbumInfoBean> listdata2 = new ArrayList<>();
    private List<PlanBean.RecordsBean> datalist3 = new ArrayList<>();
    private PlanAdapter  adapter3;
    /**
     * Shared by types 5 to 9, which all use adapter4 and reply code 5002302 for the first page and
     * 5002006 for later pages.
     */
    private List<MovementBean.RecordsBean> datalist4 = new ArrayList<>();
    private MoveMentAdapter adapter4;

    private List<MovementBean.RecordsBean> datalist6 = new ArrayList<>();
    private AcupointAdapter adapter6;
    private List<MovementBean.RecordsBean> datalist7 = new ArrayList<>();
    private FoodAdapter adapter7;
    private List<MovementBean.RecordsBean> datalist8 = new ArrayList<>();
    private KnowledgeAdapter adapter8;
    private List<MovementBean.RecordsBean> datalist9 = new ArrayList<>();
    private MusicAdapter adapter9;

    /**
     * Category selector from the intent, 4 when the extra is absent; 0 and 4 have no branch in
     * initview or searchKeywords, so for them no adapter is set and no request is sent.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_search_more);
        type = getIntent().getIntExtra("type", 4);
        keyword = getIntent().getStringExtra("keyword");

        initview();
    }

    private void initview() {
        headerTitletx = findViewById(R.id.header_titletx);
        recyclerView = findViewById(R.id.recyclerView);
        backView = findViewById(R.id.title_back);
        Searchbtn = findViewById(R.id.id_promoted_searchly);
        Searchtx = findViewById(R.id.id_search_edit);
        promoted_x = findViewById(R.id.id_promoted_x);

        // Prefills the search box so that later page requests, which read this box, start from the
        // same keyword.
        Searchtx.setText(keyword);
        Searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeywords();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Posts event 800031 carrying the keyword the screen was opened with, not the text
                // currently in the box.
                MessageEvent messageEvent = new MessageEvent(800031);
                messageEvent.setStrdata(keyword);
                EventBus.getDefault().post(messageEvent);
            }
        });
        promoted_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Event 800033 is posted with no string data.
                MessageEvent messageEvent = new MessageEvent(800033);
                EventBus.getDefault().post(messageEvent);
            }
        });
        // Default title, replaced in each typed branch below.
        headerTitletx.setText("\u6807\u9898\u680f");
        recyclerView = findViewById(R.id.recyclerView);
        // One span with orientation 1, the RecyclerView vertical constant, gives a single-column
        // vertical list; the override only defers to the parent.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        if(type==0){

        }else if(type==1){
            headerTitletx.setText("\u6587\u7ae0-\u66f4\u591a");
            // listBeans1 is declared further down, but field initializers run when the activity is
            // constructed, before onCreate, so it is already a non-null empty list here.
            adapter1 = new ArticleAdapter(this, listBeans1, mhandler);
            recyclerView.setAdapter(adapter1);
            // The article page number is sent as the string "1"; later pages are sent from count.
            CommUtil.getDefault().getArtcleData(mhandler, 5002001, "1", keyword);
        }else if(type==2){
            headerTitletx.setText("\u51a5\u60f3-\u66f4\u591a");
            adapter2 = new MuseAdapter(this, listdata2, mhandler);
            recyclerView.setAdapter(adapter2);
            // The album request takes no page number, and only the first-page reply code is
            // handled for it.
            CommUtil.getDefault().getMuseMainData(mhandler, 5002101,keyword);
        }else if(type==3){
            headerTitletx.setText("\u5065\u5eb7\u8ba1\u5212-\u66f4\u591a");
            adapter3 = new PlanAdapter(this, datalist3,keyword,mhandler);
            recyclerView.setAdapter(adapter3);
            CommUtil.getDefault().getPlanData(mhandler, 5002301, 1,keyword);
        }else if(type==5){
            headerTitletx.setText("\u52a8\u4f5c-\u66f4\u591a");
            adapter4 = new MoveMentAdapter(this, datalist4, "\u52a8\u4f5c",mhandler);
            recyclerView.setAdapter(adapter4);
            // The category string is the only part of the request that differs between types 5 to
            // 9; the same mapping is rebuilt for code 801002 and in searchKeywords.
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "action", 1,keyword);
        }else if(type==6){
            headerTitletx.setText("\u7ecf\u7a74-\u66f4\u591a");
            adapter4 = new MoveMentAdapter(this, datalist4, "\u7ecf\u7a74",mhandler);
            recyclerView.setAdapter(adapter4);
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "acupoint", 1,keyword);
        }else if(type==7){
            headerTitletx.setText("\u81b3\u98df-\u66f4\u591a");
            adapter4 = new MoveMentAdapter(this, datalist4, "\u81b3\u98df",mhandler);
            recyclerView.setAdapter(adapter4);
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "food", 1,keyword);
        }else if(type==8){
            headerTitletx.setText("\u77e5\u8bc6-\u66f4\u591a");
            adapter4 = new MoveMentAdapter(this, datalist4, "\u77e5\u8bc6",mhandler);
            recyclerView.setAdapter(adapter4);
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "knowledge", 1,keyword);
        }else if(type==9){
            headerTitletx.setText("\u542c\u97f3-\u66f4\u591a");
            adapter4 = new MoveMentAdapter(this, datalist4, "\u542c\u97f3",mhandler);
            recyclerView.setAdapter(adapter4);
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "music", 1,keyword);
        }
    }

    /**
     * Next article page to request. It starts at 2 because the first load asked for page 1, is
     * incremented after each request and is reset by searchKeywords.
     */
    private int count = 2;
    private ArrayList<ArticleListDataBean.ArticleListBean> listBeans1 = new ArrayList<>();



    private void UpdateView() {
        adapter1.notifyDataSetChanged();
    }


    private void UpdatePlanView() {
        adapter3.notifyDataSetChanged();
    }

    /**
     * Next plan page, kept the same way as count.
     */
    private int count1 = 2;
    private ArrayList<PlanBean.RecordsBean> listBeans2 = new ArrayList<>();


    private void UpdateMoveMentView() {
        adapter4.notifyDataSetChanged();
    }

    /**
     * Next page for types 5 to 9, kept the same way as count.
     */
    private int count2 = 2;

    /**
     * Single handler for every reply and page trigger. The three if chains are independent, so
     * each message is checked against all of them before super.handleMessage runs.
     */
    private Handler mhandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5002001) {
                // msg.obj carries the response body as a JSON string, parsed here with Gson.
                String strobj = (String) msg.obj;
                ArticleListDataBean articleListDataBean = new Gson().fromJson(strobj, ArticleListDataBean.class);
                // Clearing first makes a first-page reply replace what was shown, for example
                // after a new search, rather than add to it.
                listBeans1.clear();
                List<ArticleListDataBean.ArticleListBean> articleListDataBean1 = articleListDataBean.getArticleList();
                if (articleListDataBean1 != null) {
                    for (ArticleListDataBean.ArticleListBean data : articleListDataBean1) {
                        listBeans1.add(data);
                    }
                }
                UpdateView();
            } else if (msg.what == 801000) {
                AddViewData();
            } else if (msg.what == 5002002) {
                String strobj = (String) msg.obj;
                List<ArticleListDataBean.ArticleListBean> articleListDataBean1 = new Gson().fromJson(strobj, ArticleListDataBean.class).getArticleList();
                if (articleListDataBean1 != null) {
                    for (ArticleListDataBean.ArticleListBean data : articleListDataBean1) {
                        listBeans1.add(data);
                    }
                }
                // b is true only when this page held at least one article; an absent or empty list
                // gives false, which is then passed to the adapter.
                boolean b = articleListDataBean1 != null && !articleListDataBean1.isEmpty();
                adapter1.markNoMore(b);
                UpdateView();
            }
            if (msg.what == 5002101) {
                String strobj = (String) msg.obj;
                listdata2.clear();
                MuseMainListData data = new Gson().fromJson(strobj, MuseMainListData.class);
                // Guards against an empty body or a body without albums, leaving the list empty in
                // that case.
                if (data != null && data.getAlbumInfo() != null) {
                    listdata2.addAll(data.getAlbumInfo());
                }
                adapter2.notifyDataSetChanged();

            }
            if (msg.what == 5002301) {
                String strobj = (String) msg.obj;
                // Cleared before refilling for the same reason as the article list, so a new
                // search replaces the plans shown.
                datalist3.clear();
                PlanBean data = new Gson().fromJson(strobj, PlanBean.class);
                datalist3.addAll(data.getRecords());
                adapter3.notifyDataSetChanged();
            } else if (msg.what == 801001) {
                AddPlanViewData();
            }else if (msg.what == 5002003) {
                String strobj = (String) msg.obj;
                PlanBean planBean = new Gson().fromJson(strobj, PlanBean.class);
                List<PlanBean.RecordsBean> bannerBeans = planBean.getRecords();
                // append to the list shown by adapter3
                for (PlanBean.RecordsBean data : bannerBeans) {
                    datalist3.add(data);
                }
                UpdatePlanView();
            }
            if (msg.what == 5002302) {
                String strobj = (String) msg.obj;
                datalist4.clear();
                MovementBean data = new Gson().fromJson(strobj, MovementBean.class);
                datalist4.addAll(data.getRecords());
                adapter4.notifyDataSetChanged();

            } else if (msg.what == 801002) {
                // The local name shadows the field, so the field is read through
                // SearchMoreActivity.this. For example, type 7 maps to "food"; a type outside 5 to
                // 9 leaves the string empty.
                String type = "";
                if(SearchMoreActivity.this.type==5){
                    type = "action";
                }else  if(SearchMoreActivity.this.type==6){
                    type = "acupoint";
                }else  if(SearchMoreActivity.this.type==7){
                    type = "food";
                }else  if(SearchMoreActivity.this.type==8){
                    type = "knowledge";
                }else  if(SearchMoreActivity.this.type==9){
                    type = "music";
                }
                AddMoveMentViewData(type);
            }else if (msg.what == 5002006) {
                String strobj = (String) msg.obj;
                MovementBean movementBean = new Gson().fromJson(strobj, MovementBean.class);
                List<MovementBean.RecordsBean> bannerBeans = movementBean.getRecords();
                // Later pages are appended after the first page's records, so the list grows in
                // request order.
                for (MovementBean.RecordsBean data : bannerBeans) {
                    datalist4.add( data);
                }
                UpdateMoveMentView();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Requests the next article page using the text currently in the search box. Trace: after the
     * first load count is 2, so page "2" is requested and count becomes 3; the next call asks for
     * page 3.
     */
    private void AddViewData() {
        keyword2 = Searchtx.getText().toString();
        CommUtil.getDefault().getArtcleData(mhandler, 5002002, String.valueOf(count), keyword2);
        count++;
    }

    private void AddPlanViewData() {
        keyword2 = Searchtx.getText().toString();
        // The plan request takes the page as an int, unlike the article request.
        CommUtil.getDefault().getPlanData(mhandler, 5002003, count1,keyword2);
        count1++;
    }

    private void AddMoveMentViewData(String type) {
        keyword2 = Searchtx.getText().toString();
        // The category string is passed in by the handler, which maps it from the type field.
        CommUtil.getDefault().getPromote_MoreData(mhandler, 5002006, type, count2,keyword2);
        count2++;
    }
    /**
     * Re-runs the first-page request with the current text. The first-page codes clear the list,
     * so the results replace what was shown. The page counters are reset to 2.
     */
    private void searchKeywords() {
        keyword2 = Searchtx.getText().toString();
        count = 2;
        count1 = 2;
        count2 = 2;
        // Each branch repeats the matching first-page request from initview but uses keyword2, so
        // the first-page reply codes clear the old results.
        if(type==1){
            CommUtil.getDefault().getArtcleData(mhandler, 5002001, "1", keyword2);
        }else if(type==2){
            CommUtil.getDefault().getMuseMainData(mhandler, 5002101,keyword2);
        }else if(type==3){
            CommUtil.getDefault().getPlanData(mhandler, 5002301, 1,keyword2);
        }else if(type==5){
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "action", 1,keyword2);
        }else if(type==6){
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "acupoint", 1,keyword2);
        }else if(type==7){
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "food", 1,keyword2);
        }else if(type==8){
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "knowledge", 1,keyword2);
        }else if(type==9){
            CommUtil.getDefault().getPromote_MoreData(mhandler, 5002302, "music", 1,keyword2);
        }
    }

}
