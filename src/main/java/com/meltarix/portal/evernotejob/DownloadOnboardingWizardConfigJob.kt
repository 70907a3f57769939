/*
 * Wraps the onboarding wizard's config command in an android-job task: onRunJob runs the command
 * once and maps its outcome to a job result. schedule() registers a single daily request that
 * needs a connected network. scheduleNow() queues one immediate run under the same tag.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.CocosCommandProvider
import com.meltarix.portal.injection.ComponentProvider

import timber.log.Timber

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Downloads the onboarding wizard's config from the config server once a day; the command hands
 * it to the wizard's config block.
 */
class DownloadOnboardingWizardConfigJob : Job() {

    @Inject
    lateinit var cocosCommandProvider: CocosCommandProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Only a CommandException becomes RESCHEDULE; any other exception escapes this method
     * uncaught.
     */
    override fun onRunJob(params: Params): Result = try {
        cocosCommandProvider.onboardingUIConfigCommand.doCommand()
        Result.SUCCESS
    } catch (e: CommandException) {
        Timber.w(e, "Onboarding wizard config download failed")
        Result.RESCHEDULE
    }

    companion object {
        const val TAG = "download_onboarding_wizard_config_job"

        @JvmStatic
        fun schedule() {
            // The tag check means only the first call creates the periodic request; later calls do
            // nothing.
            if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
                // setRequirementsEnforced makes the library check the connection itself before
                // running, and MIN_FLEX keeps the flex window as small as the library allows.
                JobRequest.Builder(TAG)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setPeriodic(TimeUnit.DAYS.toMillis(1), JobRequest.MIN_FLEX)
                    .build()
                    .scheduleAsync()
            }
        }

        /**
         * Runs the download right away (from the debug menu).
         */
        @JvmStatic
        fun scheduleNow() {
            // This call skips the tag check and sets no network requirement, so every call queues
            // another one-off request.
            JobRequest.Builder(TAG).startNow().build().scheduleAsync()
        }
    }
}
