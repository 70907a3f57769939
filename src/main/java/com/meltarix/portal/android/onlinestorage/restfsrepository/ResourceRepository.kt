/*
 * Reads and changes cloud storage resources for the selected account or a given account. Reads go
 * first to the local resource database through ResourceHelper or the content resolver. On a miss
 * they ask the account's REST client to sync that one resource and then read it back from the
 * database. Trash, delete, rename and description changes are sent straight to the REST client.
 * Some methods do nothing when no account is selected, while others use !! and throw. The suspend
 * variants move the blocking work to Dispatchers.IO, and the Rx variants run their work only on
 * subscription.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository

import android.content.Context

import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UiGeo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber
import javax.inject.Inject

/*
 * Reads data of resources
 */
class ResourceRepository @Inject constructor(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val context: Context,
    private val resourceHelper: ResourceHelper,
) {
    /*
     * Gets the resource name
     */
    fun getResourceName(resourceId: String): String {
        // The name keeps its starting value if no account is selected, no row matches, or the
        // query fails.
        var resourceName = ""
        onlineStorageAccountManager.selectedAccount?.let { account ->
            try {
                // The projection holds only the "name" column, which is why getString(0) reads it.
                // Only the first matching row is used, and a null cursor is skipped.
                context.contentResolver.query(
                    Contract.getBaseResourceUri(account.accountId),
                    arrayOf<String>("name"),
                    "resourceURI = ?",
                    arrayOf<String?>(resourceId),
                    null,
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        resourceName = cursor.getString(0)
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged and swallowed, so callers never see it.
                Timber.e(e, "Could not get resource name")
            }
        }
        return resourceName
    }

    /**
     * Contacts the web api to mark the given resources for trash removal
     */
    fun moveToTrash(resources: Iterable<ResourceBasic>) {
        // The parent id of the first resource is sent for the whole batch. An empty iterable sends
        // a null parent and an empty id array. Nothing is sent without a selected account or
        // client.
        onlineStorageAccountManager.selectedAccount?.restFsClient?.let { restFsClient ->
            restFsClient.performMoveToTrash(
                resources.firstOrNull()?.parentResourceId,
                resources.map {
                    it.resourceId
                }.toTypedArray(),
            )
        }
    }

    suspend fun moveToTrashWithIoContext(resources: Iterable<ResourceBasic>): Unit =
        withContext(Dispatchers.IO) {
            // moveToTrash makes a blocking network call, which is why it runs on the IO dispatcher
            // here.
            moveToTrash(resources)
        }

    suspend fun moveToTrashOrDelete(resource: ResourceBasic): Unit =
        withContext(Dispatchers.IO) {
            // Only resources whose direct parent is the trash alias are deleted for good;
            // everything else is moved to trash. A missing selected account throws a
            // NullPointerException through !!.
            if (isInsideTrash(resource)) {
                onlineStorageAccountManager.selectedAccount!!.restFsClient.performDeleteFromTrash(resource.resourceId)
            } else {
                onlineStorageAccountManager.selectedAccount!!.restFsClient.performMoveToTrash(resource.parentResourceId, arrayOf(resource.resourceId))
            }
        }

    /**
     * Contacts the web api to rename the given resource
     */
    @Throws(SmartDriveException::class)
    fun rename(resource: Resource, newName: String) {
        val account = onlineStorageAccountManager.selectedAccount
        if (account != null) {
            // Conflicts are checked in the local database, with the resource itself left out. On a
            // conflict no API call is made. Without a selected account the method does nothing.
            if (ResourceHelper.hasNameConflictsExcludingSelf(context.contentResolver, resource.parentResourceId, resource.resourceId, newName, account.accountId)) {
                throw SmartDriveException(ErrorType.GENERAL_FILE_NAME_CONFLICT)
            }
            account.restFsClient.performRename(resource.resourceId, resource.parentResourceId, newName)
        }
    }

    @Throws(SmartDriveException::class)
    fun updateDescription(resource: Resource, newDescription: String) {
        // Unlike rename, this throws a NullPointerException when no account is selected.
        val account = onlineStorageAccountManager.selectedAccount!!
        account.restFsClient.performUpdateDescription(resource.resourceId, newDescription)
    }

    /**
     * Fetches the resource and ensures data is in the database
     */
    suspend fun getNonCachedResourceWithIoContext(
        accountId: AccountId,
        resourceId: String,
    ): Result<Resource, Exception> =
        withContext(Dispatchers.IO) {
            // Passing useCache = false skips the database, so the resource is always synced from
            // the API first.
            getResource(accountId, resourceId, useCache = false)
        }

    /**
     * Gets the resource by id.
     */
    fun getResource(accountId: AccountId, resourceId: String, useCache: Boolean = true): Result<Resource, Exception> {
        val dbResource = if (useCache) {
            getResourceFromDb(accountId, resourceId)
        } else {
            null
        }
        // A database hit counts only when getResourceFromDb accepts it, which requires a non-empty
        // parent id. Anything else falls through to the API.
        return if (dbResource != null) {
            Result.Success(dbResource)
        } else {
            getResourceResultFromApi(accountId, resourceId)
        }
    }

    /**
     * Get a resource per given resourceId.
     */
    fun getResource(resourceId: String): Single<Result<Resource, Exception>> {
        // The account lookup runs on subscription, so a missing selected account reaches the
        // subscriber as onError and does not throw here.
        return Single.fromCallable {
            val accountIt = onlineStorageAccountManager.selectedAccountId!!
            getResource(accountIt, resourceId)
        }
    }

    /**
     * Gets the resource by id.
     * First trying to get the resource in the db before going to the api. To avoid possible completion of
     * the observable after the first completes, use the Flowable.first operator.
     */
    fun getResourceFlowable(resourceId: String): Flowable<Result<Resource, Exception>> {
        // On a database miss this completes without a value, so only the API result is emitted. On
        // a hit, both the cached result and then the API result are emitted.
        val dbResource = Maybe.create<Result<Resource, Exception>> dbResourceCreator@{ emitter ->
            val accountIt = onlineStorageAccountManager.selectedAccountId!!
            val dbResourceResult = getResourceFromDb(accountIt, resourceId)
            if (dbResourceResult != null) {
                emitter.onSuccess(Result.Success(dbResourceResult))
            } else {
                emitter.onComplete()
            }
        }
        val apiResource = Maybe.fromCallable<Result<Resource, Exception>> {
            val accountIt = onlineStorageAccountManager.selectedAccountId!!
            getResourceResultFromApi(accountIt, resourceId)
        }
        return dbResource.concatWith(apiResource)
    }

    /**
     * A null resource after sync becomes an IOException error. SmartDriveExceptions of a network
     * type become Result.Error, and all other exceptions are thrown to the caller.
     */
    private fun getResourceResultFromApi(accountIt: AccountId, resourceId: String): Result<Resource, Exception> {
        return try {
            val apiResource = getResourceFromApi(accountIt, resourceId)
            if (apiResource != null) {
                Result.Success(apiResource)
            } else {
                Result.Error(IOException("Couldn't get resource after sync"))
            }
        } catch (e: SmartDriveException) {
            if (e.type.isNetworkException()) {
                Result.Error(e)
            } else {
                throw e
            }
        }
    }

    private fun getResourceFromDb(accountId: AccountId, resourceId: String): Resource? {
        /*
         * Get the resource from the db. The parent id must not be empty.
         */
        return resourceHelper.getResourceById(resourceId, accountId).takeIf {
            // A stored resource with an empty parent id is treated as a miss, which sends the
            // caller on to the API sync.
            !StringUtils.isEmpty(it?.parentResourceId)
        }
    }

    private fun getResourceFromApi(accountIt: AccountId, resourceId: String): Resource? {
        /*
        * Sync the resource from the restApi and get the resource from the db to keep the object consistency.
        */
        val account = onlineStorageAccountManager.getAccount(accountIt) ?: throw IllegalArgumentException("The account was not found to handle the resource sync")
        val accountClient = account.restFsClient
        // The null arguments leave everything but the resource id unset for this sync.
        accountClient.performResourceSync(null, resourceId, null)
        return resourceHelper.getResourceById(resourceId, accountIt)
    }

    /**
     * Get a uiGeo resource per given resourceId.
     */
    @Throws(SmartDriveException::class)
    fun getResourceGeo(resourceId: String): UiGeo? {
        // Unlike the read methods, this throws when no account is selected and does not return
        // null.
        val account = onlineStorageAccountManager.selectedAccount ?: throw IllegalArgumentException("The account was not found to get the resource geo")
        return account.restFsClient.performGetResourceGeo(resourceId).uiGeo
    }

    private fun isInsideTrash(resource: ResourceBasic): Boolean {
        // Only resources whose direct parent is the trash alias match; items nested deeper inside
        // a trashed folder do not.
        return SmartDriveCommunicator.getAliases().trash == resource.parentResourceId
    }
}
