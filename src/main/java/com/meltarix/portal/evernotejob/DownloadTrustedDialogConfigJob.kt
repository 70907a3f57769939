/*
 * Runs a background job through the Evernote android-job library that asks TrustedDialogRepo to
 * download its config and reports success. The repo is field-injected in the init block, so it is
 * set before onRunJob can use it. schedule() queues a daily periodic request that needs a
 * connected network, but only when no request with TAG exists yet, and it records a
 * crash-reporting breadcrumb first; cancel() drops every request under TAG.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * One day in milliseconds (86,400,000), used as the periodic interval in schedule().
 */
internal val TRUSTED_DIALOG_CONFIG_CHECK_TIMEOUT: Long = TimeUnit.DAYS.toMillis(1)

class DownloadTrustedDialogConfigJob : Job() {

    @Inject
    lateinit var trustedDialogRepo: TrustedDialogRepo

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        trustedDialogRepo.downloadConfig()
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "download_trusted_dialog_config_job"

        @JvmStatic
        fun schedule() {
            val jobRequests = JobManager.instance().getAllJobRequestsForTag(TAG)
            // Skipping when any request with TAG already exists keeps repeated calls, such as one
            // per app start, from stacking duplicate periodic jobs.
            if (jobRequests.isEmpty()) {
                val applicationComponent = ComponentProvider.getApplicationComponent()
                applicationComponent.getCrashManager()
                        .addBreadcrumb(GenericBreadcrumb(
                                message = "Schedule trustedDialogConfigJob",
                                category = "Job"))
                JobRequest.Builder(TAG)
                        .setRequirementsEnforced(true)
                        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                        .setPeriodic(TRUSTED_DIALOG_CONFIG_CHECK_TIMEOUT, JobRequest.MIN_FLEX)
                        .build()
                        .scheduleAsync()
            }
        }

        @JvmStatic
        fun scheduleNow() {
            // Intentionally empty.
        }

        fun cancel() {
            JobManager.instance().cancelAllForTag(TAG)
        }
    }
}
