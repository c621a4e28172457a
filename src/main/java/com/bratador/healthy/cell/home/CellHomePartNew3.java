/*
 * Builds the home-screen risk-warning cell: a header icon plus a grid of risk tiles, with a tap on
 * the health area opening the health-risk web page. On each bind, guests get a local placeholder
 * list through message 50004003, while other users trigger a network request whose reply comes
 * back to the shared handler as 50004001. That branch merges the reply with the beans cached in
 * sourceMap (filled by the HomeDataBean constructor or setModlist) and hands the refilled modlist
 * to the adapter. A tap requests a risk sid; the 50004002 reply sets the global alert flag, caches
 * the sid and starts WebViewActivity. An EventBus subscription registered in onCreateViewHolder
 * swaps the header icon on event 8000801.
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

public class CellHomePartNew3 extends RVBaseCell<Entry> implements View.OnClickListener {

    /**
     * View type returned by getItemType, so the list adapter can tell this cell's layout apart
     * from the other home cells.
     */
    public static final int TYPE = 1003;

    /**
     * Assigned in onCreateViewHolder, and action() writes to it, so it holds a view only once a
     * view holder has been created.
     */
    ImageView imgIcon;

    private FragmentManager fm;
    /**
     * Passed to WaringAdapter; only the constructor that takes a Context sets it, and the other
     * constructors leave it null.
     */
    private Context framentContext;
    private RecyclerView recyclerView;
    WaringAdapter adapter;

    SidBean sidBean;
    String riskSid;

    HomeDataBean dataBean;

    /**
     * The adapter receives this same list object, and the handler clears and refills it in place,
     * so the adapter always reads the current contents.
     */
    private ArrayList<WaringMod.WaringBean> modlist = new ArrayList<>();
    /**
     * Keyed by each bean's type. A put with a repeated type keeps the last bean, and the map is
     * never cleared, so entries from earlier setModlist calls stay until they are overwritten.
     */
    private Map<String, WaringMod.WaringBean> sourceMap = new HashMap<>();

    /**
     * Ignores both arguments, so fm, framentContext and dataBean stay null and sourceMap stays
     * empty.
     */
    public CellHomePartNew3(Entry support, android.app.FragmentManager fragmentManager) {
    }

    public CellHomePartNew3(Entry support, FragmentManager fragmentManager, Context context) {
        super(support);
        this.fm = fragmentManager;
        framentContext = context;
    }

    /**
     * Indexes the beans of dataBean.getList() into sourceMap by type; a null dataBean or a null
     * list throws in this loop.
     */
    public CellHomePartNew3(Entry support, FragmentManager fragmentManager, HomeDataBean dataBean) {
        super(support);
        this.fm = fragmentManager;
        this.dataBean = dataBean;
        List<WaringMod.WaringBean> list = dataBean.getList();
        for (WaringMod.WaringBean bean : list) {
            sourceMap.put(bean.type, bean);
        }
    }

    /**
     * Returns true when at least one of the twenty indicator getters equals exactly 1. For
     * example, all zeros except sleep = 1 gives true, while a value of 2 everywhere gives false.
     */
    public boolean checkAlert(RiskSidBean bean) {
        if (bean.getDiet() == 1 || bean.getSleep() == 1 || bean.getSport() == 1
                || bean.getTemperature() == 1 || bean.getDiseaseResistance() == 1 || bean.getHumidity() == 1
                || bean.getRespirationRate() == 1 || bean.getBloodPressure() == 1 || bean.getHeartRate() == 1 ||
                bean.getLung() == 1 || bean.getHeart() == 1 || bean.getKidney() == 1 || bean.getSpleen() == 1
                || bean.getResilience() == 1 || bean.getDegreeOfRelaxation() == 1 || bean.getCircadianRhythm() == 1 || bean.getSpirit() == 1
                || bean.getViscera() == 1 || bean.getSigns() == 1 || bean.getLiver() == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Merges like the third constructor but does not touch modlist or the adapter; the new beans
     * only show once the next 50004001 reply is handled.
     */
    public void setModlist(HomeDataBean dataBean) {
        this.dataBean = dataBean;
        List<WaringMod.WaringBean> list = dataBean.getList();
        for (WaringMod.WaringBean bean : list) {
            sourceMap.put(bean.type, bean);
        }
    }

    @Override
    public int getItemType() {
        return TYPE;
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is static, so the context of the most recently created holder is the one that
        // the click, the handler and every other instance use.
        mContext = parent.getContext();
        // EventBus rejects a subscriber that is already registered, so a second onCreateViewHolder
        // for the same cell only registers when it is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart3, parent, false));
        recyclerView = holder.getRecyclerView(R.id.recyclerview);
        // Four spans with vertical scrolling turned off keep the grid from scrolling inside the
        // outer list; the four tiles of a non-guest reply fill one row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(parent.getContext(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        holder.getRelativeLayout(R.id.id_relayout_health).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An analytics failure is caught so that the tap still goes on to the login
                    // check and the request.
                    UmengUtils.commonEvent(mContext, "Health_Danger_Click", "健康风险查看详情");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops the tap here when isGuestAndLogin reports true, so no risk-sid request is
                // sent.
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                // Today's date is passed as getRiskSid's uid parameter, which becomes the fourth
                // argument of the sid request.
                getRiskSid(DoubleUtile.getDate());

            }
        });
        imgIcon = holder.getImageView(R.id.img);
        // The adapter is given the shared modlist and this cell's handler.
        adapter = new WaringAdapter(framentContext, modlist, handler);
        recyclerView.setAdapter(adapter);

        return holder;
    }

    public void riskJumpAction() {
        Log.e("ProcessLifecycle", "。。fragment..收到上级返回值..同意...");

    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Every bind starts a refresh. Guests get the local list through the handler, and others
        // get a network request answered as 50004001.
        if (CommUtil.getDefault().isGuest()) {
            handler.sendEmptyMessage(50004003);
        } else {
            CommUtil.getDefault().getWaringPopModData(handler, 50004001);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs on the main thread because it changes a view. The match is an exact string compare:
     * "0.0" picks the jibie4 icon, while "0", "0.00" or any other text picks jibie3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent messageEvent) {
        int message = messageEvent.getMessage();
        String strdata = messageEvent.getStrdata();
        if (message == 8000801) {
            if ("0.0".equals(strdata)) {
                imgIcon.setImageResource(R.mipmap.icon_health_warning_jibie4);
            } else {
                imgIcon.setImageResource(R.mipmap.icon_health_warning_jibie3);
            }
        }

    }

    /**
     * These statics are shared by every instance of this cell. Sid holds the last sid that the
     * 50004002 reply delivered.
     */
    private static Context mContext;
    private static String Sid;
    /**
     * Created once, when the class loads, from the application context.
     */
    static ACache ac = ACache.get(MyApplication.getContext());

    private Handler handler = new MyHandler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 50004001) {
                //危害预警模块
                String jsonStr = (String) msg.obj;
                WaringModBean bean = new Gson().fromJson(jsonStr, WaringModBean.class);
                WaringMod.WaringBean fxyjBean = null;
                WaringMod.WaringBean fxcrBean = null;
                WaringMod.WaringBean fxyd = null;
                WaringMod.WaringBean fxjcBean = null;
                // Stores the reply's home-module value in the global MyData.BACK_MESSAGE.
                MyData.BACK_MESSAGE = bean.getHomeModule();

                try {
                    // An appLog of 1 in the reply starts a log upload; any exception from it is
                    // caught so the tiles still update.
                    if (bean.getAppLog() == 1) {
                        UploadLog.doUpload(mContext);//发送log
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For each of the four types, the cached bean from sourceMap is reused, or a new
                // one with only its type set is created. Its kind label is then overwritten, which
                // also changes the bean held in sourceMap.
                fxyjBean = sourceMap.get("fxyj");
                if (fxyjBean == null) {
                    fxyjBean = new WaringMod.WaringBean();
                    fxyjBean.type = "fxyj";
                }
                fxyjBean.kind = "饮酒";
                fxjcBean = sourceMap.get("fxjc");
                if (fxjcBean == null) {
                    fxjcBean = new WaringMod.WaringBean();
                    fxjcBean.type = "fxjc";
                }
                fxjcBean.kind = "驾车";
                fxyd = sourceMap.get("fxyd");
                if (fxyd == null) {
                    fxyd = new WaringMod.WaringBean();
                    fxyd.type = "fxyd";
                }
                fxyd.kind = "运动";
                fxcrBean = sourceMap.get("fxcr");
                if (fxcrBean == null) {
                    fxcrBean = new WaringMod.WaringBean();
                    fxcrBean.type = "fxcr";
                }
                fxcrBean.kind = "感染";

                //根据请求到的结果给 modlist 添加数据并更新列表
                modlist.clear();
                if (fxcrBean != null) {
                    modlist.add(fxcrBean);
                }
                if (fxyd != null) {
                    modlist.add(fxyd);
                }

                if (fxjcBean != null) {
                    modlist.add(fxjcBean);
                }
                if (fxyjBean != null) {
                    modlist.add(fxyjBean);
                }
                if (adapter != null) {
                    adapter.setDataVal(modlist);
                }

            } else if (what == 50004000) {
                // Re-issues the warning request, whose reply is handled above as 50004001.
                CommUtil.getDefault().getWaringPopModData(handler, 50004001);
            } else if (what == 50004003) {
                // Guest placeholder with three tiles and fixed levels "0", "0" and "1". These
                // beans carry no type, and the adapter is only notified, because it already holds
                // modlist.
                modlist.clear();
                WaringMod.WaringBean fxyj = new WaringMod.WaringBean();
                fxyj.kind = "饮酒";
                fxyj.level = "0";

                WaringMod.WaringBean fxcr = new WaringMod.WaringBean();
                fxcr.kind = "驾车";
                fxcr.level = "0";

                WaringMod.WaringBean fxyd = new WaringMod.WaringBean();
                fxyd.kind = "运动";
                fxyd.level = "1";

                modlist.add(fxyj);
                modlist.add(fxcr);
                modlist.add(fxyd);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (what == 50004002) {
                String jsonStr = (String) msg.obj;
                RiskSidBean bean = new Gson().fromJson(jsonStr, RiskSidBean.class);
                // The sid comes from the reply's idDes field and is kept in the static Sid for the
                // cache write below.
                Sid = bean.getIdDes();
                if (checkAlert(bean)) {
                    MyData.IS_ALERT = true;
                } else {
                    MyData.IS_ALERT = false;
                }
                // Posted after IS_ALERT has been updated, so subscribers that read the flag see
                // the new value.
                EventBus.getDefault().post(new MessageEvent(82000806));

                // Records today's date under "dayDate" in the cache.
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());

                // Appending the current time in milliseconds makes the page URL differ on each
                // request.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/heath-risk.html?sgVersion=" + System.currentTimeMillis();
                ac.put("AC_WEBVIEW_SSID", Sid);
                // The friend id is set to the user's own id read from the cache, so the page opens
                // the user's own data.
                ac.put("AC_WEBVIEW_FRIENDID", ac.getAsString("AC_USER_ID"));
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                // Starts the activity from the static mContext, which is the parent context
                // captured by the latest onCreateViewHolder.
                mContext.startActivity(intent);
            }
        }
    };


    public void getRiskSid(String uid) {
        // The stored user id defaults to 0 when absent. It is sent as both user parameters, and
        // the caller's argument is sent as the date.
        String userId = ((int) UserSPHelper.get(MyApplication.getContext(), "userid", 0)) + "";
        CommUtil.getDefault().getHealthRiskSid(handler, userId, userId, uid, 50004002);
    }
}
