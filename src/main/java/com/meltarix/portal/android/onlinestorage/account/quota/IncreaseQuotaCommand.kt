/*
 * Makes a single request through QuotaNetworkExecutor and maps its outcome to one of three
 * results; this class never retries, so any retry is up to the caller.
 */
package com.meltarix.portal.android.onlinestorage.account.quota

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor
import timber.log.Timber

/**
 * Asks once to raise the account's cloud quota. Server errors (5xx), a missing connection or a
 * service not reachable yet are worth another try; a refusal (4xx) is final.
 */
class IncreaseQuotaCommand(private val accountUid: String, private val quotaNetworkExecutor: QuotaNetworkExecutor) {

    enum class ExecutionResult {
        SUCCESS,
        RECOVERABLE_FAILURE,
        NON_RECOVEREABLE_FAILURE
    }

    fun doCommand(): ExecutionResult = try {
        val response = quotaNetworkExecutor.increaseUserCloudQuota(accountUid)
        // The body is closed at once because only the status code matters; an unclosed body would
        // keep its connection held.
        response.body()?.close()
        when {
            response.isSuccessful -> ExecutionResult.SUCCESS
            // Example: a 503 is recoverable, while a 403 or 404 falls through to non-recoverable.
            response.code() >= 500 -> ExecutionResult.RECOVERABLE_FAILURE
            else -> ExecutionResult.NON_RECOVEREABLE_FAILURE
        }
    } catch (e: ServiceUnavailableException) {
        Timber.w(e, "Quota service not available")
        ExecutionResult.RECOVERABLE_FAILURE
    } catch (e: RequestException) {
        Timber.w(e, "Increasing the quota failed")
        ExecutionResult.RECOVERABLE_FAILURE
    }
}
