package com.veldafen.ui;

/** Pages that are views made beforehand, one a page. */
public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    private final java.util.List<android.view.View> pages;

    public ViewPagerAdapter(java.util.List<android.view.View> a0) { pages = a0; }

    public int getCount() { return pages.size(); }

    public boolean isViewFromObject(android.view.View a0, java.lang.Object a1) { return a0 == a1; }

    @Override
    public java.lang.Object instantiateItem(android.view.ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, java.lang.Object object) {
        container.removeView((android.view.View) object);
    }
}
