/*
 * Shows a flat list of setting rows and dividers in a RecyclerView. updateList swaps in the whole
 * list and redraws it. getItemViewType maps each SettingsItem subtype to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills only setting rows,
 * since dividers carry no data. Setting rows also widen their action icon's touch area out to the
 * row's edges.
 */
package com.meltarix.portal.android.onlinestorage.preferences

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.picker.lazyUnsynchronized

class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is replaced and never changed in place; it starts empty, so getItemCount is 0
     * before the first updateList.
     */
    private var settings: List<SettingsItem> = ArrayList()

    fun updateList(newList: List<SettingsItem>) {
        settings = newList
        // Full refresh with no diffing, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ITEM -> ItemViewHolder.create(parent)
        VIEW_TYPE_DIVIDER -> DividerViewHolder.create(parent)
        else -> throw IllegalArgumentException("unknown view type $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // The cast holds because VIEW_TYPE_ITEM is returned only for SettingsItem.Setting.
            val item = settings[position] as SettingsItem.Setting
            (holder as ItemViewHolder).bind(item)
        }
    }

    /**
     * This when is exhaustive over the sealed SettingsItem, so it needs no else branch, and any
     * new subtype must be added here.
     */
    override fun getItemViewType(position: Int): Int = when (settings[position]) {
        is SettingsItem.Setting -> VIEW_TYPE_ITEM
        is SettingsItem.Divider -> VIEW_TYPE_DIVIDER
    }

    override fun getItemCount(): Int = settings.size

    class DividerViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): DividerViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cloud_view_settings_list_divider, parent, false)

                return DividerViewHolder(itemView)
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up once per holder, on first bind, and then reused while the holder
         * is recycled.
         */
        private val icon by lazyUnsynchronized { itemView.findViewById<ImageView>(R.id.cloud_settings_icon) }
        private val actionIcon by lazyUnsynchronized { itemView.findViewById<ImageView>(R.id.cloud_settings_action_icon) }
        private val title by lazyUnsynchronized { itemView.findViewById<TextView>(R.id.cloud_settings_title) }

        fun bind(setting: SettingsItem.Setting) {
            icon.setImageResource(setting.icon)
            title.text = setting.title
            // A click on the whole row runs the setting's action; the action icon gets its own
            // listener below.
            itemView.setOnClickListener(setting.action)

            // The delegate is rebuilt on every bind from the views' positions at that moment.
            extendButtonClickArea(actionIcon, itemView)

            if (setting.actionIcon != null) {
                actionIcon.setImageResource(setting.actionIcon)
                actionIcon.visibility = View.VISIBLE
                actionIcon.setOnClickListener(setting.actionIconAction)
            } else {
                // Clearing the image and listener keeps a recycled holder from showing or firing a
                // previous row's icon action.
                actionIcon.setImageResource(0)
                actionIcon.setOnClickListener(null)
                actionIcon.visibility = View.GONE
            }
        }

        // Stretches the button's touch area to the top, right and bottom edges of the parent
        private fun extendButtonClickArea(deleteButton: View, itemParentView: View) {
            // Example: an icon hit rect of (600,20,660,80) in a row with top 0, right 720 and
            // bottom 100 becomes (600,0,720,100).
            val touchArea = Rect()
            deleteButton.getHitRect(touchArea)
            touchArea.top = itemParentView.top
            touchArea.right = itemParentView.right
            touchArea.left = deleteButton.left
            touchArea.bottom = itemParentView.bottom
            // Touches inside the rectangle are routed to the button instead of to the row's own
            // click listener.
            itemParentView.touchDelegate = TouchDelegate(touchArea, deleteButton)
        }

        companion object {
            fun create(parent: ViewGroup): ItemViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cloud_view_settings_list_item, parent, false)

                return ItemViewHolder(itemView)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_DIVIDER = 1
    }
}
