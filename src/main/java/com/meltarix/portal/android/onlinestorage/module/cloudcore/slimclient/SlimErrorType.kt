/*
 * Maps failures of cloud requests to a small set of error kinds that reach the host as plain ints.
 * fromInt turns such an int back into a kind. toSlimErrorType classifies a Throwable: it looks for
 * a SmartDriveException on the throwable or its direct cause, then sorts that exception's
 * ErrorType by exact value or by name prefix, with the checks taken in order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import java.io.IOException

/**
 * The few errors the slim client (the host's cloud attachments) tells apart; handed to the host as
 * their int value.
 */
enum class SlimErrorType(val intValue: Int) {
    UNKNOWN(0),
    NETWORK(1),
    QUOTA_EXCEEDED(2),
    FILE_NAME_CONFLICT(3),
    NAME_NOT_VALID(4),
    NAME_TOO_LONG(5);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): SlimErrorType = values().firstOrNull { it.intValue == value } ?: UNKNOWN
    }
}

/**
 * The slim error of a failure of a cloud request.
 */
fun Throwable.toSlimErrorType(): SlimErrorType {
    // Only the throwable itself and its direct cause are looked at; a SmartDriveException wrapped
    // two levels deep is not found.
    val smartDriveException = this as? SmartDriveException ?: cause as? SmartDriveException
    if (smartDriveException == null) {
        // Without a SmartDriveException, a bare IOException still counts as a network failure;
        // anything else is unknown.
        return if (this is IOException) SlimErrorType.NETWORK else SlimErrorType.UNKNOWN
    }
    val type = smartDriveException.type
    return when {
        type == null -> SlimErrorType.UNKNOWN
        // The when takes the first match. Any ErrorType whose name starts with QUOTA_EXCEEDED
        // lands here, together with the insufficient-storage response.
        type.name.startsWith("QUOTA_EXCEEDED") || type == ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE ->
            SlimErrorType.QUOTA_EXCEEDED
        type == ErrorType.GENERAL_FILE_NAME_CONFLICT || type == ErrorType.NETWORK_RESPONSE_CONFLICT ->
            SlimErrorType.FILE_NAME_CONFLICT
        type == ErrorType.GENERAL_NAME_NOT_VALID -> SlimErrorType.NAME_NOT_VALID
        type == ErrorType.GENERAL_FILENAME_TOO_LONG -> SlimErrorType.NAME_TOO_LONG
        // The prefix covers GENERAL_NETWORK_CONNECTION_ERROR and
        // GENERAL_NETWORK_SERVICE_UNAVAILABLE, which the communicator throws for connection
        // problems and 503 answers. GENERAL_DATA_INCONSISTENT matches no branch and becomes
        // UNKNOWN.
        type.name.startsWith("GENERAL_NETWORK") || type == ErrorType.GENERAL_TIMEOUT -> SlimErrorType.NETWORK
        else -> SlimErrorType.UNKNOWN
    }
}
