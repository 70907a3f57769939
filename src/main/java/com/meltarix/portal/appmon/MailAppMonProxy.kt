/*
 * Gates every event bound for AppMon behind the APP_MON feature toggle. Each overload logs at
 * verbose level and forwards the event only while the toggle is on; otherwise the event is dropped
 * silently. The instance holds no state beyond the two injected collaborators, so the reusable
 * scope can share or recreate it freely.
 */
package com.meltarix.portal.appmon

import com.meltarix.portal.android.lib.appmon.AppMon
import com.meltarix.portal.android.lib.appmon.events.AppMonEvent
import com.meltarix.portal.android.lib.appmon.events.ErrorEventName
import com.meltarix.portal.android.lib.appmon.events.MonitoringEventName
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Reusable
import timber.log.Timber
import javax.inject.Inject

@Reusable
class MailAppMonProxy @Inject constructor (private val appMon: AppMon, private val featureManager: FeatureManager) {

    fun sendEvent (event: AppMonEvent) {
        // The toggle is read on every call, so switching it at runtime takes effect from the next
        // event.
        if (featureManager.isFeatureEnabled(FeatureEnum.APP_MON)) {
            Timber.v("AppMonEvent submitted to AppMon %s", event)
            appMon.sendEvent(event)
        }
    }

    fun sendEvent (eventName: MonitoringEventName) {
        if (featureManager.isFeatureEnabled(FeatureEnum.APP_MON)) {
            Timber.v("MonitoringEventName submitted to AppMon %s", eventName)
            appMon.sendEvent(eventName)
        }
    }

    fun sendEvent (eventName: ErrorEventName) {
        if (featureManager.isFeatureEnabled(FeatureEnum.APP_MON)) {
            Timber.v("ErrorEventName submitted to AppMon %s", eventName)
            appMon.sendEvent(eventName)
        }
    }

    /**
     * Wraps the name in an Error event that carries the reason under the key "reason"; for
     * example, reason "timeout" is sent as the map {reason=timeout}.
     */
    fun sendEvent (eventName: ErrorEventName, reason: String) {
        if (featureManager.isFeatureEnabled(FeatureEnum.APP_MON)) {
            Timber.v("ErrorEventName submitted to AppMon %s", eventName)
            appMon.sendEvent(AppMonEvent.Error(eventName, mapOf("reason" to reason)))
        }
    }

    fun sendEvent (duration: SingleDurationEvent) {
        if (featureManager.isFeatureEnabled(FeatureEnum.APP_MON)) {
            Timber.v("SingleDuration submitted to AppMon %s", duration)
            appMon.sendEvent(duration)
        }
    }
}
