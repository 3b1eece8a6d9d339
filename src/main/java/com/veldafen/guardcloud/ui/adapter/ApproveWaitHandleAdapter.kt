/*
 * Builds rows for records waiting to be handled: a holder caches the row's text views, and each
 * bind fills them with masked name and phone, team, types, creation time and status text. Every
 * row's status label gets the same orange background whatever its code. Clicks report the record
 * and its position to the listener set at click time.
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

import app.model.AuditRecord

import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

/**
 * 待办事项列表适配器
 */
class ApproveWaitHandleAdapter(list: MutableList<AuditRecord>?, context: Context) : RecyclerAdapter<AuditRecord>(list, context) {
    private var listener: ApproveWaitHandleListener? = null

    fun setListener(listener: ApproveWaitHandleListener?) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(LayoutRes.item_approve_wait_handle, parent, false)
        return ApproveWaitHandleViewHolder(root)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns early and leaves the reused holder's content unchanged.
        val item = getItem(position) ?: return
        if (holder is ApproveWaitHandleViewHolder) {
            // Formats as name(phone); for example "A**" and "1**5" give "A**(1**5)".
            holder.nameText.text = String.format("%s(%s)", item.nameDesen, item.phoneDesen)
            holder.teamText.text = context.resources.getString(ResourceIds.text_defense_group, item.forcesIdDictText)
            holder.typeText.text = String.format("申请类型：%s-%s", item.auditTypeDictText, item.forcesTypeIdDictText)
            holder.timeText.text = context.resources.getString(ResourceIds.text_apply_time, item.createTime)
            holder.stateText.text = item.auditStatusDictText
            // No branch on the audit status: every row, whatever its code, gets the orange
            // background.
            holder.stateText.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_orange))
            // 设置组件监听事件
            holder.itemView.setOnClickBlock {
                // With no listener set, the click is ignored.
                listener?.onItemClick(item, position)
            }
        }
    }

    /**
     * 事件处理监听
     */
    interface ApproveWaitHandleListener {
        fun onItemClick(item: AuditRecord, position: Int)
    }

    class ApproveWaitHandleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! assertions throw at holder creation if the layout lacks any of these ids.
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
