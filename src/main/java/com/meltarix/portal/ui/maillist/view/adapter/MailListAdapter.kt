/*
 * Turns a MailListAdapterUpdate into RecyclerView rows. buildRows adds a PCL row and folder action
 * rows before the mails and a footer after them, and update diffs that list against the old one
 * and dispatches the changes. Each row class maps to one view type, and each view type to its own
 * holder. Binding reads the folderUpdate and pclMessage kept from the last update. Contact badge
 * flips are queued by position through animateContactBadge, used once on the next bind and dropped
 * on every update.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.ui.PCLActionCallback
import com.meltarix.android.pcl.ui.PCLActionDelegate
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.database.MailListItemTypeHelper
import com.meltarix.portal.helper.contacts.ContactBadgeHelper
import com.meltarix.portal.ui.MailListItemActions
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails
import com.meltarix.portal.ui.maillist.MailListActionProvider
import com.meltarix.portal.ui.maillist.data.MailListEmptyFolderItem
import com.meltarix.portal.ui.maillist.data.MailListExpireDaysItem
import com.meltarix.portal.ui.maillist.data.MailListFooterItem
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItemPlaceholder
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.data.MailListPCLItem
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView
import com.meltarix.portal.ui.maillist.view.MailListAttachmentViewInterface
import com.meltarix.portal.ui.maillist.view.ads.GoogleInboxAdViewHolder
import com.meltarix.portal.ui.utils.MailTimeFormatter
import com.squareup.picasso.Picasso
import de.web.mobile.android.mail.R

/**
 * The rows of the mail list: an optional promotion (PCL) on top, the folder's action rows
 * (expiry time, empty the folder), the mails and ads of the last update, and a footer that loads
 * older mails. Each [update] is diffed against the rows shown.
 */
