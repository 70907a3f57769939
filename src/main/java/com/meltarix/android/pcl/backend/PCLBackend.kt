package com.meltarix.android.pcl.backend

import com.meltarix.android.pcl.model.Response

/**
 * Source of product communication layers.
 */
interface PCLBackend {

    /**
     * Requests the current layers; an empty list when none could be had.
     */
    fun requestLayers(): List<Response>
}
