/*
 * Lists duty teams to pick from, one team name per row. onCreateItemViewHolder inflates the rows
 * and onBindItemViewHolder fills them, skipping null items. A tap hands the bound item and its
 * position to the listener, if one is set.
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
import com.veldafen.guardcloud.bean.dto.DefenseTeamDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * @description 选择勤务部门
 */
class SelectDefenseTeamAdapter(list: List<DefenseTeamDto>?, context: Context) :
    RecyclerAdapter<DefenseTeamDto>(list, context) {


    /**
     * Stays null until the host assigns it; until then, taps are ignored.
     */
    var listener: DefenseTeamClickListener? = null

    class DefenseTeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws when the row is created if the layout has no view with this id.
         */
        val teamName: TextView = itemView.findViewById<TextView>(IdRes.tv_defense_team)!!
    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_defense_team, parent, false)
        return DefenseTeamViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position)
        if (dto == null) return
        if (holder is DefenseTeamViewHolder) {

            holder.teamName.text = dto.forcesTeamName

            // Re-registered on every bind, so a recycled row always calls back with the item it
            // currently shows.
            holder.itemView.setOnClickBlock {
                listener?.onItemClick(dto, position)
            }
        }
    }

    /**
     * 点击监听器
     */
    interface DefenseTeamClickListener {
        fun onItemClick(dto: DefenseTeamDto, position: Int)
    }
}
