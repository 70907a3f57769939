package com.meltarix.portal.android.onlinestorage.explorer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * This holder facilitates the connection between the ContentProvider and the caller. It can be used
 * to register a ContentObserver for a Uri and will return the possible updated Uri from the
 * ContentObserver.onChange method. It encapsulates the correct registration of the ContentObserver
 * so that the implementation does not forget to unregister it.
 */
class ContentObserverToRxJavaConverter @Inject constructor(private val context: Context) {

    /**
     * Observed ContentProvider - Uri. *
     *
     * @param uri the ContentProvider URI to be observed
     * @return FlowableContentProvider RxJava2 Flowable
     */
    fun observeUri(uri: Uri): Flowable<String> {
        return Flowable.create({
            // The counter counts active subscriptions; only the first one (counter going from 0 to
            // 1) starts the shared handler thread, so a second start is never attempted.
            if (observedCounter.getAndIncrement() < 1) {
                handlerThread = HandlerThread("ContentObserverThread")
                handlerThread.start()
            }
            // Only one observer is kept; a new subscription unregisters the previous one, which
            // also decrements the counter, so the count reflects the single live observer.
            if (null != observer) unregister(observer!!)

            // Change callbacks run on the handler thread's looper, so onNext is emitted from that
            // thread rather than the main thread.
            val current = AdapterContentObserver(Handler(handlerThread.looper)) { result -> it.onNext(result.toString()) }
            observer = current
            // Passing true also reports changes on descendant Uris, e.g. any child path below the
            // container Uri.
            context.contentResolver.registerContentObserver(uri, true, observer!!)
            Timber.d("Starting observing ContentObserver uri: $uri")
            // Cancellation unregisters this subscription's observer only while it is still the
            // live one held in the field.
            it.setCancellable {
                if (observer === current) {
                    unregister(current)
                    observer = null
                }
                Timber.d("Stopped observing ContentObserver uri: $uri")
            }

            // The observed Uri is emitted once right away so subscribers load current data without
            // waiting for the first change.
            it.onNext(uri.toString())
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Unregisters the observer and stops the handler thread once nothing is observed anymore.
     *
     * @param observer the ContentProvider ContentObserver
     */
    private fun unregister(observer: AdapterContentObserver) {
        context.contentResolver.unregisterContentObserver(observer)
        // When the count drops below 1 the thread quits after pending messages are handled; a
        // HandlerThread cannot be started again after quitting.
        if (observedCounter.decrementAndGet() < 1) {
            handlerThread.quitSafely()
        }
    }

    /**
     * Wraps the Android implementation of ContentObserver so that the onChange method
     * delivers only the Uri. All used implementation use cases
     * only afford the delivered Uri and ignore the selfChange flag.
     */
    class AdapterContentObserver constructor(handler: Handler, val callable: AsyncCallback<Uri?>) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            callable.onChange(uri)
        }

    }

    /**
     * Asynchronous Callback interface used by the Android ContentObserver
     */
    fun interface AsyncCallback<in T> {
        /**
         * Code to be executed asynchronously after the action is finished.
         */
        fun onChange(result: T)
    }

    private lateinit var handlerThread: HandlerThread// Created fresh whenever observing starts from zero.

    private val observedCounter = AtomicInteger(0)// observedCounter is used to track handlerThread usage

    private var observer: AdapterContentObserver? = null// Used to store the contentobserver instance locally

}
