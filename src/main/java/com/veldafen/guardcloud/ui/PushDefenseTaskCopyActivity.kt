/*
 * Lets the user edit a copy of a task that arrives as a parcelable intent extra, then publish it.
 * onPermissionGranted loads that object into basicsInfo and showTaskInfo copies it into the views.
 * The date-time pickers and the submit handler write edits back into that same object. After a
 * confirm dialog, submitPushTask sends it through the view model; on success it posts a
 * list-refresh event and shows a success dialog. basicsInfo stays null until the permission
 * callback runs, and every write to it is skipped while it is null.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.res.ColorRes
import app.res.ResourceIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.gzuliyujiang.wheelpicker.DatimePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.PushTaskBasicsInfoDto
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import com.veldafen.guardcloud.databinding.ActivityPushDefenseTaskCopyBinding
import com.veldafen.guardcloud.ui.model.PushDefenseTaskCopyModel
import com.veldafen.guardcloud.utils.DateUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 任务复制发布
 */
@Route(path = "/activity/PushDefenseTaskCopyActivity")
class PushDefenseTaskCopyActivity :
    BaseVmActivity<ActivityPushDefenseTaskCopyBinding, PushDefenseTaskCopyModel>() {

    /**
     * The one object both shown and submitted; all edits are applied to it in place.
     */
    private var basicsInfo: PushTaskBasicsInfoDto? = null

    /**
     * Null fields and a null basicsInfo both leave the matching view with empty text.
     */
    private fun showTaskInfo() {
        viewBinding.edTaskTopic.setText(basicsInfo?.taskTopic)
        viewBinding.tvTaskCategory.text = basicsInfo?.categoryDictText
        viewBinding.tvTaskSubcategory.text = basicsInfo?.subCategoryDictText
        viewBinding.edTaskDescription.setText(basicsInfo?.description)
        viewBinding.tvTaskAddress.text = basicsInfo?.taskLocationName
        viewBinding.tvTaskDistance.text = basicsInfo?.distance
        viewBinding.tvTaskPersons.text = basicsInfo?.personName
        viewBinding.tvTaskPublishTime.text = basicsInfo?.publishTime
        viewBinding.tvTaskStartTime.text = basicsInfo?.startTime
        viewBinding.tvTaskEndTime.text = basicsInfo?.endTime
        viewBinding.tvTaskRequiredPerson.text = basicsInfo?.requireNum
        viewBinding.edTaskDuration.setText(basicsInfo?.duration)
        viewBinding.edTaskPointsReward.setText(basicsInfo?.integralReward)
        viewBinding.edTaskPointsRule.setText(basicsInfo?.integralThreshold)
        viewBinding.tvTaskFeedback.text = basicsInfo?.activityFeedbackDictText
        viewBinding.tvTaskFeedbackTime.text = basicsInfo?.activityFeedbackDictDictText
    }

    /**
     * The three time labels share one pattern: the picker opens at the label's current text, and
     * the picked string is written to both the label and basicsInfo.
     */
    override fun initViewContainer(view: View?) {
        viewBinding.tvTaskPublishTime.setOnClickBlock {
            showDateTimePicker((it as TextView).text.toString()) { data ->
                it.text = data
                basicsInfo?.publishTime = data
            }
        }

        viewBinding.tvTaskStartTime.setOnClickBlock {
            showDateTimePicker((it as TextView).text.toString()) { data ->
                it.text = data
                basicsInfo?.startTime = data
            }
        }

        viewBinding.tvTaskEndTime.setOnClickBlock {
            showDateTimePicker((it as TextView).text.toString()) { data ->
                it.text = data
                basicsInfo?.endTime = data
            }
        }

        viewBinding.btnSubmit.setOnClickBlock {
            val taskTopic = viewBinding.edTaskTopic.text
            // Checks run in order (topic, start time, end time) and stop at the first empty one
            // with a toast. Start and end times are not compared with each other.
            if (taskTopic.isNullOrEmpty()) {
                showToast("请输入${resources.getString(ResourceIds.str_task_name)}")
                return@setOnClickBlock
            }

            val startTime = viewBinding.tvTaskStartTime.text
            if (startTime.isNullOrEmpty()) {
                showToast("请选择${resources.getString(ResourceIds.str_task_start_time)}")
                return@setOnClickBlock
            }

            val endTime = viewBinding.tvTaskEndTime.text
            if (endTime.isNullOrEmpty()) {
                showToast("请选择${resources.getString(ResourceIds.str_task_end_time)}")
                return@setOnClickBlock
            }

            // Edited text is copied into basicsInfo only after validation passes, before the
            // confirm dialog opens. A cancelled dialog therefore still leaves these values set.
            basicsInfo?.taskTopic = taskTopic.toString()
            basicsInfo?.description = viewBinding.edTaskDescription.text?.toString()
            basicsInfo?.duration = viewBinding.edTaskDuration.text?.toString()
            basicsInfo?.integralReward = viewBinding.edTaskPointsReward.text?.toString()
            basicsInfo?.integralThreshold = viewBinding.edTaskPointsRule.text?.toString()
            // The copy is sent with its task id and every location id set to empty, not with the
            // ids it was opened with.
            basicsInfo?.setTaskId("")
            // Each element is cast to TaskBasicsInfoDto.TaskLocationListDTO, so any other element
            // type throws ClassCastException.
            basicsInfo?.taskLocationList?.forEach { item ->
                (item as TaskBasicsInfoDto.TaskLocationListDTO).id = ""
            }

            val showDialog = MsgDoubleDialog(this)
            showDialog.setTitle(showDialog.context.resources.getString(ResourceIds.tip_text))
            showDialog.setContent(showDialog.context.resources.getString(ResourceIds.tip_submit_push_task))
            showDialog.setActionListener(object : MsgDoubleDialog.ActionListener {
                override fun onNegative(view: View?) {

                }

                // Only the positive button publishes; the negative one does nothing beyond closing
                // the dialog.
                override fun onPositive(view: View?) {
                    submitPushTask()
                }

            })
            showDialog.show()
        }
    }

    private fun showDateTimePicker(oldValue: String, callback: DateTimeCallback) {
        val picker = DatimePicker(this)
        picker.getWheelLayout().setResetWhenLinkage(false, false)
        picker.setOnDatimePickedListener { year, month, day, hour, minute, second ->
            dispatchDateTime(callback, year, month, day, hour, minute, second)
        }

        val startDatimeEntity = DatimeEntity()
        // The selectable range runs from 1970-01-01 to today's month and day thirty years ahead.
        startDatimeEntity.date = DateEntity.target(1970, 1, 1)

        val endDatimeEntity = DatimeEntity()
        val todayEntity = DateEntity.today()
        todayEntity.year = todayEntity.year + 30
        endDatimeEntity.date = todayEntity

        // If the old text does not parse, including an empty label, the initial selection stays at
        // the current moment.
        val oldPickerSelect =
            DateUtils.parseDefaultDate(oldValue)
        val initValue = DatimeEntity.now()
        if (null != oldPickerSelect) {
            // The parsed instant is split into fields in the Asia/Shanghai zone, so the wheels
            // show that zone's wall-clock time whatever the device zone is.
            val pickerSelect = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Shanghai"),
                Locale.CHINESE
            )
            pickerSelect.time = oldPickerSelect
            initValue.time.hour = pickerSelect[Calendar.HOUR_OF_DAY]
            initValue.time.minute = pickerSelect[Calendar.MINUTE]
            initValue.time.second = pickerSelect[Calendar.SECOND]

            initValue.date.year = pickerSelect[Calendar.YEAR]
            //这里获取到的Month是0-11之间的范围，需要加1
            initValue.date.month = pickerSelect[Calendar.MONTH] + 1
            initValue.date.day = pickerSelect[Calendar.DAY_OF_MONTH]
        }

        picker.getWheelLayout().setRange(startDatimeEntity, endDatimeEntity, initValue)
        picker.getWheelLayout().setTextColor(resources.getColor(ColorRes.color_tv_33))
        picker.show()
    }

    /**
     * Builds the text that the labels show and basicsInfo stores, in the "yyyy-MM-dd HH:mm:ss"
     * layout.
     */
    private fun dispatchDateTime(
        listener: DateTimeCallback,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int
    ) {
        // Values below 10 get a leading zero. For example, month 3, day 5, hour 9, minute 7 and
        // second 0 give "-03-05 09:07:00" after the year, while 12 stays 12. The year is not
        // padded.
        val newMonth = if (month < 10) "0$month" else month
        val newDay = if (day < 10) "0$day" else day
        val newHour = if (hour < 10) "0$hour" else hour
        val newMinute =
            if (minute < 10) "0$minute" else minute
        val newSecond =
            if (second < 10) "0$second" else second

        listener.onValuePicked("$year-$newMonth-$newDay $newHour:$newMinute:$newSecond")
    }

    private fun submitPushTask() {
        // The loading indicator opens here and is closed by the first result, whether it succeeded
        // or failed.
        showLoading()
        val pushTaskNet = viewModel.publishTask(basicsInfo)
        // The observer is tied to this activity's lifecycle, and each confirmed submit registers a
        // new one.
        pushTaskNet.observe(this) { result ->
            dismissTipDialog()
            if (result.hasError()) {
                showToast(
                    resources.getString(
                        ResourceIds.text_server_fail,
                        result.getErrorMessage()
                    )
                )
                return@observe
            }

            // The payload is an empty string; observers of this key are only told to refresh.
            LiveEventBus.get<String>("SUBSCRIBER_KEY_PUSH_DEFENSE_LIST_REFRESH").post("")

            val showDialog = MsgSingleDialog(this)
            showDialog.setTitle(showDialog.context.resources.getString(ResourceIds.tip_text))
            showDialog.setContent("发布成功")
            showDialog.show()
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {

    }

    /**
     * Task data is read only after permissions are granted, so before this runs the pickers and
     * submit have no object to update.
     */
    override fun onPermissionGranted() {
        basicsInfo = intent.getParcelableExtra("KEY_ITEM_1")
        showTaskInfo()
    }

    /**
     * A fun interface, so the pickers can pass a lambda that receives the formatted date-time
     * string.
     */
    fun interface DateTimeCallback {
        fun onValuePicked(value: String)
    }
}
