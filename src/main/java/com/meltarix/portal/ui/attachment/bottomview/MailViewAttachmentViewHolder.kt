/*
 * Binds one attachment row and forwards its taps to the screen's listener. Visibility follows two
 * flags fixed per list, encrypted mail and cloud feature, while the save button's look follows the
 * row's SaveToFileIconState. bind sets everything on each call, because a recycled holder may
 * still show another attachment's state.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.mailutils.FileTypeInfoRes
import com.meltarix.portal.commands.mail.CommandFactory
import de.web.mobile.android.mail.R

/**
 * One attachment under a shown mail: type icon, name and size; a tap opens it, the save button
 * stores it on the device and shows how that went, the cloud button (where the account has the
 * cloud) stores it in the cloud. Attachments of encrypted mails cannot be saved from here.
 */
class MailViewAttachmentViewHolder(
    view: View,
    private val commandFactory: CommandFactory,
    private val clickListener: AttachmentItemClickListener,
    private val isSaveToCloudFeatureAvailable: Boolean,
    private val isEncryptedMail: Boolean
) : RecyclerView.ViewHolder(view) {

    private val iconView: ImageView = view.findViewById(R.id.attachment_item_icon)
    private val nameView: TextView = view.findViewById(R.id.attachment_item_name)
    private val sizeView: TextView = view.findViewById(R.id.attachment_item_size)
    private val saveButton: ImageView = view.findViewById(R.id.attachment_item_save)
    private val saveProgress: ProgressBar = view.findViewById(R.id.attachment_item_save_progress)
    private val saveToCloudButton: ImageView = view.findViewById(R.id.attachment_item_save_to_cloud)

    fun bind(item: AttachmentListItemRepresentation, position: Int) {
        val context = itemView.context
        iconView.setImageResource(FileTypeInfoRes(context, item.contentType, item.fileName).iconRes)
        nameView.text = item.fileName
        // A negative size counts as unknown and shows empty text, so a size of -1 displays nothing
        // instead of a formatted value.
        sizeView.text = if (item.fileSize >= 0) Formatter.formatShortFileSize(context, item.fileSize) else ""

        itemView.setOnClickListener {
            clickListener.onItemClicked(item.attachmentId, item.accountId, item.mailId, item.contentType, item.fileName)
        }

        // This visibility only holds until showSaveState runs, which may hide the button while a
        // save downloads. For encrypted mails the button stays hidden, because showSaveState
        // leaves it alone then.
        saveButton.visibility = if (isEncryptedMail) View.GONE else View.VISIBLE
        saveButton.setOnClickListener { clickListener.onSaveToFileClicked(item.attachmentId, position) }
        // The cloud button appears only when both conditions hold, so with the feature on but an
        // encrypted mail it stays hidden.
        saveToCloudButton.visibility = if (isSaveToCloudFeatureAvailable && !isEncryptedMail) View.VISIBLE else View.GONE
        saveToCloudButton.setOnClickListener {
            // the list shows only attachments that are not inline
            clickListener.onSaveToCloudClicked(item.attachmentId, item.fileName, item.contentType, "attachment", position)
        }
        // Runs last so the save state can override the visibility set above.
        showSaveState(item.saveToFileIconState)
    }

    /**
     * DOWNLOADING swaps the save button for the progress bar. SUCCESS disables the button so a
     * saved file cannot be saved again, and ERROR shows the error icon. NORMAL and DOWNLOADING use
     * the plain save icon.
     */
    private fun showSaveState(state: SaveToFileIconState) {
        val downloading = state == SaveToFileIconState.DOWNLOADING
        saveProgress.visibility = if (downloading) View.VISIBLE else View.GONE
        if (!isEncryptedMail) {
            saveButton.visibility = if (downloading) View.GONE else View.VISIBLE
        }
        saveButton.isEnabled = state != SaveToFileIconState.SUCCESS
        saveButton.setImageResource(
            when (state) {
                SaveToFileIconState.SUCCESS -> R.drawable.ic_attachment_saved
                SaveToFileIconState.ERROR -> R.drawable.ic_attachment_save_error
                else -> R.drawable.ic_attachment_save
            }
        )
    }
}
