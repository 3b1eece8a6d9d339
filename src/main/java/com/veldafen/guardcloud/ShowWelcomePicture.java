/*
 * Runs the first-launch welcome flow: a ViewPager of full-screen images taken from PAGE_IMAGES, a
 * row of dot indicators kept in step with the current page, and an enter button shown on the last
 * page. Page swipes and dot taps both end in updateIndicator, which moves the disabled (selected)
 * state from currentIndex to the new dot. The enter button opens a policy dialog whose link opens
 * the policy page. Cancelling the dialog closes this screen, while confirming stores the
 * agreement, opens login and finishes. onDestroy recycles the page images.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldafen.image.ImageLoader;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.ViewPagerAdapter;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 首屏幕进入画面
 */
public class ShowWelcomePicture extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    //页面适配器
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager; //viewpager一组页面 
    private List<View> pageViews; //一个集合装载多个页面画面
    //滚动图片的小圆点 
    private ImageView[] indicators;

    /**
     * Pages, dots and the last-page check all use PAGE_IMAGES.length, so adding an image also
     * needs a matching dot child in R.id.ll.
     */
    private static final int[] PAGE_IMAGES = {R.drawable.first, R.drawable.third};

    private Button enterButton;

    //记录当前选中位置 
    private int currentIndex;

    /**
     * Receives setAgreed(true) only when the user confirms the policy dialog.
     */
    private LocationHelper agreementManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroll_show);
        agreementManager = LocationHelper.getInstance(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        //视图画面集合 
        pageViews = new ArrayList<View>();
        // 页面布局参数 
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        //循环加载整套的画面 
        for (int i = 0; i < PAGE_IMAGES.length; i++) {
            ImageView imageview = new ImageView(this);
            // Each page is a new ImageView with the resource loaded through ImageLoader, stretched
            // to fill the pager.
            ImageLoader.with(this).load(PAGE_IMAGES[i]).defaultOptions().into(imageview);
            //设置图片填充的全屏宽和高
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setLayoutParams(mParams);
            pageViews.add(imageview);
        }

        //获取布局中的根控件Viewpager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //创建页面适配器 
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter); //viewpager控件添加适配器    
        //设置滑动页面的监听
        viewPager.setOnPageChangeListener(this);
        //最后一个显示的图片上显示进入按钮 
        enterButton = (Button) findViewById(R.id.button);
        //初始化指示小圆点 
        initIndicators();
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPolicyDialog();
            }
        });
    }


    /**
     * 初始化标识小圆点
     */
    private void initIndicators() {
        // Dots are the existing children of R.id.ll taken by index, so the layout must hold at
        // least PAGE_IMAGES.length ImageView children. Each dot's tag is its page index, which
        // onClick reads back. A disabled dot marks the selected page, so all dots start enabled
        // and then dot 0 is disabled.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[PAGE_IMAGES.length];
        for (int i = 0; i < PAGE_IMAGES.length; i++) {
            //循环加载小圆点的小图标
            indicators[i] = (ImageView) linearLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        //当前选中位置
        currentIndex = 0;
        //默认选中第一个小圆点
        indicators[currentIndex].setEnabled(false);
    }

    /**
     * 启动滚动欢迎画面的界面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowWelcomePicture.class);
        context.startActivity(intent);
    }

    /**
     * 通过设置当前index来切换到对应的图片 
     *
     * @param position
     */
    private void selectPage(int position) {
        // 如果是无效位置则返回 
        if (position < 0 || position >= PAGE_IMAGES.length) {
            // Out-of-range indexes are ignored rather than passed to the pager.
            return;
        }
        //设置视图画面具体的位置 
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        //修改显示圆点导航 
        updateIndicator(position);
        //如果到了最后一页的时候显示进入按钮 
        if (position == PAGE_IMAGES.length - 1) {
            // With two images only position 1 shows the button.
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 更新指示圆点的处理
     *
     * @param position
     */
    private void updateIndicator(int position) {
        //扔掉无效值
        if (position < 0 || position > PAGE_IMAGES.length - 1 || currentIndex == position) {
            // Returning when position already equals currentIndex makes repeat calls harmless;
            // onClick calls this after setCurrentItem, which may already have updated the dots
            // through onPageSelected.
            return;
        }
        //新位置的小圆点设为选中状态
        indicators[position].setEnabled(false);
        //原位置的小圆点恢复为未选中状态
        indicators[currentIndex].setEnabled(true);
        // currentIndex must follow the dot states, because the next call re-enables the dot stored
        // here.
        currentIndex = position;
    }

    //底部小点图片点击事件
    @Override
    public void onClick(View view) {
        // The tag holds the page index set in initIndicators.
        int position = (Integer) view.getTag();
        selectPage(position);
        updateIndicator(position);
    }

    /**
     * 展示用户协议和隐私政策弹框
     */
    private void showPolicyDialog() {

        String protocolDialogContent = getString(R.string.user_agreements_and_privacy_policies_content);
        String links = getString(R.string.user_agreements_and_privacy_policies_link);
        SpannableString contentSpan = new SpannableString(protocolDialogContent);
        // The clickable span covers the first occurrence of the link text in the content; for
        // example, link text of length 6 found at index 12 gives the span 12 to 18, end exclusive.
        int startIndex = protocolDialogContent.indexOf(links);
        int endIndex = startIndex + links.length();
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyWebViewActivity.start(ShowWelcomePicture.this, "v1",
                        false, false, 0);
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);

        dialog.setTitle(getString(R.string.user_agreements_and_privacy_policies_tip));


        dialog.setContent(contentSpan);

        dialog.setCancelText(getString(R.string.protocol_and_policy_cancel));
        // Cancelling closes the welcome screen without storing any agreement.
        dialog.setCancelAction(this::finish);
        dialog.setConfirmText(getString(R.string.protocol_and_policy_confirm));
        dialog.setConfirmAction(ShowWelcomePicture.this::acceptPolicyAndLogin);
        // Auto-dismiss closes the dialog after either action.
        dialog.setAutoDismiss(true);

        dialog.showDialog();
    }

    /**
     * 用户接受隐私条款及用户协议后做保存状态跳转到登录页
     */
    private void acceptPolicyAndLogin() {
        // The agreement is stored before the login screen is launched and this screen finishes.
        agreementManager.setAgreed(true);
        LoginActivity.launch(ShowWelcomePicture.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放图片资源  
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                CommonUtils.recycleImageView(imageView);
            }
        }
        pageViews.clear();
    }
}
