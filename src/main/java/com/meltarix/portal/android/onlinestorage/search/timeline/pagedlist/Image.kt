package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.graphics.Bitmap

/**
 * A holder class for a [Bitmap] that needs to be drawn on a [LayeredImageView]. The bitmap
 * will be scaled according to the [scaleType].
 *
 * Defaults to [ScaleType.CENTER_INSIDE].
 */
data class Image(
    val bitmap: Bitmap,
    val scaleType: ScaleType = ScaleType.CENTER_INSIDE
)
