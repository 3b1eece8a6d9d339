/*
 * Shows the home screen: a personal info card with scrolling notices, a key menu row and a paged
 * grid of app menus, filled from handleEvent results and the view model's LiveData. Tapping a menu
 * entry, the mass-defence entry or the join entry calls executeSteps, which chains three suspend
 * steps on the main dispatcher: an access check, a check that receives the user's personnel info,
 * and the final jump. Menu jumps go through appMenuJump, which chooses a router page, an encrypted
 * web page or a token-bearing web page by permissionType. City-limited menus start geo2address and
 * wait on the conflated geoChannel for its answer. The card's setJoinVisible callback decides
 * whether getMenu requests the guest menu or the normal menu.
 */
package com.veldafen.guardcloud.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Pair
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import router.RouterHelper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.veldafen.guardcloud.base.cancelFragmentCoroutines
import com.veldafen.guardcloud.base.launchFragmentCoroutines
import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto
import com.veldafen.guardcloud.bean.dto.DefenseTypeDto
import com.veldafen.guardcloud.bean.dto.MenuDto
import com.veldafen.guardcloud.bean.dto.NoticeDto
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.databinding.FragmentHomeBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.adapter.HomeMainMenuAdapter
import com.veldafen.guardcloud.ui.adapter.HomeSmallMenuAdapter
import com.veldafen.guardcloud.ui.model.HomeModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.utils.Sm4Cipher
import com.veldafen.guardcloud.widget.HomePersonInfoLayout
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.gride.PagerGridLayoutManager
import com.veldafen.guardcloud.widget.gride.PagerGridSnapHelper
import com.pelratro.xmssgl.MainActivity
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import url.UrlHelper
import app.res.ColorRes
import app.res.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import apiconfig.ApiUrls
import app.net.ApiResult
import java.net.URLEncoder

/**
 * Relies on its host being com.veldafen.guardcloud.ui.MainActivity for refresh and location, and
 * keeps the two menu adapters created in initViews.
 */
@Route(path = "/activity/HomeFragment")
class HomeFragment : AppFragment<FragmentHomeBinding, HomeModel>() {

    /**
     * Adapter of the paged bottom grid. It is null until initViews runs, so every use goes through
     * ?. and is skipped before then.
     */
    private var smallMenuAdapter: HomeSmallMenuAdapter? = null

    private var mainMenuAdapter: HomeMainMenuAdapter? = null

    /**
     * Clears the key menu first, so a null or empty list leaves the row empty and hidden instead
     * of showing old entries.
     */
    private fun bindMainMenu(menuList: List<ApplicationMenuDto>?) {
        mainMenuAdapter?.clear()
        if (menuList.isNullOrEmpty()) {
            viewBinding.layoutMiddleMenu.visibility = View.GONE
            return
        }
        viewBinding.layoutMiddleMenu.visibility = View.VISIBLE
        // Keeps at most the first two entries, matching the PagerGridLayoutManager(1, 2, ...) set
        // in initViews. For five entries, the row shows entries 0 and 1.
        if (menuList.size > 2) {
            val firsts = menuList.take(2)
            mainMenuAdapter?.addAll(firsts)
        } else {
            mainMenuAdapter?.addAll(menuList)
        }
    }

