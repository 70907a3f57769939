/*
 * Defines a thread pool base with exactly one worker thread that takes tasks straight from a
 * SynchronousQueue. A task submitted while the worker is busy cannot be queued or given a second
 * thread, so DiscardPolicy drops it silently instead of throwing. Workers are named
 * TransferServiceExecutor-N, and any uncaught exception that ends a worker thread is recorded as a
 * breadcrumb and then reported as a handled crash.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service

import com.google.common.util.concurrent.ThreadFactoryBuilder
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal abstract class TransferServiceExecutor : ThreadPoolExecutor(
    THREAD_COUNT,
    /* corePoolSize */
    THREAD_COUNT,
    /* maximumPoolSize */
    60L,
    /* keepAliveTime */
    TimeUnit.SECONDS,
    /* keepAliveTime units */
    SynchronousQueue<Runnable>(),
    /* workQueue -- accepts no elements */
    createThreadFactory(),
    ThreadPoolExecutor.DiscardPolicy()
) {

    companion object {
        /**
         * Used as both core and maximum size, so the 60-second keep-alive does not retire the
         * worker unless core thread timeout is enabled.
         */
        const val THREAD_COUNT = 1

        private fun createThreadFactory(): ThreadFactory {
            return ThreadFactoryBuilder()
                .setNameFormat("TransferServiceExecutor-%d")
                .setUncaughtExceptionHandler { _, e ->
                    CrashInfo.addBreadcrumb(GenericBreadcrumb("uncaughtException() in ThreadFactory", "transfer"))
                    CrashInfo.submitHandledCrash(e, "uncaughtException() in ThreadFactory")
                }
                .build()
        }
    }
}
