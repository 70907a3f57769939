/*
 * Fills one spinner row with a readable label for a day count. bind turns the count into text
 * through prettyPrintDays. hideIcon is called by the adapter only for drop-down rows.
 */
package com.meltarix.portal.ui.foldermanagement

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.web.mobile.android.mail.R

class ExpireDaysItemViewHolder(val rootView: View) {
    private val textView = rootView.findViewById<TextView>(R.id.expire_days_spinner_text)
    private val icon = rootView.findViewById<ImageView>(R.id.expire_days_spinner_icon)

    fun bind(expireDaysSpinnerItem: ExpireTimeObject) {
        textView.text =
            prettyPrintDays(expireDaysSpinnerItem.days)
    }

    fun hideIcon() {
        icon.visibility = View.GONE
    }

    /**
     * Fixed counts map to fixed labels. 0 maps to the "never" string and 1 to the singular string
     * with no argument. 92, 184 and 365 map to the month string with 3, 6 and 12. Any other count,
     * for example 45, falls through to the plural-days string with the raw number.
     */
    private fun prettyPrintDays(days: Int): String {
        val context: Context = rootView.context
        return when (days) {
            0 -> {
                context.getString(R.string.folder_management_expires_days_item_never)
            }
            1 -> {
                context.getString(R.string.folder_management_expires_days_item_day)
            }
            7, 3, 14, 21, 30 -> {
                context.getString(
                    R.string.folder_management_expires_days_item_days,
                    days.toString()
                )
            }
            92 -> {
                context.getString(
                    R.string.folder_management_expires_days_item_month,
                    3.toString()
                )
            }
            184 -> {
                context.getString(
                    R.string.folder_management_expires_days_item_month,
                    6.toString()
                )
            }
            365 -> {
                context.getString(
                    R.string.folder_management_expires_days_item_month,
                    12.toString()
                )
            }
            else -> {
                context.getString(
                    R.string.folder_management_expires_days_item_days,
                    days.toString()
                )
            }
        }
    }
}
