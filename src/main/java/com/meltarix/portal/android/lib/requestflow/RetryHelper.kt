/*
 * Spends a per-instance retry budget: each retry call sleeps delay milliseconds and then runs
 * onRetry, until the budget reaches zero, when onExhausted runs instead.
 */
package com.meltarix.portal.android.lib.requestflow

import java.util.concurrent.Callable

import timber.log.Timber

class RetryHelper(private var retryCount: Int, private val delay: Long) {

    fun <T> retry(onRetry: Callable<T>, onExhausted: Callable<T>): T {
        if (retryCount == 0) {
            return onExhausted.call()
        }

        retryCount--

        trySleep()

        return onRetry.call()
    }

    private fun trySleep() {
        try {
            Thread.sleep(delay)
        } catch (e: InterruptedException) {
            // An interrupted sleep is only logged, and onRetry still runs.
            Timber.w(e)
        }
    }
}
