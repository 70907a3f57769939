/*
 * Builds a SmartDriveCommunicator from the credentials the host hands over. It wires in the
 * account UUID, the Android account and the mobile context endpoint, together with a new backoff
 * and a new OkHttp client. Each call creates fresh instances, so communicators made here never
 * share backoff state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

import android.content.Context
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId

/**
 * Makes the communicator of the slim client (the host's cloud attachments) from the credentials
 * the host hands over, without the cloud module's account manager.
 */
class SmartDriveProvider {

    fun getSmartDriveCommunicator(context: Context, credentials: SmartDriveCredentials): SmartDriveCommunicator =
        SmartDriveCommunicator(
            context,
            AccountId(credentials.accountUuid),
            credentials.account,
            credentials.contextEndpoint,
            ExponentialBackoff(MAXIMUM_SOFT_BACKOFF_SECONDS, MAXIMUM_HARD_BACKOFF_SECONDS),
            SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context)
        )

    private companion object {
        // the defaults of the module's traffic control config
        const val MAXIMUM_SOFT_BACKOFF_SECONDS = 8
        // Given in seconds; ExponentialBackoff turns them into caps of 8000 and 16000 ms.
        const val MAXIMUM_HARD_BACKOFF_SECONDS = 16
    }
}
