/*
 * Shows a bottom-anchored grid of five share targets, gets a share link for the chosen one, and
 * hands it to the social-sharing SDK with text, a title and a thumbnail. Callers start the
 * activity through the static start methods, which put the source type, reference id and per-type
 * extras into the Intent. onCreate reads these back into fields, builds the grid and derives
 * shareCategory. A grid click sends request type 290 through startLoad; loadData stores the link
 * and clicked position in loadResult, and refreshView reads that map and calls shareToPlatform.
 * The activity finishes once the SDK reports success, error or cancel.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
    /**
     * Grid positions, in the same order as platformNameIds and platformIconIds; shareToPlatform
     * maps a clicked position to a SHARE_MEDIA target using these values.
     */
    private static final int PLATFORM_CIRCLE = 0;
    private static final int PLATFORM_WEIXIN = 1;
    private static final int PLATFORM_SINA = 2;
    private static final int PLATFORM_QQ = 3;
    private static final int PLATFORM_QZONE = 4;
    /**
     * The only message code resultHandler acts on; it ignores messages with any other what value.
     */
    private static final int MSG_SHARE_RESULT = 1001;
    /**
     * Parallel to platformIconIds: entry i of both arrays describes grid cell i, so the two arrays
     * must keep the same length and order.
     */
    private int[] platformNameIds = {R.string.circle_platform, R.string.weixin_platform,
            R.string.sina_platform, R.string.qq_platform, R.string.qzone_platform};
    private int[] platformIconIds = {R.drawable.umeng_socialize_wxcircle,
            R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_sina,
            R.drawable.umeng_socialize_qq, R.drawable.umeng_socialize_qzone};
    /**
     * Written by loadData and read by refreshView for request type 290. The keys used are state,
     * url and position, plus error on failure. onDestroy clears it and sets it to null.
     */
    private Map<String, Object> loadResult;
    /**
     * Only a default; onCreate replaces it with the Intent extra before initView reads it.
     */
    int shareType = TYPE_QRCODE;
    /**
     * Backing list for the grid adapter; initItems adds one entry per platform.
     */
    private List<ShareItem> shareItems = new ArrayList<ShareItem>();
    /**
     * 分享源
     */
    public static final int TYPE_QRCODE = 0;
    public static final int TYPE_SIGN = 1;
    public static final int TYPE_TASK = 2;
    public static final int TYPE_CLUE = 3;
    public static final int TYPE_NOTICE = 4;
    public static final int TYPE_TRAIN = 5;
    public static final int TYPE_MANHUNT = 6;
    public static final int TYPE_TRAIN_ALT = 7;
    public static final int TYPE_COLLECT = 8;
    public static final int TYPE_COLLECT_ALT = 9;
    public static final int TYPE_COLLECT_EXTRA = 10;
    /**
     * No branch in resolveShareCategory or getShareText matches this type, so it gets category 0
     * and an empty share text.
     */
    public static final int TYPE_RESERVED_11 = 11;
    /**
     * resolveShareCategory has no branch for patrol, so its category stays at the field default of
     * 0.
     */
    public static final int TYPE_PATROL = 12;
    public static final int TYPE_FINANCE = 13;
    public static final int TYPE_TOP_NEWS = 14;
    public static final int TYPE_HEALTH_STATS = 15;
    public static final int TYPE_EPIDEMIC_GUIDE = 16;
    /**
     * 分享源标记
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareSourceMarker {
    }

    private static final String TAG = "ShareActivity";
    private static final String EXTRA_SHARE_ID = "share_id";
    private static final String EXTRA_SHARE_TYPE = "share_type";
    private static final String EXTRA_SHARE_TITLE = "share_title";
    private static final String EXTRA_SUB_TASK_CATEGORY_NAME = "subTaskCategoryName";
    private static final String EXTRA_SHARE_SCORE = "shareScore";
    private static final String EXTRA_SHARE_URL = "shareUrl";
    /**
     * Reference id sent to getShareUrl. It stays 0 when the Intent lacks it, as with
     * startShareWithUrl.
     */
    private int shareId;
    /**
     * Only startShareWithTitle sets this. When it is empty, shareToPlatform uses the share text as
     * the web title.
     */
    private String shareTitle;
    /**
     * Set once by resolveShareCategory and passed to getShareUrl with the type and id.
     */
    private int shareCategory;
    /**
     * Icon bytes, loaded lazily on the first share and reused by later shares in this activity.
     */
    private byte[] thumbBytes;
    /**
     * Expects a Map payload. When state is true, it parses result as a JSON string and toasts its
     * data field if success is true. When state is false, it toasts the message of the ErrorResult
     * under result. In both cases, and also after a JSON parse error, it finishes the activity.
     */
    private Handler resultHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHARE_RESULT) {
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if ((Boolean) result.get("state")) {
                    if (result.containsKey("result")) {
                        try {
                            JSONObject j = new JSONObject((String) result.get("result"));
                            if (j.getBoolean("success")) {
                                Gson gson = new Gson();
                                String data = j.getString("data");
                                showToast(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (result.containsKey("result")) {
                        ErrorResult error = (ErrorResult) result.get("result");
                        if (error != null)
                            showToast(error.getMsg());
                    }
                }
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_panel);
        CommonUtils.initActivity(this);
        // initView shows the content view by the share type, so the type is read first.
        shareType = getIntent().getIntExtra(EXTRA_SHARE_TYPE, TYPE_QRCODE);
        initView();
        shareId = getIntent().getIntExtra(EXTRA_SHARE_ID, 0);
        shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        initItems();
        // Must run after shareType is read, because every branch depends on it.
        resolveShareCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity before the cached result map is dropped.
        UMShareAPI.get(this).release();
        if (loadResult != null) {
            loadResult.clear();
            loadResult = null;
        }
    }

    @SuppressWarnings("ResourceType")
    private void initItems() {
        // Creates one ShareItem per platform name; the loop index i becomes both the array index
        // and the grid position.
        for (int i = 0; i < platformNameIds.length; ++i) {
            ShareItem item = new ShareItem(i);
            shareItems.add(item);
        }
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.share_panel_title1);
        // The content view is shown only when a network connection exists and the source is not a
        // QR code; otherwise it keeps the visibility set in its layout.
        if (NetworkUtils.isConnected(this) && shareType != TYPE_QRCODE) {
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position travels in the request map through loadData to refreshView,
                // which uses it to choose the platform.
                requestShareLink(position);
            }
        });
        gridView.setAdapter(new ShareGridAdapter(this, shareItems, R.layout.share_panel_item));
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Touching outside the window closes the panel, just as the cancel button does.
        setFinishOnTouchOutside(true);
    }

    /**
     * Derives the category sent with the share-link request. Task and clue sources send the
     * shareScore extra; for example, startTaskShare with shareScore 20 gives 20, and a missing
     * extra gives 0. Sign, collect, manhunt, notice and top-news sources give 1, and the train and
     * alternate collect sources give 3. Finance gives 5.
     */
    private void resolveShareCategory() {
        if (shareType == TYPE_TASK || shareType == TYPE_CLUE) {
            shareCategory = getIntent().getIntExtra(EXTRA_SHARE_SCORE, 0);
        } else if (shareType == TYPE_SIGN || shareType == TYPE_COLLECT
                || shareType == TYPE_MANHUNT || shareType == TYPE_NOTICE
                || shareType == TYPE_TOP_NEWS) {
            shareCategory = 1;
        } else if (shareType == TYPE_TRAIN || shareType == TYPE_TRAIN_ALT
                || shareType == TYPE_COLLECT_ALT || shareType == TYPE_COLLECT_EXTRA) {
            shareCategory = 3;
        } else if (shareType == TYPE_FINANCE) {
            shareCategory = 5;
        } else if (shareType == TYPE_QRCODE
                || shareType == TYPE_HEALTH_STATS
                || shareType == TYPE_EPIDEMIC_GUIDE) {
            shareCategory = 0;
        }
    }

    /**
     * Builds the map passed to startLoad. loadData and refreshView both act only when type is 290.
     */
    private void requestShareLink(int position) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", 290);
        param.put("position", position);
        startLoad(param, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        int type = (Integer) param.get("type");
        if (type == 290) {
            int position = (Integer) param.get("position");
            if (shareType == TYPE_HEALTH_STATS || shareType == TYPE_EPIDEMIC_GUIDE) {
                // 疫情分享直接使用传入的url
                String shareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
                loadResult = new HashMap<String, Object>();
                loadResult.put("state", true);
                loadResult.put("url", shareUrl);
            } else {
                loadResult = ApiConfig.getInstance(this).getShareUrl(shareType,
                        shareCategory, shareId);
            }
            // The position is stored in the result map so that refreshView can choose the platform
            // from the map alone.
            loadResult.put("position", position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 290) {
            if (loadResult == null) {
                showToast(R.string.get_share_url_fail);
                return;
            }
            if (!loadResult.isEmpty()) {
                if ((Boolean) loadResult.get("state")) {
                    String url = (String) loadResult.get("url");
                    if (!CommonUtils.isEmpty(url)) {
                        int position = (Integer) loadResult.get("position");
                        shareToPlatform(position, getShareText(), url);
                    }
                } else {
                    if (loadResult.containsKey("error")) {
                        ErrorResult error = (ErrorResult) loadResult.get("error");
                        // When the error key holds null, nothing is shown.
                        if (error != null)
                            showToast(error.getMsg());
                    } else {
                        showToast(R.string.get_share_url_fail);
                    }
                }
            }
        }
    }

    /**
     * Pairs a platform label with its icon by index into the two parallel arrays, so the index
     * must be below their length of five.
     */
    private class ShareItem {
        private int textResId;
        private int iconResId;

        public ShareItem(int index) {
            textResId = platformNameIds[index];
            iconResId = platformIconIds[index];
        }

        public int getTextResId() {
            return textResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Binds each ShareItem to the share_panel_item layout. convert casts every item, so the list
     * may hold only ShareItem objects.
     */
    public class ShareGridAdapter extends BaseListAdapter {

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
            bindItem(position, viewHolder, parent, (ShareItem) item);
        }

        public ShareGridAdapter(Context context, List<ShareItem> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        public void bindItem(int position, ViewHolder viewHolder,
                 ViewGroup parent, ShareItem item) {
            TextView text = (TextView) viewHolder.getView(R.id.share_text);
            ImageView icon = (ImageView) viewHolder.getView(R.id.share_icon);
            text.setText(getString(item.getTextResId()));
            icon.setBackgroundResource(item.getIconResId());
        }
    }

    /**
     * Chooses the share text by source type; a type with no branch gives an empty string. The
     * train text depends on connectivity at share time, and the task text inserts the
     * subTaskCategoryName extra into its format resource.
     */
    private String getShareText() {
        StringBuffer text = new StringBuffer();
        if (shareType == TYPE_SIGN) {
            text.append(getString(R.string.share_sign_text));
        } else if (shareType == TYPE_COLLECT
                || shareType == TYPE_COLLECT_ALT
                || shareType == TYPE_COLLECT_EXTRA) {
            text.append(getString(R.string.share_collect_text));
        } else if (shareType == TYPE_TRAIN || shareType == TYPE_TRAIN_ALT) {
            if (NetworkUtils.isConnected(this)) {
                text.append(getString(R.string.share_train_text));
            } else {
                text.append(getString(R.string.share_train_text2));
            }
        } else if (shareType == TYPE_TASK) {
            String subTaskCategoryName = getIntent().getStringExtra(EXTRA_SUB_TASK_CATEGORY_NAME);
            text.append(getString(R.string.share_task_text, subTaskCategoryName));
        } else if (shareType == TYPE_CLUE) {
            text.append(getString(R.string.share_clue_text));
        } else if (shareType == TYPE_NOTICE) {
            text.append(getString(R.string.share_notice_text));
        } else if (shareType == TYPE_MANHUNT) {
            text.append(getString(R.string.share_manhunt_text));
        } else if (shareType == TYPE_QRCODE) {
            text.append(getString(R.string.share_qrcode_text));
        } else if (shareType == TYPE_PATROL) {
            text.append(getString(R.string.share_patrol_text));
        } else if (shareType == TYPE_FINANCE) {
            text.append(getString(R.string.share_finance_text));
        } else if (shareType == TYPE_TOP_NEWS) {
            text.append(getString(R.string.share_top_news_text));
        } else if (shareType == TYPE_HEALTH_STATS) {
            text.append("每日健康情况统计");
        } else if (shareType == TYPE_EPIDEMIC_GUIDE) {
            text.append("社区防疫通操作指南");
        }
        return text.toString();
    }

    private void shareToPlatform(int position, String text, String url) {
        // Positions outside 0 to 4 keep this default platform.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        switch (position) {
            case PLATFORM_CIRCLE:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case PLATFORM_WEIXIN:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_SINA:
                platform = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                platform = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_QZONE:
                platform = SHARE_MEDIA.QZONE;
                break;
        }
        // Converted only once, then cached for later shares.
        if (thumbBytes == null)
            thumbBytes = CommonUtils.drawableToBytes(this, R.drawable.icon);
        Config.isJumptoAppStore = true;
        UMImage thumb = new UMImage(this, thumbBytes);
        UMWeb web = new UMWeb(url);
        // Falls back to the share text, so only sources that pass a title get a separate one.
        web.setTitle(TextUtils.isEmpty(shareTitle) ? text : shareTitle);
        web.setThumb(thumb);
        web.setDescription(text);
        // Every callback except onStart toasts the outcome and ends the activity, so each opening
        // of the panel allows one share attempt.
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                showToast(R.string.share_success);
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // When a Throwable is given, its message is appended to the failure text.
                if (t == null)
                    showToast(R.string.share_fail);
                else
                    showToast(getString(R.string.share_fail) + t.getMessage());
                finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showToast(R.string.share_cancel);
                finish();
            }
        };

        new ShareAction(this)
                .setPlatform(platform)//传入平台
                .setCallback(shareListener)//回调监听器
                .withText(text)
                .withMedia(web)
                .share();
    }

    /**
     * @param context        上下文
     * @param type           分享标志 @see {@link ShareActivity##TYPE_QRCODE}
     * @param linkRefId      分享ID
     */
    public static void startShare(Context context, @ShareSourceMarker int type,
                    int linkRefId) {
        // Unlike the other starters, this one does not check the type. It passes only the type and
        // id, so the title, URL, sub-category and score extras are absent.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_SHARE_TYPE, type);
        intent.putExtra(EXTRA_SHARE_ID, linkRefId);
        context.startActivity(intent);
    }

    /**
     * 此方法仅限通知公告类及头条新闻类分享用
     *
     * @param context       上下文
     * @param type          分享标志 @see {@link @ShareSourceMarker}
     *                      <br><font color='FF0000'>通知公告和头条新闻分享限用:</font>
     *                      <ul><li>{@link #TYPE_NOTICE}</li><li>{@link #TYPE_TOP_NEWS}</li></ul>
     * @param linkRefId     分享ID
     * @param linkRefTitle  分享标题
     */
    public static void startShareWithTitle(Context context, @ShareSourceMarker int type,
                 int linkRefId, String linkRefTitle) {
        // Rejects any other type before an Intent is built.
        if (type != TYPE_NOTICE && type != TYPE_TOP_NEWS) {
            throw new IllegalArgumentException("此方法仅限通知公告类分享及头条新闻类分享用");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_SHARE_TYPE, type);
        intent.putExtra(EXTRA_SHARE_ID, linkRefId);
        intent.putExtra(EXTRA_SHARE_TITLE, linkRefTitle);
        context.startActivity(intent);
    }

    /**
     * 疫情统计类分享，此方法仅限疫情分享用
     *
     * @param context       上下文
     * @param type          分享标志 @see {@link @ShareSourceMarker}
     *                      <br><font color='FF0000'>疫情分享限用:</font>
     *                      <ul><li>{@link #TYPE_HEALTH_STATS}</li>
     *                      <li>{@link #TYPE_EPIDEMIC_GUIDE}</li></ul>
     * @param shareUrl      分享url
     */
    public static void startShareWithUrl(Context context, @ShareSourceMarker int type,
                 String shareUrl) {
        // For these types the URL is the only link source, because loadData reads it instead of
        // calling ApiConfig; no share id is passed.
        if (type != TYPE_HEALTH_STATS && type != TYPE_EPIDEMIC_GUIDE) {
            throw new IllegalArgumentException("此方法仅限疫情分享用");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_SHARE_TYPE, type);
        intent.putExtra(EXTRA_SHARE_URL, shareUrl);
        context.startActivity(intent);
    }

    /**
     * 任务类分享调用此方法
     *
     * @param context             上下文
     * @param type                分享标志 @see {@link @ShareSourceMarker}
     *                            <br><font color='FF0000'>任务分享限用:</font>
     *                            <ul><li>{@link #TYPE_TASK}</li></ul>
     * @param linkRefId           分享ID
     * @param subTaskCategoryName 子任务类别名字
     * @param shareScore          分享积分数据
     */
    public static void startTaskShare(Context context, @ShareSourceMarker int type, int linkRefId,
                  String subTaskCategoryName, int shareScore) {
        // Only task sources may pass a sub-category name and a score.
        if (type != TYPE_TASK) {
            throw new IllegalArgumentException("此方法仅限任务类分享用");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_SHARE_TYPE, type);
        intent.putExtra(EXTRA_SHARE_ID, linkRefId);
        intent.putExtra(EXTRA_SUB_TASK_CATEGORY_NAME, subTaskCategoryName);
        intent.putExtra(EXTRA_SHARE_SCORE, shareScore);
        context.startActivity(intent);
    }

    /**
     * 线索类分享调用此方法
     *
     * @param context    上下文
     * @param type       分享标志 @see {@link @ShareSourceMarker}<br>
     *                   <font color='FF0000'>线索分享限用:</font>
     *                   <ul><li>{@link #TYPE_CLUE}</li></ul>
     * @param linkRefId  分享ID
     * @param shareScore 分享积分数据
     */
    public static void startClueShare(Context context, @ShareSourceMarker int type, int linkRefId,
                          int shareScore) {
        // The score passed here becomes shareCategory for clue sources.
        if (type != TYPE_CLUE) {
            throw new IllegalArgumentException("此方法仅限线索类分享用");
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_SHARE_TYPE, type);
        intent.putExtra(EXTRA_SHARE_ID, linkRefId);
        intent.putExtra(EXTRA_SHARE_SCORE, shareScore);
        context.startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 窗口贴底部全宽显示
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView
                .getLayoutParams();
        // The changed parameters take effect through updateViewLayout, because the window is
        // already attached at this point.
        wl.gravity = Gravity.BOTTOM;
        wl.width = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().updateViewLayout(decorView, wl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the SDK so it can complete shares that return through another
        // activity and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
