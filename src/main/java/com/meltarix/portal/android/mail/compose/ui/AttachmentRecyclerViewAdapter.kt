/*
 * Displays the compose attachments in a RecyclerView through a ListAdapter, which works out row
 * changes with DIFF_CALLBACK. Each row is inflated from compose_attachment_row and filled by
 * ComposeAttachmentViewHolder. Before binding, a height kept in the row view's tag is put back on
 * the row once.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation

/**
 * Rows are matched by uuid, so a changed name or size on the same attachment rebinds the
 * row instead of replacing it.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ComposeAttachmentRepresentation>() {
    override fun areItemsTheSame(
        oldItem: ComposeAttachmentRepresentation,
        newItem: ComposeAttachmentRepresentation
    ): Boolean {
        return oldItem.uuid == newItem.uuid
    }

    override fun areContentsTheSame(
        oldItem: ComposeAttachmentRepresentation,
        newItem: ComposeAttachmentRepresentation
    ): Boolean {
        // Any difference in these five fields rebinds the row. The two uris are compared by their
        // path only, so uris that differ in other parts but share a path count as equal.
        return oldItem.name == newItem.name &&
                oldItem.localUri.path == newItem.localUri.path &&
                oldItem.contentType == newItem.contentType &&
                oldItem.size == newItem.size &&
                oldItem.thumbnailUri.path == newItem.thumbnailUri.path
    }
}

/**
 * The RecyclerView adapter for the attachments shown in the [ComposeAttachmentsView].
 * Handles the [ComposeAttachmentViewHolder]
 */
class AttachmentRecyclerViewAdapter :
    ListAdapter<ComposeAttachmentRepresentation, ComposeAttachmentViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ComposeAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.compose_attachment_row,
            parent, false
        )

        return ComposeAttachmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ComposeAttachmentViewHolder, position: Int) {
        val itemView = holder.itemView
        // Only a positive Int in the tag is used as a height; a null tag, a tag of another type,
        // or 0 leaves the layout params untouched.
        val viewTagPreviousHeight = itemView.tag as? Int
        if (viewTagPreviousHeight != null && viewTagPreviousHeight > 0) {
            itemView.updateLayoutParams { height = viewTagPreviousHeight }
            // Setting the tag back to 0 makes the saved height apply to one bind only.
            itemView.tag = 0
        }
        holder.bind(getItem(position))
    }
}
