package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.util.Pair
import android.view.View
import app.res.R
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.ui.model.HomeModel
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import router.RouterHelper
import java.util.concurrent.CancellationException

/**
 * 首页（工作台）
 */
class HomeFragment : BindingFragment<FragmentHomeBinding, HomeModel>() {

    /**
     * 定位结果通道（是否成功，提示信息）
     */
    private val geoChannel = Channel<Pair<Boolean, String>>()

    /**
     * 关联的依赖框架
     */
    override val dependentFrame: DependentFrame get() = viewBinding.layoutFrame.root

    /**
     * 显示加载视图
     */
    override fun showLoadingView() {
        showLoading()
    }

    /**
     * 隐藏加载视图
     */
    override fun hideLoadingView() {
        dismissLoading()
    }

    /**
     * 获取网格员信息后执行任务
     * @param canContinue 是否继续执行
     * @param familyBlock 信息完善后的校验，返回false则结束
     * @param itemBlock 已加入防控队伍后执行的操作
     */
    private fun executeJob(
        canContinue: suspend () -> Boolean,
        familyBlock: suspend (PersonnelInfoDto) -> Boolean,
        itemBlock: suspend (PersonnelInfoDto) -> Unit
    ) {
        launch {
            val job = launch {
                try {
                    hostActivity.showLoading()
                    // A false result ends the job before any request is made, and the loading view
                    // is still dismissed.
                    val pass = canContinue()
                    if (!pass) return@launch

                    // The network call runs on the IO dispatcher while this coroutine waits, so
                    // the result is handled back on the launching context.
                    val response = async(Dispatchers.IO) {
                        viewModel.getPersonnelInfo()
                    }.await()
                    if (response.isError) {
                        // 服务端错误
                        hostActivity.showMessage(resources.getString(R.string.text_server_fail, response.message()))
                        return@launch
                    }
                    val personnelInfo = response.data().data
                    if (personnelInfo == null) {
                        hostActivity.showMessage(resources.getString(R.string.tip_get_personnel_info_fail))
                        return@launch
                    }
                    val region = personnelInfo.area
                    // 派出所
                    val policeNumber = personnelInfo.policeStation

                    // Both area and police station are required; if either is null or empty the
                    // user is sent to real-name authentication and familyBlock and itemBlock are
                    // never called.
                    if (region.isNullOrEmpty() ||
                        policeNumber.isNullOrEmpty()
                    ) {
                        // 用户信息不完善，弹框提示用户前往实名认证完善信息
                        val bundle = Bundle()
                        bundle.putParcelable("KEY_ITEM_QUERY", personnelInfo)
                        bundle.putBoolean("KEY_ITEM_FLAG", true)
                        bundle.putString("KEY_ITEM_1", resources.getString(R.string.label_improve_information))
                        MsgDoubleDialog(hostActivity).apply {
                            setTitle(context.resources.getString(R.string.tip_text))
                            setPositiveText(context.resources.getString(R.string.btn_immediate_perfect))
                            setNegativeText(context.resources.getString(R.string.btn_cancel))
                            setContent(context.resources.getString(R.string.tip_join_defense_prefect_info))
                            setExtras(bundle)
                            setBundleListener(object : MsgDoubleDialog.OnBundleClickListener {
                                override fun onNegativeClick(view: View?, bundle: Bundle?) {}

                                // The bundle received here is the one given to setExtras, carrying
                                // the personnel info and the flag and label the authentication
                                // page reads.
                                override fun onPositiveClick(view: View?, bundle: Bundle?) {
                                    RouterHelper.getInstance().navigation("/activity/RealNameAuthActivity", bundle)
                                }
                            })
                            show()
                        }
                    } else {
                        val pass = familyBlock(personnelInfo)
                        if (!pass) return@launch
                        // Only reached after familyBlock returns true; an empty forces type list
                        // means the user has not joined a defense team yet.
                        if (personnelInfo.gdpForcesTypeList.isNullOrEmpty()) {
                            hostActivity.showMessage(resources.getString(R.string.tip_join_defense_team_first))
                            return@launch
                        }
                        itemBlock(personnelInfo)
                    }
                } catch (e: Exception) {
                    // kotlinx CancellationException is an alias of
                    // java.util.concurrent.CancellationException, so coroutine cancellation is
                    // caught here and swallowed silently instead of being reported as a server
                    // failure.
                    if (e is CancellationException) return@launch
                    LogUtils.warn("跳转URL失败！${ErrorUtils.describe(e)}")
                    hostActivity.showMessage(resources.getString(R.string.text_server_fail, e.message))
                } finally {
                    // Runs on every exit path, including the early returns and cancellation, so
                    // the loading shown before canContinue is always dismissed.
                    hostActivity.dismissLoading()
                }
            }
        }
    }

    /**
     * 设置定位失败
     */
    private fun sendLocationFailure() {
        launch {
            // The channel is unbuffered, so send suspends until a receiver takes the result;
            // launching keeps the caller from blocking.
            geoChannel.send(Pair(false, resources.getString(R.string.tip_get_location_fail)))
        }
    }

    /**
     * 设置定位成功
     */
    private fun sendLocationSuccess() {
        launch {
            // A success result carries an empty message; only failure results hold text to show.
            geoChannel.send(Pair(true, ""))
        }
    }

    /**
     * 设置定位失败，无小米手机GAID信息
     */
    private fun sendLocationNoXmFailure() {
        launch {
            geoChannel.send(Pair(false, resources.getString(R.string.tip_open_model_fail_by_no_xm)))
        }
    }
}
