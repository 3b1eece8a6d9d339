/*
 * Base main-screen activity: it builds an auto-scrolling banner of bundled images, which can be
 * preceded by news items fetched from the server, and it handles back-key and home-key exits and
 * location tracking. The location parts (monitor, GPS tracker, geocoder and GuardService) start
 * from onCreate and, once the IO and location permission callbacks report a grant, from those
 * callbacks. Network requests go through the shared RequestManager with a request code, and
 * afterCrazyWork routes each reply by that code. The single uiHandler runs both the exit message
 * and the banner auto-scroll task on the main thread. Subclasses call initSlidingMenu before menu
 * clicks arrive and override refreshContent and onIoPermissionGranted as hooks.
 */
package com.veldafen.guardcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ServerTimeBean;
import com.veldafen.bean.TopNewsBean;
import com.veldafen.bean.TopNewsWrapper;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.EventDispatcher;
import com.veldafen.logic.GpsTracker;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.LocationMonitor;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CircleIndicator;
import com.veldafen.ui.PagerHorizontalScrollView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.DeviceUtil;
import com.veldafen.utils.TopNewsUtils;
import com.veldafen.utils.PermissionHelper;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class of the main screen: banner, sliding menu, exit handling and location.
 */
public class BaseMainActivity extends BaseActivity implements View.OnTouchListener, OnGetGeoCoderResultListener, LocationListenerManager.LocationChangeListener, PagerHorizontalScrollView.OnPageClickListener {
    /**
     * Horizontal pager wrapping bannerContainer; it drives page moves for auto-scroll and reports
     * taps through onPageClick.
     */
    protected PagerHorizontalScrollView bannerPager;
    protected SlidingMenu slidingMenu;
    protected TextView moreBannerText;
    protected List<TopNewsBean> topNews;
    /**
     * Shared size for every banner page, set once in initBanner and reused by showTopNews, so it
     * must exist before news is shown.
     */
    protected LinearLayout.LayoutParams bannerParams;
    protected RelativeLayout bannerLayout;
    protected LinearLayout bannerContainer;
    protected CircleIndicator bannerIndicator;
    /**
     * Obtained first in onCreate because the exit handling, the permission callbacks and the
     * logout dialog all read or write its saved version, location flag and credentials.
     */
    protected LocationHelper accountManager;

    private GpsTracker gpsTracker;
    private LocationMonitor locationMonitor;
    /**
     * Set only by onPause so that onResume restarts the monitor after a pause, not on the first
     * resume when onCreate has already started it.
     */
    private boolean monitorPaused = false;
    /**
     * Created lazily on the first location grant; null doubles as the "location setup not yet
     * done" marker in requestLocationCallback.
     */
    private GeoCoder geoCoder;

    //防止连续按两次退出xn是否有在定时器检测等待指定时间还按返回按钮则关闭程序
    int backPressCount = 0;
    boolean exitFlag = false;
    boolean resumeEnabled = true;
    CountDownTimer exitTimer;
    boolean checkFlag = false;

    /**
     * Pause in milliseconds between automatic banner moves and after a touch ends.
     */
    private long scrollDelay = 3000;
    /**
     * Direction of the ping-pong auto-scroll; flipped by autoScrollTask whenever a move reports
     * false.
     */
    private boolean scrollForward = true;

    /**
     * Message codes for uiHandler; msgFinishApp comes from the home-key receiver or from the home
     * key in onKeyDown.
     */
    private final int msgFinishApp = 666;
    private final int msgSplashDone = 668;

