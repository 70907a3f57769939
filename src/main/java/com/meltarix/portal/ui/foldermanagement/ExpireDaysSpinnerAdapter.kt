/*
 * Serves a fixed list of ExpireTimeObject values to a Spinner. Both the closed view and the
 * drop-down rows inflate the same item layout through getExpireDaysItemViewHolder and bind it with
 * ExpireDaysItemViewHolder. Only drop-down rows hide the icon.
 */
package com.meltarix.portal.ui.foldermanagement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import de.web.mobile.android.mail.R

class ExpireDaysSpinnerAdapter(context: Context, private val expireDaysList: List<ExpireTimeObject>) :
    BaseAdapter() {

    /**
     * The inflater comes from the context passed in, so inflated rows use that context's theme and
     * resources.
     */
    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return expireDaysList.size
    }

    override fun getItem(position: Int): ExpireTimeObject {
        return expireDaysList[position]
    }

    /**
     * The day count doubles as the row id, so 92 gives id 92. Ids stay distinct only while the
     * list has no repeated day counts.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).days.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val expireDaysItemViewHolder = getExpireDaysItemViewHolder(convertView, parent)
        expireDaysItemViewHolder.bind(expireDaysList[position])
        return expireDaysItemViewHolder.rootView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val expireDaysItemViewHolder = getExpireDaysItemViewHolder(convertView, parent)
        expireDaysItemViewHolder.bind(expireDaysList[position])
        // Only the open list hides the icon. The closed spinner built by getView keeps it visible.
        expireDaysItemViewHolder.hideIcon()
        return expireDaysItemViewHolder.rootView
    }

    private fun getExpireDaysItemViewHolder(convertView: View?, parent: ViewGroup?): ExpireDaysItemViewHolder {
        val expireDaysItemViewHolder: ExpireDaysItemViewHolder
        // A recycled row is reused only if its tag holds a holder. Any other view is ignored and a
        // new row is inflated without being attached to the parent.
        if (convertView != null && convertView.tag is ExpireDaysItemViewHolder) {
            expireDaysItemViewHolder = convertView.tag as ExpireDaysItemViewHolder
        } else {
            val view = layoutInflater.inflate(
                R.layout.folder_management_expire_days_spinner_item,
                parent,
                false
            )
            expireDaysItemViewHolder = ExpireDaysItemViewHolder(view)
        }
        return expireDaysItemViewHolder
    }
}
