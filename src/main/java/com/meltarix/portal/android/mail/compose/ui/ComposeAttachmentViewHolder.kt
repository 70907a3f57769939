/*
 * Binds one attachment row in one of two ways. A placeholder row shows a progress bar and
 * "copying" texts. A real attachment shows its name, a type and size line, and an icon. The child
 * views are looked up once, in the constructor. Each bind also records which attachment the holder
 * shows in associatedTemporaryUuid.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.mailutils.FileTypeInfoRes

/**
 * The viewholder for the [AttachmentRecyclerViewAdapter]
 */
class ComposeAttachmentViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val progressBar: ProgressBar = view.findViewById(R.id.composeAttachmentsProgressBar)
    private val imageView: ImageView = view.findViewById(R.id.composeAttachmentImageView)
    private val titleTextView: TextView = view.findViewById(R.id.composeAttachmentTitleTextView)
    private val textTextView: TextView = view.findViewById(R.id.composeAttachmentTextTextView)
    /**
     * This is a getter, so it always uses the context of the current itemView.
     */
    private val context: Context get() = itemView.context

    // null until the first bind
    var associatedTemporaryUuid: String? = null
        private set

    fun bind(representation: ComposeAttachmentRepresentation) {
        val isPlaceHolderAttachment = representation.isPlaceHolderAttachment()

        if (isPlaceHolderAttachment) {
            progressBar.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between the two states.
            imageView.visibility = View.INVISIBLE
            // Every placeholder row gets this same fixed marker instead of a uuid.
            associatedTemporaryUuid = "placeholder_attachment"
            titleTextView.setText(R.string.compose_attachment_copying_title)
            textTextView.setText(R.string.compose_attachment_copying_text)
        } else {
            progressBar.visibility = View.INVISIBLE
            imageView.visibility = View.VISIBLE
            associatedTemporaryUuid = representation.uuid
            titleTextView.text = representation.name
            val fileTypeInfoRes =
                FileTypeInfoRes(context, representation.contentType.orEmpty(), representation.name.orEmpty())
            textTextView.text = fileTypeInfoRes.getFileTypeAndSizeText(itemView.context, representation.size)
            // Uri.EMPTY marks an attachment without a thumbnail.
            if (representation.thumbnailUri != Uri.EMPTY) {
                setAttachmentIcon(representation.thumbnailUri, fileTypeInfoRes.iconRes)
            } else {
                // Clearing the view stops any Glide load still pending from an earlier bind of
                // this recycled holder, so an old thumbnail cannot replace the static icon.
                Glide.with(context.applicationContext).clear(imageView)
                imageView.setImageResource(fileTypeInfoRes.iconRes)
            }
        }
    }

    /**
     * The file type icon is shown while the thumbnail loads and again if loading fails.
     */
    private fun setAttachmentIcon(thumbnailUri: Uri, defaultIcon: Int) {
        // getting the image preview thumbnail:
        Glide.with(context.applicationContext)
            .load(thumbnailUri)
            .placeholder(defaultIcon)
            .error(defaultIcon)
            .into(imageView)
    }
}
