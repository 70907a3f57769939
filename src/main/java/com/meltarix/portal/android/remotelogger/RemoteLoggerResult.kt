/*
 * Outcome of formatResponse: Success keeps the raw response, and Error carries the failure's
 * exception.
 */
package com.meltarix.portal.android.remotelogger

import retrofit2.Response

sealed class RemoteLoggerResult {
    data class Success(val rawResponse: Response<RemoteLoggerResponse>) : RemoteLoggerResult()
    data class Error(val exception: Exception) : RemoteLoggerResult()
}
