/*
 * Serves as the launch screen: it shows a loading dialog, clears cache and temp directories off
 * the main thread for up to ten seconds, then opens the main or login screen with a fade
 * transition. Routing depends only on whether a stored token is present.
 */
package com.veldafen.guardcloud.ui

import android.app.ActivityOptions
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import resources.Animators
import com.veldafen.guardcloud.base.BaseActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.databinding.ActivitySplashBinding
import com.veldafen.guardcloud.utils.CacheCleaner
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Summary：启动页
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    override fun isToolbarEnabled(): Boolean = false
    override fun initViewContainer(view: View) {}
    override fun useLightStatusBar(): Boolean = false
    override fun loaderData() {
        launchActivityCoroutines {
            lifecycleScope.launch(Dispatchers.Main) {
                showLoading()
                try {
                    // 后台清理缓存，最多等待10秒
                    withTimeout(10000L){
                        // Cleanup runs on the IO dispatcher so the main thread stays free, and
                        // awaiting it keeps both clean calls inside the timeout.
                        async(Dispatchers.IO) {
                            CacheCleaner.cleanCacheDir()
                            CacheCleaner.cleanTempDir()
                            ""
                        }.await()
                    }
                }finally {
                    // This sits in the finally block, so the dialog closes and navigation happens
                    // even when cleanup times out or throws.
                    dismissTipDialog()
                    val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
                    val options = ActivityOptions.makeCustomAnimation(this@SplashActivity, Animators.animator_fade_in, Animators.animator_fade_out)
                    val bundle = options.toBundle()
                    // A missing or empty token both lead to the login screen.
                    if (!token.isNullOrEmpty()) {
                        startActivity(Intent(this@SplashActivity,  MainActivity::class.java), bundle)
                    } else {
                        startActivity(Intent(this@SplashActivity,LoginActivity::class.java), bundle)
                    }
                    // Finishing keeps Back from returning to the splash screen.
                    finish()
                }
            }
        }
    }
    override fun onMenuItemSelected(item: MenuItem) {}
}
