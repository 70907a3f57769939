/*
 * Runs a background job that fetches consents for one account through TracoConsentUpdater, and is
 * started only through scheduleNow. scheduleNow puts the account id into the input data, requires
 * a connected network, and enqueues unique work named per account with REPLACE. When WorkManager
 * builds the worker, the init block fills the injected fields before doWork uses them. doWork then
 * runs the fetch on the IO dispatcher and maps the outcome to a WorkManager result.
 */
package com.meltarix.portal.jobs

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.consents.TracoConsentUpdater
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

private const val TAG = "TracoUpdateWorker"

@SuppressLint("LogNotTimber")
class TracoUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    @Inject
    internal lateinit var preferences: Preferences

    @Inject
    internal lateinit var featureManager: FeatureManager

    @Inject
    internal lateinit var tracoConsentUpdater: TracoConsentUpdater

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        Timber.i("Traco update work is executing")
        try {
            // A missing key yields the default -1, so the check below treats it as no account.
            val accountId = inputData.getLong(ACCOUNT_ID_KEY, -1)
            // A negative id returns failure rather than retry, since a rerun would read the same
            // input.
            if (accountId > -1) {
                tracoConsentUpdater.getTracoConsents(accountId)
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            Timber.w(e, "failed to request traco, lets retry")
            Result.retry()
        }
    }

    /**
     * This runs during construction, before doWork, so the lateinit fields are set by the time
     * they are read.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    companion object {
        private const val ACCOUNT_ID_KEY = "account_uuid"
        private const val WORKER_NAME = "TracoUpdateWorker"

        @JvmStatic
        fun scheduleNow(context: Context, accountId: Long) {
            Log.v(TAG, "traco update scheduled")
            val requiredNetwork = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
            val input = Data.Builder()
                .putLong(ACCOUNT_ID_KEY, accountId)
            val request = OneTimeWorkRequest.Builder(TracoUpdateWorker::class.java)
                .setConstraints(requiredNetwork.build())
                .setInputData(input.build())
                .build()
            WorkManager.getInstance(context)
                .beginUniqueWork("${WORKER_NAME}_$accountId", ExistingWorkPolicy.REPLACE, request)
                .enqueue()
        }
    }
}
