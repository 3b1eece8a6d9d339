/*
 * Backs a grid of picked media (images, video, audio) that can end with an add tile. Its own data
 * copy, filled from the constructor list, drives getItemCount. When showAddButton is on and data
 * holds fewer than selectMax items, one extra slot is counted, and isAddItem and getItemViewType
 * mark that last slot as TYPE_ADD. onBindViewHolder fills either the add tile or a media tile,
 * choosing the image source by the kind of path, and forwards clicks to ImageActionListener.
 * Changes to selectMax and showAddButton are not announced to the RecyclerView here, so they
 * appear on the next refresh.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.res.DrawableRes
import app.res.MipmapRes
import app.res.IdRes
import app.res.LayoutRes
import java.io.File

/**
 * 选择图片adapter
 *
 */
class GridImageAdapter(context: Context?, list: List<LocalMedia>?) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    private val inflater: LayoutInflater
    val data = ArrayList<LocalMedia>()
    /**
     * Removes the item from data only when the index is in range. Unlike the delete button in
     * onBindViewHolder, it makes no notify call.
     */
    fun removeItem(position: Int) {
        if(position < data.size){
            data.removeAt(position)
        }
    }

    /**
     * The upper bound on items. While the add tile is shown, reaching this bound drops the add
     * slot.
     */
    private var selectMax = 9
    private var showAddButton = true

    fun getSelectMax(): Int {
        return selectMax
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setShowAddButton(showAddButton: Boolean) {
        this.showAddButton = showAddButton
    }

    private fun isAddItem(position: Int): Boolean {
        if (!showAddButton){
            return false
        }
        // The add slot sits right after the last media item; for example, 3 items put it at
        // position 3.
        return position == data.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAddItem(position)) TYPE_ADD else TYPE_IMAGE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Both view types share one layout, and the type only changes how the holder is filled.
        val view = inflater.inflate(LayoutRes.gv_filter_image, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val viewType = getItemViewType(i)
        if (viewType == TYPE_ADD) {
            viewHolder.imageView.setImageResource(MipmapRes.icon_image_add)
            viewHolder.imageView.setOnClickBlock {
                imageActionListener?.onAddClick()
            }
            // INVISIBLE hides the delete icon on the add tile but keeps the space it takes.
            viewHolder.deleteView.visibility = View.INVISIBLE
        } else {
            if(showAddButton){
                viewHolder.deleteView.visibility = View.VISIBLE
            }else{
                viewHolder.deleteView.visibility = View.GONE
            }
            viewHolder.deleteView.setOnClickListener { // 删除图片
                // The position is read at click time, so earlier deletions are accounted for.
                // NO_POSITION and indexes at or past data.size are ignored.
                val index = viewHolder.absoluteAdapterPosition
                if (index != RecyclerView.NO_POSITION && data.size > index) {
                    data.removeAt(index)
                    notifyItemRemoved(index)
                    // Rebinds data.size items starting at index, so the tiles after the removed
                    // one are refreshed for their new positions.
                    notifyItemRangeChanged(index, data.size)
                }
            }
            val media = data[i]
            val chooseModel = media.chooseModel
            val path = media.availablePath
            val duration = media.duration
            // The duration label shows for video mime types. For audio it is then forced visible
            // with the audio icon, and everything else gets the video icon.
            viewHolder.durationView.visibility =
                if (PictureMimeType.isHasVideo(media.mimeType)) View.VISIBLE else View.GONE
            if (chooseModel == SelectMimeType.ofAudio()) {
                viewHolder.durationView.visibility = View.VISIBLE
                viewHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DrawableRes.ps_ic_audio, 0, 0, 0
                )
            } else {
                viewHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DrawableRes.ps_ic_video, 0, 0, 0
                )
            }
            viewHolder.durationView.text = DateUtils.formatDurationTime(duration)
            if (chooseModel == SelectMimeType.ofAudio()) {
                viewHolder.imageView.setImageResource(DrawableRes.ps_audio_placeholder)
            } else {
                // Content URIs are loaded as a Uri only when the media is neither cut nor
                // compressed. http paths load as strings, and everything else loads as a local
                // File.
                val imageDat = if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) {
                    Uri.parse(path)
                } else if(PictureMimeType.isHasHttp(path)){
                    path
                } else{
                    File(path)
                }
                viewHolder.imageView.load(imageDat){
                    error(MipmapRes.icon_error_placeholder)
                    placeholder(MipmapRes.icon_default_placeholder)
                }
            }

            // The row click is registered only if a listener exists at bind time. It reports the
            // adapter position at click time rather than i.
            if (imageActionListener != null) {
                viewHolder.itemView.setOnClickBlock {
                    val currentPosition = viewHolder.absoluteAdapterPosition
                    imageActionListener!!.onItemClick(it, currentPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (!showAddButton){
            return data.size
        }
        // For example, with selectMax 9, 3 items give 4 slots, while 9 items give 9 slots and no
        // add tile.
        return if (data.size < selectMax) data.size + 1 else data.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById<ImageView>(IdRes.fiv)!!
        var deleteView: ImageView = view.findViewById<ImageView>(IdRes.iv_del)!!
        var durationView: TextView = view.findViewById<TextView>(IdRes.tv_duration)!!

    }

    interface ImageActionListener {
        /**
         * 添加按钮点击事件
         */
        fun onAddClick()

        /**
         * 选中的图片item点击事件
         */
        fun onItemClick(view: View?, position: Int)
    }

    private var imageActionListener: ImageActionListener? = null

    fun setImageActionListener(imageActionListener: ImageActionListener?) {
        this.imageActionListener = imageActionListener
    }

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_IMAGE = 2
    }

    init {
        inflater = LayoutInflater.from(context)
        // The list must not be null, because !! throws otherwise. Its items are copied into data,
        // so later additions or removals on the passed list are not seen.
        data.addAll(list!!)
    }
}
