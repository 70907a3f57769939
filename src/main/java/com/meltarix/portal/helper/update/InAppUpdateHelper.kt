/*
 * Drives Play Core flexible updates and reports through two optional listeners. The install state
 * listener is registered in init and stays registered until unregister(). Each install state
 * change goes to the status listener, and a finished download also goes to the availability
 * listener as incomplete. Both the availability check and the start fetch fresh update info on the
 * background dispatcher, with the Play task turned into a suspending call whose failure is thrown
 * to the caller. A check made without an availability listener does nothing.
 */
package com.meltarix.portal.helper.update

import android.app.Activity

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.util.concurrent.Executor

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Offers flexible in-app updates through Play Core: finds out whether one is available (and how
 * stale the installed version is), starts it, follows its progress and completes it.
 */
class InAppUpdateHelper @Inject constructor(
    private val appUpdateManager: AppUpdateManager,
    private val bgDispatcher: CoroutineDispatcher,
    private val tracker: Tracker
) {

    private var availabilityListener: UpdateAvailabilityListener? = null
    private var statusListener: UpdateStatusListener? = null

    /**
     * A DOWNLOADED state also goes to the availability listener, so the caller can offer
     * completeUpdate() without checking again.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        val status = UpdateStatus.fromInstallStatus(state.installStatus())
        statusListener?.onStatusChanged(status)
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            availabilityListener?.onFlexibleUpdateInComplete(status)
        }
    }

    /**
     * Every instance listens from construction on; only unregister() stops it.
     */
    init {
        appUpdateManager.registerListener(installStateListener)
    }

    fun setAvailabilityListener(listener: UpdateAvailabilityListener) {
        availabilityListener = listener
    }

    fun setStatusListener(listener: UpdateStatusListener) {
        statusListener = listener
    }

    /**
     * Drops the listeners and stops following the install state.
     */
    fun unregister() {
        availabilityListener = null
        statusListener = null
        appUpdateManager.unregisterListener(installStateListener)
    }

    /**
     * Tells the availability listener whether a flexible update can be offered; a downloaded but
     * not installed one counts as incomplete.
     */
    suspend fun checkFlexibleUpdateAvailability() {
        val info = appUpdateInfo()
        // The info is fetched even without a listener, and the check then ends without reporting
        // anything.
        val listener = availabilityListener ?: return
        when {
            // DOWNLOADED is tested first, so a downloaded update is reported as incomplete even
            // when the info also reports an available update.
            info.installStatus() == InstallStatus.DOWNLOADED ->
                listener.onFlexibleUpdateInComplete(UpdateStatus.DOWNLOADED)
            isFlexibleUpdateAvailable(info) ->
                listener.onFlexibleUpdateAvailable(UpdateStalenessHelper.stalenessForDays(info.clientVersionStalenessDays()))
            else -> listener.onFlexibleUpdateNotAvailable()
        }
    }

    suspend fun startFlexibleUpdateIfAvailable(activity: Activity) {
        val info = appUpdateInfo()
        if (isFlexibleUpdateAvailable(info)) {
            tracker.callTracker(TrackerSection(SECTION_UPDATE_STARTED))
            // The start is tracked before the flow opens, so it is counted however the user
            // answers; the flow's result comes back to the activity with
            // REQUEST_CODE_FLEXIBLE_UPDATE.
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE_FLEXIBLE_UPDATE)
        }
    }

    fun completeUpdate() {
        tracker.callTracker(TrackerSection(SECTION_UPDATE_COMPLETED))
        appUpdateManager.completeUpdate()
    }

    /**
     * An available update alone is not enough; Play must also allow the flexible type for it.
     */
    private fun isFlexibleUpdateAvailable(info: AppUpdateInfo) =
        info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

    private suspend fun appUpdateInfo(): AppUpdateInfo = withContext(bgDispatcher) {
        awaitTask(appUpdateManager.appUpdateInfo)
    }

    /**
     * The direct executor runs the completion listener on the thread that completes the task, and
     * that listener resumes the coroutine.
     */
    private suspend fun <T> awaitTask(task: Task<T>): T = suspendCancellableCoroutine { continuation ->
        task.addOnCompleteListener(Executor { it.run() }, OnCompleteListener {
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                Timber.w(task.exception, "App update info not available")
                // A failed task without an exception still fails the coroutine, with an
                // IllegalStateException.
                continuation.resumeWithException(task.exception ?: IllegalStateException("App update info not available"))
            }
        })
    }

    companion object {
        /**
         * Public so that an activity can recognise the update flow's result in onActivityResult.
         */
        const val REQUEST_CODE_FLEXIBLE_UPDATE = 4711
        private const val SECTION_UPDATE_STARTED = "inappupdate.flexible.start"
        private const val SECTION_UPDATE_COMPLETED = "inappupdate.flexible.complete"
    }
}
