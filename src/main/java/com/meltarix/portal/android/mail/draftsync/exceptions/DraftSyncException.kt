/*
 * The queue operations retry only when the cause is an IOException.
 */
package com.meltarix.portal.android.mail.draftsync.exceptions

class DraftSyncException(message: String, cause: Throwable? = null) : Exception(message, cause)
