/*
 * Shows a timeline date header that also carries a status icon for auto upload. create inflates
 * the layout, routes clicks on the icon to the given listener and injects the holder before
 * returning it. bind then lets the parent write the date title and sets the icon from the current
 * upload state.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.picker.lazyUnsynchronized
import javax.inject.Inject

/**
 * The private constructor leaves create as the only way to build a holder, so the lateinit fields
 * read by bind are always injected first.
 */
class TimelineSectionWithStatusViewHolder private constructor(itemView: View) : TimelineSectionViewHolder(itemView) {

    private val cloudIcon: ImageView by lazyUnsynchronized { itemView.findViewById(R.id.ic_icon) as ImageView }

    @Inject
    lateinit var autoUploadUiState: AutoUploadUiState
    @Inject
    lateinit var backupIconSetter: AutoUploadUiStateIconSetter

    interface OnCloudClickedListener {

        fun onCloudClicked()
    }

    companion object {

        fun create(
            parent: ViewGroup,
            onCloudClickedListener: OnCloudClickedListener
        ): TimelineSectionWithStatusViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_item_timeline_section_with_status, parent, false)
            view.findViewById<View>(R.id.ic_icon).setOnClickListener {
                onCloudClickedListener.onCloudClicked()
            }
            return TimelineSectionWithStatusViewHolder(view).also {
                ComponentProvider.getApplicationComponent().inject(it)
            }
        }
    }

    override fun bind(section: TimelineItem.Section) {
        super.bind(section)
        // The state is read only when binding, so after a state change the icon updates only once
        // the row is bound again.
        backupIconSetter.setIcon(cloudIcon, autoUploadUiState.state)
    }
}
