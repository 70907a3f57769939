/*
 * Models picker rows: an app entry identified by package and activity class, or a plain separator
 * row.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.graphics.drawable.Drawable

sealed class PickerItem {
    data class AppItem(
        val title: String,
        val iconDrawable: Drawable,
        val packageName: String,
        val className: String
    ) : PickerItem()

    object DividerItem : PickerItem()
}
