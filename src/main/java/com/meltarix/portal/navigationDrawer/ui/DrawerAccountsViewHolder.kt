/*
 * Shows one account row in the navigation drawer and reports taps on it to a
 * SimpleSelectionTracker. bind stores the account's ID for the click listener set up in init,
 * fills in the name and unread count, then asks the tracker whether that ID is selected. The
 * answer picks the text color, weight and icon tint, and taps are ignored until the first bind.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation

import de.web.mobile.android.mail.R

class DrawerAccountsViewHolder(
    private val shouldShowUnreadCount: Boolean,
    itemView: View,
    private val simpleSelectionTracker: SimpleSelectionTracker
) : RecyclerView.ViewHolder(itemView) {

    private val accountIconView: ImageView = itemView.findViewById(R.id.accountIcon)
    private val unreadCountView: TextView = itemView.findViewById(R.id.unreadCount)
    private val accountNameView: TextView = itemView.findViewById(R.id.accountName)

    /**
     * Stays -1 until bind runs, which the click listener treats as no account to select.
     */
    private var selectedAccountId: Long = -1

    init {
        itemView.setOnClickListener {
            if (selectedAccountId != -1L) {
                simpleSelectionTracker.select(selectedAccountId)
            }
        }
    }


    fun bind(account: DrawerAccountRepresentation) {
        selectedAccountId = account.accountID

        // A count of 0 or below shows as an empty string, so 3 shows "3" and 0 shows nothing.
        unreadCountView.text = account.unreadCount.takeIf { it > 0 }?.toString() ?: ""
        if (!shouldShowUnreadCount) unreadCountView.visibility = View.INVISIBLE

        accountNameView.text = account.name

        // Styling depends only on the tracker's stored state for this ID, so it changes only when
        // the row is bound again.
        val isSelected = simpleSelectionTracker.isSelected(account.accountID)

        val textColor = ContextCompat.getColor(
            itemView.context,
            if (isSelected) R.color.navDrawerAccountTextColor else R.color.navDrawerAccountPassiveTextColor
        )
        accountNameView.setTextColor(textColor)
        accountNameView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        unreadCountView.setTextColor(textColor)
        unreadCountView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        accountIconView.imageTintList = ColorStateList.valueOf(textColor)
    }
}
