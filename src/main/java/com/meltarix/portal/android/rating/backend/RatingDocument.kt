/*
 * Server reply with a show flag and hash, handed to RatingDialogStorage.setShouldShow.
 */
package com.meltarix.portal.android.rating.backend

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class RatingDocument(
    @JsonProperty("hash") val hash: String,
    @JsonProperty("show") val show: Boolean
) {
    /**
     * No-argument constructor gives an empty hash and show false.
     */
    constructor(): this("", false)
}