    /**
     * Bundled images shown on their own in initBanner and appended after the news pages in
     * showTopNews.
     */
    private final int[] bannerResIds = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4};

    /**
     * Created on the main thread at construction, so it is bound to the main looper and messages
     * sent from the splash thread are handled on the UI thread.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Resets the two-press back state so that a later back press starts again at one.
            if (msg.what == msgFinishApp) {
                backPressCount = 0;
                exitFlag = false;
                if (null != exitTimer) {
                    exitTimer.cancel();
                    exitTimer = null;
                }
                // With no saved version (first run) or a changed version, the current version name
                // is stored and the activity finishes; otherwise the app is sent to the home
                // screen and the activity stays alive.
                if (CommonUtils.isEmpty(accountManager.getSavedVersion())) {
                    CommonUtils.logDebug("BaseActivity", "receive and finish--------");
                    String path = CommonUtils.getVersionName(BaseMainActivity.this);

                    accountManager.saveVersion(path);
                    finish();
                } else if (CommonUtils.isVersionChanged(BaseMainActivity.this, accountManager.getSavedVersion())) {
                    CommonUtils.logDebug("BaseActivity", "update app --------");
                    String path = CommonUtils.getVersionName(BaseMainActivity.this);

                    accountManager.saveVersion(path);
                    finish();
                } else {
                    // Same-version case: launching the launcher home intent backgrounds the task
                    // instead of finishing it.
                    CommonUtils.logDebug("BaseActivity", "go to home directly --------");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                // Dispatched on all three paths above.
                EventDispatcher.getInstance().dispatch(14, null);
            } else if (msg.what == msgSplashDone) {
                // 暂时没用到
            }
        }
    };

    /**
     * Self-reposting task: each successful move schedules the next after scrollDelay. When a move
     * returns false, the direction flips and the task is posted with no delay, so the opposite
     * move runs at once instead of after another pause.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (scrollForward) {
                if (bannerPager.nextPage()) {
                    uiHandler.postDelayed(this, scrollDelay);
                } else {
                    scrollForward = !scrollForward;
                    uiHandler.post(this);
                }
            } else {
                if (bannerPager.previousPage()) {
                    uiHandler.postDelayed(this, scrollDelay);
                } else {
                    scrollForward = !scrollForward;
                    uiHandler.post(this);
                }
            }
        }
    };


    /**
     * Catches the home key through the close-system-dialogs broadcast, whose "reason" extra is
     * "homekey" when home was pressed; other reasons are ignored.
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                CommonUtils.logDebug("BaseActivity", "the reason = " + reason);
                // The null check guards broadcasts sent without a reason extra.
                if (null != reason && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    sendMessage(msgFinishApp, null);
                    CommonUtils.logDebug("BaseActivity", "home pressed when sdk >=14");
                }
            }
        }
    };

    /**
     * Order matters: permission helper and receiver are set up before the SD-card check, because
     * an early return skips the monitor, tracker and environment setup and leaves those fields
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = LocationHelper.getInstance(this);
        Log.e("BaseActivity", accountManager.getSummary());

        // Registered only on API 14 and above; onDestroy unregisters under the same test, so the
        // two conditions must stay identical.
        if (DeviceUtil.getSdkVersion() >= 14) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, intentFilter);
        }

        // Initialised once per process; later activities skip this when PermissionHelper already
        // reports itself initialised.
        if (!PermissionHelper.isInitialized()) {
            PermissionHelper permissionHelper = new PermissionHelper(this);
            permissionHelper.init(this, true);
        }

        // Without an SD card the rest of onCreate is skipped, which is why the later lifecycle
        // methods null-check locationMonitor and gpsTracker.
        if (!CommonUtils.isSdCardAvailable()) {
            showToast(R.string.sdcard_invalud_interval_function_unuse);
            return;
        }

        locationMonitor = new LocationMonitor(this);
        locationMonitor.start();
        gpsTracker = new GpsTracker(this);
        gpsTracker.start();
        CommonUtils.initEnvironment(this);

        // Background thread that waits five seconds and then posts msgSplashDone through
        // uiHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // An interrupt only cuts the wait short; the message is still sent.
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendMessage(msgSplashDone, null);
            }
        }.start();
    }

    @Override
    protected void onStart() {
        // Each start triggers a frame refresh with type 0, which ends in the refreshContent hook.
        super.onStart();
        onRefreshFrame(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited flag is set and requestIO() returns true, the granted path runs
        // directly, so the location setup that follows an IO grant can happen on resume.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }
        if (locationMonitor != null && monitorPaused) {
            locationMonitor.start();
            monitorPaused = false;
        }
    }

    @Override
    public void onRefreshFrame(int type) {
        super.onRefreshFrame(type);
        refreshContent();
    }

    /**
     * Hook for subclasses, called on every onStart through onRefreshFrame; empty here.
     */
    protected void refreshContent() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped on every pause to save work in the background; monitorPaused tells onResume to
        // restart it.
        if (locationMonitor != null) {
            locationMonitor.stop();
            monitorPaused = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases the tracker, the geocoder, the service location, the listener
        // registry, the receiver and the banner, in that order.
        if (gpsTracker != null) {
            gpsTracker.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        // Sent as an intent action like the other GuardService commands; the service itself
        // decides what stopping means.
        stopLocationService();
        LocationListenerManager.getInstance(this).clear();

        if (DeviceUtil.getSdkVersion() >= 14) {
            unregisterReceiver(homeKeyReceiver);
        }

        // Removing the pending scroll task stops it from reposting itself and touching the pager
        // after destroy.
        uiHandler.removeCallbacks(autoScrollTask);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (topNews != null) {
            topNews.clear();
            topNews = null;
        }
    }

    /**
     * Hook for subclasses, run each time the IO grant path executes.
     */
    protected void onIoPermissionGranted() {
    }

    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        // After an IO grant, location is requested only if the user setting is enabled; if
        // requestLocationPermission() returns true, the location-granted path runs immediately.
        if (granted) {
            onIoPermissionGranted();
            // Location permission is therefore handled only after IO permission has been granted.
            if (accountManager.isLocationEnabled() && requestLocationPermission()) {
                requestLocationCallback(true);
            }
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, false);
        }
    }

    @Override
    protected void requestLocationCallback(boolean granted) {
        super.requestLocationCallback(granted);
        if (granted) {
            // Runs once per activity instance. The geocoder is created before this activity
            // registers for location changes, so onLocationDataChange can use it without a null
            // check.
            if (null == geoCoder) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LocationListenerManager.getInstance(this).register(this);
                startLocationService();
                commitOnlinePerson();
            }
        } else {
            // A refusal also switches the stored location setting off, so later IO grants stop
            // asking for location.
            accountManager.setLocationEnabled(false);
            showPermissionRefusedDialog(R.string.location_permission_request_message, false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initBanner();
    }

    protected void initBanner() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int ww = dm.widthPixels;
        // Height keeps a 2.67:1 ratio with the screen width; for example, 1080 px wide gives
        // (int)(1080 / 2.67) = 404 px high.
        bannerParams = new LinearLayout.LayoutParams(ww, (int) (ww / 2.67));
        bannerPager = (PagerHorizontalScrollView) findViewById(R.id.main_content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        bannerIndicator = (CircleIndicator) findViewById(R.id.banner_indicator);
        moreBannerText = (TextView) findViewById(R.id.more_banner);
        // Taps on the "more" text go to onClick, which opens the news list.
        moreBannerText.setOnClickListener(this);
        bannerContainer = (LinearLayout) findViewById(R.id.llBanner);

        bannerPager.setIndicator(bannerIndicator);
        bannerPager.setOnPageClickListener(this);

        // Cleared before filling so that a second call does not duplicate pages.
        bannerContainer.removeAllViews();
        // On OutOfMemoryError the loop stops, keeping the pages already added; the banner stays
        // hidden unless every image was added.
        try {
            final LayoutInflater inflater = LayoutInflater.from(this);
            ImageView iv;
            for (int resId : bannerResIds) {
                iv = (ImageView) inflater.inflate(R.layout.main_content_image_banner_item, null);
                ImageLoader.with(this).load(resId).into(iv);
                iv.setLayoutParams(bannerParams);
                bannerContainer.addView(iv);
            }
            bannerLayout.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError onMemoryError) {
            // Ignore
        }

        bannerPager.setOnTouchListener(this);
        // Auto-scroll only starts with two or more pages; with a single page there is nowhere to
        // move.
        if (bannerContainer.getChildCount() > 1) {
            startAutoScroll();
        }
    }

    protected void startAutoScroll() {
        // Removing first ensures only one scroll task is pending, however often this is called.
        uiHandler.removeCallbacks(autoScrollTask);
        uiHandler.postDelayed(autoScrollTask, scrollDelay);
    }

    protected void requestTopNews() {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);

        Map<String, Object> params = new HashMap<>();
        // Query parameters type 0 and api_version 2 are added by buildUrl. The request needs auth
        // and is cacheable, and code 285 routes its reply to the news branch of afterCrazyWork.
        params.put("type", 0);
        params.put("api_version", 2);
        String url = requestManager.buildUrl(ApiConfig.URL_TOP_NEWS, params);

        // Setting this activity as the manager's callback before submitting makes the reply arrive
        // in afterCrazyWork.
        RequestTask requestTask = new RequestBuilder.Builder(this)
                .url(url)
                .needAuth(true)
                .cacheable(true)
                .requestCode(285)
                .manager(requestManager)
                .build();

        requestManager.submit(requestTask);
    }

    protected void showTopNews(List<TopNewsBean> news) {
        // Kept so onPageClick can map a page index back to its news item.
        topNews = news;
        bannerContainer.removeAllViews();
        try {
            final LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout ll;
            // News pages come first, then the bundled images. With two news items, pages 0 and 1
            // are news and pages 2 to 5 are the four images.
            for (int i = 0; i < news.size(); i++) {
                TopNewsBean bean = news.get(i);
                if (bean != null) {
                    ll = (LinearLayout) inflater.inflate(R.layout.main_content_banner_item, null);
                    ll.setLayoutParams(bannerParams);
                    TopNewsUtils.bindNews(BaseMainActivity.this, bean, (ImageView) ll.findViewById(R.id.cover), (TextView) ll.findViewById(R.id.title), (TextView) ll.findViewById(R.id.time));
                    bannerContainer.addView(ll);
                }
            }
            ImageView iv;
            for (int resId : bannerResIds) {
                iv = (ImageView) inflater.inflate(R.layout.main_content_image_banner_item, null);
                ImageLoader.with(this).load(resId).into(iv);
                iv.setLayoutParams(bannerParams);
                bannerContainer.addView(iv);
            }
            bannerLayout.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError onMemoryError) {
            // Ignore
        }
    }

    protected void requestTrackRecord() {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);

        // High-priority request shown with a loading dialog; code 223 routes its reply to the
        // branch that opens the returned URL.
        String url = requestManager.buildUrl(ApiConfig.URL_TRACK_RECORD, null);

        RequestTask requestTask = new RequestBuilder.Builder(this)
                .url(url)
                .loadingMessage(getString(R.string.acquire_ongoing))
                .needAuth(true)
                .requestCode(223)
                .manager(requestManager)
                .priority(RequestTask.Priority.HIGH)
                .dialogMode(RequestTask.DialogMode.DIALOG)
                .build();

        RequestManager.getInstance(this).submit(requestTask);
    }

    protected void requestLogout() {
        RequestManager requestManager = RequestManager.getInstance(this);
        // Built with buildListUrl and sent as a form request with retries disabled; code 279 makes
        // a successful reply finish the activity.
        String url = requestManager.buildListUrl(ApiConfig.URL_LOGOUT, null);
        RequestTask requestTask = new RequestBuilder.Builder(this)
                .url(url)
                .loadingMessage(getString(R.string.loingout_ongoing))
                .noRetry(true)
                .dialogMode(RequestTask.DialogMode.DIALOG)
                .method(RequestTask.HttpMethod.FORM.ordinal())
                .requestCode(279)
                .manager(requestManager)
                .build();

        RequestManager.getInstance(this).submit(requestTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                // slidingMenu is only set by initSlidingMenu, so subclasses must call it before
                // this click can arrive.
                slidingMenu.toggle();
                break;
            case R.id.more_banner:
                TopNewsListActivity.start(this);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Returns the placeholder string when no user is attached; otherwise the telephone when it is
     * not empty, else the username.
     */
    protected String getDisplayName(AttachUserResult user) {
        if (user == null)
            return getString(R.string.temp_not_account);

        return !CommonUtils.isEmpty(user.getTelephone()) ? user.getTelephone() : user.getUsername();
    }

    @Override
    public void afterCrazyWork(String result, int arg, String obj, int reqCode, boolean isSuccess) {
        super.afterCrazyWork(result, arg, obj, reqCode, isSuccess);

        // Replies arriving after finish() are dropped, so no toast, dialog or banner update runs
        // on a closing activity.
        if (isFinishing()) {
            return;
        }

        // The body must be a JSON object with a boolean "success" and a "data" string that holds
        // the wrapper JSON; a missing key throws JSONException, which is caught and logged.
        if (reqCode == 285) {
            if (isSuccess && !CommonUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        String resultStr = jsonObject.getString("data");
                        TopNewsWrapper wrapper = CommonUtils.fromJson(resultStr, TopNewsWrapper.class);
                        if (wrapper != null) {
                            List<TopNewsBean> news = wrapper.getResults();
                            // An empty or missing result list keeps the current banner as it is.
                            if (news != null && !news.isEmpty()) {
                                showTopNews(news);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (reqCode == 279) {
            // The API error text is preferred; the generic failure string is used only when none
            // can be extracted.
            if (isSuccess) {
                finish();
            } else {
                String apiError = ApiConfig.getInstance(this).getErrorMessage(result);
                if (CommonUtils.isEmpty(apiError)) {
                    apiError = getString(R.string.loginout_fail);
                }
                showToast(apiError);
            }
        } else if (reqCode == 223) {
            // Failure shows the API error or a fallback and returns before any parsing.
            if (!isSuccess) {
                String apiErrorMsg = ApiConfig.getInstance(this).getErrorMessage(result);
                if (CommonUtils.isEmpty(apiErrorMsg)) {
                    apiErrorMsg = getString(R.string.acquire_zuiji_fail);
                }
                showToast(apiErrorMsg);
                return;
            }

            // A successful reply with an empty body also shows the failure toast; an empty URL in
            // "data" does nothing.
            if (!CommonUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        String url = jsonObject.getString("data");
                        if (!CommonUtils.isEmpty(url)) {
                            ZuijiWebActivity.start(this, url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast(getString(R.string.acquire_zuiji_fail));
            }
        } else if (reqCode == 268) {
            // Failures are ignored silently here.
            if (!isSuccess) {
                return;
            }
            if (!CommonUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        ServerTimeBean serverTimeBean = gson.fromJson(data, ServerTimeBean.class);
                        if (null != serverTimeBean) {
                            // 记录服务器时间与本地时间的差值
                            LocationHelper accountManager = LocationHelper.getInstance(this);
                            // Only positive timestamps are used. The stored offset is server time
                            // minus local time: a server value of 1000500 against a local 1000000
                            // stores 500, so a positive offset means the server clock is ahead.
                            if (serverTimeBean.getTimestamp() > 0)
                                accountManager.setTimeOffset(serverTimeBean.getTimestamp() - System.currentTimeMillis());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A finger down cancels the pending move so the banner does not jump under the user;
        // lifting it restarts the full delay.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                uiHandler.removeCallbacks(autoScrollTask);
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still receives it and scrolls
        // by hand.
        return false;
    }

    @Override
    public void onPageClick(int position) {
        // With news loaded, only news pages open an item. With two items, position 3 is past index
        // 1 and returns without doing anything.
        if (topNews != null && !topNews.isEmpty()) {
            int count = bannerResIds.length;
            if (position > topNews.size()) {
                return;
            }
            if (position > topNews.size() - 1) {
                return;
            }

            TopNewsUtils.openNews(BaseMainActivity.this, topNews.get(position));
        } else {
            // With no news, a tap on any banner page opens the QR code screen in a new task.
            Intent intent = new Intent(this, QRCodeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result of super is discarded, and this method returns false for every key.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitFlag &= true;
            // Each back press (re)starts the three-second timer; its onFinish resets the count, so
            // only two presses inside that window count as an exit.
            backPressCount++;
            if (exitTimer != null) exitTimer.start();
            else {
                ensureExitTimer();
                exitTimer.start();
            }
            if (backPressCount == 1) { // 提示需要再按一次才退出
                showToast(getString(R.string.press_again_exit));
            } else if (backPressCount == 2) { // 当按了第二次是退出操作
                if (null != exitTimer) {
                    exitTimer.cancel();
                    exitTimer = null;
                }
                // Before leaving, the API config is released and its static instance cleared.
                new ApiConfig.Releaser(null).release();
                ApiConfig.instance = null;

                // A changed version is saved and the activity finishes; otherwise the
                // application's onTerminate is called directly.
                if (CommonUtils.isVersionChanged(this, accountManager.getSavedVersion())) {
                    String path = CommonUtils.getVersionName(this);

                    accountManager.saveVersion(path);
                    backPressCount = 0;
                    finish();
                } else {
                    getApplication().onTerminate();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) { // 对home键的处理操作
            // Home-key path for devices whose key events still reach the activity; it uses the
            // same message as the broadcast receiver.
            CommonUtils.logInfo("BaseActivity", "the keycode down home ---------------");
            sendMessage(msgFinishApp, null);
            CommonUtils.logDebug("BaseActivity", "home pressed when sdk < 14");
        }
        return false;
    }

    protected void ensureExitTimer() {
        // Lazily creates a 3000 ms countdown with 1000 ms ticks; ticks do nothing.
        if (exitTimer == null) {
            exitTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // A second press arriving after this point counts as a first press again.
                    backPressCount = 0;
                    exitFlag = false & exitFlag;
                }
            };
        }
    }

    private void sendMessage(int what, Object object) {
        // obtainMessage takes a Message from the pool; sendToTarget queues it on uiHandler, so the
        // work runs on the main thread whichever thread calls this.
        Message msg = uiHandler.obtainMessage(what, object);
        msg.sendToTarget();
    }

    protected void showExitDialog() {
        // Skipped when finishing, because showing a dialog on a finishing activity can fail.
        if (isFinishing()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setType(3);
        dialog.setMessage(getString(R.string.confirm_exit_app));
        dialog.setConfirmListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Confirming clears the login flag and overwrites the stored credentials before
                // logout is requested; a successful reply with code 279 then finishes the
                // activity.
                CommonUtils.setLoginState(BaseMainActivity.this, false);
                accountManager.saveCredentials(new LocationHelper.Credentials("", ""));

                requestLogout();
            }
        });

        dialog.setMiddleButtonText(getString(R.string.run_background));
        dialog.setMiddleListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // "Run in background" only shows the home screen; the activity and its services
                // keep running.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        dialog.setCancelListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void initSlidingMenu(@LayoutRes int view) {
        // The menu starts disabled, so swipes do nothing until a subclass enables it; back_text
        // clicks can still toggle it.
        View sidebar = LayoutInflater.from(this).inflate(view, null);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setVerticalScrollBarEnabled(false);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        int width = getWindowManager().getDefaultDisplay().getWidth();//得到屏幕的宽度
        // Menu width is three quarters of the screen; for example, a 1080 px width gives 810 px.
        slidingMenu.setBehindWidth(width * 3 / 4);
        slidingMenu.setFadeDegree(0.55f);
        slidingMenu.setEnabled(false);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(sidebar);

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A successful reverse geocode is not used further; only errors or a null result are
        // logged.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        CommonUtils.logDebug("BaseActivity", "error str = " + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        // Reverse geocoding is asked for only when the location fix has no address text.
        if (CommonUtils.isEmpty(location.getAddrStr())) {
            LatLng describeAddress = new LatLng(location.getLatitude(), location.getLongitude());
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(describeAddress));
        }
    }

    protected void startLocationService() {
        // Location start and stop, online reporting and badge clearing all go through startService
        // with an action string that GuardService acts on, which is why the stop command also
        // calls startService.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    protected void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    protected void commitOnlinePerson() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("commit_online_person");
        startService(intent);
    }

    protected void clearBadge() {
        // Uses the same action-intent pattern as the other GuardService commands.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("clear_badge_action");
        startService(intent);
    }
}
