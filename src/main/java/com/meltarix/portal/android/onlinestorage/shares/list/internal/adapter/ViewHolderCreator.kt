/*
 * Unlike the creator for shares others shared, create also takes a
 * ListGlideRequestBuilderProvider. The caller supplies it on every call, so the creator does not
 * hold it.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider

/**
 * Creates the rows of the list of the user's own shares; the screen supplies the click handling.
 */
interface ViewHolderCreator<VH : RecyclerView.ViewHolder> {
    fun create(parent: ViewGroup, requestBuilderProvider: ListGlideRequestBuilderProvider): VH
}
