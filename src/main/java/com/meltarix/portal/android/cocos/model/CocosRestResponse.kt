/*
 * Generic envelope pairing a merge status with lookup payloads of a document type the caller
 * chooses.
 */
package com.meltarix.portal.android.cocos.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.LookupPayload

@Keep
data class CocosRestResponse<DOCUMENT> (

    @JsonProperty("mergeStatus")
    val mergeStatus: String,

    @JsonProperty("lookupPayload")
    val lookupPayload: List<LookupPayload<DOCUMENT>>
) {
    /**
     * The no-argument form gives an empty status and an empty list.
     */
    constructor() :
        this("", emptyList())
}
