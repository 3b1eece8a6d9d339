/*
 * Shows people as a multi-select list, where a tap toggles a row's check mark. The selection is
 * kept in a map keyed by person id, separate from the list. It survives rebinding and can be set,
 * read or cleared from outside. Every change redraws all rows with notifyDataSetChanged and then
 * reports the new count to the listener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import com.veldafen.guardcloud.bean.dto.SelectPersonDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * @description 选择人员适配器

 */
class SelectPersonsAdapter(list: List<SelectPersonDto>?, context: Context) :
    RecyclerAdapter<SelectPersonDto>(list, context) {


    var listener: SelectPersonClickListener? = null

    // 当前选中的 人员集合
    private val selectedPersons = HashMap<String,SelectPersonDto>()

    class SelectPersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(IdRes.tv_name)!!
        val selectImage: ImageView = itemView.findViewById<ImageView>(IdRes.img_select)!!
    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_select_person, parent, false)
        return SelectPersonViewHolder(view)
    }

    /**
     * 获取所有选中人员数量
     */
    fun getSelectedCount():Int {
        return selectedPersons.size
    }

    /**
     * 清空所有选中人员
     */
    fun clearSelection() {
        selectedPersons.clear()
        notifyDataSetChanged()
        listener?.onSelectionChanged(getSelectedCount())
    }

    /**
     * 获取已选人员
     */
    fun getSelectedPersons():ArrayList<SelectPersonDto>? {
        // Returns null rather than an empty list when nothing is selected; the result follows
        // HashMap iteration order, not list order.
        if (selectedPersons.isEmpty()) {
            return null
        } else {
            val persons = ArrayList<SelectPersonDto>()
            for (entry in selectedPersons.entries) {
                persons.add(entry.value)
            }
            return persons
        }
    }

    /**
     * 设置选中人员集合
     */
    fun setSelectedPersons(persons:List<SelectPersonDto>?) {
        // Replaces the current selection instead of merging with it; for a repeated id the later
        // entry wins, and null or empty input leaves nothing selected.
        selectedPersons.clear()
        if (!persons.isNullOrEmpty()) {
            for (person in persons) {
                selectedPersons[person.id] = person
            }
        }
        notifyDataSetChanged()
        listener?.onSelectionChanged(getSelectedCount())
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = getItem(position)
        if (dto == null) return
        if (holder is SelectPersonViewHolder) {

            // The team goes in parentheses and is empty when missing, so name A with no team shows
            // as A().
            holder.nameView.text = dto.name + "(" + (if (dto.forcesTeam.isNullOrEmpty()) "" else dto.forcesTeam) + ")"


            holder.itemView.setOnClickBlock {
                // Toggles by id: the first tap adds the person and the next one removes them.
                if (selectedPersons.containsKey(dto.id)) {
                    selectedPersons.remove(dto.id)
                } else {
                    selectedPersons[dto.id] = dto
                }
                // A full refresh redraws every row's check mark from the map.
                notifyDataSetChanged()
                listener?.onSelectionChanged(getSelectedCount())
            }

            // INVISIBLE keeps the icon's space, so the row does not shift when the mark toggles.
            holder.selectImage.visibility = if (selectedPersons.containsKey(dto.id)) View.VISIBLE else View.INVISIBLE

        }
    }

    /**
     * 点击监听器
     */
    interface SelectPersonClickListener {
        fun onSelectionChanged(selectedCount:Int)
    }
}
