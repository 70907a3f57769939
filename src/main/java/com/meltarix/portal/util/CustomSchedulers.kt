package com.meltarix.portal.util

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

/**
 * Rx schedulers the app makes for itself.
 */
object CustomSchedulers {

    /**
     * A scheduler on a new single thread, so the work given to it runs one item after the other.
     */
    @JvmStatic
    fun newSingleThreadExecutorScheduler(): Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
}
