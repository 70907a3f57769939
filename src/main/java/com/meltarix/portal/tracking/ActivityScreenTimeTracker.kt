/*
 * Pairs each resume with the next pause of the same activity instance. The resume stores the
 * uptime clock, and the pause takes that entry and, if the screen time toggle is on, sends the
 * difference as a duration event. Entries are keyed by instance, so two instances of one activity
 * class are timed separately.
 */
package com.meltarix.portal.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.appmon.AppMonEvents
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.util.TimeProvider
import javax.inject.Inject

/**
 * Measures how long each screen stays in the foreground and reports it to app monitoring as
 * "activity_screentime_<screen>" (e.g. "Host" for HostActivity), while screen time analytics is on.
 */
class ActivityScreenTimeTracker @Inject constructor(
    private val timeProvider: TimeProvider,
    private val appMonProxy: MailAppMonProxy,
    private val featureManager: FeatureManager
) : Application.ActivityLifecycleCallbacks {

    /**
     * Holds at most one entry per resumed activity. Entries go on pause and, failing that, on
     * destroy, so finished activities are not kept.
     */
    private val resumedAt = HashMap<Activity, Long>()

    override fun onActivityResumed(activity: Activity) {
        // A second resume without a pause in between overwrites the earlier start.
        resumedAt[activity] = timeProvider.uptimeMillis
    }

    override fun onActivityPaused(activity: Activity) {
        // A pause with no recorded resume sends nothing. The entry is removed before the toggle
        // check, so time spent while the toggle is off is dropped.
        val start = resumedAt.remove(activity) ?: return
        if (featureManager.isFeatureEnabled(FeatureEnum.SCREEN_TIME_ANALYTICS)) {
            // Example: HostActivity gives Host, while a class name not ending in Activity is kept
            // whole.
            val screen = activity.javaClass.simpleName.removeSuffix("Activity")
            appMonProxy.sendEvent(
                SingleDurationEvent(AppMonEvents.ACTIVITY_TIME_SPENT.format(screen), timeProvider.uptimeMillis - start)
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) {
        resumedAt.remove(activity)
    }
}
