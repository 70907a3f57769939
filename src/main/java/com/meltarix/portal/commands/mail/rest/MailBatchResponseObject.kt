/*
 * One per-mail entry of a batch response: its numeric status and its detail text, read from JSON.
 */
package com.meltarix.portal.commands.mail.rest

import com.fasterxml.jackson.annotation.JsonProperty

data class MailBatchResponseObject(@JsonProperty("status") val status: Int,
                                   @JsonProperty("detail") val detail: String)
