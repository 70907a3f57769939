package com.meltarix.portal.network.responses

/**
 * The tracking consent strings of an account (IAB TC string and Google AC string).
 */
data class TracoResponse(
    var tcString: String? = null,
    var acString: String? = null
)
