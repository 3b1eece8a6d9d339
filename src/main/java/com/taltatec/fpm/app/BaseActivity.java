package com.taltatec.fpm.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.widget.ToastCompatBak;

/**
 * Base of the module's activities: toasts that stop once the screen is gone, and the server
 * address dialog that five fast taps on onServerConfigClick open.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean isKill = false;
    private ServerConfigDialogUtil mServerConfigDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new SupportViewFactory());
        super.onCreate(savedInstanceState);
        isKill = false;
        mServerConfigDialogUtil = new ServerConfigDialogUtil(this);
        initUserState();
    }

    @Override
    protected void onDestroy() {
        isKill = true;
        if (mServerConfigDialogUtil != null) {
            mServerConfigDialogUtil.release();
            mServerConfigDialogUtil = null;
        }
        super.onDestroy();
    }

    protected boolean isKill() {
        return isKill || isFinishing();
    }

    /** One tap towards the server address dialog (five fast taps open it). */
    protected void onServerConfigClick() {
        if (mServerConfigDialogUtil != null) {
            mServerConfigDialogUtil.onClick();
        }
    }

    protected void showToast(String msg) {
        if (isKill()) return;
        ToastCompatBak.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }

    // What the module's screens read from their activity (part fpm-screens): the fragment manager,
    // the signed-in user, the platform and the role.
    protected FragmentManager mFragmentManager;
    protected TaltaTecAuthorizationUtils mAuthorizationManager;
    protected UserInfo mUserInfo;
    protected SjUserInfoEntity mSjUserInfo;

    private void initUserState() {
        mFragmentManager = getSupportFragmentManager();
        mAuthorizationManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthorizationManager.getUserInfo();
        mSjUserInfo = mAuthorizationManager.getUserInfoV2();
    }

    protected boolean isNewPlatform() {
        return AppConfig.isPlatformV2();
    }

    protected String getUserRole() {
        try {
            if (AppConfig.isPlatformV2()) {
                return FileService.getV2RoleCodeCurrent();
            }
            return mUserInfo.getRole();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected String getToken() {
        return mUserInfo == null ? "" : mUserInfo.getAccessToken();
    }

    protected void cancelHttpRequest(BaseHttpRequest request) {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * The app's resources carry AndroidX's AppCompat layouts (abc_*) where the support library's
     * stood: inflated for this support-library screen, their AndroidX views are made as the
     * support library's same views (part fpm-screens); other views go to AppCompat's delegate.
     */
    private class SupportViewFactory implements LayoutInflater.Factory2 {
        private final String[][] packages = {
                {"androidx.appcompat.widget.", "android.support.v7.widget."},
                {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
                {"androidx.appcompat.app.", "android.support.v7.app."},
                {"androidx.core.widget.", "android.support.v4.widget."},
                {"androidx.recyclerview.widget.", "android.support.v7.widget."},
        };

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            for (String[] pair : packages) {
                if (name.startsWith(pair[0])) {
                    try {
                        return (View) Class.forName(pair[1] + name.substring(pair[0].length()))
                                .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            return getDelegate().createView(parent, name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
