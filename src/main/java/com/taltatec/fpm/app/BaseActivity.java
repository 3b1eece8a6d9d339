/*
 * Sets up every screen of the module in onCreate. It initialises App, installs a view factory on
 * the inflater, and caches the authorization manager, both user records and the fragment manager
 * for subclasses, which must call super.onCreate before using them. onDestroy marks the screen as
 * killed and releases the server-config helper. isKill combines that flag with isFinishing, so
 * late callbacks and toasts can skip UI work.
 */
package com.taltatec.fpm.app;

import android.os.Bundle;
import android.content.Context;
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
 * Base of the module's activities: the logged-in user as onCreate found it, toasts that stop once
 * the screen is gone, and the server address dialog that five fast taps on setHostConfigOnClick
 * open.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean isKill = false;
    private ServerConfigDialogUtil mServerConfigDialogUtil;
    protected TaltaTecAuthorizationUtils mAuthorizationManager;
    protected UserInfo mUserInfo;
    protected SjUserInfoEntity mSjUserInfo;
    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.init(this);   // the module's state, on the application that opened it
        // The factory must be installed before super.onCreate. AppCompat installs its own factory
        // there, and an inflater accepts only one; unmatched tags are handed back to AppCompat's
        // delegate below.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new SupportViewFactory());
        super.onCreate(savedInstanceState);
        isKill = false;
        mServerConfigDialogUtil = new ServerConfigDialogUtil(this);
        mFragmentManager = getSupportFragmentManager();
        mAuthorizationManager = App.getInstance().mAuthorizeManager;
        // Both user records are read once, here. getToken falls back to asking the manager again
        // if mUserInfo came back null.
        mUserInfo = mAuthorizationManager.getUserInfo();
        mSjUserInfo = mAuthorizationManager.getUserInfoV2();
    }

    @Override
    protected void onDestroy() {
        isKill = true;
        // Releasing and clearing the helper makes any later setHostConfigOnClick call do nothing.
        if (mServerConfigDialogUtil != null) {
            mServerConfigDialogUtil.release();
            mServerConfigDialogUtil = null;
        }
        super.onDestroy();
    }

    protected boolean isKill() {
        // isFinishing covers the time between finish() and onDestroy, when isKill is still false.
        return isKill || isFinishing();
    }

    protected boolean isNewPlatform() {
        return AppConfig.isPlatformV2();
    }

    /** The role the user works in: the chosen group on the new platform, else the token's role. */
    protected String getUserRole() {
        try {
            // On the new platform the role comes from FileService rather than the cached user. Any
            // exception, such as mUserInfo being null on the old platform, gives an empty role.
            if (isNewPlatform()) {
                return FileService.getV2RoleCodeCurrent();
            }
            return mUserInfo.getRole();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The logged-in user's access token, "" when nobody is logged in. */
    protected String getToken() {
        // When onCreate found no user, the manager is asked again, so a user stored after onCreate
        // is still found.
        UserInfo userInfo = mUserInfo != null ? mUserInfo : mAuthorizationManager.getUserInfo();
        return userInfo == null ? "" : userInfo.getAccessToken();
    }

    protected void cancelHttpRequest(BaseHttpRequest request) {
        if (request != null) {
            request.cancel();
        }
    }

    /** One tap towards the server address dialog (five fast taps open it). */
    protected void setHostConfigOnClick() {
        if (mServerConfigDialogUtil != null) {
            mServerConfigDialogUtil.onClick();
        }
    }

    protected void showToast(String msg) {
        if (isKill()) return;
        // msg + "" turns a null message into the text "null" instead of passing null on.
        ToastCompatBak.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's resources carry AndroidX's AppCompat layouts (abc_*) where the support library's
     * stood: inflated for this support-library screen, their AndroidX views are made as the
     * support library's same views; other views go to AppCompat's delegate.
     */
    private class SupportViewFactory implements LayoutInflater.Factory2 {
        /**
         * Each pair maps an AndroidX package prefix to the support-library prefix that replaces
         * it, and the rest of the class name is kept. For example,
         * androidx.appcompat.widget.Toolbar becomes android.support.v7.widget.Toolbar.
         */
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
                        // The view is built by reflection through its (Context, AttributeSet)
                        // constructor. If the class or the constructor is missing, null hands
                        // creation back to the inflater.
                        return (View) Class.forName(pair[1] + name.substring(pair[0].length()))
                                .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            // Everything else, including plain tags like TextView, goes to AppCompat so it can
            // still put its own widget versions in their place.
            return getDelegate().createView(parent, name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The older Factory entry point has no parent and is sent through the same mapping.
            return onCreateView(null, name, context, attrs);
        }
    }
}
