/*
 * Reads ratingType from JSON, falling back to RatingType.DIALOG when the key is absent.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.manager.RatingType

data class RatingDialogJson(
    @JsonProperty("ratingType") val ratingType: RatingType = RatingType.DIALOG
)
