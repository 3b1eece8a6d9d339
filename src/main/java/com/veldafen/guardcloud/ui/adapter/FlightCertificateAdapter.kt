/*
 * Shows flight certificates in a RecyclerView, building on RecyclerAdapter for its list and
 * context. onCreateItemViewHolder inflates one row layout and wraps it in CertificateViewHolder,
 * which looks up its four text views once. onBindItemViewHolder then fills those views from the
 * item at that position, colours the status label by status code and hooks the row click to the
 * listener. The listener is read when the click happens, so setOnItemClickListener can be called
 * before or after binding.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.bean.dto.FlightCertificateDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

class FlightCertificateAdapter(list:List<FlightCertificateDto>?,context: Context?) : RecyclerAdapter<FlightCertificateDto>(list,context){
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(dto: FlightCertificateDto,position: Int)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If getItem yields null for this position, binding stops and the row keeps whatever it
        // showed last.
        val dto = getItem(position)?:return
        when (holder) {
            is CertificateViewHolder -> {
                holder.nameView.text = dto.certificateType_dictText
                // The certificate number and validity time are passed as format arguments to
                // string resources, so the surrounding wording comes from the resources.
                holder.numberView.text = context.resources.getString(ResourceIds.text_certificate_no,dto.certificateNo)
                holder.validTimeView.text = context.resources.getString(ResourceIds.text_certificate_valid_time,dto.effectiveTime)
                holder.statusView.text = dto.certificateStatus_dictText
                // Every branch sets visibility because holders are recycled. Status "1" is green,
                // "2" is red and "3" is orange. Any other code hides the label, so a reused row
                // never keeps an earlier item's colour.
                when(dto.certificateStatus){
                    "1" -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_green))
                    }
                    "2" -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_red))
                    }
                    "3" -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.setBackgroundColor(context.resources.getColor(ColorRes.color_btn_orange))
                    }
                    else -> {holder.statusView.visibility = View.GONE}
                }
                holder.itemView.setOnClickBlock {
                    // The position passed here is the one captured at bind time, and it is sent to
                    // the listener together with the DTO.
                    itemClickListener?.onItemClick(dto,position)
                }
            }
        }

    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.item_flight_certificate, parent, false)
        return CertificateViewHolder(view)
    }

    class CertificateViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup uses !!, so creating the holder throws if the layout lacks one of these ids.
         */
        val nameView: TextView = itemView.findViewById<TextView>(IdRes.tv_certificate_name)!!
        val numberView: TextView = itemView.findViewById<TextView>(IdRes.tv_certificate_no)!!
        val validTimeView: TextView = itemView.findViewById<TextView>(IdRes.tv_certificate_valid_time)!!
        val statusView: TextView = itemView.findViewById<TextView>(IdRes.tv_state)!!
    }
}
