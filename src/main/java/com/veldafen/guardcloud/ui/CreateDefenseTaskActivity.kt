/*
 * Collects the fields of a new defense task through picker and input rows, then submits them as
 * one CreateDefenseTaskDto through the view model. The category, sub-category, feedback and
 * feedback-time pickers load their options on the first tap and reuse that list on later taps.
 * Address and persons open other screens for a result, and onActivityResult writes what comes back
 * into taskDto and the rows. taskDto is the shared state: result handling sets locations, distance
 * and person ids, and validateInput copies the other row values into it, so validation must pass
 * before submitTask runs.
 */
package com.veldafen.guardcloud.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.CreateDefenseTaskDto
import com.veldafen.guardcloud.bean.dto.DictItemDto
import com.veldafen.guardcloud.http.BaseResponse
import app.model.TaskCategory
import android.os.Parcelable
import com.veldafen.guardcloud.bean.dto.LatLngDto
import com.veldafen.guardcloud.bean.dto.SelectPersonDto
import com.veldafen.guardcloud.databinding.ActivityCreateDefenseTaskBinding
import com.veldafen.guardcloud.ui.model.CreateDefenseTaskModel
import com.veldafen.guardcloud.utils.GsonManager
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.tencent.map.geolocation.TencentLocationUtils
import com.veldafen.guardcloud.R
import router.RouterHelper

/**
 * Registers this screen with ARouter under this path, so RouterHelper can open it by route string.
 */
@Route(path = "/activity/CreateDefenseTaskActivity")
class CreateDefenseTaskActivity : BaseVmActivity<ActivityCreateDefenseTaskBinding, CreateDefenseTaskModel>() {
    /**
     * The two request codes must stay distinct, because onActivityResult tells the map result from
     * the persons result only by this value.
     */
    private val mapRequestCode = 12001
    private val personsRequestCode = 12002

    /**
     * One instance lives for the whole activity; results and validateInput keep overwriting its
     * fields, and a resubmit reuses it.
     */
    private val taskDto = CreateDefenseTaskDto()

