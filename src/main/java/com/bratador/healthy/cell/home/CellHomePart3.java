/*
 * Shows a grid of health-warning items and a risk-detail entry in the home list, with one Handler
 * handling every reply. Each bind either posts the fixed guest list (code 50004003) or asks
 * CommUtil for warning data with reply code 50004001. That reply is parsed, and its home-module
 * string is searched for four codes. Matching beans from sourceMap are labelled and placed in
 * modlist, in a fixed order, for WaringAdapter. Clicking the health layout requests a risk id with
 * reply code 50004002; that branch computes an alert flag, posts an event, caches values and opens
 * WebViewActivity. The static mContext is set in onCreateViewHolder, and the branches that use it
 * depend on that.
 */
package com.bratador.healthy.cell.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;
import cn.hx.deauftcell.cell.Entry;

import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.SidBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.WaringMod;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.UploadLog;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.WaringAdapter;
import com.bratador.healthy.bean.HomeDataBean;
import com.bratador.healthy.bean.RiskSidBean;
import com.bratador.healthy.bean.WaringModBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CellHomePart3 extends RVBaseCell<Entry> implements View.OnClickListener {

    private FragmentManager fm;
    private Context framentContext;

    private RecyclerView recyclerView;
    private ArrayList<WaringMod.WaringBean> modlist = new ArrayList<>();
    /**
     * Keyed by bean type, such as "fxyj". A later bean with the same type replaces the earlier
     * one. The handler gets the same objects back, so setting kind on them also changes the beans
     * held here.
     */
    private Map<String, WaringMod.WaringBean> sourceMap=new HashMap<>();
    /**
     * Static, so every instance shares the context from whichever view was created last.
     */
    private static Context mContext;
    public static final int TYPE = 1003;
    HomeDataBean dataBean;
    public CellHomePart3(Entry entry, android.app.FragmentManager fragmentManager) {
    }


    /**
     * Only constructor that sets framentContext, which onCreateViewHolder hands to WaringAdapter.
     */
    public CellHomePart3(Entry entry, FragmentManager fragmentManager, Context context) {
        super(entry);
        this.fm = fragmentManager;
        this.framentContext = context;

    }

    /**
     * The bean list is iterated directly, so a null dataBean or a null list throws
     * NullPointerException.
     */
    public CellHomePart3(Entry entry, FragmentManager context,HomeDataBean dataBean) {
        super(entry);
        this.fm=context;
        this.dataBean=dataBean;
        List<WaringMod.WaringBean> list=dataBean.getList();
        for(WaringMod.WaringBean bean:list){
                sourceMap.put(bean.type,bean);
        }
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to getWaringPopModData. getHomeModule must be non-null, because contains is
            // called on it repeatedly.
            if (msg.what == 50004001) {
                String ee = (String) msg.obj;
                Gson gs = new Gson();
                WaringModBean mod = gs.fromJson(ee, WaringModBean.class);
                MyData.BACK_MESSAGE = mod.getHomeModule();

                // A failed log upload is only printed, so the warning list still updates.
                try {
                    int appCode = mod.getAppLog();
                    if (appCode == 1) {
                        UploadLog.doUpload(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WaringMod.WaringBean drink = null;
                WaringMod.WaringBean sport = null;
                WaringMod.WaringBean drive = null;
                WaringMod.WaringBean xxol = null;
                //快速查询后台返回的健康预警码
                if (mod.getHomeModule().contains("fxyj")) {//饮酒
                    drink=sourceMap.get("fxyj");
                    if(drink==null){
                        drink=new WaringMod.WaringBean();
                        drink.type="fxyj";
                    }
                    drink.kind="饮酒";
                }
                if (mod.getHomeModule().contains("fxjc")) {//驾车
                    drive=sourceMap.get("fxjc");
                    if(drive==null){
                        drive=new WaringMod.WaringBean();
                        drive.type="fxjc";
                    }
                    drive.kind="驾车";
                }
                if (mod.getHomeModule().contains("fxyd")) {//运动
                    sport=sourceMap.get("fxyd");
                    if(sport==null){
                        sport=new WaringMod.WaringBean();
                        sport.type="fxyd";
                    }
                    sport.kind="运动";
                }
                if (mod.getHomeModule().contains("fxcr")) {//传染
                    xxol =sourceMap.get("fxcr");
                    if(xxol ==null){
                        xxol =new WaringMod.WaringBean();
                        xxol.type="fxcr";
                    }
                    xxol.kind="感染";
                }


                {
                    // The order is fixed as infection, drinking, sport, driving, whatever the
                    // order in the string. "fxyj,fxcr" gives [xxol, drink].
                    modlist.clear();
                    if (xxol != null) {
                        modlist.add(xxol);
                    }
                    if (drink != null) {
                        modlist.add(drink);
                    }
                    if (sport != null) {
                        modlist.add(sport);
                    }

                    if (drive != null) {
                        modlist.add(drive);
                    }
                }

                // adapter stays null until onCreateViewHolder runs.
                if (adapter != null) {
                    adapter.setDataVal(modlist);
                }


            } else if (msg.what == 50004000) {
                // Requests the warning data again, and its reply comes back through the 50004001
                // branch.
                CommUtil.getDefault().getWaringPopModData(handler, 50004001);

            }
            else if (msg.what == 50004003) {
                // Guest list: three beans without a type, with levels "0", "0" and "1", in the
                // order drinking, driving, sport. This branch refreshes with notifyDataSetChanged
                // instead of setDataVal.
                modlist.clear();
                WaringMod.WaringBean inter0 = new WaringMod.WaringBean();
                inter0.kind = "饮酒";
                inter0.level = "0";


                WaringMod.WaringBean inter2 = new WaringMod.WaringBean();
                inter2.kind = "驾车";
                inter2.level = "0";

                WaringMod.WaringBean inter1 = new WaringMod.WaringBean();
                inter1.kind = "运动";
                inter1.level = "1";

                modlist.add(inter0);
                modlist.add(inter2);
                modlist.add(inter1);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            else if (msg.what == 50004002) {
                String ee = (String) msg.obj;
                Gson gs = new Gson();
                RiskSidBean mod = gs.fromJson(ee, RiskSidBean.class);
                // Sid is static and is also written to ACache below for the web page to use.
                Sid = mod.getIdDes();
                MyData.IS_ALERT= checkAlert(mod);


                EventBus.getDefault().post(new MessageEvent(82000806));
                // Caches today's date under "dayDate".
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                // The current time in the query string makes each URL distinct.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/heath-risk.html?sgVersion=" + System.currentTimeMillis();
                ac.put("AC_WEBVIEW_SSID", Sid);
                ac.put("AC_WEBVIEW_FRIENDID", ac.getAsString("AC_USER_ID"));
                // Uses the static mContext, so onCreateViewHolder must have run at least once.
                Intent hxwv = new Intent(mContext, WebViewActivity.class);

                hxwv.putExtra("AC_ISWEBVIEW_SHARE", 0);
                mContext.startActivity(hxwv);
            }
        }
    };
    /**
     * Short-circuit OR: returns true at the first getter that equals 1. Any other value, such as 0
     * or 2, counts as no alert.
     */
    public  boolean checkAlert(RiskSidBean mod){
        if(mod.getDiet()==1
        ||
        mod.getSleep()==1
       ||
        mod.getSport()==1
        ||

        mod.getTemperature()==1
        ||

        mod.getDiseaseResistance()==1
        ||

        mod.getHumidity()==1
        ||

        mod.getRespirationRate()==1
        ||

        mod.getBloodPressure()==1
        ||

        mod.getHeartRate()==1
        ||

        mod.getLung()==1
        ||

        mod.getHeart()==1
        ||

        mod.getKidney() ==1
        ||

        mod.getSpleen()==1
        ||

        mod.getResilience()==1
        ||

        mod.getDegreeOfRelaxation()==1
        ||

        mod.getCircadianRhythm()==1
        ||

                mod.getSpirit()==1
                ||

        mod.getViscera()==1
        ||

        mod.getSigns()==1
        ||

        mod.getLiver()==1

        ){
            return true;

        }
        return false;
    }

    /**
     * Adds to sourceMap without clearing it, so types missing from the new data keep their old
     * beans.
     */
    public void setModlist(HomeDataBean dataBean) {
        this.dataBean=dataBean;
        List<WaringMod.WaringBean> list=dataBean.getList();
        for(WaringMod.WaringBean bean:list){
                sourceMap.put(bean.type,bean);
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // The check keeps repeated view creation from registering the same cell twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart3, parent, false));
        recyclerView = holder.getRecyclerView(R.id.recyclerview);
        // Four columns with vertical scrolling turned off, so the grid lays out in full inside the
        // outer list.
        GridLayoutManager manager = new GridLayoutManager(parent.getContext(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(manager);
        holder.getRelativeLayout(R.id.id_relayout_health).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An analytics failure does not stop the click.
                try {
                    UmengUtils.commonEvent(mContext, "Health_Danger_Click", "健康风险查看详情");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Guests who must log in stop here, after the analytics event is sent.
                if(CommUtil.getDefault().isGuestAndLogin()) return;
                String date=DoubleUtile.getDate();


                getRiskSid(date);


            }
        });

        // action reads imgIcon, so it must be set before event 8000801 arrives.
        imgIcon=holder.getImageView(R.id.img);
        adapter = new WaringAdapter(framentContext, modlist, handler);
        recyclerView.setAdapter(adapter);
        return holder;
    }
    public void riskJumpAction(){
        Log.e("ProcessLifecycle","。。fragment..收到上级返回值..同意...");
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Every bind either queues the local guest list or starts a network request.
        if (CommUtil.getDefault().isGuest()) {
            handler.sendEmptyMessage(50004003);
        } else {
            CommUtil.getDefault().getWaringPopModData(handler, 50004001);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    WaringAdapter adapter;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        int msgcode = event.getMessage();
        String msg = event.getStrdata();

        if (msgcode == 8000801) {//设置风险等级
            // Only the exact string "0.0" selects the jibie4 icon. Any other string, including
            // null, selects jibie3.
            if("0.0".equals(msg)){

                imgIcon.setImageResource(R.mipmap.icon_health_warning_jibie4);
            }else{
                imgIcon.setImageResource(R.mipmap.icon_health_warning_jibie3);
            }
        }
    }

    ImageView  imgIcon;
    String riskSid;
    SidBean sidBean;
    private static String Sid;
    /**
     * Static, and built at class load, so MyApplication.getContext() must already be available
     * then.
     */
    static ACache ac = ACache.get(MyApplication.getContext());
    public void getRiskSid(String date)
    {
        // The stored value is cast to int, and the same id is passed as both user arguments.
        String userId=String.valueOf((int) UserSPHelper.get(MyApplication.getContext(), "userid", 0));
        CommUtil.getDefault().getHealthRiskSid(handler,userId,userId,date,50004002);

    }


}
