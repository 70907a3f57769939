/*
 * Registered as activity lifecycle callbacks, it turns every step except state saving into a crash
 * report breadcrumb in the Lifecycle category. The message is the activity's simple class name
 * followed by the step, e.g. "HostActivity resumed".
 */
package com.meltarix.portal.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

/**
 * Leaves a crash report breadcrumb for each step of each activity's life, so a report shows the
 * screens the user went through.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * The crash manager is fetched from the application component on every call rather than held.
     * The component must therefore exist before the first activity is created.
     */
    private fun track(activity: Activity, step: String) {
        ComponentProvider.getApplicationComponent().crashManager
            .addBreadcrumb(GenericBreadcrumb(message = "${activity.javaClass.simpleName} $step", category = CATEGORY))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity, "created")

    override fun onActivityStarted(activity: Activity) = track(activity, "started")

    override fun onActivityResumed(activity: Activity) = track(activity, "resumed")

    override fun onActivityPaused(activity: Activity) = track(activity, "paused")

    override fun onActivityStopped(activity: Activity) = track(activity, "stopped")

    /**
     * State saving leaves no breadcrumb, so it never appears in the trail.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = track(activity, "destroyed")

    private companion object {
        const val CATEGORY = "Lifecycle"
    }
}
