/*
 * Signals a failed send, so callers keep the event stored for a retry.
 */
package com.meltarix.portal.android.lib.appmon.backend

class EventSendException(message: String, cause: Exception? = null): Exception(message, cause)
