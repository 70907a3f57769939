/*
 * Runs media observer tasks on one named thread with a queue that holds one waiting task. A new
 * submission while a task waits evicts the older waiting task, so only the newest runs next.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver

import com.google.common.util.concurrent.ThreadFactoryBuilder

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaObserverExecutor @Inject constructor() : ThreadPoolExecutor(
        THREAD_COUNT,
        THREAD_COUNT,
        0L,
        TimeUnit.MILLISECONDS,
        EvictingBlockingQueue(1),
        createThreadFactory()
) {

    companion object {

        const val THREAD_COUNT = 1

        private fun createThreadFactory(): ThreadFactory {
            return ThreadFactoryBuilder().run {
                setNameFormat("MediaObserverExecutor-%d")
                build()
            }
        }
    }

    class EvictingBlockingQueue<E>(capacity: Int)
        : ArrayBlockingQueue<E>(capacity) {

        override fun offer(e: E): Boolean {
            // If the queue is full, poll drops the waiting task and the offer is retried, so offer
            // never returns false. For example: A runs, B waits, C arrives, B is dropped and C
            // waits.
            while (!super.offer(e)) poll()
            return true
        }

        override fun offer(e: E, timeout: Long, unit: TimeUnit): Boolean {
            while (!super.offer(e, timeout, unit)) poll()
            return true
        }
    }
}
