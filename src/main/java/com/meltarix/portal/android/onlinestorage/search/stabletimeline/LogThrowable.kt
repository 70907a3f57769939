/*
 * A single shared function object that logs any Throwable it receives at error level through
 * Timber.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import timber.log.Timber

internal object LogThrowable : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
