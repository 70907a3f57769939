/*
 * Shows an upsell entry in the mail list and forwards its clicks, close clicks and each display to
 * MailListItemActions. bind stores the item, fills the two text views from its upsellConfig and
 * widens the close button's touch target. The click listeners read the stored item when they fire,
 * so they act on the most recently bound item.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView

import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.ui.MailListItemActions
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem

import de.web.mobile.android.mail.R

class MailListUpsellViewHolder(itemView: View, val mailListItemActions: MailListItemActions)
    : MailListViewHolder(itemView) {

    private val titleTextView: TextView
    private val bodyTextView: TextView
    private val closeButton: View

    private var content: View
    private var mailListItem: MailListItem? = null

    init {
        titleTextView = itemView.findViewById(R.id.txt_upsell_from)
        bodyTextView = itemView.findViewById(R.id.txt_upsell_body)
        content = itemView.findViewById(R.id.content_upsell_item)
        closeButton = itemView.findViewById(R.id.btn_upsell_close)

        itemView.findViewById<View>(R.id.btn_upsell_close)
                .setOnClickListener {
                    mailListItemActions.itemUpsellingCloseClicked(mailListItem as MailListUpsellItem)
                }
    }

    override fun bind(listItem: MailListItem?, folderUpdate: MailListAdapterFolderUpdate?,
                      animationDetails: ContactBadgeAnimationDetails?) {
        mailListItem = listItem
        // The cast throws for any item that is not a MailListUpsellItem, including null.
        val upsellConfig = (listItem as MailListUpsellItem).upsellConfig
        titleTextView.setText(upsellConfig.titleTextRes)
        bodyTextView.setText(upsellConfig.bodyTextRes)

        itemView.setOnClickListener { mailListItemActions.itemClicked(mailListItem, adapterPosition) }

        expandCloseClickArea()
        // This runs on every bind, so rebinding the same item reports it as displayed again.
        mailListItemActions.inboxAdDisplayed(mailListItem)
    }

    // Widens the close button's touch area by 16dp to the left and below, up to the content's right edge.
    private fun expandCloseClickArea() {
        // For example, if 16dp is 32px, left is 600 and bottom is 80, the bounds are (568, 0,
        // content.right, 112).
        val touchDelegate = TouchDelegate(
                Rect(closeButton.left - DeviceUtils.dpToPx(itemView.context, 16f),
                        0, content.right, closeButton.bottom + DeviceUtils.dpToPx(itemView.context, 16f)),
                closeButton)

        // Only the assignment is posted; the bounds above are computed from the positions the
        // views have at bind time.
        content.post { content.touchDelegate = touchDelegate }
    }
}