class MailListAdapter(
    private val context: Context,
    private val mailListItemActions: MailListItemActions,
    private val contactBadgeHelper: ContactBadgeHelper,
    private val mailListActionProvider: MailListActionProvider,
    private val pclActionDelegate: PCLActionDelegate,
    private val pclActionCallback: PCLActionCallback,
    private val attachmentClickListener: MailListAttachmentView.ClickListener,
    var showAttachmentsInMailList: Boolean
) : RecyclerView.Adapter<MailListViewHolder>(), MailListAttachmentViewInterface {

    /**
     * One formatter is shared by every mail row holder.
     */
    private val mailTimeFormatter = MailTimeFormatter()
    /**
     * Both typefaces are created once and handed to every holder that needs them.
     */
    private val regularTypeface: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    private val lightTypeface: Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
    /**
     * Maps a row position to the badge side it showed before the flip. An entry is removed when
     * its row binds.
     */
    private val pendingContactBadgeAnimations = SparseBooleanArray()
    /**
     * Rows currently shown; the adapter only ever replaces this list as a whole.
     */
    private var items: List<MailListItem> = emptyList()
    /**
     * An empty folder state until the first update arrives.
     */
    private var folderUpdate = MailListAdapterFolderUpdate()
    private var pclMessage: PCLMessage? = null
    /**
     * Stays null until set and reaches the mail holders through getFixedContainerSize.
     */
    private var fixedAttachmentContainerSize: Int? = null

    init {
        // With stable ids, RecyclerView tracks views by getItemId, so every row needs a distinct
        // id that holds across updates.
        setHasStableIds(true)
    }

    /**
     * Shows the rows of [update], keeping the folder it came from for binding.
     */
    fun update(update: MailListAdapterUpdate) {
        val newItems = buildRows(update)
        // The diff must run against the old rows before the field below is replaced.
        val diff = DiffUtil.calculateDiff(MailListItemDiffUtilCallBack(items, newItems))
        // The fields are replaced before dispatch, so binds triggered by the dispatch see the new
        // rows, folder and PCL message.
        items = newItems
        folderUpdate = update.folderUpdate
        pclMessage = update.pclMessage
        // Queued flips refer to old positions, which the new rows may shift.
        pendingContactBadgeAnimations.clear()
        diff.dispatchUpdatesTo(this)
    }

    private fun buildRows(update: MailListAdapterUpdate): List<MailListItem> {
        // The extra capacity of 4 covers the most rows that can be added: PCL, expiry, empty
        // folder and footer.
        val rows = ArrayList<MailListItem>(update.newListItems.size + 4)
        update.pclMessage?.let { rows.add(MailListPCLItem(it)) }
        // Only a positive day count adds the expiry row; zero or less adds none.
        if (update.folderUpdate.folderExpiryDays > 0) {
            rows.add(MailListExpireDaysItem())
        }
        // For an empty result there is no empty-folder row and no footer. A trash folder with 2
        // mails, no PCL and 30 expiry days gives [expiry, empty folder, mail, mail, footer], 5
        // rows; with no mails it gives only [expiry].
        if (update.newListItems.isNotEmpty()) {
            // trash (3) and spam (5) can be emptied at once
            if (update.folderUpdate.folderType == FolderTypes.FOLDER_TYPE_TRASH || update.folderUpdate.folderType == FolderTypes.FOLDER_TYPE_SPAM) {
                rows.add(MailListEmptyFolderItem())
            }
            rows.addAll(update.newListItems)
            rows.add(MailListFooterItem())
        }
        return rows
    }

    /**
     * Throws for a position outside the current rows.
     */
    fun getItemAt(position: Int): MailListItem = items[position]

    fun getItems(): List<MailListItem> = items

    /**
     * The badge of the row flips on its next bind; [wasSelected] is the side it shows now.
     */
    fun animateContactBadge(position: Int, wasSelected: Boolean) {
        // A second call for the same position overwrites the side queued earlier.
        pendingContactBadgeAnimations.put(position, wasSelected)
    }

    fun setFixedAttachmentContainerSize(size: Int) {
        fixedAttachmentContainerSize = size
    }

    override fun getFixedContainerSize(): Int? = fixedAttachmentContainerSize

    override fun getItemCount(): Int = items.size

    /**
     * The PCL, action and footer rows take their ids from their own item objects, like the mails.
     */
    override fun getItemId(position: Int): Long = items[position].id

    /**
     * The branches are tried top to bottom and the first match wins. Inbox ads split into news and
     * ads through MailListItemTypeHelper, and every item not matched falls back to TYPE_MAIL.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is MailListPCLItem -> TYPE_PCL
        is MailListFooterItem -> TYPE_FOOTER
        is MailListExpireDaysItem -> TYPE_EXPIRE_DAYS
        is MailListEmptyFolderItem -> TYPE_EMPTY_FOLDER
        is MailListUpsellItem -> TYPE_UPSELL
        is MailListGoogleInboxAdItem, is MailListGoogleInboxAdItemPlaceholder -> TYPE_GOOGLE_AD
        is MailListInboxAdItem -> if (MailListItemTypeHelper.isInboxNews(item)) TYPE_NEWS else TYPE_INBOX_AD
        else -> TYPE_MAIL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MailListViewHolder {
        // Inflating with the parent's context gives the rows the parent's theme.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PCL -> MailPCLListItemViewHolder(
                inflater.inflate(R.layout.mail_list_pcl_item, parent, false), pclActionDelegate, pclActionCallback
            )
            TYPE_FOOTER -> MailListFooterViewHolder(inflater.inflate(R.layout.mail_list_footer_item, parent, false), mailListItemActions)
            // The expiry and empty-folder rows share one layout and holder class and differ only
            // in the click action.
            TYPE_EXPIRE_DAYS -> MailListActionRowViewHolder(inflater.inflate(R.layout.mail_list_action_row_item, parent, false)) {
                mailListItemActions.changeExpireDaysClicked()
            }
            TYPE_EMPTY_FOLDER -> MailListActionRowViewHolder(inflater.inflate(R.layout.mail_list_action_row_item, parent, false)) {
                mailListItemActions.emptyFolderItemClicked()
            }
            TYPE_UPSELL -> MailListUpsellViewHolder(inflater.inflate(R.layout.mail_list_upsell_item, parent, false), mailListItemActions)
            // The layout's root is cast to UnifiedNativeAdView; a different root would throw
            // ClassCastException.
            TYPE_GOOGLE_AD -> GoogleInboxAdViewHolder(
                inflater.inflate(R.layout.mail_list_google_ad_item, parent, false) as UnifiedNativeAdView,
                contactBadgeHelper, mailListItemActions
            )
            TYPE_INBOX_AD -> MailListInboxAdViewHolder(
                inflater.inflate(R.layout.mail_list_inbox_ad_item, parent, false),
                regularTypeface, lightTypeface, Picasso.get(), mailListItemActions, contactBadgeHelper
            )
            // News rows use the inbox ad layout with their own holder.
            TYPE_NEWS -> MailListNewsViewHolder(
                inflater.inflate(R.layout.mail_list_inbox_ad_item, parent, false),
                regularTypeface, lightTypeface, Picasso.get(), mailListItemActions, contactBadgeHelper
            )
            else -> MailListMailViewHolder.Builder()
                .itemView(inflater.inflate(R.layout.mail_list_item, parent, false))
                .mailTimeFormatter(mailTimeFormatter)
                .regularTypeface(regularTypeface)
                .lightTypeface(lightTypeface)
                .picasso(Picasso.get())
                .mailListItemActions(mailListItemActions)
                .mailListActionProvider(mailListActionProvider)
                .contactBadgeHelper(contactBadgeHelper)
                .setAttachmentItemClickListener(attachmentClickListener)
                .setMailListAttachmentViewInterface(this)
                .build()
        }
    }

    override fun onBindViewHolder(holder: MailListViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is MailPCLListItemViewHolder -> pclMessage?.let { holder.bindPclMessage(it) } ?: holder.hideView()
            is MailListActionRowViewHolder -> {
                // Action rows get null animation details, so they never flip a badge.
                holder.bind(item, folderUpdate, null)
                holder.setText(
                    if (item is MailListExpireDaysItem) {
                        // The count picks the plural form and also fills the number into the text,
                        // so 1 day and 30 days can read differently.
                        context.resources.getQuantityString(
                            R.plurals.mail_list_expire_days_text, folderUpdate.folderExpiryDays, folderUpdate.folderExpiryDays
                        )
                    } else {
                        context.getString(R.string.mail_list_empty_folder_text)
                    }
                )
            }
            is MailListMailViewHolder -> {
                // Set before bind so the row uses the current flag. Changing
                // showAttachmentsInMailList alone does not rebind rows already shown.
                holder.setShowAttachmentsInMailList(showAttachmentsInMailList)
                // Calling animationDetailsFor here uses up any flip queued for this position.
                holder.bind(item, folderUpdate, animationDetailsFor(position))
            }
            else -> holder.bind(item, folderUpdate, animationDetailsFor(position))
        }
    }

    override fun onViewRecycled(holder: MailListViewHolder) {
        // Frees the holder's resources before the view is reused for another row.
        holder.disposeResources()
        super.onViewRecycled(holder)
    }

    /**
     * A pending flip is used once, so a later rebind of the row does not animate again.
     */
    private fun animationDetailsFor(position: Int): ContactBadgeAnimationDetails {
        // A negative index means no flip is queued for this position.
        val index = pendingContactBadgeAnimations.indexOfKey(position)
        if (index < 0) {
            return ContactBadgeAnimationDetails(false, false)
        }
        val wasSelected = pendingContactBadgeAnimations.valueAt(index)
        // Removing the entry makes a later rebind of the same row return no animation.
        pendingContactBadgeAnimations.removeAt(index)
        return ContactBadgeAnimationDetails(true, wasSelected)
    }

    /**
     * The first real mail row's position, or -1.
     */
    fun isMailRow(position: Int): Boolean = position in items.indices && items[position] is MailListMailItem

    /**
     * Each value must stay distinct. A new type also needs an entry in MailListUIType, a branch in
     * getItemViewType and a holder in onCreateViewHolder, or it falls back to the mail row.
     */
    companion object {
        const val TYPE_MAIL = 0
        const val TYPE_INBOX_AD = 1
        const val TYPE_PCL = 2
        const val TYPE_FOOTER = 3
        const val TYPE_NEWS = 4
        const val TYPE_UPSELL = 5
        const val TYPE_EXPIRE_DAYS = 6
        const val TYPE_GOOGLE_AD = 7
        const val TYPE_EMPTY_FOLDER = 8
    }
}
