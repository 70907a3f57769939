/*
 * Periodically refreshes the stored post avise state of each account with the POST_AVISE feature
 * on. schedule enqueues one unique periodic request that needs a connected network. WorkManager
 * then builds the worker, whose init injects its collaborators, and doWork fetches each eligible
 * account's status by uuid and stores it on that account.
 */
package com.meltarix.portal.jobs

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.TimeoutConfigBlock
import com.meltarix.portal.ui.post.PostAviseRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Only used by the android Log call in schedule.
 */
private const val TAG = "PostAviseUserWorker"

@SuppressLint("LogNotTimber")
class PostAviseUserStateUpdateWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    @Inject
    internal lateinit var postAviseRequestManager: PostAviseRequestManager

    @Inject
    internal lateinit var featureManager: FeatureManager

    @Inject
    internal lateinit var preferences: Preferences

    init {
        // Injected in the constructor because WorkManager creates the worker itself; without this,
        // doWork would fail on unset lateinit fields.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override suspend fun doWork(): Result {
        // Runs on the IO dispatcher; with no eligible accounts the run still succeeds.
        return withContext(Dispatchers.IO) {
            Timber.i("Periodic work is executing")
            val accounts = preferences.accounts
            // Any exception stops the loop and retries the whole run; accounts already handled
            // keep their new state and are fetched again on retry.
            try {
                accounts
                    .filter {
                        featureManager.isFeatureActivatedForAccount(
                            it,
                            FeatureEnum.POST_AVISE,
                        )
                    }
                    .forEach {
                        it.storePostAviseState(
                            postAviseRequestManager.getPostAviseStatus(
                                it.uuid,
                            ),
                        )
                    }
                Result.success()
            } catch (e: Exception) {
                Timber.w(e, "failed to request DPAG State, lets retry")
                Result.retry()
            }
        }
    }

    companion object {
        private const val WORKER_NAME = "PostAviseUserStateUpdateWorker"

        @JvmStatic
        fun schedule(context: Context) {
            Log.v(TAG, "post avise update scheduled")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val worker: PeriodicWorkRequest = getRequestWorkerBuilder(context)
                .setConstraints(constraints)
                .build()

            // KEEP leaves existing scheduled work untouched, so repeated calls neither reset the
            // period nor apply a changed interval.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORKER_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                worker,
            )
        }

        /**
         * The period is in milliseconds; WorkManager raises any value below its 15 minute minimum
         * to that minimum.
         */
        private fun getRequestWorkerBuilder(context: Context): PeriodicWorkRequest.Builder {
            return PeriodicWorkRequest.Builder(
                PostAviseUserStateUpdateWorker::class.java,
                TimeoutConfigBlock.getPostAviseTimeout(context),
                TimeUnit.MILLISECONDS,
            )
        }
    }
}
