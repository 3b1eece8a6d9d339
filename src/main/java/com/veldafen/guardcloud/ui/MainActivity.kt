/*
 * Hosts the main two-page pager and drives background work once permissions are granted. It loads
 * personnel info and passes each result to every page fragment, and it starts location updates.
 * After the location permission and location service checks pass, it asks the server whether to
 * offer an update. The prompt frequency comes from promptFrequency and the dialog kind from
 * upgradeMode, with last-prompt dates or per-version flags kept in shared preferences. Location
 * fixes arrive through onLocationReceived: every fifteenth fix is uploaded, and the latest one is
 * cached briefly for getRecentLocation. Location updates stop in onDestroy.
 */
package com.veldafen.guardcloud.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter

import callback.LocationCallback
import callback.PermissionCallback

import manager.LocationManager
import router.RouterHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.VersionCheckDto
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.bean.request.VersionCheckRequest
import com.veldafen.guardcloud.databinding.ActivityMainBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.receiver.LocationReceiver
import com.veldafen.guardcloud.ui.fragment.AppFragment
import com.veldafen.guardcloud.ui.fragment.HomeFragment
import com.veldafen.guardcloud.ui.fragment.MineFragment
import com.veldafen.guardcloud.ui.model.MainModel
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.ConnectionChecker
import com.veldafen.guardcloud.utils.DateUtils
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.utils.IntentUtils
import com.veldafen.guardcloud.utils.LocationBroadcastUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PermissionUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

import java.util.concurrent.atomic.AtomicInteger

import app.res.ColorRes
import app.res.IdRes
import app.res.ResourceIds

import app.net.ApiResult

@Route(path = "/activity/MainActivity")
class MainActivity : BaseVmActivity<ActivityMainBinding, MainModel>(), LocationCallback {

    /**
     * Filled by addFragments during initViewContainer. The pager adapter and the bottom navigation
     * positions (0 home, 1 mine) depend on this order.
     */
    private val fragments = ArrayList<AppFragment<*, *>>()
    /**
     * User info and location start immediately, before the permission outcome is known. The
     * version check runs only from onGranted, once location services are also on.
     */
    override fun onPermissionGranted() {
        getPersonnelInfo()
        startLocationService()
        PermissionUtils.checkAndRequestPermissions(this, object : PermissionCallback {
            // On denial, a two-button dialog appears. Its positive button passes
            // ACTION_APPLICATION_DETAILS_SETTINGS to IntentUtils. The negative button and
            // onDeniedPermanently do nothing.
            override fun onDenied(permission: String?) {
                //没有位置管理权限，提示用户打开位置服务
                val doubleDialog = MsgDoubleDialog(this@MainActivity)
                doubleDialog.setTitle(resources.getString(ResourceIds.tip_location_permission))
                doubleDialog.setPositiveText(resources.getString(ResourceIds.btn_go_setting))
                doubleDialog.setNegativeText(resources.getString(ResourceIds.btn_no_open))
                doubleDialog.setContent(resources.getString(ResourceIds.tip_open_location_permission))
                doubleDialog.setActionListener(object : MsgDoubleDialog.ActionListener {
                    override fun onPositive(view: View?) {
                        //打开应用详情设置
                        IntentUtils.startAppSettingsForPackage(
                            this@MainActivity,
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        )
                    }

                    override fun onNegative(view: View?) {
                    }

                })
                doubleDialog.show()
            }

            override fun onDeniedPermanently(permission: String?) {
            }

            // When location is off, only the service dialog is shown and the version check is
            // skipped. Nothing in this class calls checkVersion again afterwards.
            override fun onGranted() {
                //权限授予
                if (!ConnectionChecker.isLocationEnabled()) {
                    //检测到未打开定位功能，去手动打开定位服务
                    DialogHelper.showLocationServiceDialog(this@MainActivity)
                } else {
                    // 定位功能已经打开，检查版本
                    checkVersion()
                }
            }

        })
    }

