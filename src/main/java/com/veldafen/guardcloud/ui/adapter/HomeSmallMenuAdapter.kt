/*
 * Shows application menu entries as small tiles, each with a name and an icon loaded with coil
 * from the server's static path. The base RecyclerAdapter supplies the items and calls the two
 * overrides to create and fill each row. It also calls the empty-view hook, which this adapter
 * passes on to the listener as a refresh request. Item clicks go to the same optional listener set
 * through setListener. Until a listener is set, clicks and refresh requests do nothing.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiconfig.ApiUrls
import com.veldafen.guardcloud.R
import coil.load
import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class HomeSmallMenuAdapter(list: List<ApplicationMenuDto>?, context: Context) :
    RecyclerAdapter<ApplicationMenuDto>(list, context) {

    interface OnMenuClickListener {
        fun onItemClick(dto: ApplicationMenuDto, position: Int)
        fun onRefresh()
    }

    private var listener: OnMenuClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_small_menu, parent, false)
        return MenuViewHolder(view)
    }

    /**
     * Forwards the empty-list state to the listener so it can reload the menu.
     */
    override fun onEmptyViewShown() {
        listener?.onRefresh()
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When getItem gives null, the row keeps whatever a recycled holder last showed.
        val dto = getItem(position) ?: return

        holder as MenuViewHolder
        holder.nameView.text = dto.name
        // The URL is plain concatenation: with icon "a.png" it becomes the base URL followed by
        // "sys/common/static/a.png". The placeholder shows while loading and the error image shows
        // if the load fails.
        holder.iconView.load(ApiUrls.getBaseUrl() + "sys/common/static/" + dto.icon) {
            error(R.mipmap.icon_error_placeholder)
            placeholder(R.mipmap.icon_default_placeholder)
        }

        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.itemView.setOnClickBlock { listener?.onItemClick(dto, position) }
    }


    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.img_icon)!!
    }

    fun setListener(listener: OnMenuClickListener?) {
        this.listener = listener
    }
}
