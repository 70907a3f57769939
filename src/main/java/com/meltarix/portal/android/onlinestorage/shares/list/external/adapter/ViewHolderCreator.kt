/*
 * The creator is given only the parent, so an implementation must already hold whatever else a row
 * needs, such as its click listener.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates the rows of the list of shares others shared with the user; the screen supplies the
 * click handling.
 */
interface ViewHolderCreator<VH : RecyclerView.ViewHolder> {
    fun create(parent: ViewGroup): VH
}
