/*
 * Builds a three-tab alarm screen and shows an alarm count badge on each tab. onCreate picks tab
 * titles and fragment order from isNewPlatform(), hands them to a ViewPager and SlidingTabLayout,
 * then starts the count queries. Each HTTP callback stores its number in a count field and posts
 * HANDLER_WHAT_UPDATE_ALARM_NUM to mHandler. The handler redraws all three badges from the fields
 * for the current platform. onDestroy cancels whichever requests are still held, so the requests
 * live only as long as the activity.
 */
package com.taltatec.fpm.ui.alarm.v1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.app.BaseActivity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptNumEntity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmHouseEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCountEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmCardNotUsedCountRequest;
import com.taltatec.fpm.http.v1.HttpGetAlarmCollectionCountRequest;
import com.taltatec.fpm.http.v1.HttpGetAlarmFaceCountRequest;
import com.taltatec.fpm.http.v2.HttpGetAlarmWiFiCountRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.utils.SystemUtils;
import com.taltatec.fpm.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * 报警信息
 */
public class AlarmMainTabActivity extends BaseActivity implements
    OnTabSelectListener
{
    /**
     * Message code through which the HTTP callbacks ask mHandler to redraw the badges; any other
     * code is left unhandled.
     */
    private static final int HANDLER_WHAT_UPDATE_ALARM_NUM = 0x30;

    private Toolbar mToolbar;

    private SlidingTabLayout mTabLayout;

    private UserInfo mUserInfo;

    /**
     * Counts for the new-platform badges (account, face, not used); each starts at 0 and is only
     * overwritten by a positive server value.
     */
    private int mAlarmCountAccount = 0;

    private int mAlarmCountFace = 0;

    private int mAlarmCountNotUsed = 0;

    /**
     * Counts for the old-platform badges (collection, unlock, card); they follow the same rule of
     * starting at 0 and taking only positive values.
     */
    private int mAlarmNumCollection = 0;

    private int mAlarmNumUnlock = 0;

    private int mAlarmNumCard = 0;

    /**
     * Each request is held in a field so a repeat query can cancel the old one and onDestroy can
     * cancel it too.
     */
    private HttpGetAlarmCollectionCountRequest mHttpGetAlarmCollectionCountRequest;

    /** 获取报警数量（卡未使用）HTTP接口 */
    private HttpGetAlarmCardNotUsedCountRequest mHttpGetAlarmCarCountRequest;

    /** 获取报警数量（人脸异用）HTTP接口 */
    private HttpGetAlarmFaceCountRequest mHttpGetAlarmFaceCountRequest;

    /** 获取报警数量（WiFi账号）HTTP接口 */
    private HttpGetAlarmWiFiCountRequest mHttpGetAlarmWiFiCountRequest;

    /**
     * Tab pages, filled once in onCreate; the pager adapter reads them by position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Fixed at three entries to match the three fragments added in either branch of onCreate;
     * getPageTitle indexes it directly.
     */
    private final String[] mTitles = new String[3];

    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sj_alarm_main_tab); //绑定布局

        // Must be set before queryAllAlarmCount, because every request takes its token or client
        // id from this object.
        mUserInfo = mAuthorizationManager.getUserInfo();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // Both branches must keep titles and fragments at three entries each. The badge indices in
        // mHandler assume this tab order for the chosen platform.
        if (isNewPlatform())
        {
            mTitles[0] = getString(R.string.alarm_type_title_jiakayiyong);
            mTitles[1] = getString(R.string.alarm_type_title_not_used);
            mTitles[2] = getString(R.string.alarm_type_title_account_wifi);
            mFragments.add(new AlarmFaceFragment());
            mFragments.add(new AlarmCardNotUsedFragment());
            mFragments.add(new AlarmAccountFragment());
        } else
            {
            mTitles[0] = getString(R.string.alarm_type_title_face);
            mTitles[1] = getString(R.string.alarm_type_title_jiakayiyong);
            mTitles[2] = getString(R.string.alarm_type_title_not_used);
            mFragments.add(new AlarmAccountFragment());
            mFragments.add(new AlarmFaceFragment());
            mFragments.add(new AlarmCardNotUsedFragment());
        }

        // The views are looked up from the window's decor view after setContentView, so the layout
        // must contain R.id.vp and R.id.slidingTabLayout.
        View decorView = getWindow().getDecorView();
        ViewPager vp = ViewFindUtils.find(decorView, R.id.vp);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        mTabLayout = ViewFindUtils.find(decorView, R.id.slidingTabLayout);
        // The tab layout gets the pager, the titles, this activity and the fragment list, so tabs
        // and pages stay linked.
        mTabLayout.setViewPager(vp, mTitles, this, mFragments);
        mTabLayout.setOnTabSelectListener(this);

        vp.setCurrentItem(0);

        // Starts the count requests only after mTabLayout exists, since their results end in
        // mHandler calling mTabLayout.showMsg.
        queryAllAlarmCount();
    }

    /**
     * Cancels and drops each request still held so none of them keeps running after the activity
     * is gone.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mHttpGetAlarmWiFiCountRequest)
        {
            mHttpGetAlarmWiFiCountRequest.cancel();
            mHttpGetAlarmWiFiCountRequest = null;
        }
        if (null != mHttpGetAlarmFaceCountRequest)
        {
            mHttpGetAlarmFaceCountRequest.cancel();
            mHttpGetAlarmFaceCountRequest = null;
        }
        if (null != mHttpGetAlarmCarCountRequest)
        {
            mHttpGetAlarmCarCountRequest.cancel();
            mHttpGetAlarmCarCountRequest = null;
        }
        if (null != mHttpGetAlarmCollectionCountRequest)
        {
            mHttpGetAlarmCollectionCountRequest.cancel();
            mHttpGetAlarmCollectionCountRequest = null;
        }
    }

    /**
     * Runs the queries for the current platform in sequence. They share one try block, so an
     * exception while setting up an earlier request skips the ones after it. For example, a
     * failure inside queryAlarmCountForAccount means the not-used and face requests are never
     * sent.
     */
    private void queryAllAlarmCount()
    {
        try
        {
            if (isNewPlatform())
            {
                queryAlarmCountForAccount();
                queryAlarmCountForNotUsed();
                queryAlarmCountForFace();
            } else
                {
                queryAlarmCountForCollection();
                queryAlarmCountForFace();
                queryAlarmCountForNotUsed();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Old-platform count for the first tab. A GetAlarmHouseEntity with status 200 and a positive
     * total is stored in mAlarmNumCollection.
     */
    private void queryAlarmCountForCollection()
    {
        String clientId = FileService.getClientID(mUserInfo.getClientId());
        // Cancels any earlier collection request before replacing it, so at most one request of
        // this kind is in flight.
        if (null != mHttpGetAlarmCollectionCountRequest)
        {
            mHttpGetAlarmCollectionCountRequest.cancel();
        }
        mHttpGetAlarmCollectionCountRequest = new HttpGetAlarmCollectionCountRequest(clientId,
            mAuthorizationManager.isAdminUser(), -1, -1,
            new OnHttpRequestListener()
            {
                @Override
                public void onSuccess(Object o)
                {
                    if (o instanceof GetAlarmHouseEntity)
                    {
                        GetAlarmHouseEntity entity = (GetAlarmHouseEntity) o;
                        // A total of 0 does not trigger an update, so the badge keeps its earlier
                        // value, which is 0 unless an earlier response set it.
                        if (200 == entity.getStatus()
                            && entity.getData().getTotal() > 0 && !isKill())
                        {
                            mAlarmNumCollection = entity.getData().getTotal();
                            mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_ALARM_NUM);
                        }
                    }
                }

                // Errors and failures are ignored; the badge simply keeps its last value.
                @Override
                public void onError()
                {

                }

                @Override
                public void onFailed()
                {

                }
            });
        mHttpGetAlarmCollectionCountRequest.executeAsync();
    }

    /**
     * New-platform WiFi account count. It sends the access token, the v2 user id, the community
     * area id as a string, an operation status derived from the admin flag, and the user role.
     */
    private void queryAlarmCountForAccount()
    {
        if (null != mHttpGetAlarmWiFiCountRequest)
        {
            mHttpGetAlarmWiFiCountRequest.cancel();
        }
        mHttpGetAlarmWiFiCountRequest = new HttpGetAlarmWiFiCountRequest(mUserInfo.getAccessToken(),
            mAuthorizationManager.getUserInfoV2().getId(),
            String.valueOf(FileService.getUserCommunityBean().getAreaid()),
            SystemUtils.getOptStatusForRole(mAuthorizationManager.isAdminUser()), getUserRole(),
            new OnHttpRequestListener()
            {
                @Override
                public void onSuccess(Object o)
                {
                    if (o instanceof SjAlarmCountEntity)
                    {
                        SjAlarmCountEntity entity = (SjAlarmCountEntity) o;
                        // Requires status 200, isRel() true, a positive count and isKill() false.
                        // Only then is the value stored in mAlarmCountAccount and a redraw posted.
                        if (200 == entity.getStatus() && entity.isRel()
                            && entity.getData() > 0 && !isKill())
                        {
                            mAlarmCountAccount = entity.getData();
                            mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_ALARM_NUM);
                        }
                    }
                }

                @Override
                public void onError()
                {

                }

                @Override
                public void onFailed()
                {

                }
            });
        mHttpGetAlarmWiFiCountRequest.executeAsync();
    }

    /**
     * 获取脸部报警数量
     */
    private void queryAlarmCountForFace()
    {
        // 取消上一次获取报警数量请求
        if (null != mHttpGetAlarmFaceCountRequest)
        {
            mHttpGetAlarmFaceCountRequest.cancel();
        }
        // The face request serves both platforms. Its callback accepts two response types and
        // writes a different field for each.
        mHttpGetAlarmFaceCountRequest = new HttpGetAlarmFaceCountRequest(mUserInfo.getTokenType(),
            mUserInfo.getAccessToken(), new OnHttpRequestListener()
        {
            @Override
            public void onSuccess(Object o)
            {
                if (o instanceof GetAlarmExceptNumEntity)
                {
                    GetAlarmExceptNumEntity entity = (GetAlarmExceptNumEntity) o;
                    // A GetAlarmExceptNumEntity is only stored when its code equals
                    // HttpRequest.CODE_SUCCESS, the data is positive and isKill() is false. Its
                    // value goes into mAlarmNumUnlock, which the old-platform layout shows on tab
                    // 1.
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())
                        && entity.getData() > 0 && !isKill())
                    {
                        mAlarmNumUnlock = entity.getData();
                        mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_ALARM_NUM);
                    }
                } else if (o instanceof SjAlarmCountEntity)
                {
                    // A SjAlarmCountEntity result goes into mAlarmCountFace, which the
                    // new-platform layout shows on tab 0.
                    SjAlarmCountEntity entity = (SjAlarmCountEntity) o;
                    if (200 == entity.getStatus() && entity.isRel()
                        && entity.getData() > 0 && !isKill())
                    {
                        mAlarmCountFace = entity.getData();
                        mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_ALARM_NUM);
                    }
                }
            }

            @Override
            public void onError()
            {

            }

            @Override
            public void onFailed()
            {

            }
        });
        // The extra community, user, operation status and role parameters are added only when
        // AppConfig.isPlatformV2() is true. This is a different check from the isNewPlatform()
        // branch in queryAlarmCountForNotUsed.
        if (AppConfig.isPlatformV2())
        {
            mHttpGetAlarmFaceCountRequest.setCommId(String.valueOf(FileService.getUserCommunityBean().getAreaid()));
            mHttpGetAlarmFaceCountRequest.setUserId(mAuthorizationManager.getUserInfoV2().getId());
            mHttpGetAlarmFaceCountRequest.setOptStatus(SystemUtils.getOptStatusForRole(mAuthorizationManager.isAdminUser()));
            mHttpGetAlarmFaceCountRequest.setRoleCode(getUserRole());
        }
        mHttpGetAlarmFaceCountRequest.executeAsync();
    }

    /**
     * 查询卡未使用报警数量
     */
    private void queryAlarmCountForNotUsed()
    {
        if (null != mHttpGetAlarmCarCountRequest)
        {
            // 取消上一次获取报警卡未使用请求
            mHttpGetAlarmCarCountRequest.cancel();
        }

        // Card-not-used request. As with the face query, the result type decides the field:
        // GetAlarmExceptNumEntity fills mAlarmNumCard (old tab 2) and SjAlarmCountEntity fills
        // mAlarmCountNotUsed (new tab 1).
        mHttpGetAlarmCarCountRequest = new HttpGetAlarmCardNotUsedCountRequest(
            mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener()
        {
            @Override
            public void onSuccess(Object o)
            {
                // 获取卡未使用数量成功
                if (o instanceof GetAlarmExceptNumEntity)
                {
                    GetAlarmExceptNumEntity entity = (GetAlarmExceptNumEntity) o;
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())
                        && entity.getData() > 0 && !isKill())
                    {
                        mAlarmNumCard = entity.getData();
                        mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_ALARM_NUM);
                    }
                } else if (o instanceof SjAlarmCountEntity)
                {
                    SjAlarmCountEntity entity = (SjAlarmCountEntity) o;
                    if (200 == entity.getStatus() && entity.isRel()
                        && entity.getData() > 0 && !isKill())
                    {
                        mAlarmCountNotUsed = entity.getData();
                        mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_ALARM_NUM);
                    }
                }
            }

            @Override
            public void onError()
            {

            }

            @Override
            public void onFailed()
            {

            }
        });

        // The parameters must be set before executeAsync, so they are part of the request that is
        // sent.
        if (isNewPlatform())
        {
            mHttpGetAlarmCarCountRequest.setUserId(mAuthorizationManager.getUserInfoV2().getId());
            mHttpGetAlarmCarCountRequest.setCommId(String.valueOf(FileService.getUserCommunityBean().getAreaid()));
            mHttpGetAlarmCarCountRequest.setOptStatus(SystemUtils.getOptStatusForRole(mAuthorizationManager.isAdminUser()));
            mHttpGetAlarmCarCountRequest.setRoleCode(getUserRole());
        }

        // 启动异步线程执行Http请求
        mHttpGetAlarmCarCountRequest.executeAsync();
    }

    /** 在标签上刷新各类报警数量 */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Every update redraws all three badges from the current fields, not just the one that
            // changed. For example, if only mAlarmCountFace changed to 5, tab 0 shows 5 while tabs
            // 1 and 2 show their stored counts again.
            if (msg.what == HANDLER_WHAT_UPDATE_ALARM_NUM)
            {
                try
                {
                    if (isNewPlatform())
                    {
                        mTabLayout.showMsg(0, mAlarmCountFace);
                        mTabLayout.showMsg(1, mAlarmCountNotUsed);
                        mTabLayout.showMsg(2, mAlarmCountAccount);
                    } else
                        {
                        mTabLayout.showMsg(0, mAlarmNumCollection);
                        mTabLayout.showMsg(1, mAlarmNumUnlock);
                        mTabLayout.showMsg(2, mAlarmNumCard);
                    }
                    // Each badge gets the same margins of 12 and 10, applied after showMsg on
                    // every update.
                    mTabLayout.setMsgMargin(0, 12, 10);
                    mTabLayout.setMsgMargin(1, 12, 10);
                    mTabLayout.setMsgMargin(2, 12, 10);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Returning true marks the message as handled; other codes return false and pass
                // on to the Handler's own handleMessage.
                return true;
            }
            return false;
        }
    });

    /**
     * Tab selection and reselection cause no extra work here.
     */
    @Override
    public void onTabSelect(int position)
    {

    }

    @Override
    public void onTabReselect(int position)
    {

    }

    /**
     * Serves the pre-built fragments and titles by position. The page count comes from mFragments,
     * so mTitles must have at least as many entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter
    {
        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }
    }
}
