/*
 * Holds a section header row, whose title view is looked up on first use and then reused. bind
 * sets the text and the opacity from the section's type.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.picker.lazyUnsynchronized

open class ExternalShareListSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The findViewById lookup happens once, on first access, rather than on every bind.
     */
    private val sectionTitle: TextView by lazyUnsynchronized {
        itemView.findViewById<View>(R.id.title) as TextView
    }

    open fun bind(section: ExternalShareListItem.Section) {
        // Every type other than ACTIVE is shown as expired, at half opacity.
        if (section.type == SharesType.ACTIVE) {
            sectionTitle.alpha = 1.0f
            sectionTitle.setText(R.string.cloud_shares_active)
        } else {
            sectionTitle.alpha = 0.5f
            sectionTitle.setText(R.string.cloud_shares_expired)
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): ExternalShareListSectionViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.cloud_item_share_list_section, parent, false)
            return ExternalShareListSectionViewHolder(view)
        }
    }
}
