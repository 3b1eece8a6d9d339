/*
 * Lists personnel status entries for a pushed task, showing name, execution duration and status
 * text. A feedback label appears only for people whose isFeedback is false. A warning icon is
 * drawn at the right of the name for those with isEvaluation set. Taps pass the entry and its bind
 * position to a PersonClickListener. The listener can be assigned directly because the property is
 * public, or through setOnItemClickListener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.model.PersonnelSummary
import com.veldafen.guardcloud.R

import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * 描述：推送任务人员集合
 *
 */
class PushTaskPersonInfoAdapter(list: MutableList<PersonnelSummary.PersonnelStatus>?, context: Context) : RecyclerAdapter<PersonnelSummary.PersonnelStatus>(list, context) {
    var listener: PersonClickListener? = null
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (holder is PersonInfoHolder) {
            holder.nameView.text = item.name
            holder.timeView.text = item.execDuration
            holder.stateView.text = item.execStatusDictText
            // The logic is inverted relative to the flag: the label is hidden when isFeedback is
            // true and shown when it is false. INVISIBLE keeps its space, so the row layout stays
            // fixed.
            if (item.isFeedback) {
                holder.feedbackView.visibility = View.INVISIBLE
            } else {
                holder.feedbackView.visibility = View.VISIBLE
            }
            if (item.isEvaluation) {
                // The third argument is the right-hand drawable, drawn at the icon's own intrinsic
                // size.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.mipmap.icon_warning), null)
            } else {
                // Clearing all four drawables matters because holders are recycled. Without this,
                // a row reused from a flagged person would keep the warning icon.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            holder.itemView.setOnClickBlock {
                listener?.onItemClick(item, position)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PersonInfoHolder(
        LayoutInflater.from(context).inflate(R.layout.item_push_task_person_info, parent, false)
    )

    /**
     * Has the same effect as assigning listener directly; null detaches it.
     */
    fun setOnItemClickListener(listener: PersonClickListener?) {
        this.listener = listener
    }

    class PersonInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val timeView: TextView = itemView.findViewById<TextView>(R.id.tv_time)!!
        val stateView: TextView = itemView.findViewById<TextView>(R.id.tv_state)!!
        val feedbackView: TextView = itemView.findViewById<TextView>(R.id.tv_feedback)!!
    }

    interface PersonClickListener {
        fun onItemClick(item: PersonnelSummary.PersonnelStatus, position: Int)
    }
}
