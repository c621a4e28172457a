package com.bratador.base.view.dbtablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * 跟 ViewPager 联动的标签栏，标签取自适配器的页标题；setTabMode 0 可滚动，1 平分。
 */
public class DoubleTablayout extends TabLayout {

    public DoubleTablayout(Context context) {
        super(context);
    }

    public DoubleTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    public void onPageSelected(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
