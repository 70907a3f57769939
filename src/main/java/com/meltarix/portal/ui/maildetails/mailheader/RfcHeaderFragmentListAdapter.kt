/*
 * Keeps its own copy of the header list and binds each entry to an RfcHeaderItemViewHolder
 * inflated from the list item layout; setData replaces the whole content at once.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

class RfcHeaderFragmentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerList = mutableListOf<RfcHeader>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.rfc_header_list_item, parent, false)
        return RfcHeaderItemViewHolder(view)
    }

    override fun getItemCount() = headerList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = headerList[position]
        (holder as RfcHeaderItemViewHolder).bind(model)
    }

    /**
     * Copies the entries instead of keeping the caller's list, then redraws every row because no
     * finer change is reported.
     */
    fun setData(headers: List<RfcHeader>) {
        headerList.clear()
        headerList.addAll(headers)
        notifyDataSetChanged()
    }
}
