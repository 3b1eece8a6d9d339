/*
 * Lists duty types to choose from, showing each type's name in its own row. Rows come from
 * onCreateItemViewHolder and are filled by onBindItemViewHolder, which returns early for a null
 * item. Tapping a row reports that item and its position to the listener when one is attached.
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
import com.veldafen.guardcloud.bean.dto.DefenseTypeDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * @description 选择勤务类型
 */
class SelectDefenseTypeAdapter(list: List<DefenseTypeDto>?, context: Context) :
    RecyclerAdapter<DefenseTypeDto>(list, context) {


    /**
     * Left null by default, in which case a tap has no effect.
     */
    var listener: DefenseTypeClickListener? = null

    class DefenseTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes row creation fail at once if the layout lacks this id.
         */
        val typeName: TextView = itemView.findViewById<TextView>(IdRes.tv_defense_type)!!
    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_defense_type, parent, false)
        return DefenseTypeViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position)
        if (dto == null) return
        if (holder is DefenseTypeViewHolder) {

            holder.typeName.text = dto.forcesTypeName

            // Set again at each bind, replacing the handler left from the row's previous item.
            holder.itemView.setOnClickBlock {
                listener?.onItemClick(dto, position)
            }
        }
    }

    /**
     * 点击监听器
     */
    interface DefenseTypeClickListener {
        fun onItemClick(dto: DefenseTypeDto, position: Int)
    }
}
