/*
 * Scheduled job that restores a list of orders for one account. schedule stores the order ids and
 * the account id in the request's extras under a per-account tag. onRunJob reads them back,
 * restores each order through the repository and marks it visible locally.
 */
package com.meltarix.portal.trackandtrace.command.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import timber.log.Timber
import javax.inject.Inject

/**
 * Job that brings archived orders back into the main list (restores them on the server).
 */
class UnhidePendingOrdersJob : Job() {

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var trackAndTraceRepo: TrackAndTraceRepo

    companion object {
        private const val ORDER_IDS = "ORDER_IDS"
        private const val ACCOUNT_ID = "ACCOUNT_ID"
        const val TAG = "unhide_pending_orders_"

        @JvmStatic
        fun schedule(accountId: Long, orderIds: Array<String>) {
            ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(GenericBreadcrumb(category = "Job", message = "Schedule UnhidePendingOrdersJob"))
            val extras = PersistableBundleCompat()
            extras.putStringArray(ORDER_IDS, orderIds)
            extras.putLong(ACCOUNT_ID, accountId)
            // Example: account 7 gives the tag unhide_pending_orders_7. The job runs exactly 5000
            // ms after scheduling, and setUpdateCurrent(true) lets a new request replace a pending
            // one with the same tag. A second call within those 5 s therefore replaces the first
            // call's order ids instead of adding to them.
            JobRequest.Builder(getTag(accountId))
                .setExact(5000L)
                .setExtras(extras)
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync()
        }

        internal fun getTag(accountId: Long): String = TAG + accountId
    }

    override fun onRunJob(params: Params): Result {
        ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(GenericBreadcrumb(category = "job", message = "Starting UnhidePendingOrdersJob"))
        // Missing order ids, or an account id that matches no account (including the default of
        // -1), end the job with FAILURE before anything is restored.
        val orderIds = params.extras.getStringArray(ORDER_IDS) ?: return Result.FAILURE
        val accountId = params.extras.getLong(ACCOUNT_ID, -1)

        val accountUuid = preferences.getAccount(accountId)?.uuid ?: return Result.FAILURE
        var failed = false
        // A failing order doesn't stop the loop: the rest are still tried, and any failure makes
        // the whole run FAILURE.
        for (orderId in orderIds) {
            try {
                trackAndTraceRepo.restoreOrder(accountId, accountUuid, orderId)
                Timber.d("Order restoration successful")
            } catch (e: Exception) {
                Timber.e(e, "Error while restoring order")
                failed = true
            } finally {
                // The order shows again in the list whether or not the server call went through.
                trackAndTraceRepo.updateLocalVisibility(orderId, LocalVisibility.VISIBLE)
            }
        }
        return if (failed) Result.FAILURE else Result.SUCCESS
    }
}
