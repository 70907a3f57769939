/*
 * Holders for the two kinds of rows in the share sheet's app grid: App keeps its title and icon
 * views, and Divider keeps only its root view.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal sealed class SharingPickerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    class App(rootView: View, val title: TextView, val icon: ImageView) : SharingPickerViewHolder(rootView)

    class Divider(rootView: View) : SharingPickerViewHolder(rootView)
}
