/*
 * Shows task entries in a RecyclerView on top of RecyclerAdapter. onCreateItemViewHolder inflates
 * the task row, and TaskViewHolder caches its seven text views. onBindItemViewHolder copies the
 * DTO fields into those views and wires the row click to the listener set through
 * setOnItemClickListener. Only TaskViewHolder holders are filled. The listener is looked up at
 * click time, so clicks do nothing while it is null.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.bean.dto.GetTaskDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

class GetTaskAdapter(list:List<GetTaskDto>?,context: Context?) : RecyclerAdapter<GetTaskDto>(list,context){
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(dto: GetTaskDto,position: Int)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item ends binding early, and the row keeps its previous contents.
        val dto = getItem(position)?:return
        when (holder) {
            is TaskViewHolder -> {
                holder.topicView.text = dto.taskTopic
                // issueNameView shows the department name.
                holder.issueNameView.text = dto.departName
                holder.categoryView.text = dto.subCategory
                holder.stateView.text = dto.status_dictText
                holder.addressView.text = dto.address
                // The start time and reward points go in as format arguments of string resources,
                // which supply the surrounding text.
                holder.startTimeView.text = context.resources.getString(ResourceIds.text_start_time,dto.startTime)
                holder.pointsView.text = context.resources.getString(ResourceIds.text_task_points,dto.integralReward)
                holder.itemView.setOnClickBlock {
                    itemClickListener?.onItemClick(dto,position)
                }
            }
        }

    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.item_get_task, parent, false)
        return TaskViewHolder(view)
    }

    class TaskViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup uses !!, so a missing id in the layout fails here when the holder is
         * created.
         */
        val topicView:TextView = itemView.findViewById<TextView>(IdRes.tv_task_topic)!!
        val issueNameView:TextView = itemView.findViewById<TextView>(IdRes.tv_issue_name)!!
        val categoryView:TextView = itemView.findViewById<TextView>(IdRes.tv_task_category)!!
        val addressView:TextView = itemView.findViewById<TextView>(IdRes.tv_address)!!
        val startTimeView:TextView = itemView.findViewById<TextView>(IdRes.tv_start_time)!!
        val pointsView:TextView = itemView.findViewById<TextView>(IdRes.tv_task_points)!!
        val stateView:TextView = itemView.findViewById<TextView>(IdRes.tv_state)!!
    }
}
