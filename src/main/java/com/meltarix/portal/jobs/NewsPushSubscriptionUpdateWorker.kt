/*
 * Runs a WorkManager job that, once the network is connected, aligns the default account's news
 * push subscription with the BREAKING_NEWS_ALWAYS_SUBSCRIBED feature flag. schedule enqueues a
 * unique one-time request. When WorkManager runs it, the init block injects featureManager and
 * preferences, and doWork then reads the stored subscription type and registers or unregisters the
 * account. Any exception in that path turns into a retry until the attempt limit is reached.
 */
package com.meltarix.portal.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand
import com.meltarix.portal.magazine.push.SubscriptionType
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds or removes the default account from the news push notifications, depending on the feature flag status.
 */
class NewsPushSubscriptionUpdateWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    companion object {
        private const val RETRY_ATTEMPT_COUNT = 5

        private const val WORKER_NAME = "NewsPushSubscriptionUpdateWorker"

        /**
         * Delegates the job to [WorkManager] as a one time request.
         * Will run as soon as allowed by the given constraints.
         */
        @JvmStatic
        fun schedule(context: Context) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(NewsPushSubscriptionUpdateWorker::class.java)
                .setConstraints(constraints)
                .build()

            // REPLACE cancels any pending or running job with this name, so repeated calls leave
            // only the latest request queued.
            WorkManager.getInstance(context).enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }

    init {
        // Injection must finish here, before doWork touches the lateinit fields, or those reads
        // throw.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    internal lateinit var featureManager: FeatureManager

    @Inject
    internal lateinit var preferences: Preferences

    private val magazinePreferenceManager = MagazinePreferenceManager()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // With no default account the block is skipped and the job still reports success.
        preferences.getDefaultAccount()?.apply {
            try {
                if (featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED)) {
                    // Only an unsubscribed state is changed; any other existing subscription type
                    // is left as it is.
                    if (magazinePreferenceManager.getSubscriptionType() == SubscriptionType.NOT_SUBSCRIBED) {
                        RegisterNewsPushCommand(this, SubscriptionType.NEWS_BADGE).doCommand()
                    }
                } else {
                    if (magazinePreferenceManager.getSubscriptionType() == SubscriptionType.NEWS_BADGE) {
                        UnregisterNewsPushCommand(this, magazinePreferenceManager.getSubscriptionType()).doCommand()
                    }
                }
            } catch (e: Exception) {
                return@withContext retryOrFailJobWorker()
            }
        }

        Result.success()
    }

    private fun retryOrFailJobWorker(): Result {
        // runAttemptCount is 0 on the first run, so runs at counts 0 to 4 retry and the sixth run,
        // at count 5, fails.
        return if (this.runAttemptCount < RETRY_ATTEMPT_COUNT) {
            Result.retry()
        } else {
            Result.failure()
        }
    }
}
