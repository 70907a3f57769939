/*
 * Sorts a cloud attachment error into permanent (true) or retryable (false). The when has no else
 * branch over the enum, so a new SlimErrorType value stops this from compiling until it is placed
 * in one group.
 */
package com.meltarix.portal.core.restmail

import com.meltarix.portal.cloud.SlimErrorType

/**
 * A cloud attachment error that retrying will not mend (quota, name rules); network and unknown
 * errors may pass.
 */
fun isPermamentError(errorType: SlimErrorType): Boolean = when (errorType) {
    SlimErrorType.QUOTA_EXCEEDED,
    SlimErrorType.FILE_NAME_CONFLICT,
    SlimErrorType.NAME_NOT_VALID,
    SlimErrorType.NAME_TOO_LONG -> true
    SlimErrorType.NETWORK,
    SlimErrorType.UNKNOWN -> false
}
