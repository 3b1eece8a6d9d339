/*
 * Lists feedback entries for a task action, with each row showing the content, creation time and
 * address as the item gives them. The base adapter calls onCreateItemViewHolder to inflate the row
 * and onBindItemViewHolder to fill it. Taps go to the optional listener with the item and the
 * position it was bound at.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import com.veldafen.guardcloud.bean.dto.TaskActionFeedbackDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class TaskActionFeedbackAdapter(list: List<TaskActionFeedbackDto>?, context: Context) :
    RecyclerAdapter<TaskActionFeedbackDto>(list, context) {

    /**
     * While null, row taps are ignored.
     */
    var listener: ActionFeedbackClickListener? = null

    /**
     * 点击监听器
     */
    interface ActionFeedbackClickListener {
        fun onItemClick(dto: TaskActionFeedbackDto, position: Int)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returning here leaves the holder's text and click handler as a previous bind set them.
        val dto = getItem(position) ?: return  // 空值检查
        if (holder is ActionFeedbackViewHolder) {
            holder.title.text = dto.feedbackContent
            holder.time.text = dto.createTime
            holder.actionAddress.text = dto.feedbackAddress

            // Captures the position at bind time, so the listener receives that value even if the
            // row is clicked later.
            holder.itemView.setOnClickBlock { listener?.onItemClick(dto, position) }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_action_feedback, parent, false)
        return ActionFeedbackViewHolder(view)
    }

    class ActionFeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup throws when the row is created if the layout lacks the id.
         */
        val title: TextView = itemView.findViewById<TextView>(IdRes.tv_title)!!
        val time: TextView = itemView.findViewById<TextView>(IdRes.tv_time)!!
        val actionAddress: TextView = itemView.findViewById<TextView>(IdRes.tv_action_address)!!
    }
}
