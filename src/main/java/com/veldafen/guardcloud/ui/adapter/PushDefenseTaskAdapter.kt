/*
 * Renders task items as cards showing topic, department, address, status, subcategory, publish
 * time, reward points, a received/required count and the publisher. Start time, points and
 * publisher go through formatted string resources. The count is built directly as
 * "received/required". The status label's background is chosen from taskStatus on every bind. Taps
 * forward the item and its bind position to an optional TaskClickListener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.model.TaskItem
import com.veldafen.guardcloud.R

import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * 描述：推送布防点任务的任务
 *
 */
class PushDefenseTaskAdapter(list: MutableList<TaskItem>?, context: Context) :
    RecyclerAdapter<TaskItem>(list, context) {
    /**
     * Null until setOnItemClickListener is called; taps on rows are ignored then.
     */
    private var listener: TaskClickListener? = null
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (holder is TaskHolder) {
            holder.topicView.text = item.taskTopic
            holder.issueNameView.text = item.departName
            holder.addressView.text = item.address
            holder.stateView.text = item.taskStatusDictText
            holder.categoryView.text = item.subCategoryName
            holder.startTimeView.text = context.resources.getString(R.string.text_start_time, item.publishTime)
            holder.taskPointsView.text = context.resources.getString(R.string.text_task_points, item.integralReward)
            // %s accepts either numbers or strings; with receiveNum 2 and requireNum 5 the label
            // reads "2/5".
            holder.remainingView.text = String.format("%s/%s", item.receiveNum, item.requireNum)
            holder.pushPersonView.text = context.resources.getString(R.string.text_push_person, item.publishPersonName)
            // Status is compared as text: only exactly "3" gets green, and every other value,
            // including null, gets orange. Both branches set a colour, so a recycled row never
            // keeps a previous row's background.
            if (item.taskStatus == "3") {
                holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_green))
            } else {
                holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_orange))
            }
            holder.itemView.setOnClickBlock {
                listener?.onItemClick(item, position)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TaskHolder(
            LayoutInflater.from(context).inflate(R.layout.item_push_defense_task, parent, false)
        )

    /**
     * Replaces any earlier listener; null detaches it.
     */
    fun setOnItemClickListener(listener: TaskClickListener?) {
        this.listener = listener
    }

    class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topicView: TextView = itemView.findViewById<TextView>(R.id.tv_task_topic)!!
        val issueNameView: TextView = itemView.findViewById<TextView>(R.id.tv_issue_name)!!
        val categoryView: TextView = itemView.findViewById<TextView>(R.id.tv_task_category)!!
        val addressView: TextView = itemView.findViewById<TextView>(R.id.tv_address)!!
        val startTimeView: TextView = itemView.findViewById<TextView>(R.id.tv_start_time)!!
        val taskPointsView: TextView = itemView.findViewById<TextView>(R.id.tv_task_points)!!
        val stateView: TextView = itemView.findViewById<TextView>(R.id.tv_state)!!
        val remainingView: TextView = itemView.findViewById<TextView>(R.id.tv_task_person_number_remaining_required)!!
        val pushPersonView: TextView = itemView.findViewById<TextView>(R.id.tv_push_person)!!
    }

    interface TaskClickListener {
        fun onItemClick(item: TaskItem, position: Int)
    }
}