    /**
     * Only wires listeners; no dictionary is fetched until the user taps a row.
     */
    override fun initViewContainer(view: View) {
        viewBinding.layoutTaskCategory.setItemPickerListener { view: View, name: String, data: String ->
            if (viewBinding.layoutTaskCategory.isDictItemListEmpty()) {
                showLoading()
                viewModel.getDataDictionary("tm_category").observe(this) {
                    dismissTipDialog()
                    if (it.isError()) {
                        showToast(resources.getString(R.string.text_server_fail, it.errorMessage()))
                    } else {
                        // The response is cast to the expected generic type, and only category
                        // items whose value is one of these three strings are kept.
                        viewBinding.layoutTaskCategory.setDictItemListData((it.data() as BaseResponse<List<DictItemDto>>).data?.filter {
                            it.value in listOf("1", "3", "9")
                        })
                        viewBinding.layoutTaskCategory.showDictItemPicker()
                    }
                }
            } else {
                viewBinding.layoutTaskCategory.showDictItemPicker()
            }
        }
        // Sub-types are fetched per category, so a category change drops the cached sub-type list
        // and the selection; otherwise the emptiness check below would skip the refetch and show
        // the old category's sub-types.
        viewBinding.layoutTaskCategory.setItemValueChangeListener {
            viewBinding.layoutTaskSubCategory.setDictItemListData(null)
            viewBinding.layoutTaskSubCategory.setData("")
        }
        viewBinding.layoutTaskSubCategory.setItemPickerListener { view: View, name: String, data: String ->
            val category = viewBinding.layoutTaskCategory.getValue()
            // The sub-type request needs the category value, so the picker refuses to open and
            // shows a toast until a category is chosen.
            if (category.isNullOrEmpty()) {
                showToast("请先选择${resources.getString(R.string.str_task_category)}")
                return@setItemPickerListener
            }
            if (viewBinding.layoutTaskSubCategory.isDictItemListEmpty()) {
                showLoading()
                // Fetches the sub-types for the selected category.
                viewModel.getTaskSubtypes(category).observe(this) {
                    dismissTipDialog()
                    if (it.isError()) {
                        showToast(resources.getString(R.string.text_server_fail, it.errorMessage()))
                    } else {
                        // Only these sub-categories are offered for selection
                        viewBinding.layoutTaskSubCategory.setDictItemListData((it.data() as BaseResponse<List<TaskCategory>>).data?.filter {
                            it.id in listOf(
                                "1692414237283266562", "1804714020572819457", "1804714511004434433",
                                "1701833901549662209", "1701833756107976705"
                            )
                        })
                        viewBinding.layoutTaskSubCategory.showDictItemPicker()
                    }
                }
            } else {
                viewBinding.layoutTaskSubCategory.showDictItemPicker()
            }
        }
        viewBinding.layoutTaskAddress.setItemPickerListener { view: View, name: String, data: String ->
            val bundle = Bundle().apply {
                // Sends the points chosen earlier under KEY_ITEM_1 so the map screen can start
                // from them.
                putParcelableArrayList("KEY_ITEM_1", taskDto.getTaskLocationList() as ArrayList<out Parcelable>?)
            }
            RouterHelper.getInstance().navigateForResult(this, "/activity/MapMarketActivity", bundle, mapRequestCode)
        }
        viewBinding.layoutTaskPersons.setItemPickerListener { view: View, name: String, data: String ->
            val subCategory = viewBinding.layoutTaskSubCategory.getValue()
            // The persons screen receives the sub-category under KEY_ITEM_ID, so a sub-category
            // must be chosen first.
            if (subCategory.isNullOrEmpty()) {
                showToast("请先选择${resources.getString(R.string.str_task_subcategory)}")
                return@setItemPickerListener
            }
            val bundle = Bundle().apply {
                // data is the row's stored value, which the persons result sets to the JSON of the
                // chosen list, so parsing it pre-selects those people; for empty input Gson
                // returns null.
                putParcelableArrayList(
                    "KEY_ITEM_1",
                    GsonManager.getInstance().getGson().fromJson(
                        data, object : TypeToken<ArrayList<SelectPersonDto>>() {}.type
                    )
                )
                putString("KEY_ITEM_ID", viewBinding.layoutTaskSubCategory.getValue())
            }
            RouterHelper.getInstance().navigateForResult(this, "/activity/SelectPersonsActivity", bundle, personsRequestCode)
        }
        viewBinding.layoutTaskFeedback.setItemPickerListener { view: View, name: String, data: String ->
            if (viewBinding.layoutTaskFeedback.isDictItemListEmpty()) {
                showLoading()
                // The yn dictionary fills the feedback row without filtering.
                viewModel.getDataDictionary("yn").observe(this) {
                    dismissTipDialog()
                    if (it.isError()) {
                        showToast(resources.getString(R.string.text_server_fail, it.errorMessage()))
                    } else {
                        viewBinding.layoutTaskFeedback.setDictItemListData((it.data() as BaseResponse<List<DictItemDto>>).data)
                        viewBinding.layoutTaskFeedback.showDictItemPicker()
                    }
                }
            } else {
                viewBinding.layoutTaskFeedback.showDictItemPicker()
            }
        }
        viewBinding.layoutTaskFeedbackTime.setItemPickerListener { view: View, name: String, data: String ->
            if (viewBinding.layoutTaskFeedbackTime.isDictItemListEmpty()) {
                showLoading()
                // The tm_activity_feedback dictionary fills the feedback-time row without
                // filtering.
                viewModel.getDataDictionary("tm_activity_feedback").observe(this) {
                    dismissTipDialog()
                    if (it.isError()) {
                        showToast(resources.getString(R.string.text_server_fail, it.errorMessage()))
                    } else {
                        viewBinding.layoutTaskFeedbackTime.setDictItemListData((it.data() as BaseResponse<List<DictItemDto>>).data)
                        viewBinding.layoutTaskFeedbackTime.showDictItemPicker()
                    }
                }
            } else {
                viewBinding.layoutTaskFeedbackTime.showDictItemPicker()
            }
        }
        // Validation runs before the dialog opens, so taskDto is already filled when the user
        // confirms, and submitTask runs only on the positive button.
        viewBinding.btnSubmit.setOnClickBlock {
            if (!validateInput()) return@setOnClickBlock
            MsgDoubleDialog(this).apply {
                setTitleText(context.resources.getString(R.string.tip_create_task))
                setPositiveText(context.resources.getString(R.string.btn_sure))
                setNegativeText(context.resources.getString(R.string.btn_cancel))
                setContent(context.resources.getString(R.string.tip_submit_create_task))
                setActionListener(object : MsgDoubleDialog.ActionListener {
                    override fun onPositive(v: View?) {
                        submitTask()
                    }

                    // Cancelling sends nothing; taskDto keeps the values validateInput wrote.
                    override fun onNegative(v: View?) {

                    }
                })
            }.show()
        }
    }

