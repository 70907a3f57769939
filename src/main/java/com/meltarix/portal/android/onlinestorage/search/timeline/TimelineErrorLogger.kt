/*
 * Function object that logs any throwable as an error through Timber.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import timber.log.Timber

private object TimelineErrorLogger : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }
}
