/*
 * Contract for parcelable queue work that issues its own requests through the
 * SmartDriveCommunicator passed to performRequest, for the account it names; requiresNetwork
 * defaults to true unless an implementation overrides it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.os.Parcelable
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

/**
 * Work of several RestFS requests that the queue worker runs as one: it drives the communicator
 * itself.
 */
interface CompoundOperation : Parcelable {

    val accountId: AccountId

    @Throws(SmartDriveException::class)
    fun performRequest(smartDriveCommunicator: SmartDriveCommunicator)

    fun requiresNetwork(): Boolean = true
}
