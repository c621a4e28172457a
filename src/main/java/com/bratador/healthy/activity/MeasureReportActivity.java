/*
 * Shows a measurement report screen with three tabs, day, week and month, each backed by its own
 * fragment in a ViewPager linked to a DoubleTablayout. onCreate inflates the layout and calls
 * initview. initview finds the views, fills the tab titles and fragments through initTabLayout,
 * and only then binds the pager in bindViewPager, because the adapter and page limit read those
 * lists. Selecting a page sends an event through UmengUtils, chosen by the selected tab's title.
 */
package com.bratador.healthy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.view.dbtablayout.DoubleTablayout;
import com.bratador.healthy.R;
import com.bratador.healthy.fragment.Report_Day_Fragment;
import com.bratador.healthy.fragment.Report_Month_Fragment;
import com.bratador.healthy.fragment.Report_Week_Fragment;
import com.bratador.promotion.adapter.DynamicHomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeasureReportActivity extends MyBaseActivity {

    TextView headerTitletx;
    RelativeLayout backView;
    TextView titleRighttx;

    DynamicHomeAdapter adapter;
    DoubleTablayout tabLayout;
    ViewPager vpmain;
    /**
     * Parallel to mTabs: the fragment at index i is the page titled mTabs.get(i), so both lists
     * must be filled in the same order and to the same size.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    List<String> mTabs = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurereport);
        // Runs after setContentView because every findViewById in initview needs the inflated
        // layout.
        initview();
        new HealthHousekeeperUtil(this, getApplicationContext());
    }

    private void bindViewPager() {
        adapter = new DynamicHomeAdapter(getSupportFragmentManager(), fragmentList, mTabs);
        // A limit equal to the tab count, 3 here, keeps every page alive, so switching between
        // day, week and month does not rebuild the fragments.
        vpmain.setOffscreenPageLimit(mTabs.size());
        vpmain.setAdapter(adapter);
        tabLayout.setViewPager(vpmain);
        // The opening page comes from MyData.MEASURER_REPORT_ITEM. It is set before the listener
        // is added, so showing the first page does not send a tab event.
        vpmain.setCurrentItem(MyData.MEASURER_REPORT_ITEM);
        vpmain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The event is picked by comparing the tab title, so these literals must stay
                    // identical to those added in initTabLayout or the selection goes unreported.
                    if (mTabs.get(position).equals("日报")) {
                        try {
                            UmengUtils.commonEvent(MeasureReportActivity.this, "Report_Day_Click", "测量报告日报标签");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mTabs.get(position).equals("周报")) {
                        try {
                            UmengUtils.commonEvent(MeasureReportActivity.this, "Report_Week_Click", "测量报告周报标签");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mTabs.get(position).equals("月报")) {
                        try {
                            UmengUtils.commonEvent(MeasureReportActivity.this, "Report_Month_Click", "测量报告月报标签");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化TabLayout的title数据集合
     */
    private void initTabLayout() {
        // Title order here must match the fragment order below: day, week, month.
        mTabs.add("日报");

        mTabs.add("周报");

        mTabs.add("月报");

        fragmentList.add(new Report_Day_Fragment());
        fragmentList.add(new Report_Week_Fragment());
        fragmentList.add(new Report_Month_Fragment());
    }


    private void initview() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        headerTitletx = (TextView) findViewById(R.id.header_titletx);
        titleRighttx = (TextView) findViewById(R.id.title_righttx);
        tabLayout = (DoubleTablayout) findViewById(R.id.id_tablayout);
        vpmain = (ViewPager) findViewById(R.id.vpmain);
        headerTitletx.setText("测量报告");
        initTabLayout();
        bindViewPager();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeasureReportActivity.this.finish();
            }
        });


    }


}
