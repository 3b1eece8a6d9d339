/*
 * Turns clue records into list rows: a holder caches the title, type, time and status views, and
 * each bind fills them from one record, with type and time going through format resources. The
 * clue status code decides both whether the status label shows and its background colour. Clicks
 * hand the record and its bind-time position to the listener set at click time.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldafen.guardcloud.bean.dto.ClueReportDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

/**
 * 线索上报
 */
class ClueReportAdapter(list: MutableList<ClueReportDto>?, context: Context) : RecyclerAdapter<ClueReportDto>(list, context) {
    private var listener: ClueReportListener? = null

    fun setListener(listener: ClueReportListener?) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(LayoutRes.item_clue_report, parent, false)
        return ClueReportViewHolder(root)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns early, leaving the reused holder as it was.
        val item = getItem(position) ?: return
        if (holder is ClueReportViewHolder) {
            // Assigned directly without a format resource; a null title leaves the view empty.
            holder.topicText.text = item.clueTitle

            holder.typeText.text = context.resources.getString(ResourceIds.text_clue_type, item.clueCategory_dictText)
            holder.timeText.text = context.resources.getString(ResourceIds.text_clue_time, item.reportTime)

            holder.stateText.text = item.clueStatus_dictText
            // Every branch sets both visibility and background, so a reused holder never keeps the
            // previous clue's state: 1 is orange, 2 green, 3 colour c2.
            when(item.clueStatus) {
                "1" -> {
                    holder.stateText.visibility = View.VISIBLE
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_orange))
                }
                "2" -> {
                    holder.stateText.visibility = View.VISIBLE
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_green))
                }
                "3" -> {
                    holder.stateText.visibility = View.VISIBLE
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_c2))
                }
                else -> {
                    // Unknown or null codes use GONE, which, unlike INVISIBLE, also removes the
                    // label's space from the row.
                    holder.stateText.visibility = View.GONE
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_c2))
                }
            }


            // 设置组件监听事件
            holder.itemView.setOnClickBlock {
                // The listener is read when the click happens; while it is null, clicks do
                // nothing.
                listener?.onItemClick(item, position)
            }
        }
    }

    /**
     * 事件处理监听
     */
    interface ClueReportListener {
        fun onItemClick(item: ClueReportDto, position: Int)
    }

    class ClueReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each !! throws when the layout lacks the id, so a mismatched layout fails as soon as the
         * holder is built.
         */
        val topicText: TextView = itemView.findViewById<TextView>(IdRes.tv_clue_topic)!!
        val typeText: TextView = itemView.findViewById<TextView>(IdRes.tv_clue_type)!!
        val timeText: TextView = itemView.findViewById<TextView>(IdRes.tv_clue_time)!!
        val stateText: TextView = itemView.findViewById<TextView>(IdRes.tv_state)!!
    }
}
