/*
 * Reloads the smart inbox permissions for one account as a one-time background job. schedule packs
 * the account id into the input data and enqueues a unique request per account that waits for a
 * connected network. When it runs, createWork looks the account up, asks SmartInboxPermissionStore
 * to reload by uuid, and maps the boolean outcome to success or failure.
 */
package com.meltarix.portal.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import io.reactivex.Single
import javax.inject.Inject

class SmartInboxPermissionsReloadWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : RxWorker(appContext, workerParams) {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun createWork(): Single<Result> {
        // A missing id falls back to -333, which is then looked up like any other id; an unknown
        // id gives failure, not retry.
        val accountId = inputData.getLong(KEY_ACCOUNT_ID, -333)
        val account = preferences.getAccount(accountId)
        return if (account != null) {
            val uuid = account.uuid
            smartInboxPermissionStore.reloadPermissions(uuid).map { success ->
                if (success) {
                    Result.success()
                } else {
                    // A false result is a final failure; nothing here asks for a retry.
                    Result.failure()
                }
            }
        } else {
            Single.just(Result.failure())
        }
    }

    companion object {
        const val WORKER_NAME = "SmartInboxPermissionsUpdateWorker"
        const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"

        @JvmStatic
        fun schedule(context: Context, accountId: Long) {
            // Negative ids are dropped without enqueuing anything.
            if (accountId > -1) {
                val inputData = Data.Builder()
                    .put(KEY_ACCOUNT_ID, accountId)
                    .build()

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val worker: OneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(SmartInboxPermissionsReloadWorker::class.java)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .build()

                // Naming by id, e.g. SmartInboxPermissionsUpdateWorker-42, keeps accounts
                // independent, while REPLACE cancels any pending or running reload for the same
                // account in favour of this one.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "$WORKER_NAME-$accountId",
                    ExistingWorkPolicy.REPLACE,
                    worker,
                )
            }
        }
    }
}
