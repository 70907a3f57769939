package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * An internal image class that contains the [bitmap] and its transformation [matrix].
 */
internal data class InternalImage(val bitmap: Bitmap, val matrix: Matrix)
