/*
 * Archives a list of pending orders for one account in a background job run by the Android-Job
 * library. schedule stores the account id and order ids in the request extras under a per-account
 * tag. onRunJob later reads them back, resolves the account's uuid from preferences and archives
 * each order through the repository. cancel issues a cancel command for the same account.
 */
package com.meltarix.portal.trackandtrace.command.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import timber.log.Timber
import javax.inject.Inject

/**
 * Job that responsible for triggering order archival
 */
class HidePendingOrdersJob : Job() {

    /**
     * Fills the lateinit fields below at construction, so they are set before onRunJob reads them.
     */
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
        /**
         * Prefix of the per-account job tag; getTag appends the id, so account 42 gives
         * hide_pending_orders_42.
         */
        const val TAG = "hide_pending_orders_"

        @JvmStatic
        fun cancel(accountId: Long) {
            RxCommandExecutor().execute(CancelHidePendingOrdersCommand(accountId))
        }

        @JvmStatic
        fun schedule(accountId: Long, orderIds: Array<String>) {
            ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(GenericBreadcrumb(category = "Job", message = "Schedule HidePendingMailsJob"))
            val extras = PersistableBundleCompat()
            extras.putStringArray(ORDER_IDS, orderIds)
            extras.putLong(ACCOUNT_ID, accountId)
            // setExact(5000L) asks for a run about five seconds later, and setUpdateCurrent(true)
            // replaces any request with the same tag, so each account has at most one pending
            // request, holding the latest order list.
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
        val breadcrumb = GenericBreadcrumb(category = "job", message = "Starting HidePendingMailsJob")
        ComponentProvider.getApplicationComponent().crashManager.addBreadcrumb(breadcrumb)
        Timber.d("startArchivePendingOrders")
        val orderIds = params.extras.getStringArray(ORDER_IDS)
        // When no id was stored, -1 is used and the account lookup below decides whether anything
        // runs.
        val accountId = params.extras.getLong(ACCOUNT_ID, -1)

        // The result stays FAILURE when the account or its uuid is not found, because the whole
        // block is then skipped.
        var state: Result = Result.FAILURE
        preferences.getAccount(accountId)?.uuid?.let {
            // An order that fails to archive leaves the result FAILURE; later orders are still
            // tried.
            var allArchived = true
            for (orderId in orderIds) {
                var isArchived = false
                try {
                    trackAndTraceRepo.archiveOrder(accountId, it, orderId)
                    Timber.d("Order archival successful")
                    isArchived = true
                } catch (e: Exception) {
                    Timber.e(e, "Error while archiving order")
                } finally {
                    // Runs whether archiving succeeded or threw, so every order in the list is set
                    // back to VISIBLE after its attempt.
                    trackAndTraceRepo.updateLocalVisibility(orderId, LocalVisibility.VISIBLE)
                }

                if (!isArchived) {
                    allArchived = false
                }
            }
            // Example: with three orders where only the second throws, two are archived but
            // allArchived is false, so the job returns FAILURE.
            if (allArchived) {
                state = Result.SUCCESS
            }
        }
        return state
    }
}
