/*
 * Shows home menu icons in a RecyclerView on top of RecyclerAdapter. Each row holds one ImageView.
 * onBindItemViewHolder loads that ImageView from a server URL built from the DTO's icon, aligns it
 * left or right by position, and links the row click to the listener set through
 * setOnItemClickListener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import apiconfig.ApiUrls
import coil.load
import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.res.MipmapRes
import app.res.IdRes
import app.res.LayoutRes

class HomeMainMenuAdapter(list:List<ApplicationMenuDto>?,context: Context?) : RecyclerAdapter<ApplicationMenuDto>(list,context){
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(dto: ApplicationMenuDto,position: Int)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position)?:return
        // MenuViewHolder is the only holder type created, so this cast holds; any other holder
        // type would throw ClassCastException.
        holder as MenuViewHolder
        // The URL is the base URL, then a fixed static path, then dto.icon. The placeholder shows
        // while loading, and the error image shows on failure.
        holder.iconView.load(ApiUrls.getBaseUrl() + "sys/common/static/" + dto.icon){
            error(MipmapRes.icon_error_placeholder)
            placeholder(MipmapRes.icon_default_placeholder)
        }
        holder.itemView.setOnClickBlock {
            itemClickListener?.onItemClick(dto,position)
        }
        // Even positions align left and odd ones right, so position 0 goes left and 1 goes right.
        // Both branches set gravity because recycled holders keep their old params. The cast
        // requires the icon's params to be LinearLayout params, and assigning layoutParams back
        // makes the change take effect.
        if (position % 2 == 0) {
            var layoutParams = holder.iconView.layoutParams
            layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.LEFT
            holder.iconView.layoutParams = layoutParams
        } else {
            var layoutParams = holder.iconView.layoutParams
            layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.RIGHT
            holder.iconView.layoutParams = layoutParams
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.item_home_main_menu, parent, false)
        return MenuViewHolder(view)
    }

    class MenuViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val iconView:ImageView = itemView.findViewById<ImageView>(IdRes.img_icon)!!
    }
}
