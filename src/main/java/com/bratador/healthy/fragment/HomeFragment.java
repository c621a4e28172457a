/*
 * Hosts the home tab, a refreshable list of five cells: banner, score, risk tiles and two further
 * parts. loadData shows default cells first, then requests home data (50006001) and the warning
 * state (50005016). The home-data reply chains a banner request (5001001), and the banner reply
 * rebuilds the cell list. The home data and the warning state can arrive in either order, and
 * whichever comes second calls setWarnState to sync the health data. A pull refresh, after a 2 s
 * delay, re-requests the banner, posts sync events and calls loadMore. loadMore reloads and, from
 * 19:00 on, fetches tomorrow's schedule.
 */
package com.bratador.healthy.fragment;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.hx.deauftcell.AbsBaseFragment;
import cn.hx.deauftcell.DataMocker;
import cn.hx.deauftcell.basecell.Cell;
import cn.hx.deauftcell.cell.Entry;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.BannerDataBean;
import com.bratador.base.bean.SyncBaseEvent;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.mod.bean.HomeHealthyInfoBean;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.mod.event.SyncEvent;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.ESixConnect;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.NetstatusUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.HomeDataBean;
import com.bratador.healthy.cell.home.CellHomePart1;
import com.bratador.healthy.cell.home.CellHomePart2;
import com.bratador.healthy.cell.home.CellHomePart3;
import com.bratador.healthy.cell.home.CellHomePart4;
import com.bratador.healthy.cell.home.CellHomePart5;
import com.bratador.healthy.cell.home.CellHomePartNew3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 */
public class HomeFragment extends AbsBaseFragment<Entry> {

    /**
     * Banner beans and their picture URLs. Both are cleared and refilled on each banner reply, and
     * getCells appends GUEST_BANNER to the URL list.
     */
    List<BannerDataBean.ActivityInfoBean> strdata = new ArrayList<>();
    List<String> list = new ArrayList<>();

    /**
     * 离线模式
     */
    public static final String GUEST_BANNER = "GUEST_BANNER";
    HomeDataBean homeDataBean;

    LinearLayout idChooseOk;
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 5000;
    String code;
    CellHomePart3 chp3;
    CellHomePart4 chp4;
    /**
     * Set after the first banner reply and never reset; from then on the 500 fallback no longer
     * rebuilds the list.
     */
    private boolean haveLoadDataSuccess = false;
    /**
     * Starts false and changes only in onHiddenChanged, so onResume reloads only after the
     * fragment has been shown again by a hide/show switch.
     */
    private boolean isShowing = false;
    private boolean isFirstRun = true;
    private Handler mhandler = new MyHandler() {
        public void handleMessage(Message msg) {
            // Every branch reads msg.obj as a String; a reply carrying any other object would
            // throw ClassCastException here.
            String modStr = (String) msg.obj;
            if (msg.what == 50006001) {
                homeDataBean = new Gson().fromJson(modStr, HomeDataBean.class);
                if (null != homeDataBean && null != warnState) {
                    // warnState comes from the 50005016 reply; if it has not arrived yet, the sync
                    // is sent when it does.
                    setWarnState();
                }
                if (null != homeDataBean && null != homeDataBean.getScoreSport()) {
                    MessageEvent messageEvent = new MessageEvent(82000805);
                    // Posted sticky, so subscribers that register later still receive 82000805
                    // when the home data has a sport score.
                    EventBus.getDefault().postSticky(messageEvent);
                }

                // The banner request is chained after the home data, so the banner reply rebuilds
                // the cells with the fresh homeDataBean already in place.
                CommUtil.getDefault().getBannerData("7", mhandler, 5001001);


                super.handleMessage(msg);

            } else if (msg.what == 5001001) {
                BannerDataBean bean = new Gson().fromJson(modStr, BannerDataBean.class);
                strdata.clear();//清除之前的数据
                list.clear();
                strdata.addAll(bean.getActivityInfo());
                for (BannerDataBean.ActivityInfoBean legsBean : bean.getActivityInfo()) {
                    //image url
                    list.add(legsBean.getActivePicture());
                }

                // Replaces every cell in the adapter. getCells ignores its data argument, so the
                // mocked entries only satisfy the signature.
                mBaseAdapter.hideLoading();
                mBaseAdapter.clear();
                Log.e("scoreAll", "....homefragment....1.....");
                mBaseAdapter.addAll(getCells(DataMocker.mockData()));
                mBaseAdapter.notifyDataSetChanged();
                haveLoadDataSuccess = true;
            } else if (msg.what == 5000404) {
                XLog.d("zhangsan into", "获取明日日程信息 into");
                //从服务器获取明日日程成功！
                Gson gson = new Gson();

                // UPDATE_TOMORROW is posted only when the reply holds at least one life advice.
                if (gson.fromJson(modStr, HomeHealthyInfoBean.class).getLifeAdvises().size() > 0) {
                    MessageEvent messageEvent = new MessageEvent(MsgNum.UPDATE_TOMORROW);
                    EventBus.getDefault().post(messageEvent);
                }
            } else if (msg.what == 500) {
                //无论成功失败，走默认配置
                if (!haveLoadDataSuccess) {
                    mBaseAdapter.hideLoading();
                    mBaseAdapter.clear();
                    Log.e("scoreAll", "....homefragment....2.....");
                    mBaseAdapter.addAll(getCells(DataMocker.mockData()));
                    mBaseAdapter.notifyDataSetChanged();
                }

            } else if (msg.what == 50005016) {

                // The raw reply string travels in the event, and CellHomePartNew3 picks its header
                // icon by comparing it with "0.0".
                MessageEvent messageEvent = new MessageEvent(8000801);
                messageEvent.setStrdata(modStr);
                EventBus.getDefault().post(messageEvent);
                // Kept so that a home-data reply arriving later can still call setWarnState.
                warnState = messageEvent.getStrdata();
                if (null != homeDataBean) {
                    setWarnState();
                }

            }
        }
    };
    private String warnState;


