/*
 * Maps a failure from connecting a share to one of three error kinds.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

enum class ConnectingShareErrorType {
    NETWORK,
    LIMIT_REACHED,
    UNKNOWN;

    companion object {
        fun fromThrowable(throwable: Throwable): ConnectingShareErrorType {
            // The first match wins, so a bad-request SmartDriveException becomes LIMIT_REACHED
            // even if that type also counts as network, and anything else that is not network
            // becomes UNKNOWN.
            return when {
                throwable is SmartDriveException && throwable.type == ErrorType.NETWORK_RESPONSE_BAD_REQUEST -> LIMIT_REACHED
                throwable is SmartDriveException && throwable.type.isNetworkException() -> NETWORK
                else -> UNKNOWN
            }
        }
    }
}
