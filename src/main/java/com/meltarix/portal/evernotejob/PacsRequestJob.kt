/*
 * Sends a request for PACs (requestPAC(true)) to the mail communicator of one account as a one-off
 * background job, and logs the result. scheduleNow stores the account id in the request extras and
 * queues a single exact run. onRunJob reads that id back, rejects it if it is negative, and starts
 * an asynchronous call on the IO scheduler. The call's Disposable is kept in a field, so that
 * onCancel or either callback can end the subscription.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.network.MailCommunicatorProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

@Suppress("unused")
class PacsRequestJob : Job() {

    @Inject
    lateinit var mailCommunicatorProvider: MailCommunicatorProvider

    @Inject
    lateinit var preferences: Preferences

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    private var disposable: Disposable? = null

    override fun onRunJob(params: Params): Result {
        val accountId = params.extras.getLong(ACCOUNT_ID_EXTRA, ACCOUNT_ID_DEFAULT)
        // When the extra is missing, the default of -333 fails this check, so the job returns
        // FAILURE; any id of 0 or more goes through.
        if (accountId > -1) {
            Timber.v("Pacs for Smart Inbox permissions requested for account: $accountId")
            requestPacs(accountId)
            // SUCCESS is returned as soon as the call is subscribed, before any answer comes back,
            // so a failed request is only logged and the job is not retried.
            return Result.SUCCESS
        } else {
            Timber.v("Pacs for Smart Inbox permissions requested without Account UUID")
            return Result.FAILURE
        }
    }

    override fun onCancel() {
        disposable?.dispose()
        super.onCancel()
    }

    private fun requestPacs(accountId: Long) {
        disposable = Observable.fromCallable {
            // An unknown account or a null uuid throws inside the callable, so the error goes to
            // the error consumer below instead of out of onRunJob.
            val uuid = preferences.getAccount(accountId)
                ?.uuid
                ?: throw IllegalArgumentException("accountId invalid $accountId")
            mailCommunicatorProvider.getMailCommunicator(uuid).requestPAC(true)
        }.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
            .subscribe({
                Timber.v("Pacs for Smart Inbox permissions received." +
                        "Is Track & Trace active: ${it?.trackAndTraceV2IsActive ?: "<null>"}")
                disposable?.dispose()
            }, {
                Timber.e(it, "Problems requesting Pacs for Smart Inbox permissions")
                disposable?.dispose()
            })
    }

    companion object {

        const val TAG = "pacs_request_job"
        private const val ACCOUNT_ID_EXTRA = "account.uuid"
        /**
         * The default is negative so that it always fails the `accountId > -1` check in onRunJob.
         */
        private const val ACCOUNT_ID_DEFAULT = -333L

        @JvmStatic
        fun scheduleNow(accountId: Long) {
            val extras = PersistableBundleCompat()
            extras.putLong(ACCOUNT_ID_EXTRA, accountId)

            // Runs about 200 ms after scheduling; setUpdateCurrent replaces any pending request
            // with this tag, so quick repeated calls leave one run carrying the latest account id.
            @Suppress("MagicNumber")
            val jobRequest = JobRequest.Builder(TAG)
                .setExact(200L)
                .setUpdateCurrent(true)
                .setExtras(extras)
                .build()

            jobRequest.scheduleAsync()
        }
    }
}