    /**
     * Maps the warning state to the first sync argument. "0.0" gives 0, and anything else, for
     * example "2.0", gives 1. The overall score goes along with it. Needs homeDataBean to be
     * non-null.
     */
    private void setWarnState() {
        if ("0.0".equals(warnState)) {
            ESixConnect.syncHealthData(0, homeDataBean.getScoreAll(), 0, getActivity());
        } else {
            ESixConnect.syncHealthData(1, homeDataBean.getScoreAll(), 0, getActivity());
        }
    }


    @Override
    public View addToolbar() {
        return null;
    }

    private List<String> mTabs = new ArrayList<String>();
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onRecyclerViewInitialized() {
        //自定义刷新控件颜色
        Log.e("scoreAll", "...............onRecyclerViewInitialized...........");
        // chp3 and chp4 are built once here and reused by every getCells call, so CellHomePartNew3
        // is created only while chp3 is null.
        setColorSchemeResources(R.color.black);
        chp3 = new CellHomePart3(null, getChildFragmentManager(), getActivity());
        chp4 = new CellHomePart4(null, getChildFragmentManager());
        // Only guests load data directly from this callback.
        if (MyData.IS_GUEST) {
            loadData();
        }
    }


    @Override
    public void onPullRefresh() {
        // Refreshes the global network flag from a live check before deciding how to handle the
        // pull.
        if (!NetstatusUtil.isNetworkAvailable()) {
            MyApplication.netStatus = false;
        } else {
            MyApplication.netStatus = true;
        }

        if (!MyApplication.netStatus) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
            setRefreshing(false);
        } else {
            if (MyData.IS_GUEST) {
                setRefreshing(false);
                hideLoadMore();
            } else {
                // After 2000 ms the runnable stops the spinner and re-checks netStatus before
                // requesting the banner, since the flag is global and can change during the delay.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);

                        if (MyApplication.netStatus) {
                            CommUtil.getDefault().getBannerData("7", mhandler, 5001001);
                        }
                        XLog.e("下拉刷新触发方法");
                        LogPackage.saveLog(getActivity(), "首页下拉刷新");
                        Log.e("beginUpload", "。。。。homefragment。。。。触发下来刷新。。。。=threadName=" + Thread.currentThread().getName());
                        MyApplication.realtime = true;

                        if (MyApplication.thirdConnect) {
                            SyncEvent syncEvent = new SyncEvent();
                            EventBus.getDefault().post(syncEvent);
                        }
                        loadMore();

                    }

                }, 2000);
                // Posted right away, before the delayed runnable runs, with isShow set to 1.
                SyncBaseEvent syncBaseEvent = new SyncBaseEvent();
                syncBaseEvent.setIsShow(1);
                EventBus.getDefault().post(syncBaseEvent);
            }
        }
    }

    @Override
    public void onLoadMore() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void initTabLayout() {

        mTabs.clear();
        fragments.clear();

    }


    /**
     * 刷新数据
     */
    private void loadMore() {
        loadData();

        // Reads the hour from "HH:mm". "19:05" gives 19 and fetches tomorrow's schedule, while
        // "18:59" gives 18 and skips it. Tomorrow is now plus 86,400,000 ms, formatted yyyy-MM-dd.
        String time = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())); // 当前时间
        if (!time.equals("") && time != null && Integer.parseInt(time.split(":")[0]) >= 19) {
            String dateTomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24));
            CommUtil.getDefault().postHomeTomorrowLiving(dateTomorrow, mhandler, 5000404);
        }
        // Two events are posted after each reload, whether or not the network requests went out.
        EventBus.getDefault().post(new MessageEvent(8000804));
        EventBus.getDefault().post(new MessageEvent(8000805));
    }

    private void loadData() {
        //获取危害预警等级
        ACache ac = ACache.get(MyApplication.getContext());
        // Offline guest mode, marked by "OK" in the cache, shows the default cells without any
        // request.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {//离线模式直接返回数据

            mBaseAdapter.hideLoading();
            mBaseAdapter.clear();
            Log.e("scoreAll", "....homefragment....3.....");
            mBaseAdapter.addAll(getCells(DataMocker.mockData()));
            mBaseAdapter.notifyDataSetChanged();
        } else {
            // The default cells are shown only on the first online load, so later reloads keep the
            // current list until the replies rebuild it.
            if (isFirstRun) {//首次进入，先展示默认数据
                isFirstRun = false;
                mBaseAdapter.hideLoading();
                mBaseAdapter.clear();
                mBaseAdapter.addAll(getCells(DataMocker.mockData()));
                mBaseAdapter.notifyDataSetChanged();
            }
            Log.e("scoreAll", "....homefragment....4.....");

            if (MyApplication.netStatus) {
                // Cleared before the new requests so that a fresh home-data reply does not pair
                // with an old warning state; setWarnState then waits for the new 50005016 reply.
                warnState = null;
                CommUtil.getDefault().getHomeData(mhandler, 50006001);
                String userId = (ac.getAsString("AC_USER_ID"));//使用自己的userid就行，获取的是自己的数据
                // The user's own cached id is sent as both user parameters, along with today's
                // date.
                CommUtil.getDefault().getWarningCount(mhandler, userId, userId, DoubleUtile.getDate(), 50005016);
            }


        }
    }

    List<Cell> cells = new ArrayList<>();

    @Override
    protected List<Cell> getCells(List<Entry> data) {

        // The same list object is cleared, refilled and returned on every call.
        cells.clear();
        try {

            // Both branches append GUEST_BANNER only once. Guests pass null banner beans, and
            // other users pass the loaded strdata.
            if (CommUtil.getDefault().isGuest()) {
                // The guest marker is appended only when list does not already hold it.
                if (!list.contains(HomeFragment.GUEST_BANNER)) {
                    list.add(HomeFragment.GUEST_BANNER);
                }
                CellHomePart1 cellHomePart1 = new CellHomePart1(null, list);
                cells.add(cellHomePart1);
            } else {
                if (!list.contains(HomeFragment.GUEST_BANNER)) {
                    list.add(HomeFragment.GUEST_BANNER);
                }
                CellHomePart1 cellHomePart1 = new CellHomePart1(strdata, list);
                cells.add(cellHomePart1);
            }
            // CellHomePart2 gets the home data when a reply has arrived, and otherwise falls back
            // to its two-argument form.
            if (homeDataBean != null) {
                Log.e("scoreAll", "这里传入新的数据源homefragment=" + homeDataBean.toString());
                CellHomePart2 cellHomePart2 = new CellHomePart2(null, getChildFragmentManager(), homeDataBean);
                cells.add(cellHomePart2);
            } else {
                CellHomePart2 cellHomePart2 = new CellHomePart2(null, getChildFragmentManager());
                cells.add(cellHomePart2);
            }
            if (chp3 == null) {
                CellHomePartNew3 cellHomePart3 = new CellHomePartNew3(null, getChildFragmentManager(), getActivity());

                cells.add(cellHomePart3);
            } else {
                cells.add(chp3);
            }
            if (homeDataBean != null) {
                // Pushes the latest home data into the reused chp3 on each rebuild.
                chp3.setModlist(homeDataBean);
            }
            if (chp4 == null) {

                CellHomePart4 cellHomePart4 = new CellHomePart4(null, getChildFragmentManager());
                cells.add(cellHomePart4);
            } else
                cells.add(chp4);

            CellHomePart5 cellHomePart5 = new CellHomePart5(null, getChildFragmentManager());
            cells.add(cellHomePart5);

            // Posted after the cells are assembled. An exception anywhere above is caught and the
            // cells added so far are returned.
            EventBus.getDefault().post(new MessageEvent(8000800));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cells;
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume, and only while isShowing is true.
        if (isShowing) {
            loadData();
        }
        super.onResume();

        Log.e("netstatus", "..status.home...=" + MyApplication.netStatus);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Records visibility for onResume. Hiding never cancels requests already sent.
        if (hidden) {
            isShowing = false;
        } else {
            isShowing = true;
        }
    }

    private int getVersionCode() throws Exception {
        return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
    }
}
