/*
 * Shows the defense teams the user belongs to, one card per entry with team, type and join time.
 * Each line is built from a formatted string resource. The base RecyclerAdapter drives row
 * creation and binding, and a click on a card reports the entry and its bound position to the
 * optional listener set through setListener.
 */
package com.veldafen.guardcloud.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.R
import com.lihang.ShadowLayout
import com.veldafen.guardcloud.bean.dto.MineDefenseDto
import com.veldafen.guardcloud.widget.RecyclerAdapter
import com.veldafen.guardcloud.widget.setOnClickBlock

class MineDefenseTeamAdapter(list: List<MineDefenseDto>?, context: Context) :
    RecyclerAdapter<MineDefenseDto>(list, context) {

    interface OnDefenseClickListener {
        fun onItemClick(dto: MineDefenseDto, position: Int)
    }

    private var listener: OnDefenseClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mine_defense, parent, false)
        return DefenseTeamViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item skips binding, so a recycled holder keeps its previous text.
        val dto = getItem(position) ?: return
        if (holder is DefenseTeamViewHolder) {
            // Each line fills a format argument of its string resource, so the label wording and
            // order come from resources and only the values come from the entry.
            holder.teamView.text = context.resources.getString(R.string.text_defense_group, dto.forcesTeamName)
            holder.typeView.text = context.resources.getString(R.string.text_defense_type, dto.forcesTypeName)
            holder.joinTimeView.text =
                context.resources.getString(R.string.text_join_time, dto.auditTime)

            // The position is the one captured at bind time.
            holder.itemView.setOnClickBlock { listener?.onItemClick(dto, position) }
        }
    }

    /**
     * Every view is looked up once per holder with a non-null assertion, so an item_mine_defense
     * layout that lacks any of these ids throws when the holder is created.
     */
    class DefenseTeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val teamView: TextView = itemView.findViewById<TextView>(R.id.tv_defense_team)!!
        val typeView: TextView = itemView.findViewById<TextView>(R.id.tv_defense_type)!!
        val joinTimeView: TextView = itemView.findViewById<TextView>(R.id.tv_join_time)!!

        /**
         * These three views are looked up but are never read or changed during binding.
         */
        private val bottomLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layout_bottom)!!
        private val logoutButton: ShadowLayout = itemView.findViewById<ShadowLayout>(R.id.btn_logout_defense)!!
        private val changeTeamButton: ShadowLayout = itemView.findViewById<ShadowLayout>(R.id.btn_change_team)!!
    }

    fun setListener(listener: OnDefenseClickListener?) {
        this.listener = listener
    }
}
