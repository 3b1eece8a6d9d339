/*
 * Shows one announcement, fetched by the id passed in the intent, either as inline HTML under a
 * title header or by loading its content as a URL in a web view. initViewContainer sets up the web
 * view and ties its load progress to the progress bar. Loading starts only once
 * onPermissionGranted runs. The back action steps back through the web view's history before
 * leaving the screen.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import app.model.Announcement
import app.res.ColorRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityNoticeDetailBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.NoticeDetailModel
import com.ycbjie.webviewlib.InterWebListener
import java.nio.charset.StandardCharsets

@Route(path = "/activity/NoticeDetailActivity")
class NoticeDetailActivity : BaseVmActivity<ActivityNoticeDetailBinding, NoticeDetailModel>() {

  /**
   * The id extra may be null and is passed on unchecked; the loading dialog shown here is
   * dismissed first on every result path, before any toast.
   */
  private fun loadNoticeDetail() {
    showLoading()
    val id = intent.getStringExtra("KEY_ITEM_ID")
    viewModel.getNoticeDetail(id).observe(this) {
      dismissTipDialog()
      if (it.hasError()) {
        showToast("获取通知公告明细失败！${it.errorText}")
        return@observe
      }
      // Both casts are nullable, so a null response body or a null payload reaches the null check
      // below instead of throwing.
      val responseData = it.data as BaseResponse<*>?
      val data = responseData?.data as Announcement?
      if (data == null) {
        showToast("加载通知公告明细失败！")
        return@observe
      }
      // "1": the content is HTML shown below a title header; otherwise it is a URL
      if (data.contentType == "1") {
        viewBinding.layoutTitleArea.visibility = View.VISIBLE
        viewBinding.tvTitle.text = data.title
        viewBinding.tvOrg.text = data.sysOrgCodeDictText
        viewBinding.tvTime.text = data.createTime
        viewBinding.tvType.text = data.anncmntTypeDictText
        val scaledDensity = this.resources.displayMetrics.scaledDensity
        // Scales the HTML text by the device's scaled density, so a scaledDensity of 2.0 gives a
        // textZoom of 200 percent.
        viewBinding.webView.settings.textZoom = (100 * scaledDensity).toInt()
        viewBinding.webView.loadDataWithBaseURL(
          null,
          data.content,
          "text/html", StandardCharsets.UTF_8.name(), null
        );
      } else {
        // The header is hidden so the loaded page fills the screen without a duplicate title.
        viewBinding.layoutTitleArea.visibility = View.GONE
        viewBinding.webView.loadUrl(data.content)
      }
    }
  }

  override fun onMenuItemSelected(item: MenuItem) {
  }

  override fun initViewContainer(view: View) {
    viewBinding.webView.settings.javaScriptEnabled = true
    viewBinding.webView.settings.cacheMode = 2
    viewBinding.webView.settings.builtInZoomControls = false
    viewBinding.progress.show()
    viewBinding.progress.setColor(resources.getColor(ColorRes.color_theme))
    // Only the progress callbacks act: each percent updates the bar, and the bar is hidden when
    // the client signals completion; title and error callbacks are ignored.
    viewBinding.webView.getX5WebChromeClient().setWebListener(object : InterWebListener {
      override fun showTitle(title: String?) {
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
    viewBinding.webView.setHorizontalScrollBarEnabled(false)
    viewBinding.webView.setVerticalScrollBarEnabled(false)
    // With the wide viewport and an initial scale of 1, these settings let pages open zoomed out
    // to the view's width.
    viewBinding.webView.settings.useWideViewPort = true
    viewBinding.webView.settings.loadWithOverviewMode = true
    viewBinding.webView.setInitialScale(1)
  }

  override fun onPermissionGranted() {
    loadNoticeDetail()
  }

  /**
   * Back moves through pages opened inside the web view before finishing the screen.
   */
  override fun popFragmentOrFinish() {
    if (viewBinding.webView.canGoBack()) {
      viewBinding.webView.goBack()
    } else {
      super.popFragmentOrFinish()
    }
  }
}
