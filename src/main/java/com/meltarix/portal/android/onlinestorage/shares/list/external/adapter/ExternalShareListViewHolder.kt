/*
 * Inflates and fills one row of the list of shares others shared with the user, and hands clicks
 * and selection details back to the list. The companion's create inflates the row. The constructor
 * injects the label and expiry helpers and wires the click handler. bind stores the item and its
 * selection flag before filling the views. Clicks and selection lookups read that stored item, so
 * both depend on bind having run for the row's current content.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.list.external.selection.ExternalShareItemDetails
import javax.inject.Inject

/**
 * Row of a share someone else shared with the user: its name, owner, expiry and whether the user
 * may write to it; expired shares are dimmed.
 */
class ExternalShareListViewHolder(
    itemView: View,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.ViewHolder(itemView), SelectionItemDetailsLookup.ItemDetailsExtractor {

    /**
     * The application component fills these in init, before any bind can use them.
     */
    @Inject
    lateinit var shareExpirityDecider: ShareExpirityDecider
    @Inject
    lateinit var shareLabelsProvider: ShareLabelsProvider

    /**
     * The views are looked up once per holder and reused for every item the holder is bound to.
     */
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val owner: TextView = itemView.findViewById(R.id.owner)
    private val info: TextView = itemView.findViewById(R.id.info)
    private val permission: TextView = itemView.findViewById(R.id.permission)
    /**
     * This is null until the first bind. Both the click handler and extractItemDetails read it.
     */
    private var item: ExternalShareListItem.Resource? = null
    private var isSelected = false

    init {
        ComponentProvider.getApplicationComponent().inject(this)
        // The handler reads item and isSelected when the click happens, not when the listener is
        // set, so it reports the last bound item. A click before any bind does nothing.
        itemView.setOnClickListener {
            item?.let { onItemClickListener.onItemClicked(adapterPosition, it, isSelected) }
        }
    }

    fun bind(item: ExternalShareListItem.Resource, isSelected: Boolean) {
        this.item = item
        this.isSelected = isSelected
        val share = item.resource
        itemView.isActivated = isSelected
        name.text = share.name
        owner.text = share.ownerName
        info.text = shareLabelsProvider.getExternalShareExpirationDateText(share.shareExpirationMillis)
        val permissionText = shareLabelsProvider.getExternalSharePermissionText(share.writable)
        permission.text = permissionText
        // Hiding the view when there is no permission text avoids an empty gap. Setting VISIBLE
        // otherwise undoes a GONE left behind by a previous item in a recycled row.
        permission.visibility = if (permissionText.isEmpty()) View.GONE else View.VISIBLE
        // A selected row shows the done icon instead of the shared-folder icon. The icon is set on
        // every bind, so a recycled row never keeps a stale one.
        icon.setImageResource(if (isSelected) R.drawable.cloud_ic_done else R.drawable.cloud_ic_folder_shared)
        // Alpha is set on every bind, including back to 1f. Otherwise a recycled row would keep
        // the dimming of an expired share it showed before. An expired share gets 0.5, so all five
        // views are drawn at half opacity.
        val alpha = if (shareExpirityDecider.isExpired(share.shareExpirationMillis)) EXPIRED_ALPHA else 1f
        listOf(icon, name, owner, info, permission).forEach { it.alpha = alpha }
    }

    /**
     * The selection library asks for the details of a row at its adapter position. A row that was
     * never bound fails with IllegalStateException instead of reporting details.
     */
    override fun extractItemDetails(): ItemDetailsLookup.ItemDetails<String> =
        ExternalShareItemDetails(adapterPosition, item ?: throw IllegalStateException("Row not bound"))

    /**
     * The third argument is the row's selection flag from the last bind.
     */
    interface OnItemClickListener {
        fun onItemClicked(position: Int, resource: ExternalShareListItem.Resource, isSelectable: Boolean)
    }

    companion object {
        private const val EXPIRED_ALPHA = 0.5f

        /**
         * The row is inflated without being attached to the parent, because RecyclerView adds it
         * itself.
         */
        @JvmStatic
        fun create(parent: ViewGroup, onItemClickListener: OnItemClickListener): ExternalShareListViewHolder =
            ExternalShareListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cloud_row_external_share, parent, false),
                onItemClickListener
            )
    }
}
