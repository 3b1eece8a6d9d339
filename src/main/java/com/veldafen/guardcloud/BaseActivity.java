/*
 * Gives every older screen a shared frame and the helpers its subclasses fill in. setContentView
 * wraps the screen's view under a built title bar and a hidden progress layout, and every title
 * text sends its clicks to this activity's onClick. startLoad hands loadData to one thread pool
 * shared by all screens, then posts back to the main looper to close the dialog and call
 * refreshView; the many empty methods are hooks for subclasses. The permission helpers ask only
 * for what is missing, and the system's answer is routed by request code to the matching callback.
 * Each screen is pushed on ActivityStack in onCreate and removed in onDestroy.
 */
package com.veldafen.guardcloud;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatus;
import com.veldafen.logic.RequestManager;
import com.veldafen.ui.GestureManager;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of the older screens: a title bar above each screen's layout (back, title, search box,
 * right text and menu), toasts and a loading dialog, background loads ({@link #startLoad} runs
 * {@link #loadData} off the main thread, then {@link #refreshView} on it), permission requests with
 * their callbacks, and the request callback of {@link RequestManager}.
 */
public class BaseActivity extends Activity implements View.OnClickListener, RequestManager.Callback,
        RequestManager.RequestListener {

    /**
     * One cached pool for all screens; a task is not tied to the screen that started it and may
     * run on after that screen closes, which is why the posted step checks isFinishing.
     */
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    /**
     * Request codes that onRequestPermissionsResult matches to pick the callback; each kind has
     * its own so answers don't mix.
     */
    private static final int PERMISSION_CAMERA = 901;
    private static final int PERMISSION_IO = 902;
    private static final int PERMISSION_LOCATION = 903;
    private static final int PERMISSION_PHONE = 904;
    private static final int PERMISSION_CALL = 905;

    /**
     * startLoad posts its second step through this handler, so views are touched only on the main
     * thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /** Whether the permissions are to be checked again when the screen comes back. */
    protected boolean isNeedCheckAgain = true;

    /**
     * Set by buildTitleBar, so they stay null until setContentView has run.
     */
    protected LinearLayout titleBar;
    protected TextView tvBackText;
    protected TextView tvLeftText;
    protected TextView tvMiddleTitle;
    protected EditText searchInput;
    protected TextView tvRightText;
    protected LinearLayout rightMenuLayout;
    protected ImageView rightMenu;
    /**
     * Holds only a progress bar and is hidden until startProgress.
     */
    protected LinearLayout mLayout;
    /**
     * The dialog of the latest startLoad that asked for one; the load's posted step and onDestroy
     * dismiss it.
     */
    protected LoadingDialog loadingDialog;
    /** A search box's icons: the search mark on the left, the clear mark on the right once text is typed. */
    protected android.graphics.drawable.Drawable leftDrawable;
    protected android.graphics.drawable.Drawable rightDrawable;

    /** Let go of when the screen goes. */
    protected com.veldafen.api.ApiConfig.Releaser defaultListResultHandler;

    /**
     * Kept so a new message cancels the one still shown instead of waiting behind it.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and removed in onDestroy, so the stack holds the screens between those two
        // calls.
        ActivityStack.getInstance().push(this);
        // Each icon gets its intrinsic size as bounds, since a drawable with empty bounds draws
        // nothing.
        leftDrawable = getResources().getDrawable(R.drawable.search_icon);
        leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        rightDrawable = getResources().getDrawable(R.drawable.icon_item_delete);
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the screen goes so the dialog does not outlive its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (defaultListResultHandler != null) {
            defaultListResultHandler.release();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // params set in setContentView(View) apply.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /** Puts the title bar above the screen's own view. */
    @Override
    public void setContentView(View view) {
        // Order in the root: title bar, loading layout, then the screen's view with height 0 and
        // weight 1, so it fills whatever the bar leaves.
        LinearLayout root = new LinearLayout(this);
        root.setId(R.id.viewid);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout = new LinearLayout(this);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.addView(new ProgressBar(this));
        mLayout.setVisibility(View.GONE);
        root.addView(mLayout);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private View buildTitleBar() {
        titleBar = new LinearLayout(this);
        titleBar.setId(R.id.title_bar);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // Only the back text starts with text; it and the left and right texts stay hidden until a
        // screen shows them.
        tvBackText = titleText(R.id.back_text, getString(R.string.title_back), View.GONE);
        tvLeftText = titleText(R.id.left_text, null, View.GONE);
        tvMiddleTitle = titleText(R.id.title_text, null, View.VISIBLE);
        tvMiddleTitle.setGravity(Gravity.CENTER);
        searchInput = new EditText(this);
        searchInput.setId(R.id.search_input);
        searchInput.setVisibility(View.GONE);
        // The search key of the title bar's box hands its text to onSearchFilter.
        searchInput.setSingleLine();
        searchInput.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Returning true consumes every editor action, so the keyboard's action goes nowhere else.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            onSearchFilter(v.getText().toString());
            return true;
        });
        tvRightText = titleText(R.id.right_text, null, View.GONE);
        rightMenuLayout = new LinearLayout(this);
        rightMenuLayout.setId(R.id.right_menu_layout);
        rightMenuLayout.setVisibility(View.GONE);
        // Clicks on the menu area also go to onClick, where a subclass checks for
        // R.id.right_menu_layout.
        rightMenuLayout.setOnClickListener(this);
        rightMenu = new ImageView(this);
        rightMenu.setId(R.id.right_menu);
        rightMenuLayout.addView(rightMenu);
        titleBar.addView(tvBackText);
        titleBar.addView(tvLeftText);
        // Title and search box both take weight 1 and toggleSearch keeps one of them hidden, so
        // the visible one fills the middle.
        titleBar.addView(tvMiddleTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(tvRightText);
        titleBar.addView(rightMenuLayout);
        return titleBar;
    }

    private TextView titleText(int id, String text, int visibility) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setVisibility(visibility);
        // Every title text routes to onClick, which subclasses override for their own ids.
        view.setOnClickListener(this);
        return view;
    }

    /** The back text closes the screen; screens handle their other views. */
    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick keeps the back text working only by calling super.
        if (v.getId() == R.id.back_text) {
            finish();
        }
    }

    /** Shows the search box in place of the title, or the title again. */
    public void toggleSearch() {
        // Flips on the box's current visibility: hidden or gone shows it, visible hides it.
        toggleSearch(searchInput.getVisibility() != View.VISIBLE);
    }

    public void toggleSearch(boolean show) {
        searchInput.setVisibility(show ? View.VISIBLE : View.GONE);
        tvMiddleTitle.setVisibility(show ? View.GONE : View.VISIBLE);
        // Hiding empties the box; this does not call onSearchFilter, so a filter already applied
        // stays as it is.
        if (!show) {
            searchInput.setText("");
        }
    }

    /**
     * Receives the box's text, possibly empty, when the search key is pressed; does nothing by
     * default.
     */
    protected void onSearchFilter(String keyword) {
    }

    public void showToast(String message) {
        // Empty messages, and messages for a closing screen, are dropped.
        if (CommonUtils.isEmpty(message) || isFinishing()) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /** The loading layout under the title bar. */
    public void startProgress() {
        // Null before setContentView, so these calls are ignored until the frame exists.
        if (mLayout != null) {
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgress() {
        if (mLayout != null) {
            mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A loading dialog with a message; a mode of 2 cancels through the second listener (the first
     * is for going on in the background).
     */
    public LoadingDialog loadingDialog(String message, int mode, String[] buttonNames,
                                       DialogButtonListener background, DialogButtonListener cancel) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(message);
        // Only mode 2 lets the back key cancel the dialog; any other mode keeps it open.
        dialog.setCancelable(mode == 2);
        // Only the cancel listener is attached to the dialog.
        dialog.setButtonListener(cancel);
        dialog.show();
        return dialog;
    }

    /** Runs {@link #loadData} on a background thread, then {@link #refreshView} with the map's "type". */
    public void startLoad(Map<String, Object> params) {
        startLoad(params, false);
    }

    public void startLoad(final Map<String, Object> params, final boolean showDialog) {
        // A dialog is shown only when asked for and while the screen is not closing.
        if (showDialog && !isFinishing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so loadData must not touch views.
                loadData(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A screen that began closing during the load gets no refreshView.
                        if (!isFinishing()) {
                            // For example params {"type": 3} give refreshView(3); a missing, null
                            // or non-Integer type such as "3" gives 0.
                            Object type = params == null ? null : params.get("type");
                            refreshView(type instanceof Integer ? (Integer) type : 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Not called by startLoad, which calls the map version.
     */
    protected void loadData() {
    }

    protected void loadData(Map<String, Object> params) {
    }

    protected void refreshView(int type) {
    }

    protected void initView() {
    }

    public void initData() {
    }

    /** A refresh of the screen's content of the given kind. */
    public void onRefreshFrame(int type) {
    }

    public void onRefreshHttpRequest(boolean needToLogin) {
    }

    public void onResponse(boolean loading, String tag) {
    }

    public void onNetworkStateChange(boolean connected) {
    }

    public void onHomeEvent() {
    }

    /** Turns the capture gesture of the given kind on or off (reason: why it ends). */
    protected void toggleGesture(GestureManager.GestureType type, boolean on, int reason) {
        GestureManager.getInstance(this).toggle(type, on);
    }

    protected void toggleGesture(GestureManager.GestureType type, boolean on) {
        toggleGesture(type, on, 0);
    }

    /** Back on the screen: a capture of this kind still on is ended. */
    protected void dispatchGesture(GestureManager.GestureType type) {
        if (GestureManager.getInstance(this).isActive(type)) toggleGesture(type, false, 1);
    }

    protected void setGestrueToast(String text, GestureManager.GestureType type) {
        GestureManager.getInstance(this).setToast(text, type);
    }

    public void onSmsCodeEvent(String code) {
    }

    public void onDeliveryMessage(Map<String, Object> data) {
    }

    public void onMapStatusChangeStart(MapStatus status) {
    }

    public void onMapStatusChange(MapStatus status) {
    }

    public void onMapStatusChangeFinish(MapStatus status) {
    }

    /**
     * Empty here; a screen sending requests overrides it and filters by requestCode.
     */
    @Override
    public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
    }

    /**
     * Merges one page of a list into the list shown: the first page replaces it, later pages are
     * added to its end.
     */
    @SuppressWarnings("unchecked")
    public <L extends List> L handleListResult(L list, List rets, String requestCode, boolean firstPage) {
        // A null list gives a new copy of the page, or an empty list when the page is null too.
        if (list == null) {
            return (L) new ArrayList(rets == null ? new ArrayList() : rets);
        }
        // For example a list of 10 plus a later page of 5 gives 15, while a first page of 5 leaves
        // 5.
        if (firstPage) {
            list.clear();
        }
        if (rets != null) {
            list.addAll(rets);
        }
        return list;
    }

    /** Tells the upload service about files to send, under the given action. */
    public void sendNotification(String filePath, String action) {
        Intent intent = new Intent(action);
        // Bound to this app's package, so only its own receivers get the broadcast.
        intent.setPackage(getPackageName());
        intent.putExtra("filePath", filePath);
        sendBroadcast(intent);
    }

    /** Shows the local files (paths joined with commas) in the collection's grid. */
    @SuppressWarnings("unchecked")
    public void showAttachFiles(com.veldafen.ui.CollectInnerView view, String paths) {
        // Empty paths leave the grid as it was.
        if (CommonUtils.isEmpty(paths)) {
            return;
        }
        view.setLayoutID(R.layout.gridview_item);
        view.setVisibility(View.VISIBLE);
        // For example "a.jpg,b.jpg" adds two items.
        view.addItems(new ArrayList<Object>(CommonUtils.split(paths, ",")));
    }

    public void openPermissionManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells that a permission was refused; confirming opens the app's permission
     * settings, and with finishOnClose the screen closes either way.
     */
    public void showPermissionRefusedDialog(int messageRes, final boolean finishOnClose) {
        final com.veldafen.widget.dialog.ConfirmDialog dialog = new com.veldafen.widget.dialog.ConfirmDialog(this);
        dialog.setMessage((CharSequence) getString(messageRes));
        dialog.setConfirmListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                // Settings are opened before the screen closes.
                openPermissionManager(BaseActivity.this);
                if (finishOnClose) {
                    finish();
                }
            }
        });
        dialog.setCancelListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                if (finishOnClose) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    public boolean requestCamera() {
        return request(PERMISSION_CAMERA, Manifest.permission.CAMERA);
    }

    public boolean requestIO() {
        return request(PERMISSION_IO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean requestLocationPermission() {
        return request(PERMISSION_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean requestPhone() {
        return request(PERMISSION_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean requestCall() {
        return request(PERMISSION_CALL, Manifest.permission.CALL_PHONE);
    }

    /** True when all are granted; else asks for them, and the answer goes to the matching callback. */
    private boolean request(int code, String... permissions) {
        // Only the missing ones are asked; e.g. with read storage granted, requestIO asks only for
        // write.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // True means go ahead now; false means the answer arrives later in
            // onRequestPermissionsResult.
            return true;
        }
        requestPermissions(missing.toArray(new String[0]), code);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as refused; otherwise all
        // must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Follows the latest answer: a refusal turns off checking again on return.
        isNeedCheckAgain = granted;
        // Codes not listed here only reach super.
        if (requestCode == PERMISSION_CAMERA) {
            requestCameraCallback(granted);
        } else if (requestCode == PERMISSION_IO) {
            requestIOCallback(granted);
        } else if (requestCode == PERMISSION_LOCATION) {
            requestLocationCallback(granted);
        } else if (requestCode == PERMISSION_PHONE) {
            requestPhoneCallback(granted);
        } else if (requestCode == PERMISSION_CALL) {
            requestCallCallback(granted);
        }
    }

    /**
     * Empty hooks, each called only with the answer to its own request code.
     */
    protected void requestCameraCallback(boolean granted) {
    }

    protected void requestIOCallback(boolean granted) {
    }

    protected void requestLocationCallback(boolean granted) {
    }

    protected void requestPhoneCallback(boolean granted) {
    }

    protected void requestCallCallback(boolean granted) {
    }
}
