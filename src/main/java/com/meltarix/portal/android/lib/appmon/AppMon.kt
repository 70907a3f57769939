/*
 * Queues monitoring, error and duration events for delivery on a background scheduler, and stores
 * each event before sending it so that a failed send leaves it stored for a later retry. The three
 * typed sendEvent overloads wrap their input in an AppMonEvent and pass it to the general
 * sendEvent. That method stores, sends and deletes the event, then calls forceSend to drain older
 * stored events. forceSend reads every stored event under a lock and sends and deletes them one at
 * a time. Builder wires a Room-backed store and a Retrofit-backed sender from the configuration
 * and an OkHttp client.
 */
package com.meltarix.portal.android.lib.appmon

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import com.meltarix.portal.android.lib.appmon.backend.AppMonBackend
import com.meltarix.portal.android.lib.appmon.backend.AppMonRestInterface
import com.meltarix.portal.android.lib.appmon.backend.EventSendException
import com.meltarix.portal.android.lib.appmon.events.AppMonEvent
import com.meltarix.portal.android.lib.appmon.events.ErrorEventName
import com.meltarix.portal.android.lib.appmon.events.MonitoringEventName
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.lib.appmon.persistence.AppMonRoomDatabase
import com.meltarix.portal.android.lib.appmon.persistence.AppMonStorage
import com.meltarix.portal.android.lib.appmon.serialization.JacksonConverterFactory
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import timber.log.Timber

/**
 * AppMon allows for sending events to AppMon
 */
class AppMon(
        private val appMonStorage: AppMonStorage,
        private val appMonBackend: AppMonBackend,
        private val backgroundScheduler: Scheduler = Schedulers.io()) {

    /**
     * Held only by forceSend, so two drains never walk the stored events at the same time.
     */
    private val lock: Any = Any()

    /**
     * Send a monitoring event to AppMon
     *
     * @param eventName explains what happened
     * @see MonitoringEventName
     */
    fun sendEvent(eventName: MonitoringEventName) {
        sendEvent(AppMonEvent.Monitoring(eventName))
    }

    /**
     * Send a error event to AppMon
     *
     * @param eventName explains what happened
     * @see ErrorEventName
     */
    fun sendEvent(eventName: ErrorEventName) {
        sendEvent(AppMonEvent.Error(eventName))
    }

    /**
     * Send a duration event to AppMon
     *
     * @param duration measured value
     * @see SingleDurationEvent
     */
    fun sendEvent(duration: SingleDurationEvent) {
        // The duration becomes a one-entry durations map, so a duration named load with value 120
        // is sent as {load=120}.
        sendEvent(AppMonEvent.Measurement(mapOf(duration.name to duration.value)))
    }

    /**
     * Send an event to AppMon. All events are processed on a background thread.
     *
     * @param event the to send event
     * @see AppMonEvent
     */
    @SuppressLint("CheckResult")
    fun sendEvent(event: AppMonEvent) {
        // Fire and forget: the subscription is discarded and the caller never learns whether the
        // send worked.
        Completable.fromCallable {
            try {
                // A fresh id is set on each call, so storage can later find and delete this exact
                // event.
                event.id = UUID.randomUUID().toString()

                // Saved before the network call so that a failed send leaves the event stored for
                // forceSend to retry.
                appMonStorage.saveEvent(event)

                appMonBackend.sendEvent(event)

                // Reached only when the send did not throw, so the stored copy is removed only
                // after delivery.
                appMonStorage.deleteEvent(event)

                Timber.d("Event sent: $event")

                // Runs only after a successful send, when the backend is likely reachable, to
                // drain events left over from earlier failures.
                forceSend()
            } catch (e: EventSendException) {
                // Swallowed so the event stays stored and the Completable completes normally.
                // Other exceptions, such as storage errors, reach the error callback below.
                Timber.d(e, "Could not send event $event")
            }
        }
                .subscribeOn(backgroundScheduler)
                .subscribe(
                        { },
                        { e -> Timber.e(e, "Event could not be sent: $event") })
    }

    /**
     * Send all pending events from event storage
     */
    @SuppressLint("CheckResult")
    fun forceSend() {
        // Sends and deletes one event at a time, so an exception stops the loop but keeps the
        // unsent remainder stored.
        Completable.fromCallable {
            synchronized(lock) {
                val events = appMonStorage.getEvents()

                events.forEach { event ->
                    Timber.i("Will send cached event $event")

                    appMonBackend.sendEvent(event)
                    appMonStorage.deleteEvent(event)
                }
            }
        }.subscribeOn(backgroundScheduler).subscribe(
                { Timber.d("Events sent") },
                { e -> Timber.e(e, "Event could not be sent") }
        )
    }

    class Builder {

        fun build(context: Context, appMonConfiguration: AppMonConfiguration, okHttpClient: OkHttpClient): AppMon {

            // With destructive migration fallback, a schema change without a migration drops
            // stored pending events rather than failing.
            val appMonRoomDatabase = Room.databaseBuilder(
                    context,
                    AppMonRoomDatabase::class.java,
                    appMonConfiguration.appMonDatabaseName).fallbackToDestructiveMigration().build()

            val retrofit = Retrofit.Builder()
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(appMonConfiguration.appMonUrl.toString()).build()

            return AppMon(
                    AppMonStorage(appMonRoomDatabase.appMonEntityDao()),
                    AppMonBackend(
                            retrofit.create(AppMonRestInterface::class.java),
                            appMonConfiguration))
        }
    }
}
