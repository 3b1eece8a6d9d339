/*
 * Builds the personal centre screen: the status bar style, a character card, and entry rows for
 * settings, real-name info and the privacy page. Personnel info for the card is requested through
 * the host MainActivity, and handleEvent passes each API result to the card. The mass defense
 * entry instead fetches fresh info through the view model in executeJob. It then routes to
 * real-name auth when area or police station is missing, and to the defense home otherwise.
 */
package com.veldafen.guardcloud.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.res.ColorRes
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.veldafen.guardcloud.base.cancelFragmentCoroutines
import com.veldafen.guardcloud.base.launchFragmentCoroutines
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.databinding.FragmentMineBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.MainActivity
import com.veldafen.guardcloud.ui.model.MineModel
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.MinePersonInfoLayout
import com.veldafen.guardcloud.widget.setOnClickBlock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import apiconfig.ApiUrls
import app.net.ApiResult

/**
 * 个人中心
 */
@Route(path = "/activity/MineFragment")
class MineFragment : AppFragment<FragmentMineBinding, MineModel>() {

    override fun loadData() {
        // Fetches only while the card holds no data, and the cast requires the host to be
        // MainActivity.
        if (viewBinding.layoutCharacterCard.isDataEmpty()) {
            (hostActivity as MainActivity).getPersonnelInfo()
        }
    }

    override fun initViews(view: View) {
        // Light status bar text and light navigation icons over a theme-coloured navigation bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .navigationBarColor(ColorRes.color_theme)
            .init()
        viewBinding.layoutCharacterCard.setListener(object :
            MinePersonInfoLayout.PersonInfoListener {
            override fun onInfoLoaded(result: String) {
                hostActivity.showToast(result)
            }

            override fun onGetInfoClick() {
                (hostActivity as MainActivity).getPersonnelInfo()
            }

            override fun onMassDefenseClick() {
                // Both branches return false, so executeJob stops right after this block, and
                // neither the force type check nor the finish lambda runs for this entry.
                executeJob({ cacheDto ->
                    val area = cacheDto.area
                    val policeStation = cacheDto.policeStation
                    // Missing area or police station sends the user to real-name auth with the
                    // fetched info, a true flag and the improve-information label string.
                    if (area.isNullOrEmpty() || policeStation.isNullOrEmpty()) {
                        RouterHelper.getInstance().navigateWithExtras(
                            "/activity/RealNameAuthActivity",
                            Bundle().apply {
                                putParcelable("KEY_ITEM_QUERY", cacheDto)
                                putBoolean("KEY_ITEM_FLAG", true)
                                putString(
                                    "KEY_ITEM_1",
                                    resources.getString(ResourceIds.label_improve_information)
                                )
                            }
                        )
                        return@executeJob false
                    }
                    RouterHelper.getInstance().navigate("/activity/DefenseHomeActivity")
                    return@executeJob false
                }, {
                    return@executeJob
                })
            }
        })
        viewBinding.layoutSetting.setOnClickBlock {
            RouterHelper.getInstance().startPage(hostActivity, "/activity/SettingActivity")
        }
        viewBinding.layoutRealNameAuth.setOnClickBlock {
            RouterHelper.getInstance().startPage(hostActivity, "/activity/RealNameInfoActivity")
        }
        viewBinding.layoutPrivacy.setOnClickBlock {
            // The privacy page address is the base URL plus yszc.html, opened with the new-task
            // and clear-top flags.
            RouterHelper.getInstance()
                .build("/activity/WebViewActivity")
                .with(Bundle().apply { putString("KEY_ITEM_1", ApiUrls.getBaseUrl() + "yszc.html") })
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }
    }

    /**
     * Every result is passed to the card unfiltered.
     */
    override fun handleEvent(result: ApiResult<*>) {
        viewBinding.layoutCharacterCard.setData(result)
    }

    /**
     * Fetches fresh personnel info and runs block on it. finish runs only when block returns true
     * and the info has a non-empty force type list. Each failure path ends in a toast.
     */
    private fun executeJob(
        block: (PersonnelInfoDto) -> Boolean,
        finish: (PersonnelInfoDto) -> Unit
    ) {
        // Coroutines from an earlier run are cancelled before a new one starts.
        if (hasScope()) {
            cancelFragmentCoroutines(this)
        }
        launchFragmentCoroutines(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    hostActivity.showLoading()
                    // The request runs on the IO dispatcher while the dialogs and toasts around it
                    // stay on Main.
                    val deferred = async(context = Dispatchers.IO) {
                        viewModel.getPersonnelInfo()
                    }
                    val result = deferred.await()
                    if (result.isFailed()) {
                        hostActivity.showToast(
                            resources.getString(
                                ResourceIds.text_server_fail,
                                result.errorMessage()
                            )
                        )
                        return@launch
                    }
                    // The ApiResult wraps a BaseResponse whose data is cast to PersonnelInfoDto; a
                    // different type throws ClassCastException, which the catch below shows as a
                    // server failure.
                    val data = (result.data as BaseResponse<*>).data as PersonnelInfoDto?
                    if (data == null) {
                        hostActivity.showToast(resources.getString(ResourceIds.tip_get_personnel_info_fail))
                        return@launch
                    }
                    if (!block.invoke(data)) {
                        return@launch
                    }
                    // A null or empty force type list stops here with the join-team-first tip
                    // instead of calling finish.
                    if (data.gdpForcesTypeList.isNullOrEmpty()) {
                        hostActivity.showToast(resources.getString(ResourceIds.tip_join_defense_team_first))
                        return@launch
                    }
                    finish.invoke(data)
                } catch (ignored: Exception) {
                    // Cancellation ends silently, with no log or toast.
                    if (ignored is CancellationException) {
                        return@launch
                    }
                    LogUtils.warn(
                        "跳转URL失败！" + ErrorUtils.toStackTrace(ignored)
                    )
                    hostActivity.showToast(resources.getString(ResourceIds.text_server_fail, ignored.message))
                } finally {
                    // Runs on every exit, including the early returns and cancellation, so the
                    // loading dialog is always dismissed.
                    hostActivity.dismissTipDialog()
                }
            }
        }
    }
}
