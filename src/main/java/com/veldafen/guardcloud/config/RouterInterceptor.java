/*
 * ARouter interceptor that checks each navigation path before the navigation goes on. Some routes
 * remove both stored token keys from SharedPrefsUtils. Other routes get Intent flags that reset or
 * trim the activity back stack. Every postcard continues afterwards, so this interceptor never
 * blocks a route.
 */
package com.veldafen.guardcloud.config;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;

@Interceptor(name = "activity", priority = 6)
public class RouterInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Login and logout-success remove both token keys, then start in a fresh task so that no
        // earlier activity stays on the back stack.
        if (postcard.getPath().equals("/activity/LoginActivity") || postcard.getPath().equals("/activity/LogoutSuccessActivity")) {
            //跳转到登录页或登出成功页时删除token
            SharedPrefsUtils.getInstance().removeValue("PREF_KEY_TOKEN");
            SharedPrefsUtils.getInstance().removeValue("PREF_KEY_REGISTER_TOKEN");
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (postcard.getPath().equals("/activity/MainActivity")){
            //跳转到home界面清空其他activity
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (postcard.getPath().equals("/activity/DefenseHomeActivity")){
            postcard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if(postcard.getPath().equals("/activity/AccountLoginActivity")){
            SharedPrefsUtils.getInstance().removeValue("PREF_KEY_TOKEN");
            SharedPrefsUtils.getInstance().removeValue("PREF_KEY_REGISTER_TOKEN");
            // Removes the same token keys as the login branch but keeps the current task, only
            // clearing activities above an existing instance.
            postcard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Runs for every path, including paths that match no branch, so no route is held back
        // here.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }

}
