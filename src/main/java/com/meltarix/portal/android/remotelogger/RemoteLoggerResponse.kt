package com.meltarix.portal.android.remotelogger

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response of an elastic endpoint. The status of an operation is encoded in `result`.
 * To be considered successful `result` has to contain the string 'created'.
 *
 * The __http response code__ in addition also represents the status of the operation. A successful
 * response returns the code 201.
 */
data class RemoteLoggerResponse(
        @JsonProperty("result") val result: String,
        @JsonProperty("_index") val index: String,
        @JsonProperty("_type") val type: String,
        @JsonProperty("_id") val id: String,
        @JsonProperty("_version") val version: Int)
