/*
 * A RecyclerView adapter that lists accounts with their name, total storage and remaining storage,
 * and gives each row a remove button. setAccounts replaces the whole backing list and redraws it.
 * onBindViewHolder passes row clicks and remove clicks to the Listener, using the identifiers from
 * the Item at that position. Both sizes are formatted through FileSizeFormatter.
 */
package com.meltarix.portal.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.util.FileSizeFormatter

import de.web.mobile.android.mail.R

class SettingsAccountAdapter(private val listener: Listener) :
    RecyclerView.Adapter<SettingsAccountAdapter.ViewHolder>() {

    /**
     * The adapter owns this list; setAccounts copies the caller's items into it and nothing else
     * changes it.
     */
    private val accounts = ArrayList<Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_account, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(accounts[position])

        // Both click lambdas capture the position at bind time; it stays correct because the list
        // only changes in setAccounts, which rebinds every row.
        holder.itemView.setOnClickListener {
            listener.onAccountClicked(accounts[position].uuid)
        }

        holder.accountRemoveButton.setOnClickListener {
            val item = accounts[position]
            listener.onAccountRemoveClicked(item.id, item.uuid, item.name)
        }
    }

    /**
     * This clears and refills the list and then calls notifyDataSetChanged, which rebinds the
     * visible rows so their captured positions match the new contents.
     */
    fun setAccounts(accounts: List<Item>) {
        this.accounts.clear()
        this.accounts.addAll(accounts)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val accountNameTextView: TextView = itemView.findViewById(R.id.settings_account_name)

        private val accountStorageSpaceTextView: TextView = itemView
            .findViewById(R.id.settings_account_storage_space)

        private val accountStorageAvailableTextView: TextView = itemView
            .findViewById(R.id.settings_account_storage_available)

        val accountRemoveButton: ImageButton = itemView.findViewById(R.id.settings_account_remove_button)

        /**
         * Both format strings are read once per holder; bind passes each the formatted size as its
         * only argument.
         */
        private val maxSpaceFormat: String = itemView.resources
            .getString(R.string.account_settings_storage_total_space)

        private val availableSpaceFormat: String = itemView.resources
            .getString(R.string.account_settings_storage_space_available)

        fun bind(item: Item) {
            accountNameTextView.text = item.name
            accountStorageSpaceTextView.text = String.format(maxSpaceFormat, item.getFormattedMaxSpace())
            accountStorageAvailableTextView.text = String.format(
                availableSpaceFormat, item.getFormattedAvailableSpace()
            )
        }
    }

    /**
     * maxSize and currentSize are var, so an Item can be changed after setAccounts, but the row
     * only shows the change after it is bound again.
     */
    data class Item(
        val id: Long,
        val uuid: String,
        val name: String,
        var maxSize: Long,
        var currentSize: Long
    ) {
        fun getFormattedMaxSpace() = formatSize(maxSize.toFloat())

        fun getFormattedAvailableSpace() = formatSize(getAvailableSpace().toFloat())

        /**
         * Sizes go from Long to Float and back to Long before FileSizeFormatter gets them.
         */
        private fun formatSize(size: Float) = FileSizeFormatter.formatSize(size.toLong(), true)

        /**
         * Free space is maxSize minus currentSize; for example, 1000 and 250 give 750, and the
         * result is negative when currentSize is larger than maxSize.
         */
        private fun getAvailableSpace() = maxSize - currentSize
    }

    interface Listener {
        /**
         * Triggered when an [Item] in the list is selected
         * Params:
         * accountUuid - the selected item account unique identifier
         */
        fun onAccountClicked(accountUuid: String)

        /**
         * Triggered when an [Item] remove button is clicked
         * Params:
         * accountId - the selected item account id
         * accountUuid - the selected item account UUID
         * accountName - the selected item account name
         */
        fun onAccountRemoveClicked(accountId: Long, accountUuid: String, accountName: String)
    }
}
