/*
 * Only app items can be passed, so other kinds of PickerItem never reach this callback.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

/**
 * Told which app the user picked in the sharing sheet.
 */
interface OnPickerItemClickListener {
    fun onPickerItemClicked(pickerItem: PickerItem.AppItem)
}
