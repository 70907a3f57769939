/*
 * Holds the header row and writes the attachment count, already turned into text by the adapter,
 * into its text view.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val numberOfAttachmentsView = view.findViewById<TextView>(R.id.numberOfAttachmentsTextView)

    fun bind(numberOfAttachments: String) {
        numberOfAttachmentsView.text = numberOfAttachments
    }
}
