/*
 * Builds list rows for audit records: each holder caches its text views, and each bind writes
 * masked name and phone, team, audit and force type, creation time and status text from one
 * record. The status code only picks the label's background colour. A click on a row reports the
 * record and its bind-time position to the listener currently set, if any.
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
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

import app.model.AuditDetail

import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

/**
 * 审批记录列表适配器
 */
class ApproveRecordAdapter(list: MutableList<AuditDetail>?, context: Context) : RecyclerAdapter<AuditDetail>(list, context) {
    private var listener: ApproveRecordListener? = null

    fun setListener(listener: ApproveRecordListener?) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(LayoutRes.item_approve_record, parent, false)
        return ApproveRecordViewHolder(root)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns early, so the reused holder keeps its previous text and colour.
        val item = getItem(position) ?: return
        if (holder is ApproveRecordViewHolder) {
            // Joins the two masked fields as name(phone); for example "A**" and "1**5" give
            // "A**(1**5)".
            holder.nameText.text = String.format("%s(%s)", item.nameDesen, item.phoneDesen)
            holder.teamText.text = context.resources.getString(ResourceIds.text_defense_group, item.forcesIdDictText)
            // A fixed Chinese "application type" label, then audit type and force type joined by a
            // hyphen: "X" and "Y" give the label followed by "X-Y"; null fields print as "null".
            holder.typeText.text = String.format("申请类型：%s-%s", item.auditTypeDictText, item.forcesTypeIdDictText)
            holder.timeText.text = context.resources.getString(ResourceIds.text_apply_time, item.createTime)
            holder.stateText.text = item.auditStatusDictText
            // Status 2 is green, 3 is red, and every other code, null included, is orange;
            // visibility is never changed here, so the label keeps what the layout sets.
            when(item.auditStatus) {
                "2" -> {
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_green))
                }
                "3" -> {
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_red))
                }
                else -> {
                    holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_orange))
                }
            }

            // 设置组件监听事件
            holder.itemView.setOnClickBlock {
                // The listener is read at click time, so it can be set or replaced after binding.
                listener?.onItemClick(item, position)
            }
        }
    }

    /**
     * 事件处理监听
     */
    interface ApproveRecordListener {
        fun onItemClick(item: AuditDetail, position: Int)
    }

    class ApproveRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup asserts non-null, so the holder throws on creation if the inflated layout
         * lacks one of these ids.
         */
        val nameText = itemView.findViewById<TextView>(IdRes.tv_name)!!
        val teamText = itemView.findViewById<TextView>(IdRes.tv_defense_team)!!
        val typeText = itemView.findViewById<TextView>(IdRes.tv_defense_type)!!
        val timeText = itemView.findViewById<TextView>(IdRes.tv_apply_time)!!
        val stateText = itemView.findViewById<TextView>(IdRes.tv_state)!!
        private val modifyButton = itemView.findViewById<ShadowLayout>(IdRes.btn_modify_apply)!!
        private val bottomLayout = itemView.findViewById<LinearLayout>(IdRes.layout_bottom)!!
    }
}
