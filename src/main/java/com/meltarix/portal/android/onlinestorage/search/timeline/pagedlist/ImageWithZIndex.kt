package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

/**
 * An [Image] and its `z-index`.
 */
data class ImageWithZIndex(
    val zIndex: Int,
    val image: Image
)
