/*
 * Shows the timeline footer row: create inflates the footer layout for a RecyclerView, and bind
 * casts the root view to TextView and formats the footer's item count into a string resource.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.R

internal class TimelineFooterViewHolder private constructor(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(footer: TimelineItem.Footer) {
        view as TextView // todo replace with real view
        view.text = view.resources.getString(R.string.cloud_timeline_footer, footer.itemsCount)
    }

    companion object {
        fun create(parent: ViewGroup): TimelineFooterViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_item_timeline_footer, parent, false)
            return TimelineFooterViewHolder(view)
        }
    }
}
