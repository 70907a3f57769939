/*
 * Turns each event into a synchronous Retrofit call. The public sendEvent picks a builder for the
 * event's subtype, which merges the configured general properties with the event's own and picks a
 * bucket. The private sendEvent then runs the call and maps HTTP failures and IO errors to
 * EventSendException. Calls block, so callers must run this off the main thread.
 */
package com.meltarix.portal.android.lib.appmon.backend

import com.meltarix.portal.android.lib.appmon.AppMonConfiguration
import com.meltarix.portal.android.lib.appmon.events.AppMonEvent
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import timber.log.Timber

/**
 * Sends Appmon events as HTTP request's to AppMon Backend using retrofit
 */
class AppMonBackend(
        private val appMonRestInterface: AppMonRestInterface,
        private val appMonConfiguration: AppMonConfiguration) {

    fun sendEvent(event: AppMonEvent) {
        when (event) {
            is AppMonEvent.Monitoring -> sendMonitoringEvent(event)
            is AppMonEvent.Error -> sendErrorEvent(event)
            is AppMonEvent.Measurement -> sendMeasurementEvent(event)
        }
    }

    private fun sendMonitoringEvent(event: AppMonEvent.Monitoring) {

        // Later entries win: event extra properties override general ones, and the event key
        // overrides both, so general {event=x} with extras {event=y} ends up holding the event
        // name.
        val eventProperties = appMonConfiguration.generalProperties.toMutableMap().apply {
            putAll(event.extraProperties)
            put("event", event.event.name)
        }

        sendEvent { appMonRestInterface.sendMonitoringEvent(
                    appMonConfiguration.eventBucketName,
                    event.increment,
                    eventProperties) }

        Timber.d("Did sent event a new Monitoring event: $event")
    }

    /**
     * Creation and execution of the call both run inside the try, so an IOException from either is
     * wrapped in EventSendException. Other runtime exceptions pass through unchanged.
     */
    private fun sendEvent(sendCall: () -> Call<ResponseBody>) {
        try {

            val response = sendCall.invoke().execute()

            // Any status outside 200 to 299 counts as a failure and keeps the event stored for a
            // retry.
            if (!response.isSuccessful) {
                throw EventSendException("Request to AppMon did not succeeed: $response")
            }
        } catch (e: IOException) {
            throw EventSendException("Could not sent event because of network error", e)
        }
    }

    private fun sendErrorEvent(event: AppMonEvent.Error) {

        val eventProperties = appMonConfiguration.generalProperties.toMutableMap().apply {
            putAll(event.extraProperties)
            // Same merge order as monitoring events, but the event's name goes under the error key
            // instead.
            put("error", event.error.name)
        }

        sendEvent { appMonRestInterface.sendErrorEvent(
                appMonConfiguration.errorBucketName,
                event.increment,
                eventProperties) }

        Timber.d("Did sent event a new Monitoring event: $event")
    }

    private fun sendMeasurementEvent(event: AppMonEvent.Measurement) {

        val eventProperties = appMonConfiguration.generalProperties.toMutableMap().apply {
            putAll(event.extraProperties)
        }

        // Unlike the other two kinds, the bucket name travels in the body's group field and no
        // name key is added.
        val body = AppMonDurationsBody(
                appMonConfiguration.measurementBucketName,
                event.durations,
                eventProperties)


        sendEvent { appMonRestInterface.sendMeasurementEvent(body) }

        Timber.d("Did sent event a new Monitoring event: $event")
    }
}
