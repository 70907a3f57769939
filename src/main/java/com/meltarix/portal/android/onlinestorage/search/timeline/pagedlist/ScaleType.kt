package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

/**
 * Specifies how an image should be scaled up to fill the bounds.
  */
enum class ScaleType {
    /**
     * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height)
     * of the image will be equal to or less than the corresponding dimension of the view (minus padding).
     * If the image is smaller than the view, it is centered in the view's bounds.
     */
    CENTER_INSIDE,

    /**
     * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height)
     * of the image will be equal to or larger than the corresponding dimension of the view.
     * If the image is larger than the view, it is centered to fill the view's bounds.
     */
    FILL
}
