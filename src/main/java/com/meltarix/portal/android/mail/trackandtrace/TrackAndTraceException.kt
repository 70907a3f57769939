package com.meltarix.portal.android.mail.trackandtrace

/**
 * Thrown by [TrackAndTraceRepo] when orders, shipments or tracking histories cannot be requested or
 * stored.
 */
class TrackAndTraceException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
