/*
 * Shows take-off site reports as RecyclerView rows and passes taps to an optional listener. The
 * base adapter supplies the items through getItem and the context used for inflating and string
 * lookup. onCreateItemViewHolder inflates the row layout, and onBindItemViewHolder fills it,
 * skipping positions whose item is null. Start time, end time, and the drone's firm and model are
 * inserted into formatted string resources rather than shown raw.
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
import app.res.ResourceIds
import com.veldafen.guardcloud.bean.dto.ReportTakeOffSiteDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * @description 上报-起降点适配器

 */
class ReportTakeOffSiteAdapter(list: List<ReportTakeOffSiteDto>?, context: Context) :
    RecyclerAdapter<ReportTakeOffSiteDto>(list, context) {


    /**
     * Set by the host; while it is null, taps on rows do nothing.
     */
    var listener: TakeOffSiteClickListener? = null

    /**
     * Looks up the four text views once per inflated row; each !! throws if the row layout lacks
     * that id.
     */
    class TakeOffSiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val address: TextView = itemView.findViewById<TextView>(IdRes.tv_address)!!
        val startTime: TextView = itemView.findViewById<TextView>(IdRes.tv_start_time)!!
        val endTime: TextView = itemView.findViewById<TextView>(IdRes.tv_end_time)!!
        val uavType: TextView = itemView.findViewById<TextView>(IdRes.tv_uav_type)!!
    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_report_take_off_site, parent, false)
        return TakeOffSiteViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position)
        if (dto == null) return
        if (holder is TakeOffSiteViewHolder) {

            holder.address.text = dto.address
            // The time is passed as a format argument, so the string resource decides the label
            // around it.
            holder.startTime.text = context.resources.getString(ResourceIds.text_flight_start_time, dto.startTime)
            holder.endTime.text = context.resources.getString(ResourceIds.text_flight_end_time, dto.endTime)
            holder.uavType.text = context.resources.
                getString(ResourceIds.text_take_off_uav,dto.firm_dictText,dto.uavModel_dictText)

            // The closure captures the item and position from this bind, so the listener receives
            // exactly those values.
            holder.itemView.setOnClickBlock {
                listener?.onItemClick(dto, position)
            }
        }
    }

    /**
     * 点击监听器
     */
    interface TakeOffSiteClickListener {
        fun onItemClick(dto: ReportTakeOffSiteDto, position: Int)
    }
}
