/*
 * Shows a date header row of the timeline list: create inflates the header layout without
 * attaching it to the parent, as RecyclerView requires, and bind writes the section's timestamp,
 * formatted by SectionDatePrinter, into the title view.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.picker.lazyUnsynchronized
import java.text.DateFormat

open class TimelineSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val sectionTitle: TextView by lazyUnsynchronized { itemView.findViewById(R.id.title) as TextView }

    /**
     * The default-locale date format is built once per holder and reused on every bind.
     */
    private val dateInstance = DateFormat.getDateInstance()

    open fun bind(section: TimelineItem.Section) {
        sectionTitle.text = SectionDatePrinter(itemView.context, dateInstance).print(section.timestamp)
    }

    companion object {

        fun create(parent: ViewGroup): TimelineSectionViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cloud_item_timeline_section, parent, false)
            return TimelineSectionViewHolder(view)
        }
    }
}
