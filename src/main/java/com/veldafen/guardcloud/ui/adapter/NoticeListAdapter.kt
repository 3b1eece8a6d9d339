/*
 * Lists notices with title, creation time, recent time and type text, and shows a pin image for
 * notices marked as top. Clicks are forwarded to an optional NoticeClickListener set through
 * setOnItemClickListener. The click block reads the listener property when the tap happens, not
 * when the row is bound. A listener set after rows are already on screen therefore still receives
 * their taps.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.veldafen.guardcloud.R

import com.veldafen.guardcloud.bean.dto.NoticeDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class NoticeListAdapter(list: MutableList<NoticeDto>?, context: Context) : RecyclerAdapter<NoticeDto>(list, context) {
    /**
     * Null until setOnItemClickListener is called; while null, taps on rows do nothing.
     */
    private var listener: NoticeClickListener? = null
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (holder is NoticeHolder) {
            holder.titleView.text = item.title
            holder.timeView.text = item.createTime
            holder.happenTimeView.text = item.recentTime
            holder.typeView.text = item.anncmnttypeDicttext
            // isTop is compared as text, so only exactly "1" shows the pin; "0", null or any other
            // value hides it.
            if(item.isTop == "1"){
                holder.topImage.visibility = View.VISIBLE
            }else{
                // GONE removes the image from layout, so unpinned rows do not reserve its space.
                holder.topImage.visibility = View.GONE
            }
            holder.itemView.setOnClickBlock {
                // The position sent is the one captured at bind time, passed along with the bound
                // item.
                listener?.onItemClick(item, position)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = NoticeHolder(
        LayoutInflater.from(context).inflate(R.layout.item_notice_list, parent, false)
    )

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    fun setOnItemClickListener(listener: NoticeClickListener?) {
        this.listener = listener
    }

    class NoticeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_title)!!
        val typeView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_type)!!
        val timeView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_time)!!
        val happenTimeView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_happen_time)!!
        val topImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.img_notice_top)!!

    }

    interface NoticeClickListener {
        fun onItemClick(item: NoticeDto, position: Int)
    }
}
