/*
 * Runs as a scheduled background job that reads the opt-in choice stored for one account and hands
 * it, with the account's uuid, to the permission network handler. scheduleNow queues the job with
 * the account id as its only extra. onRunJob turns the handler's answer into the job's result:
 * true ends the job, while false or an exception asks for a retry. A missing account or stored
 * choice ends the job without a retry.
 */
package com.meltarix.portal.newsletteroptin

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler

import timber.log.Timber

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Sends the newsletter opt-in or opt-out the user chose (stored per account) to the permission
 * service; retried with back-off until the service took it.
 */
class NewsletterOptInOptOutJob : Job() {

    @Inject
    lateinit var smartInboxPermissionNetworkHandler: SmartInboxPermissionNetworkHandler

    @Inject
    lateinit var newsletterOptInPreferences: NewsletterOptInPreferences

    @Inject
    lateinit var preferences: Preferences

    /**
     * Injecting in init gives every instance its lateinit fields before onRunJob runs; without it,
     * the first access throws.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        // A request without the extra reads as -1.
        val accountId = params.extras.getLong(EXTRA_ACCOUNT_ID, -1L)
        val account = preferences.getAccount(accountId)
        if (account == null || !newsletterOptInPreferences.hasNewsletterOptInState(accountId)) {
            return Result.FAILURE
        }
        val permission = newsletterOptInPreferences.getNewsletterOptInState(accountId)
        return try {
            if (smartInboxPermissionNetworkHandler.setPermissionForAccount(account.uuid, permission)) {
                Result.SUCCESS
            } else {
                Result.RESCHEDULE
            }
        } catch (e: Exception) {
            Timber.w(e, "Newsletter opt-in state not sent")
            Result.RESCHEDULE
        }
    }

    companion object {
        const val TAG = "newsletter_opt_in_opt_out_job"
        private const val EXTRA_ACCOUNT_ID = "account_id"

        @JvmStatic
        fun scheduleNow(accountId: Long) {
            // Runs within a minute once a network is connected. Retries wait one minute at first,
            // then longer each time under the exponential policy.
            JobRequest.Builder(TAG)
                .setExtras(PersistableBundleCompat().apply { putLong(EXTRA_ACCOUNT_ID, accountId) })
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(1))
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(1), JobRequest.BackoffPolicy.EXPONENTIAL)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .build()
                .scheduleAsync()
        }
    }
}
