/*
 * Base dialog fragment that by default shows as a full-width dialog with no title and horizontal
 * window animations. It gives subclasses shared helpers: toasts, a progress dialog, keyboard
 * hiding, a double-click guard, and user and community lookups. onAttach copies the app-wide
 * authorization manager and its v1 and v2 user info into fields, and onActivityCreated stores the
 * activity's support FragmentManager; the helpers read those fields, so they work only after those
 * callbacks. The full-screen flag picks the style in onCreate and sizes the window in onStart, and
 * its setters are ignored while resumed. The isKill flag, flipped by onPause and onResume,
 * silences toasts while the fragment is not in the foreground.
 */
package com.taltatec.fpm.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.bean.models.v2.GetEquipStatusCountParams;
import com.taltatec.fpm.bean.models.v2.GetEquipsParams;
import com.taltatec.fpm.bean.models.v2.GetRentHistoryParams;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.storage.UserConfig;
import com.taltatec.fpm.ui.widget.ToastCompatBak;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Caller's listener, forwarded by mDismissListener and read at dismiss time, so it can be set
     * before or after the dialog is built.
     */
    private DialogInterface.OnDismissListener mDismissCallback;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismiss) {
        mDismissCallback = onDismiss;
    }

    /**
     * 是否使用了新的平台
     * @return
     */
    protected boolean isV2() {
        // Same platform check as isNewAPI and as the tests inside getRoleCurrentUser and
        // getUserId.
        return AppConfig.isPlatformV2();
    }
    /**
     * Created in onAttach; isFastDoubleClick dereferences it, so the guard must not be used before
     * attach.
     */
    protected ButtonDoubleClickUtil mButtonUtils;
    /**
     * True from onPause until the next onResume; it starts false, so toasts also work between
     * attach and the first resume.
     */
    private boolean isKill = false;
    protected TaltaTecAuthorizationUtils mAutohorizeManager;
    /**
     * Copies taken in onAttach; clearAllUserData does not reset these fields, so they keep the old
     * values until the next attach.
     */
    protected UserInfo mUserInfo;
    /**
     * Set in onActivityCreated from the host activity;
     * BaseNextStepDialogFragment.connectCardReader shows its dialog through it.
     */
    protected FragmentManager mFragmentManager;
    protected SjUserInfoEntity mSjUserInfo;
    protected int DIALOG_DURATION_SUCCESS = 3000;

    /**
     * 取消网络请求
     */
    protected void cancelHttpRequest(BaseHttpRequest request) {
        // A null request is ignored, so callers may pass a field that was never assigned.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // Full screen is on by default. setStyle only takes effect when it is
        // called before the dialog is built, so subclasses that want another mode must change the
        // flag before this point.
        if (isFullScreen) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.style_dialog_fullscreen);
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme returns the theme chosen by setStyle in onCreate, so the full-screen style
        // applies to this dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // The internal forwarder is installed instead of the caller's listener, which lets
        // setOnDismissListener change the target after the dialog exists.
        dialog.setOnDismissListener(mDismissListener);
        Window window = dialog.getWindow();

        // Every dialog built here uses the horizontal animation style, full-screen or not.
        window.setWindowAnimations(R.style.AppTheme_Dialog_Anim_Horizontal);
        return dialog;
    }

    private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mDismissCallback != null) {
                mDismissCallback.onDismiss(dialog);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mButtonUtils = new ButtonDoubleClickUtil();
        // Reads the singleton's authorization manager; mUserInfo and mSjUserInfo hold what it
        // returns at this moment.
        mAutohorizeManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAutohorizeManager.getUserInfo();
        mSjUserInfo = mAutohorizeManager.getUserInfoV2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored here rather than in onAttach, so code using mFragmentManager must run after this
        // callback.
        mFragmentManager = getActivity().getSupportFragmentManager();

        try {
            // Hides the soft keyboard 100 ms after setup; if the fragment has no view, getView
            // returns null and the resulting exception is caught and printed.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeyboardFrom();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only full-screen dialogs are resized here; others keep the size their theme gives them.
        if (isFullScreen) {
            Dialog dialog = getDialog();
            if (dialog != null) {

                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                Window window = dialog.getWindow();
                if (window != null) {
                    // Width fills the screen and height wraps the content, so full screen here
                    // means full width.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume and set on pause, so showToast and showToastLong are silent while
        // paused or stopped.
        isKill = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isKill = true;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 按钮防二次点击
     *
     * @return
     */
    protected boolean isFastDoubleClick() {
        return mButtonUtils.isFastDoubleClick();
    }

    /**
     * Missing ids are skipped; GONE also removes the view from layout space, unlike INVISIBLE.
     */
    private void setUiShowHide(View rootView, int id, boolean isShow) {
        try {
            View ui = rootView.findViewById(id);
            if (ui != null) {
                ui.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setCardRelaEnableUI(View rootView) {
        // All three door-related rows follow the same UserConfig flag.
        setUiShowHide(rootView, R.id.ll_door, UserConfig.isRegCardRelaShow());
        setUiShowHide(rootView, R.id.ll_door_history, UserConfig.isRegCardRelaShow());
        setUiShowHide(rootView, R.id.ll_door_status, UserConfig.isRegCardRelaShow());
    }

    /**
     * 隐藏虚拟键盘
     */
    protected void hideKeyboardFrom() {
        try {
            // Uses the root view's window token, so the keyboard is hidden for this whole window;
            // when the fragment is detached or has no view, the exception is caught and printed.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true; see the comment in onCreate on when a change still takes effect.
     */
    private boolean isFullScreen = true;

    /**
     * 得到是否全屏显示
     *
     * @return
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 设置是否全屏
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        // Once resumed, the style has already been applied, so the request is dropped silently.
        if (isResumed()) {
            return;
        }
        isFullScreen = fullScreen;
    }

    /**
     * Like isFullScreen, it can only be changed while the fragment is not resumed.
     */
    private boolean isFullScreenScale = false;

    /**
     * 得到是否是按比例全屏
     *
     * @return
     */
    public boolean isFullScreenScale() {
        return isFullScreenScale;
    }

    /**
     * 设置是否按比例进行全屏
     *
     * @param fullScreenScale
     */
    public void setFullScreenScale(boolean fullScreenScale) {
        if (isResumed()) {
            return;
        }
        isFullScreenScale = fullScreenScale;
    }


    /**
     * 全屏显示时最大只能显示1倍
     */
    private static final float
            DEFAULT_FULL_SCALE = 0.75f,
            MIN_FULL_SCALE = 0.3f,
            MAX_FULL_SCALE = 1.0f
    ;

    /**
     * Starts at 0.75 and is kept between 0.3 and 1.0 by setFullScreenScale(float).
     */
    private float mFullScreenScale = DEFAULT_FULL_SCALE;

    /**
     * 得到全屏显示时的比例
     */
    public float getFullScreenScale() {
        return mFullScreenScale;
    }

    /**
     * 设置全屏显示时的比例
     *
     * @param scale
     */
    public void setFullScreenScale(float scale) {
        if (isResumed()) {
            // 渲染完成就不允许更改了
            return;
        }
        // The 0.000001 margin keeps values a hair under the minimum: 0.1 becomes 0.3, 0.2999995 is
        // kept, 1.5 becomes 1.0 and 0.5 is kept. NaN fails both tests and is stored unchanged.
        if (scale + 0.000001f < MIN_FULL_SCALE) {
            mFullScreenScale = MIN_FULL_SCALE;
        } else if (scale > MAX_FULL_SCALE) {
            mFullScreenScale = MAX_FULL_SCALE;
        } else {
            mFullScreenScale = scale;
        }
    }


    protected boolean isKill() {
        return isKill;
    }
    protected void showToast(String msg) {
        // Skipped while paused or not added to an activity; msg + "" turns a null message into the
        // text null.
        if (isKill||!isAdded()) {
            return;
        }
        try {
            ToastCompatBak.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToastLong(String msg) {
        // Same guards as showToast; only the duration differs.
        if (isKill||!isAdded()) {
            return;
        }
        try {
            ToastCompatBak.makeText(getActivity(), msg + "", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或隐藏等待框
     *
     * @param isShow
     * @param text
     */
    private BaseProgressDialog mProgressDialog;
    /**
     * Cancelable defaults to true, which also enables cancelling on a touch outside.
     */
    protected void setProgressDialog(boolean isShow, String text) {
        setProgressDialog(isShow, text, true);
    }

    protected void setProgressDialog(boolean isShow, String text, boolean cancelable) {
        // Any current dialog is dismissed and dropped first, so false simply hides it and true
        // replaces it with a fresh dialog rather than updating the message.
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog = null;
        }
        if (isShow) {
            try {
                mProgressDialog = new BaseProgressDialog(getActivity());
                // Null or empty text shows an empty message.
                mProgressDialog.setMessage(TextUtils.isEmpty(text) ? "" : text);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setCanceledOnTouchOutside(cancelable);
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected TaltaTecAuthorizationUtils getAuthorizationManager() {
        return App.getInstance().mAuthorizeManager;
    }
    protected String getRoleCurrentUser() {
        try {
            // On the new platform the role comes from FileService, otherwise from the v1 copy; any
            // exception, such as a missing copy, yields an empty string.
            if (AppConfig.isPlatformV2()) {
                return FileService.getV2RoleCodeCurrent();
            }
            return mUserInfo.getRole();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected void log(String obj) {
        // Logs at error level under a fixed tag; a null argument becomes the text null.
        Log.e("maisi_log:", obj+"");
    }
    protected String getTextContent(TextView tv) {
        try {
            // A null view yields an empty string instead of throwing.
            return tv.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 关闭自身，dismiss失败时允许状态丢失再关闭
     */
    public final void exitSelf() {
        try {
            // dismiss can throw once the host state has been saved; the fallback closes the dialog
            // without recording the change in that saved state.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                dismissAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    protected String getUserId() {
        String userId = "";
        try {
            // The new platform uses the v2 copy's id, otherwise the v1 uid; an exception leaves
            // the empty default.
            if(AppConfig.isPlatformV2()) {
                // 新版平台
                userId = mSjUserInfo.getId();
            } else {
                userId = mUserInfo.getUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userId;
    }

    protected boolean isNewAPI() {
        return AppConfig.isPlatformV2();
    }


    /**
     * 得到userInfo里面的accessToken
     */
    protected String getToken() {
        String uid = "";
        try {
            // The token comes from the v1 copy on either platform; without that copy the result is
            // empty.
            if (mUserInfo != null) {
                uid = mUserInfo.getAccessToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uid;
    }

    // 当前用户的某一项属性的CommId
    protected String getUserCommId() {
        try {
            // Area id of the stored community bean, turned into a String by concatenation; any
            // exception gives an empty string.
            return FileService.getUserCommunityBean().getAreaid() + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 得到当前用户的某一项属性的CommName
    protected String getUserCommName() {
        try {
            return FileService.getUserCommunityBean().getCommname();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected void clearAllUserData() {
        // Clears the stored preferences and the manager's user, but not this fragment's mUserInfo
        // and mSjUserInfo fields.
        FileService.clearUserAttrCfgSharePreference();
        FileService.clearCacheSharePreference();
        mAutohorizeManager.clearUserInfo();
    }

    /**
     * 新版平台 获取设备列表上传的参数
     * commId、userId、roleCode、keyWord、devType、onlineSign
     *
     * @return
     */
    public final GetEquipsParams getEquipsParams(String commId, String keyWord, String devType, String onlineSign){
        // Reads the current v2 user info fresh from the manager rather than the mSjUserInfo copy;
        // none of these lookups is guarded, so failures reach the caller.
        SjUserInfoEntity userInfo = App.getInstance().mAuthorizeManager.getUserInfoV2();
        SjCommunityListEntity.DataBean.RowsBean property = FileService.getUserCommunityBean();
        SjUserInfoEntity.GroupsBean roleBean = FileService.getRoleBean();

        GetEquipsParams params = new GetEquipsParams();
        // A null or empty commId falls back to the stored community's area id, e.g. commId "" with
        // area id 12 gives "12".
        params.setCommId(TextUtils.isEmpty(
                commId
        )? property.getAreaid() +"" : commId);
        params.setUserId(userInfo.getId());
        params.setRoleCode(roleBean.getCode());
        params.setKeyWord(keyWord);
        params.setDevType(devType);
        params.setOnlineSign(onlineSign);
        return params;
    }

    /**
     * 新版平台  按设备类型获取设备数量上传的参数
     */
    public final GetEquipStatusCountParams getEquipStatusCountParams(String devType) {
        SjUserInfoEntity userInfo = App.getInstance().mAuthorizeManager.getUserInfoV2();
        SjCommunityListEntity.DataBean.RowsBean property = FileService.getUserCommunityBean();
        SjUserInfoEntity.GroupsBean roleBean = FileService.getRoleBean();

        GetEquipStatusCountParams params = new GetEquipStatusCountParams();
        // There is no override parameter, so the count always uses the stored community.
        params.setCommId(property.getAreaid()+"");
        params.setUserId(userInfo.getId());
        params.setRoleCode(roleBean.getCode());
        params.setDevType(devType);
        return params;
    }

    // 出租历史
    public final GetRentHistoryParams getRentHistoryParams(String commId, String keyWord){
        SjUserInfoEntity userInfo = App.getInstance().mAuthorizeManager.getUserInfoV2();
        SjCommunityListEntity.DataBean.RowsBean property = FileService.getUserCommunityBean();
        SjUserInfoEntity.GroupsBean roleBean = FileService.getRoleBean();

        GetRentHistoryParams params = new GetRentHistoryParams();
        // Same fallback as getEquipsParams: an empty commId is replaced by the stored community's
        // area id.
        params.setCommId(
                TextUtils.isEmpty(commId) ? property.getAreaid()+"" : commId
        );
        params.setRoleCode(roleBean.getCode());
        params.setUserId(userInfo.getId());
        params.setKeyWord(keyWord);
        return params;
    }
}
