/*
 * Stand-in for SlidingScaleTabLayout (a FlycoTabLayout variant whose selected title grows; not served
 * by Maven Central): material's TabLayout bound to the pager, with the titles set beforehand and
 * Flyco's tab listener; no scaling.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.tabs.TabLayout;

public class SlidingScaleTabLayout extends TabLayout {
    private String[] titles;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String[] titles) {
        this.titles = titles;
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
        for (int i = 0; titles != null && i < titles.length && i < getTabCount(); i++) {
            getTabAt(i).setText(titles[i]);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.onTabSelect(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.onTabReselect(tab.getPosition());
            }
        });
    }
}
