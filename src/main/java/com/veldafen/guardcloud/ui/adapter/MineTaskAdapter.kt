/*
 * Shows the user's tasks as cards with topic, issuing department, category, address, start time,
 * points and a colored status label. The color and the enabled look of the texts depend on the
 * task's status code. Binding first resets every text view to enabled and then disables them for
 * statuses other than "2" and "3". This order matters because holders are reused across rows. The
 * base adapter drives creation and binding, and clicks go to the optional listener set through
 * setListener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.bean.dto.MineTaskDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class MineTaskAdapter(list: List<MineTaskDto>?, context: Context) : RecyclerAdapter<MineTaskDto>(list, context) {

    interface OnTaskClickListener {
        fun onItemClick(dto: MineTaskDto, position: Int)
    }

    private var listener: OnTaskClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mine_task, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When getItem gives null, the recycled holder keeps its old content and enabled state.
        val dto = getItem(position) ?: return
        if (holder is TaskViewHolder) {
            // The enabled state is reset on every bind. Without this, a holder that once showed an
            // inactive task would keep its dimmed texts after being reused for a "2" or "3" task.
            holder.topicView.isEnabled = true
            holder.issuerView.isEnabled = true
            holder.categoryView.isEnabled = true
            holder.addressView.isEnabled = true
            holder.startTimeView.isEnabled = true
            holder.pointsView.isEnabled = true

            holder.topicView.text = dto.taskTopic
            holder.issuerView.text = dto.departName
            holder.categoryView.text = dto.subCategory
            // The status text comes from the dictionary label, while the color below is chosen
            // from the raw code.
            holder.stateView.text = dto.subTaskStatus_dictText

            // "2" gives orange and "3" gives green, each with all texts enabled. Any other code,
            // including null, gets the c2 background and disabled texts. The status label itself
            // is never disabled.
            when (dto.subTaskStatus) {
                "2" -> {
                    holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_orange))
                }
                "3" -> {
                    holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_green))
                }
                else -> {
                    holder.topicView.isEnabled = false
                    holder.issuerView.isEnabled = false
                    holder.categoryView.isEnabled = false
                    holder.addressView.isEnabled = false
                    holder.startTimeView.isEnabled = false
                    holder.pointsView.isEnabled = false
                    holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_c2))
                }
            }
            // The address and the two formatted lines are set after the status branch, so they are
            // filled the same way for every status.
            holder.addressView.text = dto.address
            holder.startTimeView.text =
                context.resources.getString(R.string.text_start_time, dto.startTime)
            // The points value fills the text_task_points format argument. For example, an
            // integralReward of 10 appears inside that resource's wording.
            holder.pointsView.text =
                context.resources.getString(R.string.text_task_points, dto.integralReward)

            // The click reports the item and the position captured at bind time, whatever the
            // task's status.
            holder.itemView.setOnClickBlock { listener?.onItemClick(dto, position) }
        }
    }

    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topicView: TextView = itemView.findViewById<TextView>(R.id.tv_task_topic)!!
        val issuerView: TextView = itemView.findViewById<TextView>(R.id.tv_issue_org)!!
        val categoryView: TextView = itemView.findViewById<TextView>(R.id.tv_task_category)!!
        val addressView: TextView = itemView.findViewById<TextView>(R.id.tv_address)!!
        val startTimeView: TextView = itemView.findViewById<TextView>(R.id.tv_start_time)!!
        val pointsView: TextView = itemView.findViewById<TextView>(R.id.tv_task_points)!!
        val stateView: TextView = itemView.findViewById<TextView>(R.id.tv_state)!!
    }

    fun setListener(listener: OnTaskClickListener?) {
        this.listener = listener
    }
}
