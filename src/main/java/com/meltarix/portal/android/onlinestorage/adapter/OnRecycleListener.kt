/*
 * The recycle callback receives the list's Glide request provider, through which the holder
 * releases its loads.
 */
package com.meltarix.portal.android.onlinestorage.adapter

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider

/**
 * A view holder that frees what it loaded (images through Glide) when its adapter recycles it.
 */
interface OnRecycleListener {
    fun onRecycle(glideRequestBuilderProvider: ListGlideRequestBuilderProvider)
}
