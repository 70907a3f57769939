/*
 * Binds the header row's checkbox to the alphabetical sorting flag and reports user toggles
 * through the adapter callback.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import de.web.mobile.android.mail.R

internal class FolderManagementAlphabeticalSortingItemViewHolder(
    item: View,
    private val callback: FolderManagementAdapterCallback
) : RecyclerView.ViewHolder(item) {

    private val checkbox = item.findViewById<CheckBox>(R.id.folder_management_is_alphabetical_sorting)
    /**
     * Fires for every checked-state change, whether from the user or from code, while attached.
     */
    private val checkboxOnClickListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        callback.alphabeticSortingClicked(isChecked)
    }

    fun bind(isAlphabeticSortingEnabled: Boolean) {
        setCheckedSWithoutNotifyListener(checkbox, isAlphabeticSortingEnabled)
    }

    /**
     * Detaches the listener before setting the state so binding a recycled row does not report the
     * bound value back as a user click, then reattaches it.
     */
    private fun setCheckedSWithoutNotifyListener(checkBox: CheckBox, isChecked: Boolean) {
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = isChecked
        checkBox.setOnCheckedChangeListener(checkboxOnClickListener)
    }
}