    /**
     * An empty list resets the grid to the same 1,1 pager used in initViews and clears it.
     * Otherwise the adapter is cleared, the layout becomes the 2,4 pager, and then the list is
     * added.
     */
    private fun bindBottomMenu(menuList: List<ApplicationMenuDto>?) {
        if (menuList.isNullOrEmpty()) {
            viewBinding.layoutBottomMenu.layoutManager =
                PagerGridLayoutManager(1, 1, PagerGridLayoutManager.HORIZONTAL)
            smallMenuAdapter?.clear()
            return
        }
        smallMenuAdapter?.clear()
        viewBinding.layoutBottomMenu.layoutManager =
            PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL)
        smallMenuAdapter?.addAll(menuList)
    }

    override fun initViews(view: View) {
        // Status and navigation bar icons are set light, and the navigation bar takes the theme
        // colour.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .navigationBarColor(ColorRes.color_theme)
            .init()

        smallMenuAdapter = HomeSmallMenuAdapter(null, hostActivity)
        // Pull-to-refresh inside the grid and on the swipe layout both end in finishRefresh.
        smallMenuAdapter?.setListener(object : HomeSmallMenuAdapter.OnMenuClickListener {
            override fun onRefresh() {
                finishRefresh()
            }

            override fun onItemClick(item: ApplicationMenuDto, position: Int) {
                // No Order=1 step stands for this menu: its first check is the location limit,
                // as the main menu's step 1 does.
                executeSteps(
                    { judgeLocationLimit(item) },
                    { childrenContainer1ItemClick2(item, it) },
                    { childrenContainer1ItemClick3(item, it) }
                )
            }

        })
        // The bottom grid keeps the 1,1 pager until bindBottomMenu receives a non-empty list.
        viewBinding.layoutBottomMenu.setHasFixedSize(true)
        viewBinding.layoutBottomMenu.layoutManager =
            PagerGridLayoutManager(1, 1, PagerGridLayoutManager.HORIZONTAL)
        viewBinding.layoutBottomMenu.adapter = smallMenuAdapter
        PagerGridSnapHelper().attachToRecyclerView(viewBinding.layoutBottomMenu)

        mainMenuAdapter = HomeMainMenuAdapter(null, hostActivity)
        mainMenuAdapter?.setOnItemClickListener(object : HomeMainMenuAdapter.OnItemClickListener {
            override fun onItemClick(item: ApplicationMenuDto, position: Int) {
                // Key menu taps run the location limit first, then the force-type and police
                // checks with the loaded personnel info, then the jump.
                executeSteps(
                    { childrenContainer2ItemClick1(item) },
                    { childrenContainer2ItemClick2(item, it) },
                    { childrenContainer2ItemClick3(item, it) }
                )
            }
        })

        //首极菜单
        viewBinding.layoutMiddleMenu.setHasFixedSize(true)
        viewBinding.layoutMiddleMenu.layoutManager =
            PagerGridLayoutManager(1, 2, PagerGridLayoutManager.HORIZONTAL)
        viewBinding.layoutMiddleMenu.adapter = mainMenuAdapter

        // Callbacks from the personal info card: errors become toasts, notice taps open the detail
        // or list pages, and the two entry buttons start their step chains.
        viewBinding.layoutCharacterCard.setListener(object :
            HomePersonInfoLayout.OnPersonInfoListener {

            override fun onError(message: String?) {
                hostActivity.showToast(message)
            }

            override fun onNoticeClick(notice: NoticeDto?) {
                val bundle = Bundle()
                bundle.putString("KEY_ITEM_ID", notice?.id)
                RouterHelper.getInstance().navigate("/activity/NoticeDetailActivity", bundle)
            }

            override fun onNoticeMoreClick() {
                RouterHelper.getInstance().navigate("/activity/NoticeListActivity")
            }

            // The card reports whether its join entry is visible. True loads the guest menu and
            // false loads the normal menu, both through getMenu.
            override fun setJoinVisible(visible: Boolean) {
                getMenu(visible)
            }

            // Steps 1 and 3 of this chain only pass, so the jump happens in step 2 once the
            // personnel info is loaded.
            override fun onMassDefenseClick() { //进入群防
                executeSteps(
                    { childrenContainer3JumpDefenseHome1() },
                    { childrenContainer3JumpDefenseHome2(it) },
                    { childrenContainer3JumpDefenseHome3(it) }
                )
            }

            // Step 2 receives the loaded personnel info and hands it to the join page.
            override fun onJoinClick() {
                //加入组织
                executeSteps(
                    { childrenContainer3JumpJoinDefense1() },
                    { childrenContainer3JumpJoinDefense2(it) },
                    { onJumpJoinDefense3(it) }
                )
            }

            override fun onGetInfoClick() {
                //手动获取人员信息
                finishRefresh()
            }

        })

        // A swipe on the refresh layout stops the indicator at once and asks the host to reload,
        // as finishRefresh describes.
        viewBinding.layoutSwipeRefresh.setOnRefreshListener { finishRefresh() }
    }


    override fun loadData() {
    }

    /**
     * Each API result goes to the card. Then the scrolling notices are requested and observed with
     * this fragment as lifecycle owner.
     */
    override fun handleEvent(result: ApiResult<*>) {
        viewBinding.layoutCharacterCard.setData(result)
        getNoticeTopLoopList()
    }

    private fun getNoticeTopLoopList() {
        // The LiveData value is cast unchecked to a list of NoticeDto, and a null value is passed
        // on as null.
        viewModel.getScrollNotices().observe(this) { noticeList ->
            @Suppress("UNCHECKED_CAST")
            viewBinding.layoutCharacterCard.setNoticeData(noticeList as List<NoticeDto>?)
        }
    }

    /**
     * Routes an entry by permissionType: 1 opens a local page, 2 fetches and decodes an encrypted
     * web address, 5 builds a web address carrying the user token, and any other value goes to
     * navigateUnsupported. It suspends only in the type 2 branch, for the network call.
     */
    private suspend fun appMenuJump(item: ApplicationMenuDto, info: PersonnelInfoDto) {
        if (1 == item.permissionType) { //本地模块
            if (item.androidPath.isNullOrEmpty())
                // A local entry without androidPath cannot be routed, so the router's failure
                // handling runs instead.
                return RouterHelper.getInstance().navigateFailed()

            // This one path skips the router. It starts the imported MainActivity with a JSON
            // plugin_param whose plugin_userid is the SM4-decrypted phone from the personnel info;
            // the other user fields are sent empty.
            if ("/activity/BasicTroubleshootingActivity" == item.androidPath) {//基础排查自定义跳转
                val intent = Intent(hostActivity, MainActivity::class.java)
                val jsonObject = JsonObject()
                jsonObject.addProperty("plugin_type", "厦门百姓")
                jsonObject.addProperty("plugin_username", "")
                jsonObject.addProperty(
                    "plugin_userid",
                    Sm4Cipher.getInstance().decrypt(info.phoneSM4)
                )
                jsonObject.addProperty("plugin_userpid", "")
                intent.putExtra("plugin_param", jsonObject.toString())
                startActivity(intent)
                return
            }


            // The entry's paramsBundle goes to the target page as extras.
            val postcard = RouterHelper.getInstance().build(item.androidPath)
            postcard.with(item.paramsBundle)
            postcard.navigation(hostActivity, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                }

                // When the router has no route for the path, the path is tried as an activity
                // class name. Class.forName checks that the class exists, then an explicit intent
                // starts it. Any exception, such as a missing class or an undeclared activity, is
                // logged and handed to navigateFailed.
                override fun onLost(postcard: Postcard) {
                    try {
                        Class.forName(postcard.path)
                        val intent = Intent().apply {
                            setClassName(hostActivity, postcard.path)
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtils.error("未找到页面！", e)
                        RouterHelper.getInstance().navigateFailed()
                    }

                }
            })
        } else if (2 == item.permissionType) {//加密模块
            val paramsBundle = item.paramsBundle
            // getEncryptUrl runs on the IO dispatcher and is awaited, so the rest of this branch
            // resumes on the calling coroutine, where toasts and navigation happen.
            val encryptDef = lifecycleScope.async(Dispatchers.IO) {
                viewModel.getEncryptUrl(item.id)
            }
            val encryptResponse = encryptDef.await()
            // On failure, the server's error message is shown through the text_server_fail format
            // string and nothing opens.
            if (encryptResponse.isFailed()) {
                hostActivity.showToast(
                    resources.getString(
                        ResourceIds.text_server_fail,
                        encryptResponse.errorMessage()
                    )
                ) //服务器异常，error_message
                return
            }
            // The result carries a BaseResponse whose data is a Base64 string. A null or empty
            // string means there is no address, and navigateFailed runs.
            val response = encryptResponse.data() as BaseResponse<*>
            val pathUrl = response.data as String?
            if (pathUrl.isNullOrEmpty())
                return RouterHelper.getInstance().navigateFailed()
            val postcard = RouterHelper.getInstance().build("/activity/WebViewActivity")
            // The Base64 text is decoded and turned back into a string with UTF-8, the Kotlin
            // default. The address is added under KEY_ITEM_1 to the entry's own params for the web
            // page.
            val base64Bytes = Base64.decode(pathUrl.toByteArray(), Base64.NO_WRAP)
            paramsBundle.putString("KEY_ITEM_1", String(base64Bytes))
            postcard.with(paramsBundle)
            // CLEAR_TOP closes any activities above an existing web page instance in its task,
            // instead of stacking another one on top.
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            postcard.navigation(hostActivity, NavRetryCallback())
        } else if (5 == item.permissionType) {//url模块
            val paramsBundle = item.paramsBundle
            if (item.url.isNullOrEmpty())
                return RouterHelper.getInstance().navigateFailed()

            // The saved login token is the only query parameter. Example: a token "a b" is
            // appended as "token=a+b". An empty token adds nothing after the normalized URL.
            val token: String = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            var urlData = HashMap<String, String?>()
            urlData["token"] = token
            // The base URL, the entry's relative url and a trailing question mark are joined and
            // passed to UrlHelper.normalize, and the query string is then appended to the result.
            val targetUrl = ApiUrls.getBaseUrl() + item.url + "?"
            val postcard = RouterHelper.getInstance().build("/activity/WebViewActivity")
            paramsBundle.putString(
                "KEY_ITEM_1",
                UrlHelper.normalize(targetUrl, false, true) + buildQueryString(
                    urlData
                )
            )
            postcard.with(paramsBundle)
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            postcard.navigation(hostActivity, NavFallbackCallback())
        } else {
            // Any permissionType other than 1, 2 or 5 is reported as an unsupported module.
            RouterHelper.getInstance().navigateUnsupported()
        }
    }

    /**
     * Shows the loading UI, then observes the guest menu when queue is true or the normal menu
     * otherwise.
     */
    private fun getMenu(queue: Boolean) {
        hostActivity.showLoading()
        val responseLiveData: LiveData<Any?> =
            if (queue) viewModel.getGuestMenu() else viewModel.getMenu()
        responseLiveData.observe(this) { menu: Any? ->
            val data = menu as MenuDto?
            smallMenuAdapter?.setEmptyEnabled(true)
            // Empty views are enabled only once a response arrives, and dismissTipDialog runs
            // before the null check, so it also runs when no menu came back.
            smallMenuAdapter?.notifyDataSetChanged()
            hostActivity.dismissTipDialog()
            // A null menu leaves both menus as they were.
            if (data == null) return@observe
            bindMainMenu(data.keyMenu)
            bindBottomMenu(data.myAppMenu)
        }
    }

    /**
     * 点击事件拦截器(Order=2)
     *
     * @return true 继续执行后续步骤，false 拦截
     * @param item [ApplicationMenuDto]
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer1ItemClick2(item: ApplicationMenuDto, dto: PersonnelInfoDto): Boolean {
        //菜单绑定了防控队伍时，先检查防控队伍
        // 是否存在 防控队伍
        if (!item.forcesTypeId.isNullOrEmpty() && !checkDefenseTypeExist(dto, item)){
            // Reached when the entry names a force type and checkDefenseTypeExist has already
            // shown a toast or the join dialog. False ends the chain.
            return false
        }
        //如果登录的是警察，直接在这里执行跳转
        if (dto.isPolice()){
            // Police users jump here, and false is returned so step 3 does not jump a second time.
            // Other users return true and jump in step 3.
            appMenuJump(item,dto)
            return false
        }
        return true
    }

    /**
     * 点击事件处理(Order=3)
     *
     * @param item [ApplicationMenuDto]
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer1ItemClick3(
        item: ApplicationMenuDto, dto: PersonnelInfoDto) {
        //执行跳转逻辑
        appMenuJump(item,dto)
    }

    /**
     * 点击事件拦截器(Order=1)
     *
     * @return true 继续执行后续步骤，false 拦截
     * @param item [ApplicationMenuDto]
     */
    private suspend fun childrenContainer2ItemClick1(item: ApplicationMenuDto): Boolean {
        //判断当前位置是否允许打开该应用
        return judgeLocationLimit(item)
    }

    /**
     * 点击事件拦截器(Order=2)
     *
     * @return true 继续执行后续步骤，false 拦截
     * @param item [ApplicationMenuDto]
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer2ItemClick2(item: ApplicationMenuDto, dto: PersonnelInfoDto): Boolean {
        //菜单绑定了防控队伍时，先检查防控队伍
        if (!item.forcesTypeId.isNullOrEmpty()){
            // The force-type check runs only for entries with a forcesTypeId. A failed check has
            // already shown its message.
            if (!checkDefenseTypeExist(dto,item)){
                return false
            }
        }
        //如果登录的是警察，直接在这里执行跳转
        if (dto.isPolice()){
            // Returning false after the police jump keeps step 3 from opening the page again.
            appMenuJump(item,dto)
            return false
        }
        return true
    }

    /**
     * 点击事件处理(Order=3)
     *
     * @param item [ApplicationMenuDto]
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer2ItemClick3(
        item: ApplicationMenuDto, dto: PersonnelInfoDto) {
        //执行跳转逻辑
        appMenuJump(item,dto)
    }

    /**
     * 是否继续跳转【防控之家】
     * @return true 继续执行后续步骤，false 拦截
     */
    private suspend fun childrenContainer3JumpDefenseHome1(): Boolean {
        // Always true, so this chain always loads the personnel info and reaches step 2.
        return true
    }

    /**
     * 跳转【防控之家】
     * @return 始终返回 false，跳转在这里完成
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer3JumpDefenseHome2(dto: PersonnelInfoDto): Boolean {
        // Navigates and returns false, so step 3 never runs for this chain.
        RouterHelper.getInstance().navigate("/activity/DefenseHomeActivity")
        return false
    }

    /**
     * 跳转【防控之家】的最后一步，不做任何处理
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer3JumpDefenseHome3(dto: PersonnelInfoDto) {

    }

    /**
     * 是否继续跳转【防控参与】
     * @return true 继续执行后续步骤，false 拦截
     */
    private suspend fun childrenContainer3JumpJoinDefense1(): Boolean {
        // Always true, so the join chain always loads the personnel info before step 2.
        return true
    }

    /**
     * 跳转【防控参与】
     * @return 始终返回 false，跳转在这里完成
     * @param dto [PersonnelInfoDto]
     */
    private suspend fun childrenContainer3JumpJoinDefense2(dto: PersonnelInfoDto): Boolean {
        //跳转防控参与
        val bundle = Bundle()
        // The personnel info is passed to the join page under KEY_ITEM_1.
        bundle.putParcelable("KEY_ITEM_1", dto)
        RouterHelper.getInstance().navigateWithExtras("/activity/JoinDefenseTeamActivity", bundle)
        return false
    }

    /**
     * Never reached, because step 2 of the join chain always returns false.
     */
    private suspend fun onJumpJoinDefense3(dto: PersonnelInfoDto) {
    }

    /**
     * Returns true only when the user belongs to a team of the force type bound to the menu.
     * Example: the entry resolves to a type whose forcesTypeId is "A". Teams with ids "B" and "C"
     * give false and the join dialog; a team with id "A" gives true.
     */
    private suspend fun checkDefenseTypeExist(
        info: PersonnelInfoDto,
        item: ApplicationMenuDto
    ): Boolean {
        val myTeams = info.gdpForcesTypeList
        // With no teams at all, the user is told to join a team first, and no lookup is made.
        if (myTeams.isNullOrEmpty()) {
            hostActivity.showToast(resources.getString(ResourceIds.tip_join_defense_team_first))
            return false
        }

        // The force type is fetched on the IO dispatcher. A null result means it is missing or
        // disabled, which is reported by toast.
        val defenseTypeDef = lifecycleScope.async(Dispatchers.IO) {
            viewModel.getDefenseTypeBySuspend(item.forcesTypeId)
        }
        val defenseType: DefenseTypeDto? = defenseTypeDef.await()
        if (defenseType == null) {
            hostActivity.showToast("力量类型不存在或已禁用，无法申请，请联系管理员")
            return false
        }
        // Teams are matched by id against the fetched type's forcesTypeId, not against the entry's
        // forcesTypeId.
        val findType = myTeams.find { it.id == defenseType.forcesTypeId }
        if (findType == null) {
            val bundle = Bundle()
            // The personnel info travels in the dialog extras, which the confirm callback hands
            // to the join page.
            bundle.putParcelable("KEY_ITEM_1", info)
            // The dialog names the required force type and, on confirm, opens the join page
            // through JoinDefenseTeamDialogListener. The method returns false right after show,
            // without waiting for the user.
            val dialog = MsgDoubleDialog(hostActivity)
            dialog.setTitle(dialog.context.resources.getString(ResourceIds.tip_text))
            dialog.setPositiveText(dialog.context.resources.getString(ResourceIds.btn_join_defense))
            dialog.setNegativeText(dialog.context.resources.getString(ResourceIds.btn_cancel))
            dialog.setContent("访问该模块，需要先申请成为${defenseType.forcesTypeName}")
            dialog.setExtras(bundle)
            dialog.setBundleListener(JoinDefenseTeamDialogListener())
            dialog.show()
            return false
        }
        return true
    }

    /**
     * Runs block0, then block only if block0 returned true, then block2 in every case. When
     * hasScope() is true, cancelFragmentCoroutines runs before the new launch.
     */
    private fun executeJob(
        block0: suspend () -> Boolean,
        block: suspend CoroutineScope.() -> Unit,
        block2: suspend CoroutineScope.() -> Unit
    ) {
        if (hasScope()) {
            cancelFragmentCoroutines()
        }
        launchFragmentCoroutines {
            // The inner launch uses lifecycleScope, so the steps are cancelled with the fragment's
            // lifecycle. Dispatchers.Main lets the steps show toasts and dialogs directly.
            lifecycleScope.launch(Dispatchers.Main) {
                if (block0()) {
                    block()
                }
                block2()
            }
        }
    }

    /**
     * Runs a chain of steps in their order (Order=1, 2, 3): the first step, then the user's info is
     * read and handed to the second; the third runs only when the second lets the chain go on.
     */
    private fun executeSteps(
        step1: suspend () -> Boolean,
        step2: suspend (PersonnelInfoDto) -> Boolean,
        step3: suspend (PersonnelInfoDto) -> Unit
    ) {
        // info starts as an empty PersonnelInfoDto and is replaced inside block0 by the loaded
        // one, which block then reads. Because && short-circuits, a false step1 means
        // getPersonalInfo is never called and step3 never runs. step3 runs only when both steps
        // return true.
        var info = PersonnelInfoDto()
        executeJob(
            block0 = { step1() && step2(viewModel.getPersonalInfo().also { info = it }) },
            block = { step3(info) },
            block2 = {}
        )
    }

    /**
     * onArrival is left empty; the other NavCallback callbacks keep the library's behaviour.
     */
    private class NavRetryCallback : NavCallback() {
        override fun onArrival(postcard: Postcard) {
        }
    }

    /**
     * Same shape as NavRetryCallback. It is used for the url module branch.
     */
    private class NavFallbackCallback : NavCallback() {
        override fun onArrival(postcard: Postcard) {
        }
    }

    /**
     * A locationLimit that is null, empty, "1" or any value other than "2" and "3" lets the menu
     * open. "2" needs a recent location from the host. "3" also needs that location to
     * reverse-geocode inside the city that geo2address checks.
     */
    private suspend fun judgeLocationLimit(item: ApplicationMenuDto): Boolean {
        val locationLimit = item.locationLimit
        if (locationLimit.isNullOrEmpty()) //非定位
            return true
        if ("1" == locationLimit)
            return true
        else if ("2" == locationLimit) { //需要使用定位
            // The host must be com.veldafen.guardcloud.ui.MainActivity here, otherwise the cast
            // throws ClassCastException.
            val activity = hostActivity as com.veldafen.guardcloud.ui.MainActivity
            val recentLocation: LatLng? = activity.getRecentLocation()
            if (recentLocation == null) {
                hostActivity.showToast(resources.getString(ResourceIds.tip_open_model_fail_by_no_location))
                return false
            }
        } else if ("3" == locationLimit) {//仅限厦门市
            val activity = hostActivity as com.veldafen.guardcloud.ui.MainActivity
            val recentLocation: LatLng? = activity.getRecentLocation()
            if (recentLocation == null) {
                hostActivity.showToast(resources.getString(ResourceIds.tip_open_model_fail_by_no_location))
                return false
            }
            // Drops a result left in the conflated channel by an earlier check, so the wait below
            // sees only the answer to this request.
            geoChannel.tryReceive()
            geo2address(recentLocation)
            // Waits at most 3000 ms for geo2address to send a result. If the wait times out, the
            // channel is closed, or nothing is sent, cityCheck is null and the location-failure toast
            // is shown. Nothing is sent when onSuccess gets a null response or an empty adcode.
            val cityCheck = withTimeoutOrNull(3000L) {
                geoChannel.receiveCatching()
            }?.getOrNull()
            if (cityCheck == null) {
                hostActivity.showToast(resources.getString(ResourceIds.tip_get_location_fail))
                return false
            }
            // first is false when geo2address found another city or the lookup failed, and second
            // then carries the message to show.
            if (!cityCheck.first) {
                hostActivity.showToast(cityCheck.second)
                return false
            }
        }
        return true
    }

    /**
     * Conflated channel that carries geocode results from the map callbacks to judgeLocationLimit.
     * Only the latest unread pair is kept, and send never suspends.
     */
    private val geoChannel: Channel<Pair<Boolean, String>> = Channel(Channel.CONFLATED)

    /**
     * Confirm opens the join page with the dialog's extras. Cancel does nothing in this listener.
     */
    private class JoinDefenseTeamDialogListener : MsgDoubleDialog.BundleActionListener {
        override fun onPositive(v: View?, extras: Bundle?) {
            RouterHelper.getInstance().navigate("/activity/JoinDefenseTeamActivity", extras)
        }

        override fun onNegative(v: View?, extras: Bundle?) {
        }
    }

    /**
     * Starts an asynchronous reverse geocode of location and answers through geoChannel: true with
     * an empty message inside the city, and false with a message outside it or on failure.
     */
    private fun geo2address(location: LatLng) {
        val tencentSearch = TencentSearch(this.hostActivity)
        val response: HttpResponseListener<BaseObject> = object : HttpResponseListener<BaseObject> {


            override fun onSuccess(i: Int, response: BaseObject?) {
                if (response == null) return
                // A response of any other type would throw ClassCastException at this cast.
                val resultObject: Geo2AddressResultObject = response as Geo2AddressResultObject
                val address = resultObject.result

                val adcode = address?.ad_info?.adcode
                if (adcode.isNullOrEmpty()) return
                //厦门市行政区划代码前缀
                if (adcode.startsWith("3502")) {
                    // send is a suspend function, so it is launched in lifecycleScope on the main
                    // dispatcher.
                    lifecycleScope.launch(Dispatchers.Main) {
                        geoChannel.send(Pair(true, ""))
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        geoChannel.send(
                            Pair(
                                false,
                                resources.getString(
                                    com.veldafen.guardcloud.R.string.tip_open_model_fail_by_appoint_city,
                                    "厦门市"
                                )
                            )
                        )
                    }
                }
            }

            // Failure is logged with the code and message and answered with false, so the waiting
            // check shows the retry message instead of timing out.
            override fun onFailure(i: Int, s: String?, throwable: Throwable?) {
                LogUtils.error("打开模块，逆地址解析异常！p0=${i},p1=${s}", throwable)
                lifecycleScope.launch(Dispatchers.Main) {
                    geoChannel.send(Pair(false, "城市获取异常，请重试~"))
                }
            }
        }
        // The location is wrapped in Geo2AddressParam with the POI options shown, and the result
        // arrives in the listener above.
        tencentSearch.geo2address(
            Geo2AddressParam(location).getPoi(false)
                .setPoiOptions(Geo2AddressParam.PoiOptions().setPolicy(2)), response
        )
    }

    /**
     * The refresh indicator stops at once. Reloading the personnel info is left to the host
     * activity, which must be com.veldafen.guardcloud.ui.MainActivity.
     */
    private fun finishRefresh() {
        viewBinding.layoutSwipeRefresh.stopRefreshing()
        val activity = hostActivity as com.veldafen.guardcloud.ui.MainActivity
        activity.getPersonnelInfo()
    }


    /**
     * Joins non-empty values as key=value pairs, with URL-encoded values and & between them.
     * Example: {token="a b", x=""} gives "token=a+b". A map with only null or empty values gives
     * an empty string.
     */
    private fun buildQueryString(params: Map<String, String?>): String {
        val queryString = StringBuilder()
        try {
            for ((key, value) in params) {
                if (value == null || value.isEmpty()) {
                    continue
                }
                queryString.append(key)
                    .append("=")
                    .append(URLEncoder.encode(value, "UTF-8"))
                    .append("&")
            }
            // 删除最后一个多余的 '&' 符号
            if (queryString.isNotEmpty()) {
                queryString.deleteCharAt(queryString.length - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return queryString.toString()
    }

    /**
     * 设置定位失败
     */
    private fun sendLocationFailure() {
        // Sends a failure carrying the tip_get_location_fail message into geoChannel, launched in
        // lifecycleScope because send suspends.
        lifecycleScope.launch {
            geoChannel.send(Pair(false, resources.getString(ResourceIds.tip_get_location_fail)))
        }
    }

    /**
     * 设置定位成功
     */
    private fun sendLocationSuccess() {
        // Sends a success pair with an empty message into geoChannel, in the same way.
        lifecycleScope.launch {
            geoChannel.send(Pair(true, ""))
        }
    }

    /**
     * 设置定位失败，无小米手机GAID信息
     */
    private fun sendLocationNoXmFailure() {
        // Sends a failure carrying the tip_open_model_fail_by_no_xm message into geoChannel, in
        // the same way.
        lifecycleScope.launch {
            geoChannel.send(Pair(false, resources.getString(ResourceIds.tip_open_model_fail_by_no_xm)))
        }
    }
}
