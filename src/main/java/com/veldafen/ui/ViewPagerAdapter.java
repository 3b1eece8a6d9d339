package com.veldafen.ui;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    public ViewPagerAdapter(java.util.List a0) { }

    public int getCount() { return 0; }

    public boolean isViewFromObject(android.view.View a0, java.lang.Object a1) { return false; }
}
