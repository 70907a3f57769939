/*
 * Jackson-mapped result of a batch draft deletion: a numeric status plus detail text.
 */
package com.meltarix.portal.android.mail.draftsync.network.response

import com.fasterxml.jackson.annotation.JsonProperty

data class DeleteDraftBatchResponseObject(
    @JsonProperty("status") val status: Int,
    @JsonProperty("detail") val detail: String
)
