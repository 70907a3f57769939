/*
 * Fetches a resource and then walks up its parents one request at a time. The walk stops at the
 * root or at the first parent already stored locally, and only then are all fetched results
 * written to the local database. The request loop switches each operation's own sync off. The sync
 * step then switches it back on and replays the stored results from the topmost fetched parent
 * down to the requested resource. Last, a change notification goes out for the requested
 * resource's container, and the first operation's response is exposed as result.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper

import java.io.File

import timber.log.Timber

/**
 * Requests the given resource and its parents without db sync, then syncs the finished operations with the database.
 */
class GetResourceWithParentsCompoundOperation(
        private val resourceId: String,
        private val eTag: String?,
        override val accountId: AccountId,
        private val externalFolder: File,
        private val shouldRequestChildren: Boolean
) : Parcelable, CompoundOperation {

    /**
     * Result of the first executed operation, i.e. of the requested resource.
     */
    var result: ResponseInfo? = null

    /**
     * Reads fields in the same order writeToParcel writes them: id, eTag, account, folder path,
     * then the children flag as a byte, where any non-zero value means true.
     */
    constructor(source: Parcel) : this(
            source.readString() as ResourceId,
            source.readString(),
            source.readParcelable(AccountId::class.java.classLoader)!!,
            File(source.readString()!!),
            source.readByte() != 0.toByte()
    )

    /**
     * Syncing starts only after every request in the walk has returned. An exception during the
     * walk therefore skips the database step and the notification. Because result is assigned
     * last, it stays null if any step throws.
     */
    @Throws(SmartDriveException::class)
    override fun performRequest(smartDriveCommunicator: SmartDriveCommunicator) {
        val context = smartDriveCommunicator.context
        val listOfFinishedOperations = requestListOfResourcesWithoutDbSync(
                smartDriveCommunicator, ResourceHelper(context))
        syncWithDbResultsOfFinishedOperations(listOfFinishedOperations, context)
        context.contentResolver.notifyChange(getContainerContentUri(resourceId), null)
        // Index 0 always holds the requested resource, because the loop appends it first.
        result = listOfFinishedOperations.getOrNull(0)?.result
    }

    @Throws(SmartDriveException::class)
    private fun syncWithDbResultsOfFinishedOperations(
            finishedOperations: List<ListOperation>,
            context: Context
    ) {
        // The list is reversed so that parents are written before their children. For a walk
        // resource, parent, grandparent, the sync order is grandparent, parent, resource.
        finishedOperations.reversed().forEach { op ->
            try {
                // Sync was switched off during the request loop. Turning it on here lets the
                // stored result be applied now.
                op.shouldSync = true
                op.syncLocalDbBasedOnPreviousResult(context)
            } catch (e: LocalDataSyncFailedException) {
                Timber.e("Problem syncing operation")
                throw SmartDriveException("Optimistic sync failed", e)
            }
        }
    }

    @Throws(SmartDriveException::class)
    private fun requestListOfResourcesWithoutDbSync(
            smartDriveCommunicator: SmartDriveCommunicator,
            resourceHelper: ResourceHelper
    ): List<ListOperation> {
        val listOfFinishedOperations = mutableListOf<ListOperation>()
        var currentETag = this.eTag
        var consecutiveResourceId: String? = resourceId

        // The loop always runs at least once. A ListOperation is used only on the first pass and
        // only when children are requested; every parent is fetched with GetResourceOperation. The
        // loop continues while the parent id is non-null and that parent is not yet in the local
        // database. Example: if the resource's parent P is unknown locally but P's parent is
        // stored, two requests run and the list holds the resource and P.
        do {
            val operation = when {
                shouldRequestChildren && listOfFinishedOperations.isEmpty() -> {
                    ListOperation(
                            consecutiveResourceId!!,
                            currentETag,
                            ETagResolution.ETAG_FROM_DB_AS_FALLBACK,
                            accountId,
                            externalFolder
                    )
                }

                else -> {
                    GetResourceOperation(consecutiveResourceId!!, currentETag, accountId, externalFolder)
                }
            }
            // The caller's eTag applies only to the requested resource, so every parent is
            // requested with a null eTag.
            currentETag = null
            operation.shouldSync = false

            smartDriveCommunicator.performOperation(operation)
            // the parent id of the resource is extracted here from the response
            consecutiveResourceId =
                    getParentResourceIdOfTheResourceFromResponse(operation.result)
            // Each finished operation gets its parent's container URI for its sync notification,
            // so the parent's listing can refresh.
            operation.notificationOnSyncURI = getContainerContentUri(consecutiveResourceId)
            listOfFinishedOperations.add(operation)
        } while (
        // First we check the parent id is not null
                consecutiveResourceId != null &&
                // then break the loop if the resource is already part of the database
                resourceHelper.getResourceById(consecutiveResourceId, accountId) == null
        )
        return listOfFinishedOperations
    }

    /**
     * Builds the account URI followed by /container/ and the id. appendEncodedPath does not escape
     * its argument, so slashes inside an id become separate path segments.
     */
    private fun getContainerContentUri(consecutiveResourceId: String?): Uri =
            Contract.getURI(accountId).buildUpon()
                    .appendEncodedPath("container")
                    .appendEncodedPath(consecutiveResourceId)
                    .build()

    /**
     * Uses only the first entry of the parents list. A missing response, info or parents list, or
     * an empty list, yields null, which ends the walk in the request loop.
     */
    private fun getParentResourceIdOfTheResourceFromResponse(responseInfo: ResponseInfo?): String? {
        val parent = responseInfo
                ?.info?.parents?.getOrNull(0)?.info
        return parent?.resourceUri
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resourceId)
        dest.writeString(eTag)
        dest.writeParcelable(accountId, flags)
        dest.writeString(externalFolder.absolutePath)
        dest.writeByte(if (shouldRequestChildren) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int = 0

    override fun requiresNetwork(): Boolean = true

    companion object CREATOR : Parcelable.Creator<GetResourceWithParentsCompoundOperation> {
        override fun createFromParcel(parcel: Parcel): GetResourceWithParentsCompoundOperation {
            return GetResourceWithParentsCompoundOperation(parcel)
        }

        override fun newArray(size: Int): Array<GetResourceWithParentsCompoundOperation?> {
            return arrayOfNulls(size)
        }
    }

}
