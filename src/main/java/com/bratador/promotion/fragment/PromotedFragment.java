/*
 * Hosts the promoted screen, which shows a banner of activities above a tab strip whose pages the
 * server chooses. initData asks CommUtil for banner data and tab titles. The replies come back to
 * the shared handler, keyed by the code sent with each request; the handler fills the banner and
 * rebuilds the pager's pages and titles. Pull-to-refresh, the no-data retry view and a
 * TabClickEvent posted on EventBus all trigger reloads, and each refreshes the visible page
 * through PromotionBaseFragment.refresh. Data is fetched in onCreateView only while isFirstRun is
 * true, which holds on first creation and again after onDestroyView resets it.
 */
package com.bratador.promotion.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.BannerDataBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.event.TabClickEvent;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.NetWorkUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.view.MyRoundLayout;
import com.bratador.base.view.dbtablayout.DoubleTablayout;
import com.bratador.promotion.R;
import com.bratador.promotion.activity.SearchActivity;
import com.bratador.promotion.adapter.DynamicHomeAdapter;
import com.bratador.promotion.bean.PromotedTitleBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromotedFragment extends Fragment {
    /**
     * Runs parallel to mTabs, so the page at index n has the title at index n. Both lists are
     * cleared and refilled together by the titles reply and handed to each new DynamicHomeAdapter.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> mTabs = new ArrayList<>();
    /**
     * Banner items in server order. They stay aligned with list, which holds their pictures, so a
     * banner click position indexes the matching item.
     */
    private List<BannerDataBean.ActivityInfoBean> mData = new ArrayList<>();
    RelativeLayout idSearchLy;
    ViewPager vpmain;
    View loadingView;
    DoubleTablayout tabLayout;
    SmartRefreshLayout smartRefreshLayout;
    DynamicHomeAdapter adapter;
    AppBarLayout idAppBarLayout;
    Banner banner;
    MyImageLoader myImageLoader;
    List<String> list = new ArrayList<>();
    MyRoundLayout idRoundLayout;
    private LinearLayout noDataLayout;
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 5000;


    private boolean isShowing = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promoted, container, false);
        // the view may be recreated while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.e("netstatus", "..status.onCreateView...=");
        initview(view);
        //当是第一次启动该fragment时
        if (isFirstRun) {
            isFirstRun = false;
            // Offline on first run, no request is sent and the no-data view is shown instead; its
            // click handler retries once the network is back.
            if (NetWorkUtil.getInstance().isNetAvailable()) {
                initData();
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag makes the next onCreateView fetch banner and tabs again, because the
        // new view hierarchy starts empty.
        isFirstRun = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean getUserVisibleHint() {
        Log.e("TimeSetActivity11", ".....onHiddenChanged..22..");
        return super.getUserVisibleHint();
    }

    int i = 0;

    private void bindViewPager() {
        // A new adapter is built on each titles reply. i grows by 10 after each bind, so every
        // adapter receives a different value.
        adapter = new DynamicHomeAdapter(getChildFragmentManager(), fragmentList, mTabs, i);
        i += 10;
        vpmain.setAdapter(adapter);
        tabLayout.setViewPager(vpmain);
        // Three or more tabs select mode 0, and one or two select mode 1; for example, four server
        // tabs give mode 0.
        if (mTabs.size() >= 3) {
            tabLayout.setTabMode(0);
        } else {
            tabLayout.setTabMode(1);
        }


    }

    /**
     * Stays true until the first data load of the current view; onCreateView clears it and
     * onDestroyView sets it again.
     */
    private boolean isFirstRun = true;

    private void initTabLayout(PromotedTitleBean.PromotionTabInfoBean promotionTabInfoBean) {
        // relType picks the page class: 1 gives ArticleFragment, 2 MuseFragment, 3 PlanFragment,
        // and 4 MoveMentFragment built with the tab's relId and title. Any other value adds no
        // page. Each analytics call is wrapped in try/catch, so a failure there still adds the
        // page.
        switch ((int) promotionTabInfoBean.getRelType()) {
            case 1:
                try {
                    UmengUtils.commonEvent(getActivity(), "Up_Article_Click", "文章类型");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentList.add(new ArticleFragment());
                break;
            case 2:
                try {
                    UmengUtils.commonEvent(getActivity(), "Up_Muse_Click", "冥想类型");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentList.add(new MuseFragment());
                break;
            case 3:
                try {
                    UmengUtils.commonEvent(getActivity(), "Up_Plan_Click", "计划类型");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentList.add(new PlanFragment());
                break;
            case 4:
                try {
                    UmengUtils.commonEvent(getActivity(), "Up_Act_Click", "动作类型");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentList.add(new MoveMentFragment(promotionTabInfoBean.getRelId(), promotionTabInfoBean.getTitle()));
                break;
            default:
                break;
        }
    }

    private void initview(View view) {
        loadingView = view.findViewById(R.id.loading_root);
        if (isFirstRun) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        tabLayout = view.findViewById(R.id.id_tablayout);
        vpmain = view.findViewById(R.id.vpmain);
        smartRefreshLayout = view.findViewById(R.id.id_refreshly);
        idRoundLayout = view.findViewById(R.id.id_roundlayout);
        noDataLayout = view.findViewById(R.id.no_data_view);
        idSearchLy = view.findViewById(R.id.id_search_ly);
        banner = view.findViewById(R.id.banner);
        // Retry: once the network is back, hides the view and after one second requests banner and
        // titles again, the same two calls as initData.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.getInstance().isNetAvailable()) {
                    Toast.makeText(getActivity(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }

                noDataLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommUtil.getDefault().getBannerData("8", handler, 5001011);
                        CommUtil.getDefault().getPromotedTitleData(handler, 5001002);
                    }
                }, 1000);
            }
        });
        idSearchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    XLog.e("maidian", "点击搜索");
                    UmengUtils.commonEvent(getActivity(), "Up_Search_Click", "点击搜索");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getContext().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!NetWorkUtil.getInstance().isNetAvailable()) {
                    Toast.makeText(getActivity(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    // Offline, the spinner is closed with a failed result so it does not keep
                    // spinning.
                    if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh(false);
                    }
                    return;
                }
                // After one second the spinner is closed and only the visible page is refreshed.
                // Tab titles are not requested again, so a pull keeps the current pages.
                smartRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        try {
                            // Both a failed cast and a null adapter before the first titles reply
                            // throw inside the try, so the pull still ends, just without
                            // refreshing a page.
                            PromotionBaseFragment promotionBaseFragment = (PromotionBaseFragment) adapter.getItem(vpmain.getCurrentItem());
                            promotionBaseFragment.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, 1000);
                // The banner reloads on the same one-second delay, and its reply arrives on
                // handler with code 5001011.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        CommUtil.getDefault().getBannerData("8", handler, 5001011);
                    }
                }, 1000);
            }
        });

        idAppBarLayout = view.findViewById(R.id.id_appbar_layout);
        idAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only when the app bar is fully expanded at offset 0.
                // Any collapse, for example an offset of -40, disables it, so the drag moves the
                // bar instead.
                if (verticalOffset >= 0) {//展开
                    smartRefreshLayout.setEnabled(true);
                } else {
                    //折叠
                    smartRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Runs on the main thread when a TabClickEvent is posted: it refreshes the visible page and
     * reloads banner and tabs. initData runs even offline; only the no-data view depends on the
     * network check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabEvent(TabClickEvent event) {
        if (NetWorkUtil.getInstance().isNetAvailable()) {
            noDataLayout.setVisibility(View.GONE);
        }
        try {
            PromotionBaseFragment promotionBaseFragment = (PromotionBaseFragment) adapter.getItem(vpmain.getCurrentItem());
            promotionBaseFragment.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
    }

    /**
     * Receives both replies from CommUtil. msg.what is the code passed with each request, and
     * msg.obj is the JSON text that Gson parses here.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }
            String info = (String) msg.obj;
            if (msg.what == 5001011) {
                XLog.e("Promotedbanner", info);
                BannerDataBean bannerDataBean = new Gson().fromJson(info, BannerDataBean.class);
                // Both lists are cleared first, so a reload replaces the banner rather than
                // appending to it.
                mData.clear();
                list.clear();
                mData.addAll(bannerDataBean.getActivityInfo());
                for (BannerDataBean.ActivityInfoBean activityInfo : bannerDataBean.getActivityInfo()) {
                    list.add(activityInfo.getActivePicture());
                }
                // With no pictures, the banner container is hidden and initBanner is skipped
                // entirely.
                if (list.size() == 0) {
                    idRoundLayout.setVisibility(View.GONE);
                } else {
                    idRoundLayout.setVisibility(View.VISIBLE);
                    initBanner(mData, list);
                }

            } else if (msg.what == 5001002) {
                // A titles reply also ends any refresh spinner that is still running.
                smartRefreshLayout.finishRefresh();
                PromotedTitleBean promotedTitleBean = new Gson().fromJson(info, PromotedTitleBean.class);
                mTabs.clear();
                fragmentList.clear();
                for (PromotedTitleBean.PromotionTabInfoBean promotionTabInfoBean : promotedTitleBean.getPromotionTabInfo()) {
                    mTabs.add(promotionTabInfoBean.getTitle());   //添加栏目数据
                    initTabLayout(promotionTabInfoBean);

                }
                // Tabs and pages were rebuilt from scratch, so a fresh adapter is bound and the
                // strip is moved to the first tab.
                bindViewPager();
                adapter.notifyDataSetChanged();
                tabLayout.onPageSelected(0);
            }
            //数据加载结束
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            super.handleMessage(msg);
        }
    };

    private void initBanner(final List<BannerDataBean.ActivityInfoBean> activityInfos, List<String> list) {
        // A new loader and click listener are set on every banner reply. The click reads
        // activityInfos, which is mData and lines up by position with the pictures.
        myImageLoader = new MyImageLoader();
        //设置图片加载器
        banner.setImageLoader(myImageLoader);
        //设置图片集合
        banner.setImages(list)
                //设置点击事件
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                        // On click, the saved token is read and the item's ad id is stored in
                        // MyData. Then event 82000599 is posted, AC_ARTICLE_ID is overwritten with
                        // an empty value, and JumpUtil navigates using the item's type and jump
                        // position.
                        String token = ACache.get(MyApplication.getContext()).getAsString("AC_TOKEN_NEW");
                        MyData.BANNER_AD_ID = activityInfos.get(position).getAdId();

                        MessageEvent messageEvent_text = new MessageEvent(82000599);
                        EventBus.getDefault().post(messageEvent_text);
                        ACache.get(MyApplication.getContext()).put("AC_ARTICLE_ID", "");
                        JumpUtil.JumpPosition(activityInfos.get(position).getType(), activityInfos.get(position).getJumpPosition(), token);
                    }
                })
                .start();
    }

    /**
     * Requests banner data with argument "8" and the tab titles. The two replies can arrive in
     * either order and are handled independently by handler.
     */
    private void initData() {
        CommUtil.getDefault().getBannerData("8", handler, 5001011);
        CommUtil.getDefault().getPromotedTitleData(handler, 5001002);
    }

    /**
     * Glide is bound to the application context, so image loads are not tied to this fragment's
     * lifecycle.
     */
    public class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }


}
