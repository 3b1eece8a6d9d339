/*
 * Shows one web page in an X5-backed web view, loading the address from the KEY_ITEM_1 extra once
 * the base activity reports its permissions granted. The page's title becomes the screen title.
 * Its load progress drives the progress bar until the web client asks to hide it. Back steps
 * through the page history before leaving the screen.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import app.res.ColorRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseActivity
import com.veldafen.guardcloud.databinding.ActivityWebViewBinding
import com.ycbjie.webviewlib.InterWebListener

/**
 * @Description 网页：打开 KEY_ITEM_1 给出的地址（隐私政策、菜单中的网页模块）
 */
@Route(path = "/activity/WebViewActivity")
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun initViewContainer(container: View) {
        // Pages that need JavaScript, and wide layouts scaled to fit the screen, depend on these
        // three settings.
        viewBinding.webView.settings.javaScriptEnabled = true
        viewBinding.webView.settings.useWideViewPort = true
        viewBinding.webView.settings.loadWithOverviewMode = true
        viewBinding.progress.show()
        viewBinding.progress.setColor(resources.getColor(ColorRes.color_theme))
        viewBinding.webView.getX5WebChromeClient().setWebListener(object : InterWebListener {
            override fun showTitle(title: String?) {
                setTitleText(title)
            }

            override fun hindProgressBar() {
                viewBinding.progress.visibility = View.GONE
            }

            override fun showErrorView(type: Int) {
            }

            override fun startProgress(newProgress: Int) {
                viewBinding.progress.setWebProgress(newProgress)
            }
        })
    }

    override fun onPermissionGranted() {
        viewBinding.webView.loadUrl(intent.getStringExtra("KEY_ITEM_1").orEmpty())
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }

    override fun popFragmentOrFinish() {
        // Goes back in page history while there is any. Only at the first page does the base class
        // pop or finish.
        if (viewBinding.webView.canGoBack()) {
            viewBinding.webView.goBack()
        } else {
            super.popFragmentOrFinish()
        }
    }
}
