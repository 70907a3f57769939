/*
 * Builds a Sentry client through the Android factory, then replaces its stock Android event helper
 * with a MailEventBuilderHelper that is fed by the information providers held here. The providers
 * are created once, when the factory is constructed, and the same instances are handed to a new
 * helper on every createSentryClient call. The order matters: the superclass must build the client
 * first, then matching helpers are removed, then the replacement is added. As a result, the
 * returned client carries the custom helper and no AndroidEventBuilderHelper.
 */
package com.meltarix.portal.trackingcrashes.sentry

import android.content.Context

import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider

import io.sentry.SentryClient
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.android.event.helper.AndroidEventBuilderHelper
import io.sentry.dsn.Dsn
import io.sentry.event.helper.EventBuilderHelper

/**
 * Custom [SentryClientFactory] overriding [createSentryClient].
 */
class CustomSentryClientFactory(private val context: Context) : AndroidSentryClientFactory(context) {

    /**
     * Each provider is built from the context given to this factory. They are reused for every
     * client this factory creates rather than rebuilt per call.
     */
    private val storageInformationProvider = StorageInformationProvider()
    private val rootInformationProvider = RootInformationProvider()
    private val applicationInformationProvider = ApplicationInformationProvider(context)
    private val batteryInformationProvider = BatteryInformationProvider(context)
    private val deviceInformationProvider = DeviceInformationProvider(context)
    private val screenInformationProvider = ScreenInformationProvider(context)
    private val memoryInformationProvider = MemoryInformationProvider(context)
    private val connectivityManagerWrapper = ConnectivityManagerWrapper(context)
    private val cocosBucketProvider = CocosBucketProvider(context)

    override fun createSentryClient(dsn: Dsn): SentryClient {
        val sentryClient = super.createSentryClient(dsn)

        // remove auto-detected builder helper
        for (builderHelper in ArrayList<EventBuilderHelper>(sentryClient.builderHelpers)) {
            // The loop walks an ArrayList snapshot of the helpers, so removing entries from the
            // client's own list inside the loop does not disturb the iteration. Every
            // AndroidEventBuilderHelper is removed, and all other helpers stay.
            if (builderHelper is AndroidEventBuilderHelper) {
                sentryClient.removeBuilderHelper(builderHelper)
            }
        }

        // The helper receives the application context, while the providers passed alongside it
        // keep the context this factory was constructed with.
        sentryClient.addBuilderHelper(MailEventBuilderHelper(context.applicationContext,
                storageInformationProvider,
                rootInformationProvider,
                applicationInformationProvider,
                batteryInformationProvider,
                deviceInformationProvider,
                screenInformationProvider,
                memoryInformationProvider,
                connectivityManagerWrapper,
                cocosBucketProvider))
        return sentryClient
    }
}
