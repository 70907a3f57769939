/*
 * Binds account items to RecyclerView rows, showing each name and email and reporting the tapped
 * row's AccountId to the Listener given at construction. The whole list is replaced through
 * setItemList, which redraws every row. Only the final row hides its divider.
 */
package com.meltarix.portal.android.onlinestorage.shares.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.shares.account.AccountPickerFragment.AccountItemModel
import com.meltarix.portal.android.onlinestorage.widget.AccountInfoView

class AccountsAdapter(private val listener: Listener) :
    RecyclerView.Adapter<AccountsAdapter.AccountViewHolder>() {

    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val accountInfoView = itemView.findViewById<AccountInfoView>(R.id.account_info_view)
        private val divider = itemView.findViewById<View>(R.id.divider)

        fun bind(model: AccountItemModel, listener: Listener, lastItem: Boolean) {
            accountInfoView.setText(model.fullName, model.email)
            // Set both ways because holders are recycled. INVISIBLE rather than GONE keeps the
            // last row the same height as the others.
            divider.visibility = if (lastItem) View.INVISIBLE else View.VISIBLE
            // The click listener is replaced on each bind, so a recycled row reports its current
            // account, not the one it showed before.
            itemView.setOnClickListener {
                listener.onAccountSelected(model.accountId)
            }
        }
    }

    interface Listener {
        fun onAccountSelected(accountId: AccountId)
    }

    private var list: List<AccountItemModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AccountViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_listitem_account, parent, false)
        )

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(list[position], listener, isLastPosition(position))
    }

    /**
     * With 3 items, only position 2 counts as last. With an empty list the target is -1, and no
     * row is bound anyway.
     */
    private fun isLastPosition(position: Int): Boolean = position == itemCount - 1

    fun setItemList(newList: List<AccountItemModel>) {
        // Keeps the given reference without copying it. A full refresh also redraws the row that
        // was last before, so its divider reappears.
        list = newList
        notifyDataSetChanged()
    }
}
