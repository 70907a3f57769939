/*
 * A row holder whose click action is given at construction while its text is set separately. bind
 * ignores the item, folder and animation details and only wires the click, so the caller must call
 * setText after it to fill the row.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import android.view.View
import android.widget.TextView
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.data.MailListItem
import de.web.mobile.android.mail.R

/**
 * A row above the mails that offers one folder action (change the expiry time, empty the folder):
 * a text and a click.
 */
class MailListActionRowViewHolder(itemView: View, private val onClick: () -> Unit) : MailListViewHolder(itemView) {

    override fun bind(
        mailListItem: MailListItem,
        mailListAdapter: MailListAdapterFolderUpdate,
        contactBadgeAnimationDetails: ContactBadgeAnimationDetails?
    ) {
        itemView.setOnClickListener { onClick() }
    }

    fun setText(text: CharSequence) {
        // Looks up the text view on every call rather than keeping a reference.
        itemView.findViewById<TextView>(R.id.mail_list_action_row_text).text = text
    }
}
