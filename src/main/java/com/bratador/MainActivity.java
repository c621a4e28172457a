package com.bratador;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.event.TabClickEvent;
import com.bratador.base.event.TabEquityEvent;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.MapLocationUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.equity.fragment.EquityFragmentTwo;
import com.bratador.healthy.fragment.HomeFragmentTwo;
import com.bratador.mine.fragment.MineFragment2;
import com.bratador.service.SonGoService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a tab bar over home, promotion, friends, points and mine. JumpUtil's sticky events
 * switch the tab; a jump that the splash ad set in MyData runs once the screen is up. It locates the phone's city.
 */
public class MainActivity extends MyBaseActivity {
    public static final int HOME = 0, PROMOTION = 1, FRIENDS = 2, POINTS = 3, MINE = 4;
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_promotion, R.id.main_tab_friends,
            R.id.main_tab_points, R.id.main_tab_mine};
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private int current = -1;
    private MapLocationUtil location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs[HOME] = new HomeFragmentTwo();
        tabs[PROMOTION] = (Fragment) ARouter.getInstance().build("/bundlepromotion/PromotedFragment").navigation();
        tabs[FRIENDS] = (Fragment) ARouter.getInstance().build("/friends/FriendsFragment").navigation();
        tabs[POINTS] = new EquityFragmentTwo();
        tabs[MINE] = new MineFragment2();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> select(tab));
        }
        // All tabs are added at the start, so that each fragment's first load runs then; select hides and shows them.
        FragmentTransaction start = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            start.add(R.id.main_container, tabs[i]);
            if (i != HOME) start.hide(tabs[i]);
        }
        start.commitAllowingStateLoss();
        select(HOME);
        EventBus.getDefault().register(this);
        startService(new Intent(this, SonGoService.class));
        // The phone's city: the home's sun times and the weather that goes to the watch are asked for it.
        location = new MapLocationUtil.Builder(this).setListener(new MapLocationUtil.OnLocationListener() {
            @Override
            public void onComplete(BDLocation place) {
                MyData.CITY = place.getCity();
                UserSPHelper.setParam(MainActivity.this, "weathercity", place.getCity());
            }

            @Override
            public void onError() {
            }
        }).create();
        location.startLocation();
        if (MyData.START_JUMP_HAVE == 1) {
            MyData.START_JUMP_HAVE = 0;
            JumpUtil.JumpPosition(MyData.START_TYPE, MyData.START_JUMP_POSITION, ACache.get(this).getAsString("AC_TOKEN_NEW"));
        }
    }

    public void select(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && tabs[current] != null) transaction.hide(tabs[current]);
        if (tabs[tab] != null) transaction.show(tabs[tab]);
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == tab ? Color.parseColor("#47ADB8") : Color.parseColor("#666666"));
        }
        current = tab;
        if (tab == PROMOTION) EventBus.getDefault().post(new TabClickEvent());
        if (tab == POINTS) EventBus.getDefault().post(new TabEquityEvent());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int tab;
        switch (event.getMessage()) {
            case 800066: tab = HOME; break;
            case 800072: tab = PROMOTION; break;
            case 800070: tab = FRIENDS; break;
            case 800071: tab = POINTS; break;
            case 800069: tab = MINE; break;
            default: return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        select(tab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        location.stopLocation();
        super.onDestroy();
    }
}
