/*
 * Shows search result mails in a RecyclerView through ListAdapter, which diffs submitted lists
 * with DIFF_CALLBACK. Each bind copies the current selection state from mailSelectorInterface into
 * the item. It then hands the item to a view holder built with shared typefaces and helpers.
 * Contact badge animations are queued per adapter position by animateContactBadge and used up by
 * the next bind of that position. Submitting a new list drops any that are still queued, since the
 * positions may no longer match. Changing the attachment display setting rebinds all rows.
 */
package com.meltarix.portal.ui.search

import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.squareup.picasso.Picasso
import com.meltarix.portal.helper.contacts.ContactBadgeHelper
import com.meltarix.portal.ui.MailListItemActions
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.MailListActionProvider
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder
import com.meltarix.portal.ui.utils.MailTimeFormatter

import de.web.mobile.android.mail.R

import timber.log.Timber

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MailListItem>() {
    // Selection is part of identity here. DiffUtil treats an item whose selection changed as a
    // different item, not as the same item with changed contents.
    override fun areItemsTheSame(oldItem: MailListItem, newItem: MailListItem) =
            oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected

    // Only mail items are compared field by field. Any other item type always counts as changed
    // and is rebound.
    override fun areContentsTheSame(oldItem: MailListItem, newItem: MailListItem) =
            oldItem is MailListMailItem && newItem is MailListMailItem
                    && areMailContentsTheSame(oldItem, newItem)

    private fun areMailContentsTheSame(
        oldItem: MailListMailItem,
        newItem: MailListMailItem
    ): Boolean {
        return oldItem.isSelected == newItem.isSelected
                && oldItem.sender == newItem.sender
                && oldItem.subject == newItem.subject
                && oldItem.preview == newItem.preview
                && oldItem.contactUri == newItem.contactUri
                && oldItem.bcc == newItem.bcc
                && oldItem.cc == newItem.cc
                && oldItem.from == newItem.from
                && oldItem.to == newItem.to
                && oldItem.replyTo == newItem.replyTo
                && oldItem.isAnswered == newItem.isAnswered
                && oldItem.isForwarded == newItem.isForwarded
                && oldItem.isNewsletter == newItem.isNewsletter
                && oldItem.isStarred == newItem.isStarred
                && oldItem.isUnread == newItem.isUnread
                && oldItem.priority == newItem.priority
                && oldItem.hasAttachments == newItem.hasAttachments
                && oldItem.mailFolderName == newItem.mailFolderName
                && oldItem.pgpType == newItem.pgpType
    }
}

class SearchMailRecyclerViewAdapter(
    context: Context,
    val mailListItemActions: MailListItemActions,
    private val mailSelectorInterface: MailSelectorInterface,
    private val contactBadgeHelper: ContactBadgeHelper,
    private val mailListActionProvider: MailListActionProvider,
    private var showAttachmentsInMailList: Boolean,
    private var attachmentItemClickListener: MailListAttachmentView.ClickListener
) : ListAdapter<MailListItem, MailListMailViewHolder>(DIFF_CALLBACK) {

    private val mailTimeFormatter = MailTimeFormatter()
    /**
     * Both fonts are loaded from assets once per adapter and shared with every view holder,
     * instead of once per row.
     */
    private val regularTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
    private val lightTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
    /**
     * One folder meta info object, never replaced here, is passed to every bind.
     */
    private val currentFolderMetaInfo = MailListAdapterFolderUpdate()
    /**
     * Maps an adapter position to whether its badge should animate. An entry exists only between
     * animateContactBadge and the next bind of that position, or until the next submitted list.
     */
    private val pendingContactBadgeAnimations: SparseBooleanArray = SparseBooleanArray()


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MailListMailViewHolder {
        return MailListMailViewHolder.Builder()
                .itemView(
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.mail_list_item, viewGroup, false)
                )
                .mailTimeFormatter(mailTimeFormatter)
                .regularTypeface(regularTypeface)
                .lightTypeface(lightTypeface)
                .mailListActionProvider(mailListActionProvider)
                .picasso(Picasso.get())
                .mailListItemActions(mailListItemActions)
                .setAttachmentItemClickListener(attachmentItemClickListener)
                .contactBadgeHelper(contactBadgeHelper)
                .build()
    }

    override fun onBindViewHolder(mailListRecyclerViewHolder: MailListMailViewHolder, position: Int) {
        val mailItem = getItem(position)
        // Other item types are left unbound.
        if (mailItem is MailListMailItem) {
            // The selection flag is written into the item itself, so the item reflects
            // mailSelectorInterface as of each bind.
            mailItem.isSelected = mailSelectorInterface.isSelected(mailItem.id)
            mailListRecyclerViewHolder.setShowAttachmentsInMailList(showAttachmentsInMailList)
            // Binding uses up any pending badge animation for this position.
            mailListRecyclerViewHolder.bind(mailItem, currentFolderMetaInfo, createAnimationDetailsForPosition(position))

            Timber.d("Folder for mail %d: %s", mailItem.id, mailItem.mailFolderName)
        }
    }

    val isEmpty: Boolean
        get() = itemCount == 0

    /**
     * Frees the holder's resources when its view goes back to the pool.
     */
    override fun onViewRecycled(holder: MailListMailViewHolder) {
        holder.disposeResources()
    }

    fun getItemAt(itemPosition: Int): MailListItem = getItem(itemPosition)

    /**
     * Copies the current list into a new ArrayList sized to the item count.
     */
    fun extractList(): List<MailListItem> {
        val items = ArrayList<MailListItem>(itemCount)
        for (i in 0 until itemCount) {
            items.add(getItem(i))
        }
        return items
    }

    /**
     * Submitting null empties the list. Through the override below, it also clears pending badge
     * animations.
     */
    fun clearList() = submitList(null)

    override fun submitList(mailList: List<MailListItem?>?) {
        pendingContactBadgeAnimations.clear()
        super.submitList(mailList)
    }

    /**
     * For example, animateContactBadge(3, true) stores false at 3, so the next bind of position 3
     * gets details (true, false).
     */
    fun animateContactBadge(adapterPosition: Int, selected: Boolean) {
        // store the inverse of the current selection state
        pendingContactBadgeAnimations.put(adapterPosition, !selected)
    }

    /**
     * Returns (pending, animate) and deletes the entry, so only the first bind after
     * animateContactBadge sees it. A position with no entry yields (false, false).
     */
    private fun createAnimationDetailsForPosition(position: Int): ContactBadgeAnimationDetails {
        var shouldAnimate = false
        val index = pendingContactBadgeAnimations.indexOfKey(position)
        val pendingUpdate = index >= 0
        if (pendingUpdate) {
            shouldAnimate = pendingContactBadgeAnimations.get(position)
            pendingContactBadgeAnimations.delete(position)
        }
        return ContactBadgeAnimationDetails(pendingUpdate, shouldAnimate)
    }

    /**
     * notifyDataSetChanged runs only on a real change, because every row must be rebound to pick
     * up the new flag.
     */
    fun updateShowAttachmentsInMailList(showAttachmentsInMailList: Boolean) {
        if (this.showAttachmentsInMailList != showAttachmentsInMailList) {
            this.showAttachmentsInMailList = showAttachmentsInMailList
            notifyDataSetChanged()
        }
    }
}
