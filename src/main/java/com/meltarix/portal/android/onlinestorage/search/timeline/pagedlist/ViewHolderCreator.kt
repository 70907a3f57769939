/*
 * create receives the Glide request provider and the ViewHolderDrawableLoader from its caller
 * instead of making its own, so holders built with one loader share its cached overlay bitmaps.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider

/**
 * Creates the view holders of the timeline's media cells; each screen supplies its own click
 * handling.
 */
interface ViewHolderCreator<VH : RecyclerView.ViewHolder> {

    fun create(
        parent: ViewGroup,
        glideRequestBuilderProvider: ListGlideRequestBuilderProvider,
        viewHolderDrawableLoader: ViewHolderDrawableLoader
    ): VH
}
