package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation

/**
 * The few RestFS requests of the slim client, sent through the given communicator.
 */
class SlimRestFSClientImpl(private val communicator: SmartDriveCommunicator) {

    /**
     * Loads one resource with its links (download and thumbnail URI) and stores it locally.
     *
     * @return the resource, or null when the server answered "not modified"
     */
    @Throws(SmartDriveException::class)
    fun performResourceSync(accountUuid: String?, resourceId: String, eTag: String?): ResponseInfo? {
        val operation = GetResourceOperation(resourceId, eTag, communicator.accountId, communicator.context.cacheDir)
        communicator.performOperation(operation)
        return operation.result
    }
}
