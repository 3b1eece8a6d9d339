/*
 * Binds modify-record DTOs into rows of labelled text showing group, type, change time and change
 * type, each passed through a formatted string resource. The RecyclerAdapter base supplies getItem
 * and context. onCreateItemViewHolder inflates the row layout, the holder caches its four
 * TextViews once, and onBindItemViewHolder fills them on every bind. Rows have no click handling.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldafen.guardcloud.R

import com.veldafen.guardcloud.bean.dto.ModifyRecordDto
import com.veldafen.guardcloud.widget.RecyclerAdapter

/**
 * 描述：修改布防记录
 *
 */
class ModifyDefenseRecordAdapter(list: MutableList<ModifyRecordDto>?, context: Context) :
    RecyclerAdapter<ModifyRecordDto>(list, context) {


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When getItem yields null, binding returns early and a recycled row keeps whatever text
        // it showed before.
        val item = getItem(position) ?: return
        // Only holders of this type are filled; any other holder passed in is left untouched.
        if (holder is DefenseRecordHolder) {
            holder.teamView.text = context.resources.getString(R.string.text_defense_group, item.forcesTeamName)
            holder.typeView.text = context.resources.getString(R.string.text_defense_type, item.forcesTypeName)
            holder.timeView.text = context.resources.getString(R.string.text_modify_time, item.createTime)
            holder.modifyTypeView.text = context.resources.getString(R.string.text_modify_type, item.changeType_dictText)

        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = DefenseRecordHolder(
        LayoutInflater.from(context).inflate(R.layout.item_modify_defense_record, parent, false)
    )

    class DefenseRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The !! makes holder construction throw right after inflation if the layout lacks one of
        // these ids, instead of failing later during binding.
        val teamView: TextView = itemView.findViewById<TextView>(R.id.tv_defense_team)!!
        val typeView: TextView = itemView.findViewById<TextView>(R.id.tv_defense_type)!!
        val timeView: TextView = itemView.findViewById<TextView>(R.id.tv_join_time)!!
        val modifyTypeView: TextView = itemView.findViewById<TextView>(R.id.tv_modify_type)!!
    }
}
