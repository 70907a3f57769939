/*
 * Runs as a periodic android-job task that walks every account's sync-enabled folders and trims
 * each folder's mails. The injected preferences supply the accounts. The folder and mail provider
 * clients are taken from the application component on each run. schedule() has to be called before
 * the library ever runs the job.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Once a day keeps the mail database small: in every folder of every account only the newest
 * [MAX_MAILS_PER_FOLDER] synced mails stay; older ones are deleted, starred ones only hidden (the
 * rule the folder sync applies).
 */
class CleanMailDatabaseJob : Job() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var crashManager: CrashManager

    /**
     * Injection happens at construction, so both lateinit fields are set before the library calls
     * onRunJob.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        crashManager.addBreadcrumb(GenericBreadcrumb(message = "Clean mail database", category = "Job"))
        val component = ComponentProvider.getApplicationComponent()
        val folderProviderClient = component.folderProviderClient
        val mailProviderClient = component.mailProviderClient
        // Accounts and folders are read fresh on every run, so an account added since the last run
        // is trimmed too.
        for (account in preferences.accounts) {
            for (folder in folderProviderClient.getSyncEnabledFolderList(account.id)) {
                val redundant = mailProviderClient.getRedundantMails(account.id, folder.id, MAX_MAILS_PER_FOLDER)
                // partition puts the starred mails first in the pair. For example, 120 redundant
                // mails of which 20 are starred give 20 state updates and one delete of 100 ids.
                val (starred, deletable) = redundant.partition { it.isStarred }
                starred.forEach { mailProviderClient.updateMailSyncedState(it.id, false, false, true) }
                // An empty list is skipped, so deleteMails is never called with an empty id array.
                if (deletable.isNotEmpty()) {
                    mailProviderClient.deleteMails(deletable.map { it.id }.toTypedArray())
                }
            }
        }
        // The loops have no failure branch, so the result is always SUCCESS; an exception from a
        // provider client leaves this method instead.
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "clean_mail_database_job"
        const val MAX_MAILS_PER_FOLDER = 500

        @JvmStatic
        fun schedule() {
            // Skipping when a request with this tag already exists keeps repeated calls, such as
            // one on every app start, from stacking up duplicate periodic requests.
            if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
                // The period is one day with a six-hour flex window, and the job runs only while
                // the device is idle.
                JobRequest.Builder(TAG)
                    .setPeriodic(TimeUnit.DAYS.toMillis(1), TimeUnit.HOURS.toMillis(6))
                    .setRequiresDeviceIdle(true)
                    .build()
                    .scheduleAsync()
            }
        }
    }
}
