/*
 * Binds the footer row by wiring its load-more button to MailListItemActions.loadMoreClicked; the
 * item, adapter and badge details passed to bind are not used.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import android.view.View
import com.meltarix.portal.ui.MailListItemActions
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.data.MailListItem
import de.web.mobile.android.mail.R

/**
 * The last row of a mail list: a button that loads older mails.
 */
class MailListFooterViewHolder(itemView: View, private val mailListItemActions: MailListItemActions) :
    MailListViewHolder(itemView) {

    override fun bind(
        mailListItem: MailListItem,
        mailListAdapter: MailListAdapterFolderUpdate,
        contactBadgeAnimationDetails: ContactBadgeAnimationDetails?
    ) {
        // Set anew on every bind, replacing any listener an earlier bind left on the recycled
        // view.
        itemView.findViewById<View>(R.id.mail_list_load_more_button).setOnClickListener {
            mailListItemActions.loadMoreClicked()
        }
    }
}
