/*
 * Displays the header row that separates active shares from expired ones. The companion factory
 * inflates the header layout. bind sets the title text and its opacity from the section's type.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.picker.lazyUnsynchronized

open class InternalShareListSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): InternalShareListSectionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_item_share_list_section, parent, false)

            return InternalShareListSectionViewHolder(view)
        }
    }

    /**
     * The TextView is looked up once, on first access during bind, and then reused while the
     * holder lives.
     */
    private val sectionTitle: TextView by lazyUnsynchronized {
        itemView.findViewById(R.id.title)
    }

    fun bind(section: InternalShareListItem.Section) {
        // Any type other than ACTIVE gets the expired label at half opacity. Both branches set
        // alpha because a reused holder would otherwise keep the previous section's opacity.
        if (section.type == SharesType.ACTIVE) {
            sectionTitle.alpha = 1F
            sectionTitle.setText(R.string.cloud_shares_active)
        } else {
            sectionTitle.alpha = 0.5F
            sectionTitle.setText(R.string.cloud_shares_expired)
        }
    }
}
