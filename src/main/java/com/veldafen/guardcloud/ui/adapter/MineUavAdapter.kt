/*
 * Shows the user's drones as cards with a type name, serial number, maker plus model, and a status
 * label. The label's color and visibility depend on the status code. The base adapter drives
 * creation and binding, and a click reports the item and its bound position to the optional
 * listener set through setListener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.bean.dto.MineUavDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class MineUavAdapter(list: List<MineUavDto>?, context: Context) : RecyclerAdapter<MineUavDto>(list, context) {

    interface OnUavClickListener {
        fun onItemClick(dto: MineUavDto, position: Int)
    }

    private var listener: OnUavClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mine_uav, parent, false)
        return UavViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item skips binding and leaves the recycled holder unchanged.
        val dto = getItem(position) ?: return
        if (holder is UavViewHolder) {
            holder.nameView.text = dto.uavType_dictText

            // The serial number fills the format argument of text_sn_no.
            holder.snView.text =
                context.resources.getString(R.string.text_sn_no, dto.snNum)

            // The string template joins maker and model with one space. A null dictionary label is
            // printed as the text "null", so a null model gives "X null" for maker "X".
            holder.typeView.text = "${dto.firm_dictText} ${dto.uavModel_dictText}"
            holder.stateView.text = dto.uavStatus_dictText

            // "1" gives green, "2" gives red and "3" gives orange. Any other code, including null,
            // hides the label with GONE, so it takes no space.
            when (dto.uavStatus) {
                "1" -> {
                    // Each colored branch sets VISIBLE again, because a reused holder may have
                    // been hidden by the else branch.
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_green))
                }
                "2" -> {
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_red))
                }
                "3" -> {
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.setBackgroundColor(context.resources.getColor(R.color.color_btn_orange))
                }
                else -> {
                    holder.stateView.visibility = View.GONE
                }
            }

            // The click reports the position captured at bind time, even when the status label is
            // hidden.
            holder.itemView.setOnClickBlock { listener?.onItemClick(dto, position) }
        }
    }

    class UavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_uav_name)!!
        val snView: TextView = itemView.findViewById<TextView>(R.id.tv_sn_no)!!
        val typeView: TextView = itemView.findViewById<TextView>(R.id.tv_uav_type)!!
        val stateView: TextView = itemView.findViewById<TextView>(R.id.tv_state)!!
    }

    fun setListener(listener: OnUavClickListener?) {
        this.listener = listener
    }
}
