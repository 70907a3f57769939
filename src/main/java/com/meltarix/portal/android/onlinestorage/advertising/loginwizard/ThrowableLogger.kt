/*
 * Logs each Throwable passed to it as a Timber error, for use as an RxJava subscribe error
 * handler.
 */
package com.meltarix.portal.android.onlinestorage.advertising.loginwizard

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object ThrowableLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
