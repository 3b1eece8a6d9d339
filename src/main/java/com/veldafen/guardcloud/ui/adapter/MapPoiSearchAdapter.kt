/*
 * Lists place search results with a name and an address, and keeps a single selected row that is
 * marked with an icon. A click first moves the selection and then reports the item to the optional
 * listener. setData replaces the items and selects the first one. getSelectedItem reads the
 * current selection back through getItem. selectedPosition is shared by binding, clicks and
 * setData, so every change to it goes through setSelectedPosition to keep the marker in step.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class MapPoiSearchAdapter(list: List<MapPoiSearchDto>?, context: Context) : RecyclerAdapter<MapPoiSearchDto>(list, context) {

    interface OnPoiClickListener {
        fun onItemClick(dto: MapPoiSearchDto, position: Int)
    }

    private var listener: OnPoiClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_map_poi_search, parent, false)
        return ViewHolder(view)
    }

    /**
     * -1 means nothing is selected yet; binding compares each row's position against this value.
     */
    private var selectedPosition = -1

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position) ?: return
        if (holder is ViewHolder) {
            holder.nameView.text = dto.name
            holder.addressView.text = dto.address

            // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
            // keep the same layout.
            if (position == selectedPosition) {
                holder.selectView.visibility = View.VISIBLE
            } else {
                holder.selectView.visibility = View.INVISIBLE
            }

            // The selection is updated before the listener runs, so a listener calling
            // getSelectedItem already sees the clicked item.
            holder.itemView.setOnClickBlock {
                setSelectedPosition(position)
                listener?.onItemClick(dto, position)
            }
        }
    }

    /**
     * Both the old and the new rows are rebound, so the old row hides its marker and the new one
     * shows it. For example, moving from 2 to 5 redraws rows 2 and 5.
     */
    fun setSelectedPosition(position: Int) {
        val lastPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastPosition)
        notifyItemChanged(selectedPosition)
    }

    /**
     * A null or empty list is ignored, so the current items and selection stay on screen.
     */
    fun setData(list: List<MapPoiSearchDto>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        clear()
        addAll(list)
        // After a replacement the first result always becomes the selection.
        setSelectedPosition(0)
    }

    fun getSelectedItem(): MapPoiSearchDto? {
        return getItem(selectedPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_address_name)!!
        val addressView: TextView = itemView.findViewById<TextView>(R.id.tv_address_desc)!!
        val selectView: ImageView = itemView.findViewById<ImageView>(R.id.img_select_point)!!
    }

    fun setListener(listener: OnPoiClickListener?) {
        this.listener = listener
    }
}
