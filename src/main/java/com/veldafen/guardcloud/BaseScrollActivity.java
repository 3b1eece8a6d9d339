/*
 * Runs a two-tab swipeable page set with a coloured cursor bar under the tabs. setupTabs inflates
 * one page per map entry, sizes and places the cursor, and wires the pager, its adapter and both
 * tab labels together. Tab clicks move the pager, and page changes slide the cursor one tab width.
 * The adapter's setPrimaryItem recolours the tabs and reports a newly shown tab to an optional
 * PageSelectionListener. The inner classes share tabIndex, lastPage, cursorOffset and cursorWidth
 * with the activity, so setupTabs must run after the content view is set and before any page
 * event; Home presses are only logged.
 */
package com.veldafen.guardcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseScrollActivity extends BaseActivity {
    protected ViewPager viewPager; // 滑动ViewPager
    protected List<View> pageViews; // ViewPager列表

    protected ImageView cursor;// 动画图片
    /**
     * Last tab index reported to pageSelectionListener; setPrimaryItem compares against it so the
     * listener fires only when the shown tab differs.
     */
    private int tabIndex = 0;
    protected LinearLayout tabLayout;// 标签栏
    protected TextView tab1Text;// 标签栏按钮
    protected TextView tab2Text;

    /**
     * Left margin in pixels that centres the cursor inside one tab; set by initCursor and read
     * when CursorAnimationListener is built.
     */
    private int cursorOffset = 0; // 动画图片偏移量
    private int cursorWidth;// 动画图片宽度
    /**
     * Page shown before the latest onPageSelected; it decides which way the cursor slides.
     */
    private int lastPage = 0;

    protected static final int PAGE_FIRST = 0;
    protected static final int PAGE_SECOND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and unregistration sit behind the same SDK check, so onDestroy only
        // unregisters a receiver that onCreate registered.
        if (CommonUtils.getSdkVersion() >= 14) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CommonUtils.getSdkVersion() >= 14) {
            unregisterReceiver(homeKeyReceiver);
        }
    }


    /**
     * Home presses on SDK 14 and later are detected from the close-system-dialogs broadcast, whose
     * reason extra equals homeKeyValue for the Home key; they are only logged.
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason;
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                reason = intent.getStringExtra(reasonKey);
                // reason may be absent or name another cause, so it is null-checked before
                // comparing.
                if (reason != null && reason.equals(homeKeyValue)) {
                    CommonUtils.log(tag, "home pressed when sdk >=14");
                }

            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // This branch covers the older path where the Home key is still delivered to onKeyDown;
        // the returned value comes from the final super call.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            CommonUtils.log(tag, "home pressed when sdk < 14");
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * count is the number of tabs. Example: a 1080-pixel-wide screen gives a 540-pixel cursor, and
     * with count 2 the offset is (1080 / 2 - 540) / 2 = 0, so the bar fills the first tab.
     */
    private void initCursor(int count) {
        cursor = (ImageView) findViewById(R.id.cursor);
        Bitmap bmp = createCursorBitmap();
        cursor.setImageBitmap(bmp);
        cursorWidth = bmp.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        cursorOffset = (screenW / count - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Draws a solid sky_blue bar 10 pixels high and half the screen wide, matching one tab when
     * there are two.
     */
    private Bitmap createCursorBitmap() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels / 2;// 屏幕宽度的一半

        int height = 10;
        Bitmap bmp = Bitmap.createBitmap(screenW, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.sky_blue));
        Rect rect = new Rect(0, 0, screenW, height);
        canvas.drawRect(rect, paint);
        canvas.drawBitmap(bmp, rect, rect, paint);
        return bmp;
    }

    /**
     * Entry point for subclasses; each map value is a page layout id and the map size sets the
     * cursor spacing. initCursor must run before bindViews, because CursorAnimationListener
     * computes its target from cursorOffset and cursorWidth when it is constructed.
     */
    protected void setupTabs(Map<Integer, Integer> mapResource) {
        initView();
        initCursor(mapResource.size());
        bindViews(mapResource);
    }

    @Override
    protected void initView() {
        super.initView();
    }


    private final String tag = "BaseScrollActivity";

    protected int getTabIndex() {
        return tabIndex;
    }

    private void bindViews(Map<Integer, Integer> mapResource) {
        tabLayout = (LinearLayout) findViewById(R.id.linearLayout);
        tab1Text = (TextView) tabLayout.findViewById(R.id.tab1);
        tab2Text = (TextView) tabLayout.findViewById(R.id.tab2);

        viewPager = (ViewPager) findViewById(R.id.vPager);
        pageViews = createPageViews(mapResource);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new CursorAnimationListener());
        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        // Only tab1 and tab2 get click handlers, mapped to pages 0 and 1.
        tab1Text.setOnClickListener(new TabClickListener(0));
        tab2Text.setOnClickListener(new TabClickListener(1));

    }

    public View getPageView(int position) {
        return pageViews.get(position);
    }

    /**
     * 动画图片的监听器
     */
    public class CursorAnimationListener implements ViewPager.OnPageChangeListener {

        /**
         * Fixed when the listener is created. Example: offset 20 and width 500 give 20 * 2 + 500 =
         * 540, the resting spot under the second tab.
         */
        int cursorTargetX = cursorOffset * 2 + cursorWidth;// 动画图片的目标位置

        /**
         * 页卡切换后
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // Only a move between pages 0 and 1 builds an animation; setFillAfter below keeps the
            // bar where the 200 ms slide ends.
            switch (position) {
                case 0:
                    if (lastPage == 1) {
                        animation = new TranslateAnimation(cursorTargetX, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (lastPage == 0) {
                        animation = new TranslateAnimation(cursorOffset, cursorTargetX, 0, 0);
                    }
                    break;
            }
            // Updated before the animation starts, so the next selection compares against the page
            // now shown.
            lastPage = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
        }

        /**
         * 页卡切换中
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * 页卡切换前
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 标签点击事件响应
     */
    public class TabClickListener implements View.OnClickListener {
        /**
         * Page this label selects; the click moves the pager and recolours the tabs at once
         * instead of waiting for setPrimaryItem.
         */
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
            updateTabColors(index);
        }

    }

    /**
     * Also assigns the pageViews field itself. A null or empty map gives an empty list and a pager
     * with no pages. Values are layout ids inflated with no parent.
     */
    private List<View> createPageViews(Map<Integer, Integer> map) {
        pageViews = new ArrayList<>();// 将要分页显示的View装入数组中
        if (map == null || map.isEmpty()) {
            return pageViews;
        }

        LayoutInflater view = getLayoutInflater();
        Set<Integer> set = map.keySet();
        // Page order follows the map's key iteration order, not the numeric key values.
        for (int i : set) {
            int layoutId = map.get(i);
            pageViews.add(view.inflate(layoutId, null));
        }
        return pageViews;
    }

    protected void setTabIndex(int index) {
        tabIndex = index;
    }

    protected class TabPagerAdapter extends PagerAdapter {
        public List<View> pages = null;



        /**
         * Per-position gate, for positions 0 and 1, on whether setPrimaryItem should react; both
         * start true so the first primary page is handled.
         */
        private HashMap<Integer, Boolean> selectedState = new HashMap<Integer, Boolean>();

        public TabPagerAdapter(List<View> listViews) {// 构造方法
            pages = listViews; // 构造方法,，参数是我们的页卡,这样比较方便。
            selectedState.put(0, true);
            selectedState.put(1, true);
        }

        @Override
        public void destroyItem(View v, int position, Object arg2) {// 销毁position位置的界面
            ((ViewPager) v).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {// 更新界面
        }

        @Override
        public int getCount() {// 返回数据的个数
            return pages.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {// 初始化position位置的界面
            ((ViewPager) v).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {// 判断是否由对象生成界面
            return (arg0 == arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No adapter state is saved; the pages come only from the layouts given to setupTabs.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        /**
         * Tab colours are reapplied on every call. Trace: on page 0 with tabIndex 0 the listener
         * is skipped and the gate becomes {0:false, 1:true}. A swipe to page 1 sets tabIndex to 1,
         * calls onTabSelected(1) and flips the gate to {0:true, 1:false}. Further calls for page 1
         * then do nothing until page 0 is primary again.
         */
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            updateTabColors(position);
            if (selectedState.get(position)) {

                // With no listener set, tabIndex stays 0, so the else branch below always runs.
                if (pageSelectionListener != null && getTabIndex() != position) {
                    BaseScrollActivity.this.setTabIndex(position);
                    pageSelectionListener.onTabSelected(position);
                }

                if (getTabIndex() == 1) {
                    selectedState.put(0, true);
                    selectedState.put(1, false);
                } else {
                    selectedState.put(0, false);
                    selectedState.put(1, true);
                }
            }
        }
    }


    /**
     * Optional callback notified from setPrimaryItem.
     */
    private PageSelectionListener pageSelectionListener;

    public void setPageSelectionListener(PageSelectionListener pageSelectionListener) {
        this.pageSelectionListener = pageSelectionListener;
    }

    /**
     * Any position other than 0 highlights the second tab.
     */
    protected void updateTabColors(int position) {
        if (position == 0) {
            tab1Text.setTextColor(getResources().getColor(R.color.tab_select_blue));
            tab2Text.setTextColor(getResources().getColor(R.color.tab_normal_grey));
        } else {
            tab1Text.setTextColor(getResources().getColor(R.color.tab_normal_grey));
            tab2Text.setTextColor(getResources().getColor(R.color.tab_select_blue));

        }
    }

    public interface PageSelectionListener {
        void onTabSelected(int index);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }


    }


}