    /**
     * Sets the distance row to "0" until a route result replaces it.
     */
    override fun onPermissionGranted() {
        viewBinding.layoutTaskDistance.setData("0")
    }

    /**
     * This screen handles no menu items.
     */
    override fun onMenuItemSelected(item: MenuItem) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves taskDto and all rows unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mapRequestCode) {
                data?.apply {
                    getParcelableArrayListExtra<LatLngDto>("KEY_ITEM_1").apply {
                        // The list is stored before the empty check, so a null or empty result
                        // clears the saved points but leaves the address and distance rows as they
                        // were.
                        taskDto.setTaskLocationList(this)
                        if (isNullOrEmpty()) return@apply
                        // The address row shows only the first point's address.
                        viewBinding.layoutTaskAddress.setData(get(0)?.address)
                        // Total path length over consecutive location points
                        val distance = if (size > 1) {
                            var distanceSum = 0.0
                            // Sums the legs between neighbouring points: for points A, B and C the
                            // loop runs for i = 0 and 1 and adds d(A,B) + d(B,C). A single point
                            // skips the loop and gives 0.0.
                            for (i in 0 until size - 1) {
                                distanceSum += TencentLocationUtils.distanceBetween(
                                    get(i).latitude.toDouble(), get(i).longitude.toDouble(),
                                    (get(i + 1).latitude).toDouble(), (get(i + 1).longitude).toDouble()
                                )
                            }
                            distanceSum
                        } else 0.0
                        // toInt truncates, so 1234.9 becomes "1234". The dto and the row get the
                        // same string, and validateInput later sets the dto's distance again from
                        // the row.
                        taskDto.setDistance(distance.toInt().toString())
                        viewBinding.layoutTaskDistance.setData(distance.toInt().toString())
                    }
                }
            } else if (requestCode == personsRequestCode) {
                data?.apply {
                    getParcelableArrayListExtra<SelectPersonDto>("KEY_ITEM_1").apply {
                        // An empty or null selection clears the row and the person ids, so
                        // validateInput then rejects the persons field.
                        if (isNullOrEmpty()) {
                            viewBinding.layoutTaskPersons.setData("")
                            taskDto.setPerson(null)
                            return@apply
                        }
                        val personIds = ArrayList<String>()
                        // The label combines the last person's name with the count, for example
                        // "X等3人" for three people whose last is named X. The row's value keeps the
                        // whole list as JSON so the picker can reopen with the same people.
                        val name = get(size - 1).name
                        for (item in this) {
                            personIds.add(item.id)
                        }
                        taskDto.setPerson(personIds)
                        viewBinding.layoutTaskPersons.setTextAndValue(
                            "${name}等${size}人",
                            GsonManager.getInstance().getGson().toJson(this)
                        )
                    }
                }
            }
        }
    }

    /**
     * Checks the required rows in a fixed order and shows a toast only for the first empty one.
     * Description, points rule, points reward, feedback, feedback time and publish time are copied
     * without a check. taskDto is written only after every check passes, so a failed call leaves
     * it as it was.
     */
    fun validateInput(): Boolean {
        val taskName = viewBinding.layoutTaskName.getValue()
        if (taskName.isNullOrEmpty()) {
            showToast("请输入${resources.getString(R.string.str_task_name)}")
            return false
        }
        val taskCategory = viewBinding.layoutTaskCategory.getValue()
        if (taskCategory.isNullOrEmpty()) {
            showToast("请选择${resources.getString(R.string.str_task_category)}")
            return false
        }
        val taskSubCategory = viewBinding.layoutTaskSubCategory.getValue()
        if (taskSubCategory.isNullOrEmpty()) {
            showToast("请选择${resources.getString(R.string.str_task_subcategory)}")
            return false
        }
        val taskAddress = viewBinding.layoutTaskAddress.getValue()
        if (taskAddress.isNullOrEmpty()) {
            showToast("请选择${resources.getString(R.string.str_task_address)}")
            return false
        }
        val taskPersons = viewBinding.layoutTaskPersons.getValue()
        if (taskPersons.isNullOrEmpty()) {
            showToast("请选择${resources.getString(R.string.str_task_persons)}")
            return false
        }
        // Distance is read from the row, so whatever the row holds, whether typed in or set from
        // the map result, is what gets submitted.
        val taskDistance = viewBinding.layoutTaskDistance.getValue()
        if (taskDistance.isNullOrEmpty()) {
            showToast("请输入${resources.getString(R.string.str_task_distance)}")
            return false
        }
        val taskRequireNum = viewBinding.layoutTaskRequiredPerson.getValue()
        if (taskRequireNum.isNullOrEmpty()) {
            showToast("请输入${resources.getString(R.string.str_task_required_person)}")
            return false
        }
        val taskDuration = viewBinding.layoutTaskDuration.getValue()
        if (taskDuration.isNullOrEmpty()) {
            showToast("请输入${resources.getString(R.string.tv_task_duration)}")
            return false
        }
        val taskStartTime = viewBinding.layoutTaskStartTime.getValue()
        if (taskStartTime.isNullOrEmpty()) {
            showToast("请选择${resources.getString(R.string.str_task_start_time)}")
            return false
        }
        val taskEndTime = viewBinding.layoutTaskEndTime.getValue()
        if (taskEndTime.isNullOrEmpty()) {
            showToast("请选择${resources.getString(R.string.str_task_end_time)}")
            return false
        }
        // Overwrites the distance set in onActivityResult with the row's value; locations and
        // person ids come only from onActivityResult.
        taskDto.apply {
            setTaskTopic(taskName)
            setCategory(taskCategory)
            setSubCategory(taskSubCategory)
            setDescription(viewBinding.layoutTaskDescription.getValue())
            setDistance(taskDistance)
            setRequireNum(taskRequireNum)
            setDuration(taskDuration)
            setIntegralThreshold(viewBinding.layoutTaskPointsRule.getValue())
            setIntegralReward(viewBinding.layoutTaskPointsReward.getValue())
            setActivityFeedback(viewBinding.layoutTaskFeedback.getValue())
            setActivityFeedbackDict(viewBinding.layoutTaskFeedbackTime.getValue())
            setStartTime(taskStartTime)
            setEndTime(taskEndTime)
            setPublishTime(viewBinding.layoutTaskPublishTime.getValue())
        }
        return true
    }

    /**
     * Sends taskDto as it stands, so it depends on validateInput having filled it; the only caller
     * shown is the dialog's positive action.
     */
    fun submitTask() {
        showLoading()
        viewModel.createDefenseTask(taskDto).observe(this) {
            dismissTipDialog()
            if (it.isError()) {
                showToast(resources.getString(R.string.text_submit_fail, it.errorMessage()))
            } else {
                showToast(resources.getString(R.string.text_submit_success, ""))
                // The event is posted before finish, while this activity is still alive; "1" is
                // the whole payload sent on this key.
                LiveEventBus.get<String>("SUBSCRIBER_KEY_PUSH_DEFENSE_LIST_REFRESH").post("1")
                // Finishes only this screen, so the list that opened it stays and reloads.
                finish()
            }
        }
    }
}
