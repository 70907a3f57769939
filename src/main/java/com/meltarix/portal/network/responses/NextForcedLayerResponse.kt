package com.meltarix.portal.network.responses

/**
 * Names the layer (consent view) that must be shown next, if any.
 */
data class NextForcedLayerResponse(
    var layerType: String? = null
)
