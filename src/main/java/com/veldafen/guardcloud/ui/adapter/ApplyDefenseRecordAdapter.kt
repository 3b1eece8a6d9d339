/*
 * Turns a list of application records into list rows: each row is inflated once and wrapped in a
 * holder that looks up its text views, and each bind fills those views from one record and colours
 * the status label by its audit status code. Row clicks pass the record and its position to the
 * listener stored in the adapter at click time, so calling setListener after rows are bound still
 * takes effect.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.veldafen.guardcloud.bean.dto.ApplyRecordDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

/**
 * 申请信息列表适配器
 */
class ApplyDefenseRecordAdapter(list: MutableList<ApplyRecordDto>?, context: Context) : RecyclerAdapter<ApplyRecordDto>(list, context) {
    /**
     * Null until setListener is called; while it is null, row clicks do nothing.
     */
    private var listener: ApplyDefenseRecordListener? = null

    fun setListener(listener: ApplyDefenseRecordListener?) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(LayoutRes.item_apply_defense_record, parent, false)
        return ApplyDefenseRecordViewHolder(root)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns early and leaves the reused holder showing whatever it displayed
        // last.
        val item = getItem(position) ?: return
        if (holder is ApplyDefenseRecordViewHolder) {
            // Each label comes from a format resource with the record value substituted; a null
            // value is formatted as the text "null".
            holder.teamText.text = context.resources.getString(ResourceIds.text_defense_group, item.forcesTeamName)
            holder.typeText.text = context.resources.getString(ResourceIds.text_defense_type, item.forcesTypeName)
            holder.timeText.text = context.resources.getString(ResourceIds.text_apply_time, item.applyTime)

            holder.stateText.text = item.auditStatus_dictText
            // Holders are reused, so each known status sets VISIBLE again; otherwise a row hidden
            // for an unknown code would stay hidden when rebound to status 1, 2 or 3.
            when(item.auditStatus) {
                "1" -> {
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_orange))
                    holder.stateText.visibility = View.VISIBLE
                }
                "2" -> {
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_green))
                    holder.stateText.visibility = View.VISIBLE
                }
                "3" -> {
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_red))
                    holder.stateText.visibility = View.VISIBLE
                }
                else -> {
                    // INVISIBLE hides the label but keeps its space in the row.
                    holder.stateText.visibility = View.INVISIBLE
                }
            }

            // 设置组件监听事件
            holder.itemView.setOnClickBlock {
                // The listener is read when the click happens, while item and position are the
                // ones captured at this bind.
                listener?.onItemClick(item, position)
            }
        }
    }

    /**
     * 事件处理监听
     */
    interface ApplyDefenseRecordListener {
        fun onItemClick(item: ApplyRecordDto, position: Int)
    }

    class ApplyDefenseRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! assertions throw if the layout lacks an id, so a mismatched layout fails when the
         * holder is created, not at bind.
         */
        val teamText = itemView.findViewById<TextView>(IdRes.tv_defense_team)!!
        val typeText = itemView.findViewById<TextView>(IdRes.tv_defense_type)!!
        val timeText = itemView.findViewById<TextView>(IdRes.tv_join_time)!!
        val stateText = itemView.findViewById<TextView>(IdRes.tv_state)!!
        private val bottomLayout = itemView.findViewById<LinearLayout>(IdRes.layout_bottom)!!
        private val modifyButton = itemView.findViewById<ShadowLayout>(IdRes.btn_modify_apply)!!
    }
}
