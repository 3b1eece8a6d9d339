/*
 * Shows dictionary items as a multi-select list where each row's check image mirrors the item's
 * isSelect flag. The selection state lives in the DTOs themselves, not in the adapter. A tap flips
 * the flag on the list's own object and asks the adapter to rebind that row, which redraws the
 * image. After taps, the list passed in therefore carries the current selection.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldafen.guardcloud.R

import com.veldafen.guardcloud.bean.dto.DictItemDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class MultiPickerAdapter(list: MutableList<DictItemDto>, context: Context) : RecyclerAdapter<DictItemDto>(list, context) {
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (holder is PickerHolder) {
            holder.titleView.text = item.text
            if (item.isSelect) {
                holder.selectImage.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the title does not shift
                // when a row is toggled.
                holder.selectImage.visibility = View.INVISIBLE
            }
            // Tapping an item toggles its selection
            holder.itemView.setOnClickBlock {
                item.isSelect = !item.isSelect
                // Rebinding this row runs the visibility branch above with the new flag and
                // installs a fresh click block.
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PickerHolder(
        LayoutInflater.from(context).inflate(R.layout.item_multi_picker, parent, false)
    )

    class PickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        var selectImage: ImageView = itemView.findViewById<ImageView>(R.id.img_select)!!
        var layoutItem: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layout_item)!!
    }
}
