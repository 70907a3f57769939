/*
 * Runs the draft operation queue on an IntentService worker thread while showing an ongoing
 * low-priority notification and holding a partial wake lock. Callers start it through
 * startDraftSyncService. onCreate pulls operationQueue from DraftSyncModule, so
 * DraftSyncModule.init must have run before the service is created. For each intent the service
 * enters the foreground, acquires the wake lock, runs the queue, releases the lock and leaves the
 * foreground. Exceptions thrown by the queue are logged and are not rethrown.
 */
package com.meltarix.portal.android.mail.draftsync

import android.app.IntentService
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat

import com.meltarix.portal.android.mail.mailutils.TracingPowerManager
import com.meltarix.portal.android.mail.operationqueue.OperationQueue

import javax.inject.Inject

import timber.log.Timber

class DraftSyncForegroundService : IntentService("DraftSyncService") {
    /**
     * Set only between setWakeLock and releaseWakeLock within one startQueue call, and null at
     * other times.
     */
    private var wakeLock: TracingPowerManager.TracingWakeLock? = null
    @Inject
    lateinit var operationQueue: OperationQueue

    companion object {
        fun startDraftSyncService(context: Context) {
            val intent = Intent(context, DraftSyncForegroundService::class.java)
            // On Android 8.0 and later a service started this way must call startForeground within
            // the system's time limit, which onHandleIntent does as its first step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Timber.i("startDraftSyncService in foreground")
                context.startForegroundService(intent)
            } else {
                Timber.i("startDraftSyncService")
                context.startService(intent)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        DraftSyncModule.getDraftSyncComponent().inject(this)
    }

    override fun onHandleIntent(workIntent: Intent?) {
        // IntentService runs intents one at a time, so each queued start repeats this foreground,
        // work and stop cycle.
        startForeground(-987654321, getForegroundNotification())
        try {
            startQueue()
        } finally {
            Timber.i("onHandleIntent - work done - stop fucking service")
            // Inside finally, so the notification is removed even if startQueue throws, for
            // example from setWakeLock, which runs outside startQueue's own try.
            stopForeground(true)
        }
    }

    override fun onDestroy() {
        // Also removes the notification if the service is torn down while work is still running.
        stopForeground(true)
        super.onDestroy()
    }

    private fun startQueue() {
        val context = this.applicationContext
        setWakeLock(context)
        try {
            Timber.i("start queue work")
            // Runs synchronously on the worker thread, and the wake lock covers it for at most 30
            // seconds.
            operationQueue.triggerQueueWork()
        } catch (e: Exception) {
            Timber.e(e, "Error while working on the draft operation queue")
        } finally {
            Timber.i("queue work done?!")
            releaseWakeLock()
        }
    }

    private fun getForegroundNotification(): Notification {
        val notifBuilder = NotificationCompat.Builder(this, "misc_channel")
        notifBuilder.setContentTitle(getString(R.string.draft_sync_notification_content_title))
        notifBuilder.setContentText(getString(R.string.draft_sync_notification_content_text))
        notifBuilder.setSmallIcon(R.drawable.notification_icon_draft_sync)
        notifBuilder.priority = NotificationCompat.PRIORITY_LOW
        // Ongoing and not auto-cancelled, so the user cannot dismiss it while the queue runs.
        notifBuilder.setOngoing(true)
        notifBuilder.setAutoCancel(false)
        notifBuilder.setLocalOnly(true)
        return notifBuilder.build()
    }

    private fun setWakeLock(context: Context) {
        val powerManager: TracingPowerManager = TracingPowerManager.getPowerManager(context)
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DraftSyncForegroundService Wakelock")
        // Without reference counting, a single release() frees the lock however many times it was
        // acquired.
        wakeLock.setReferenceCounted(false)
        // The lock times out after 30000 ms even if it is never released, so queue work that runs
        // longer continues without it.
        wakeLock.acquire(30_000)
        this.wakeLock = wakeLock
        Timber.v("DraftSyncForegroundService created wakeLock")
    }

    private fun releaseWakeLock() {
        // Does nothing when no lock is held, and clearing the field keeps a repeated call from
        // releasing the lock twice.
        wakeLock?.let {
            it.release()
            this.wakeLock = null
            Timber.v("DraftSyncForegroundService wakeLock released")
        }
    }

    /**
     * The service cannot be bound and is used only through started intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
