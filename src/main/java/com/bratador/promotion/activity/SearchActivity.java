/*
 * Runs a search screen with three panels that are swapped by visibility: a default panel with
 * saved history and hot keywords, a results container, and a no-data view. A keyword can be
 * submitted from the search row or from an EventBus message. Either way it is appended to moddata,
 * datachange rebuilds the deduplicated newest-first copy in data, and initSearhResult requests
 * results. Network replies come back through mhandler, keyed by request code: 50003100 fills the
 * hot keyword list and 50003101 builds a SearchResultFragment. The history is written to ACache as
 * the text of moddata on back navigation and parsed again by initdata on start.
 */
package com.bratador.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.promotion.R;
import com.bratador.promotion.adapter.SearchHistoryAdapter;
import com.bratador.promotion.adapter.TopSearchAdapter;
import com.bratador.promotion.bean.SearchKeyWordBean;
import com.bratador.promotion.bean.SearchMainBean;
import com.bratador.promotion.fragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends MyBaseActivity {

    /*搜索历史List*/
    List<String> data= new ArrayList<>();

    /*推荐列表List*/
    List<String> data2= new ArrayList<>();
    /*商品列表List*/
    List<SearchMainBean.InfoBean> infoBeanList=new ArrayList<>();

    SearchHistoryAdapter adapter;
    TopSearchAdapter topSearchAdapter;
    TextView headerTitletx,titleRighttx;
    RelativeLayout titleBack, lyBtn;

    RecyclerView recyclerView,recyclerView2;
    RelativeLayout idSearchLy,idSearchLy2;
    LinearLayout idSearchRsly,idPromotedSearchly;
    ImageView idSearchImg01,idPromotedSearchimg,idPromotedX;

    EditText idSearchEdit;
    ImageButton idSearchDeletebtn;
    /**
     * Panels switched by visibility: contain holds history and hot keywords, contain2 receives the
     * result fragment, errorly is the no-data view.
     */
    ConstraintLayout contain,errorly;
    RelativeLayout contain2;

    ACache ac= ACache.get(MyApplication.getContext());
    /**
     * Raw history in oldest-to-newest order, persisted under COM_RECENTLY_SEARCH_DATA as its
     * toString() text, such as "[a, c, b]".
     */
    List<String> moddata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_search);

        // Paired with unregister in onDestroy so the bus stops delivering to this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
        initview();
    }

    private void initview() {
        headerTitletx=(TextView)this.findViewById(R.id.header_titletx);
        titleBack= (RelativeLayout)this.findViewById(R.id.title_back);
        titleRighttx=(TextView) this.findViewById(R.id.title_righttx);
        idPromotedSearchimg =(ImageView)this.findViewById(R.id.id_promoted_searchimg);
        idPromotedSearchly = (LinearLayout) findViewById(R.id.id_promoted_searchly);
        idSearchLy =  (RelativeLayout) this.findViewById(R.id.id_search_ly);
        idSearchImg01 =(ImageView)this.findViewById(R.id.id_search_img01);
        idSearchLy2 =  (RelativeLayout) this.findViewById(R.id.id_search_ly2);
        recyclerView =  (RecyclerView) this.findViewById(R.id.recyclerView);
        idSearchRsly =  (LinearLayout) this.findViewById(R.id.id_search_rsly);
        recyclerView2 =  (RecyclerView) this.findViewById(R.id.recyclerView2);
        idSearchEdit = (EditText)this.findViewById(R.id.id_search_edit);
        idSearchDeletebtn =  (ImageButton)this.findViewById(R.id.id_search_deletebtn);

        contain=(ConstraintLayout)this.findViewById(R.id.id_containly);
        idPromotedX=(ImageView)this.findViewById(R.id.id_promoted_x);
        contain2=  (RelativeLayout)this.findViewById(R.id.id_containly2);
        errorly=  (ConstraintLayout)this.findViewById(R.id.id_error_nodataly);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is saved before deciding between leaving and resetting, the same steps
                // as onBackPressed.
                ac.put("COM_RECENTLY_SEARCH_DATA",moddata.toString());
                // With a query present, back clears it and returns to the default panel instead of
                // closing the screen.
                if(!idSearchEdit.getText().toString().isEmpty()){
                    idSearchEdit.setText("");
                    errorly.setVisibility(View.GONE);
                    contain.setVisibility(View.VISIBLE);
                    contain2.setVisibility(View.INVISIBLE);
                }else {
                    finish();
                }


            }
        });

        idSearchDeletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the history is already empty nothing happens; otherwise datachange's empty
                // branch clears data and hides idSearchLy2.
                if(moddata.size()>0){
                    moddata.clear();
                    datachange();
                }

            }
        });

        idPromotedX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idSearchEdit.setText("");
                errorly.setVisibility(View.GONE);
                contain.setVisibility(View.VISIBLE);
                contain2.setVisibility(View.INVISIBLE);
            }
        });

        idPromotedSearchly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s=idSearchEdit.getText().toString();

                // An empty box shows only the no-data view and sends no request.
                if(!"".equals(s)){
                    if(s.length()>0)
                    {
                    // Caps the raw history: with ten entries, the oldest at index 0 is dropped
                    // before the new keyword is appended.
                    if(moddata.size()>9){
                        moddata.remove(0);
                    }
                    moddata.add(s.trim());
                    datachange();
                    }
                    initSearhResult();
                }else{
                    contain.setVisibility(View.INVISIBLE);
                    contain2.setVisibility(View.INVISIBLE);
                    errorly.setVisibility(View.VISIBLE);
                }


            }
        });
        headerTitletx.setText("搜索");


        // Must run before the adapter below is created, because it fills data directly without
        // notifying any adapter.
        initdata();

        //Flexbox 流式布局（自动换行）
        FlexboxLayoutManager manager=new FlexboxLayoutManager(this);
        //根据item的长度自动从左到右布局 也可设置从上到下
        manager.setFlexDirection(FlexDirection.ROW);
        //顺序显示
        manager.setJustifyContent(JustifyContent.FLEX_START);

        adapter=new SearchHistoryAdapter(this,data);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        //网络
        CommUtil.getDefault().getKeywordData(mhandler,50003100);

        //默认为vertical
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            // Always reports vertical scrolling as allowed.
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView2.setLayoutManager(linearLayoutManager);
        topSearchAdapter=new TopSearchAdapter(this,data2);
        recyclerView2.setAdapter(topSearchAdapter);


        // The screen opens on the default panel.
        contain.setVisibility(View.VISIBLE);
        contain2.setVisibility(View.INVISIBLE);
        errorly.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so the branches may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        // Codes 800030 and 800031 take identical steps: put the event's text in the box with the
        // cursor at its end, record it in history, then search.
        if(event.getMessage()==800030){
            String s= event.getStrdata();
            idSearchEdit.setText(s);
            idSearchEdit.setSelection(s.length());

            String s2=idSearchEdit.getText().toString();
            if(s2.length()>0) {
                if (moddata.size() > 9) {
                    moddata.remove(0);
                }
                moddata.add(s2.trim());
                datachange();
            }


            initSearhResult();

        }else if(event.getMessage()==800040){
          // Opens SearchMoreActivity with the event's int as "type" and the current box text as
          // "keyword".
          Intent intent=new Intent(SearchActivity.this,SearchMoreActivity.class);
          intent.putExtra("type",event.getIntdata());
          intent.putExtra("keyword",idSearchEdit.getText().toString());
          startActivity(intent);
        }else if(event.getMessage()==800031){
            String s= event.getStrdata();
            idSearchEdit.setText(s);
            idSearchEdit.setSelection(s.length());

            String s2=idSearchEdit.getText().toString();
            if(s2.length()>0) {
                if (moddata.size() > 9) {
                    moddata.remove(0);
                }
                moddata.add(s2.trim());
                datachange();
            }
            initSearhResult();
        }else if(event.getMessage()==800033){

            // Code 800033 clears the query and returns to the default panel.
            idSearchEdit.setText("");
            errorly.setVisibility(View.GONE);
            contain.setVisibility(View.VISIBLE);
            contain2.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onBackPressed() {


        // History is persisted only here and in the title-back handler.
        ac.put("COM_RECENTLY_SEARCH_DATA",moddata.toString());

        if(!idSearchEdit.getText().toString().isEmpty()){
            idSearchEdit.setText("");
            errorly.setVisibility(View.GONE);
            contain.setVisibility(View.VISIBLE);
            contain2.setVisibility(View.INVISIBLE);
        }else {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    private void initdata() {

        // Null when nothing has been stored yet; history then stays empty and idSearchLy2 keeps
        // its layout visibility.
        String s=ac.getAsString("COM_RECENTLY_SEARCH_DATA");

        if(s==null){
            return;
        }

        // Parses the stored toString() text: "[a, c, b]" becomes "a, c, b", split to "a", " c", "
        // b", then trimmed. Stored "[]" yields one empty entry.
        List<String> list = Arrays.asList(s.substring(1,s.indexOf("]")).split(","));

        if(list!=null&&list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                moddata.add(list.get(i).trim());
            }
        }

        data.clear();
        data.addAll(removeDuplicateKeepOrder(moddata));
        Collections.reverse(data);
        // The empty-string check hides the history row for the single empty entry that stored "[]"
        // produces.
        if(data.size()!=0&&!"".equals(data.get(0))){
            idSearchLy2.setVisibility(View.VISIBLE);
        }else{
            idSearchLy2.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds data from moddata and refreshes the adapter. removeDuplicateKeepOrder needs a
     * non-empty list, so the empty case only clears data and hides the history row.
     */
    private void datachange() {
        if(moddata.size()!=0){
            data.clear();
            data.addAll(removeDuplicateKeepOrder(moddata));
            Collections.reverse(data);
            adapter.notifyDataSetChanged();
            if(data.size()!=0&&!"".equals(data.get(0))){
                idSearchLy2.setVisibility(View.VISIBLE);
            }else{
                idSearchLy2.setVisibility(View.GONE);
            }

        }else{
            data.clear();
            Collections.reverse(data);
            adapter.notifyDataSetChanged();
            if(data.size()!=0&&!"".equals(data.get(0))){
                idSearchLy2.setVisibility(View.VISIBLE);
            }else{
                idSearchLy2.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Receives the two network replies by their request codes and parses the JSON text in msg.obj
     * with Gson.
     */
    private Handler mhandler = new MyHandler(){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 50003100) {
                String res = (String) msg.obj;
                SearchKeyWordBean searchKeyWordBean=new Gson().fromJson(res,SearchKeyWordBean.class);

                data2.clear();
                // Replaces the hot keyword list with the keyword of each returned record.
                for (SearchKeyWordBean.RecordsBean bean:searchKeyWordBean.getRecords()){
                    data2.add(bean.getKeyword());
                }
                topSearchAdapter.notifyDataSetChanged();
            }else if(msg.what == 50003101) {
                String res = (String) msg.obj;
                SearchMainBean searchMainBean=new Gson().fromJson(res,SearchMainBean.class);
                infoBeanList.clear();
                infoBeanList.addAll(searchMainBean.getInfo());

                // A new fragment is built for each reply, holding the result list and the keyword
                // in the box at reply time.
                SearchResultFragment searchResultFragment=new SearchResultFragment(infoBeanList,idSearchEdit.getText().toString());
                FragmentManager fragmentManager=getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                // commitAllowingStateLoss lets the replace go through even if the reply arrives
                // after the activity has saved its state.
                fragmentTransaction.replace(R.id.id_containly2,searchResultFragment).commitAllowingStateLoss();

                // Zero results with a non-empty box show the no-data view; with an empty box
                // nothing more is shown.
                if(infoBeanList.size()==0){
                    if(idSearchEdit.getText().toString().equals("")){
                        return;
                    }else{
                        errorly.setVisibility(View.VISIBLE);
                    }

                }
            }

            // The base handler still receives every message after the branches above.
            super.handleMessage(msg);
        }
    };

    /**
     * List根据元素内容去除重复的元素，且不改变顺序
     * @param sourceList 待处理的List
     * @return List<T> 处理后的List
     */
    public static <T> List<T> removeDuplicateKeepOrder(List<T> sourceList) {
        //从list的最后一个元素开始
        String lastObj = (String) sourceList.get(sourceList.size()-1);
        //删除最后一个元素
        int lastIndex = sourceList.size()-1;
        // The last element must be a String because of the cast above. It is taken out here and
        // re-appended at the end, so a repeated keyword moves to the newest position.
        sourceList.remove(lastIndex);

        //Set的add方法，一个对象如能加入Set，add返回True，否则返回false
        Set set = new HashSet();
        List<T> newList = new ArrayList<T>();
        for (T element : sourceList) {
            // Example: [a, b, a, c, b] has last element b; the remaining [a, b, a, c] gives [a, c]
            // after skipping b and the second a, and appending b yields [a, c, b].
            if(element.equals(lastObj)) {
                //不添加最后一个元素
                continue;
            } else if (set.add(element)) {
                newList.add(element);
            }
        }
        //清空list
        sourceList.clear();
        //把最后一个元素加进去
        newList.add((T)lastObj);
        //把新的list赋值给此list
        sourceList.addAll(newList);
        // Returns sourceList itself, so moddata is also rewritten in deduplicated form and its
        // size counts unique keywords.
        return sourceList;
    }

    /**
     * Switches to the results panel before sending the request. The fragment appears when the
     * 50003101 reply is handled.
     */
    private void initSearhResult() {

        errorly.setVisibility(View.INVISIBLE);
        contain.setVisibility(View.INVISIBLE);
        contain2.setVisibility(View.VISIBLE);
        String key= idSearchEdit.getText().toString();
        //网络
        CommUtil.getDefault().getSearcheResultData(key,mhandler,50003101);
    }


}