    /**
     * The routed fragments are cast to their concrete types, so a route that returns another
     * fragment type throws ClassCastException here.
     */
    private fun addFragments() {
        fragments.add(RouterHelper.getInstance().getFragment("/activity/HomeFragment") as HomeFragment)
        fragments.add(RouterHelper.getInstance().getFragment("/activity/MineFragment") as MineFragment)
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun initViewContainer(parent: View?) {
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarDarkIcon(false).navigationBarColor(ColorRes.color_theme).init()
        addFragments()
        // The adapter hands back the pre-built instances rather than creating new ones, so
        // dispatchToFragments reaches the same objects the pager shows. fragments must be filled
        // before this adapter is used.
        viewBinding.vp.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }
        // With two fragments the limit is 3, which keeps both pages alive. Swiping is disabled, so
        // only the bottom navigation changes pages.
        viewBinding.vp.offscreenPageLimit = fragments.size + 1
        viewBinding.vp.isUserInputEnabled = false
        // Each menu id maps to a fixed pager index. The listener returns true for every item,
        // unknown ids included, so the tapped item is always marked selected.
        viewBinding.layoutNav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                IdRes.menu_home -> {
                    viewBinding.vp.currentItem = 0
                }
                IdRes.menu_mine -> {
                    viewBinding.vp.currentItem = 1
                }
            }
            true
        }
        viewBinding.layoutNav.itemRippleColor = null
        // Registers for the refresh action, which is handled in onActionReceived.
        registerActions("action.refresh_person_info")
    }

    /**
     * runOnUiThread makes getPersonnelInfo, and the observe call inside it, run on the main thread
     * whatever thread delivers the action.
     */
    override fun onActionReceived(action: String, extra: Bundle?) {
        when (action) {
            "action.refresh_person_info" -> {
                runOnUiThread {
                    getPersonnelInfo()
                }
            }
        }
    }

    override fun useLightStatusBar(): Boolean = false

    /**
     * Each call adds a new observer on a freshly returned result. Every result, errors included,
     * goes to all fragments unchecked, so each fragment's handleEvent must deal with failures.
     */
    fun getPersonnelInfo() {
        val result = viewModel.getUserInfo()
        result.observe(this, { r ->
            dispatchToFragments(r)
        })
    }

    /**
     * Error results are ignored without a message. The payload is cast to BaseResponse, then its
     * data to VersionCheckDto. A null dto or an unknown promptFrequency reaches the else branch
     * and nothing is shown. Frequencies "2" and "3" use separate preference keys, so the daily and
     * weekly schedules do not interfere.
     */
    private fun checkVersion() {
        val result = viewModel.checkVersion(VersionCheckRequest())
        result.observe(this, r@{
            if (it.isError()) {
                return@r
            }
            val data = (it.data as BaseResponse<*>).data as VersionCheckDto?
            when (data?.promptFrequency) {
                "1" -> {
                    //每次打开 APP 都进行提示
                    showUpdateDialog(data)
                }
                "2" -> {
                    //每天提示
                    showUpdateIfDue(1, "PREF_KEY_UPDATE_TIP_DATE", data)
                }
                "3" -> {
                    //每周提示
                    showUpdateIfDue(7, "PREF_KEY_UPDATE_TIP_DATE_WEEK", data)
                }
                "4" -> {
                    //发现新版本后提示一次
                    val versionCode = data?.versionNo
                    // Without a version number there is no key to remember the prompt by, so no
                    // dialog appears.
                    if (versionCode.isNullOrEmpty()) {
                        return@r
                    }
                    // The version number itself is the preferences key. For example, versionNo
                    // "2.3.0" stores true under "2.3.0", so that version is offered only once. The
                    // entry keyed by the installed app's version name is also removed.
                    if (!SharedPrefsUtils.getInstance().getBoolean(versionCode, false)) {
                        // 如果没有版本号的存储，说明没有对该版本提示过
                        // 对该版本提示过之后，存储标志
                        SharedPrefsUtils.getInstance().putBoolean(versionCode, true)
                        // 移除本地版本号的存储
                        SharedPrefsUtils.getInstance()
                            .removeValue(AppUtils.getAppVersionName())
                        showUpdateDialog(data)
                    } else {
                        // 如果之前版本已经提示过，则不进行任何处理
                        return@r
                    }
                }
                else -> {
                    // 其他不处理
                }
            }
        })
    }

    /**
     * 距上次提示已满指定天数时显示更新弹窗
     */
    private fun showUpdateIfDue(
        days: Int,
        tipFlag: String,
        versionCheckDto: VersionCheckDto?
    ) {
        // Both dates are day-only yyyy-MM-dd strings, so the time of day is ignored. 86400000 is
        // the number of milliseconds in a day, passed to diffTime as its unit.
        val currentDateText = DateUtils.formatNow("yyyy-MM-dd")
        val lastShowDate = SharedPrefsUtils.getInstance().getString(tipFlag, "")

        val diffDays =
            DateUtils.diffTime(currentDateText, lastShowDate, "yyyy-MM-dd", 86400000)
        // 如果跨天或者跨周
        if (diffDays >= days) {
            // The date is saved before the dialog opens, so a dismissed dialog still counts as
            // this period's prompt.
            SharedPrefsUtils.getInstance().putString(tipFlag, currentDateText)
            showUpdateDialog(versionCheckDto)
        }
    }

    /**
     * KEY_ITEM_FLAG is true only when downloadMethod is "1"; then the app market is tried before
     * the link. Otherwise downloadLink is opened directly. upgradeMode "1" gives a two-button
     * dialog with cancel. "2" gives a single-button dialog. Any other value, or a null dto, shows
     * nothing.
     */
    private fun showUpdateDialog(versionCheckDto: VersionCheckDto?) {
        val extras = Bundle()
        extras.putBoolean("KEY_ITEM_FLAG", versionCheckDto?.downloadMethod == "1")
        extras.putString("KEY_ITEM_1", versionCheckDto?.downloadLink)
        when (versionCheckDto?.upgradeMode) {
            "1" -> {
                //选更新
                val dialog = MsgDoubleDialog(this)
                dialog.setExtras(extras)
                dialog.setTitle(
                    resources.getString(
                        ResourceIds.tip_version_update, versionCheckDto.versionNo
                    )
                )
                dialog.setPositiveText(resources.getString(ResourceIds.btn_update_now))
                dialog.setNegativeText(resources.getString(ResourceIds.btn_cancel))
                dialog.setContent(versionCheckDto.promptContent)
                dialog.setBundleListener(object : MsgDoubleDialog.BundleActionListener {
                    override fun onPositive(view: View?, extras: Bundle?) {
                        // Null extras or a false flag take the link route. With null extras,
                        // openUpdateLink passes a null link to openUrl.
                        if (extras != null && extras.getBoolean("KEY_ITEM_FLAG")) {
                            startUpdateDownload(extras)
                        } else {
                            openUpdateLink(extras)
                        }
                    }

                    override fun onNegative(view: View?, extras: Bundle?) {
                    }

                })
                dialog.show()
            }
            "2" -> {
                //强制更新
                val singleDialog = MsgSingleDialog(this)
                singleDialog.setExtras(extras)
                singleDialog.setTitle(
                    resources.getString(
                        ResourceIds.tip_version_update, versionCheckDto.versionNo
                    )
                )
                singleDialog.setButtonText(resources.getString(ResourceIds.btn_update_now))
                singleDialog.setContent(versionCheckDto.promptContent)
                singleDialog.setBundleListener(object : MsgSingleDialog.BundleConfirmListener {
                    override fun onConfirm(view: View, extras: Bundle?) {
                        if (extras != null && extras.getBoolean("KEY_ITEM_FLAG")) {
                            startUpdateDownload(extras)
                        } else {
                            openUpdateLink(extras)
                        }
                    }
                })
                // Both settings stop the forced-update dialog from closing on an outside touch or
                // the back key, leaving the button as the way out.
                singleDialog.setCanceledOnTouchOutside(false)
                singleDialog.setCancelable(false)
                singleDialog.show()
            }
            else -> {
                //不处理
            }
        }

    }

    /**
     * A result of 1 from launchAppMarket is treated as handled. Any other value falls back to
     * opening the download link.
     */
    private fun startUpdateDownload(extras: Bundle?) {
        val result = AppUtils.launchAppMarket(this)
        if (result == 1) {
            return
        }
        openUpdateLink(extras)
    }

    /**
     * Exceptions from opening the link are logged and shown as a toast rather than ending the
     * activity.
     */
    private fun openUpdateLink(extras: Bundle?) {
        try {
            AppUtils.openUrl(this, extras?.getString("KEY_ITEM_1", ""))
        } catch (ex: Exception) {
            LogUtils.error("官网下载地址解析失败",ex)
            showToast(resources.getString(ResourceIds.tip_version_update_link_fail))
        }
    }

    /**
     * The callback is attached only when the created receiver is a LocationReceiver, so other
     * receiver types never reach onLocationReceived. The receiver is registered after the manager
     * has been started.
     */
    private fun startLocationService() {
        if (locationReceiver is LocationReceiver) {
            locationReceiver.setCallback(this)
        }
        LocationManager.getInstance().start()
        LocationBroadcastUtils.registerLocationReceiver(locationReceiver)
    }

    /**
     * Undoes startLocationService in reverse order: the receiver is unregistered, then the manager
     * is stopped.
     */
    private fun stopLocationService() {
        LocationBroadcastUtils.unregisterLocationReceiver(locationReceiver)
        LocationManager.getInstance().stop()
    }

    /**
     * Back opens the launcher without calling super, so this activity is not finished.
     */
    override fun onBackPressed() {
        // 弹出home页面
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Location is stopped before super.onDestroy tears the activity down.
        stopLocationService()
        super.onDestroy()
    }

    /**
     * Property initializers run at construction, so the receiver exists before initViewContainer
     * or onPermissionGranted uses it, even though it is declared further down.
     */
    private val locationReceiver: BroadcastReceiver = LocationBroadcastUtils.createLocationReceiver()
    /**
     * Written together with lastLocationTime on every fix. A time of 0 means no fix has arrived
     * yet.
     */
    private var lastLocation: LatLng? = null
    private var lastLocationTime: Long = 0

    /**
     * Counts down the fixes left before the next upload. It starts at 15 and is reset to 15 after
     * each upload.
     */
    private val remainingLocations = AtomicInteger(15)
    override fun onLocationReceived(location: LocationLatLngDto) {
        // Fixes one through fourteen bring the count from 14 down to 1. The fifteenth gives 0 and
        // uploads that fix's coordinates and address. The cache below is refreshed on every fix,
        // not only on uploads.
        val remaining = remainingLocations.decrementAndGet()
        // 每次获取到位置信息更新，存储该结果
        lastLocation = LatLng(location.latitude, location.longitude)
        lastLocationTime = DateUtils.currentTimeMillis()
        // 每收到 15 次定位上传一次位置
        if (remaining == 0) {
            val request = UploadLocationRequest()
            request.latitude = location.latitude
            request.longitude = location.longitude
            request.address = location.address
            request.pointType = "0"
            // The upload result is not observed here. The count resets whatever the outcome.
            viewModel.uploadLocation(request)
            resetLocationCount()
        }
    }

    /**
     * Returns the cached fix only while it is under 10 seconds old. A fix 9,999 ms old is
     * returned; one 10,000 ms old gives null. With no fix yet the result is also null.
     */
    fun getRecentLocation(): LatLng? {
        val currentTime = DateUtils.currentTimeMillis()
        // 如果距离上次定位时间不超过 10 秒
        if (lastLocationTime == 0L) {
            // 即没有获取过地址信息
            return null
        }
        if (currentTime - lastLocationTime < 10000L) {
            return lastLocation
        }
        return null
    }

    private fun resetLocationCount() {
        remainingLocations.set(15)
    }

    /**
     * Pending fragments are observed with the activity as owner, so their waiting observers are
     * dropped if the activity is destroyed first. Each call to this method adds its own observer
     * per pending fragment.
     */
    private fun dispatchToFragments(result: ApiResult<*>) {
        for (f in fragments) {
            // The pager may build a page after the user info arrived: that page gets it once its
            // view exists.
            if (f.view != null) {
                f.handleEvent(result)
                continue
            }
            f.viewLifecycleOwnerLiveData.observe(this, object : Observer<LifecycleOwner?> {
                override fun onChanged(value: LifecycleOwner?) {
                    // The view lifecycle owner live data holds null while no view exists. Skipping
                    // null keeps the observer waiting until a real view appears. It then removes
                    // itself, so each result is delivered once.
                    if (value == null) return
                    f.viewLifecycleOwnerLiveData.removeObserver(this)
                    f.handleEvent(result)
                }
            })
        }
    }
}
