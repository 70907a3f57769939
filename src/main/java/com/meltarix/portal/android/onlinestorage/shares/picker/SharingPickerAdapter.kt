/*
 * Feeds the share sheet's app grid from a list of PickerItem entries. App items become
 * title-and-icon cells and divider items become plain rows. setItems replaces the whole list, and
 * taps on app cells go to the listener given to setOnPickerItemClickListener. getItemViewType
 * supplies the type codes that onCreateViewHolder uses to pick a holder, and onBindViewHolder
 * relies on that same pairing.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import javax.inject.Inject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.R

internal class SharingPickerAdapter @Inject constructor() : RecyclerView.Adapter<SharingPickerViewHolder>() {
    /**
     * The fragment's span lookup compares the view type against 1, so DIVIDER must stay 1 for
     * dividers to fill a whole row.
     */
    object ViewType {
        const val APP = 0
        const val DIVIDER = 1
    }

    /**
     * The adapter keeps its own copy of the items, so later changes to the caller's list don't
     * show until setItems is called again.
     */
    private val pickerItems = ArrayList<PickerItem>()
    private lateinit var onPickerItemClickListener: OnPickerItemClickListener
    fun setItems(items: List<PickerItem>) {
        pickerItems.clear()
        pickerItems.addAll(items)
        // Every row is rebound, since no per-item diff is worked out.
        notifyDataSetChanged()
    }

    fun setOnPickerItemClickListener(onPickerItemClickListener: OnPickerItemClickListener) {
        this.onPickerItemClickListener = onPickerItemClickListener
    }

    override fun getItemCount(): Int = pickerItems.size

    override fun getItemViewType(position: Int): Int {
        return when (pickerItems[position]) {
            is PickerItem.AppItem -> ViewType.APP
            is PickerItem.DividerItem -> ViewType.DIVIDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingPickerViewHolder {
        return when (viewType) {
            ViewType.APP -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cloud_item_sharing_picker_app, parent, false)
                val title = itemView.findViewById<TextView>(R.id.tv_title)
                val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
                SharingPickerViewHolder.App(itemView, title, icon)
            }
            ViewType.DIVIDER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cloud_item_sharing_picker_divider, parent, false)
                SharingPickerViewHolder.Divider(itemView)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: SharingPickerViewHolder, position: Int) {
        when (holder) {
            is SharingPickerViewHolder.App -> {
                // The App holder only comes from view type APP, which getItemViewType returns only
                // for AppItem, so this cast holds while the two methods stay in step.
                val pickerItem = pickerItems[position] as PickerItem.AppItem
                holder.title.text = pickerItem.title
                holder.icon.setImageDrawable(pickerItem.iconDrawable)

                // An app item with an empty title gets no click handler. Setting null also clears
                // a handler left on a recycled holder by an earlier item.
                if (pickerItem.title.isEmpty()) {
                    holder.itemView.setOnClickListener(null)
                } else {
                    holder.itemView.setOnClickListener {
                        // Taps that arrive before a listener is set are ignored instead of failing
                        // on the uninitialized property.
                        if (::onPickerItemClickListener.isInitialized) {
                            onPickerItemClickListener.onPickerItemClicked(pickerItem)
                        }
                    }
                }
            }
            is SharingPickerViewHolder.Divider -> {
                // nothing to set for divider
            }
        }
    }
}
